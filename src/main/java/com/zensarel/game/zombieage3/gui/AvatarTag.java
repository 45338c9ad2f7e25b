/*
 * A pooled label with an avatar image and a name that follows a GameActor. setPlayerInfo fills the
 * name and avatar texture from a PendingSpawn, and setActor binds the actor. Each frame
 * onManagedUpdate moves the label to the actor's top edge when the actor moves. It hands the label
 * back to PoolManager once the actor is removed or hidden.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.pool.PoolManager;
import com.zensarel.game.zombieage3.utils.PendingSpawn;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AvatarTag extends Entity {
	private AvatarSprite avatar;
	private Text nameText;
	private GameActor actor;
	private float lastX, lastY;

	private AvatarTag() {
		avatar = EntityFactory.createSprite("i_avatar_default.png", this);
		// Places the avatar's bottom centre at the tag's origin.
		avatar.setPosition(-0.5f * avatar.getWidth(), -avatar.getHeight());
		nameText = EntityFactory.createText("", 20, FontLoader.getFont("sfont50.fnt"), this);
	}
	
	public static AvatarTag create(){
		return new AvatarTag();
	}

	private void recycle() {
		PoolManager.getInstance().recycle(this);
	}

	public AvatarTag setPlayerInfo(PendingSpawn info) {
		if (info != null) {
			// ensure that text is updated
			TextUtils.setText(nameText, info.getName());
			// centralize for text
			nameText.setX(-0.5f * nameText.getWidth());
			// The name sits 5 scaled units above the avatar's top.
			nameText.setY(avatar.getY() - nameText.getHeight() - 5f * RGame.SCALE_FACTOR);

			ITextureRegion texture = TextureLoader.getRegion(info.getAvatarName());
			// An unknown avatar name keeps whatever region the avatar already shows.
			if (texture != null) {
				avatar.setRegion(texture);
			}
		}
		return this;
	}

	public AvatarTag setActor(GameActor actor) {
		this.actor = actor;
		return this;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (actor != null) {
			if (actor.isRemoved() || !actor.isVisible()) {
				// The actor's removal or hiding sends the tag back to the pool.
				recycle();
			} else {
				float x = actor.getX();
				float y = actor.getY();
				// Position and z-index are refreshed only when the actor has moved since the last
				// frame.
				if (lastX != x || lastY != y) {
					lastX = x;
					lastY = y;
					setPosition(x, y - actor.getHeight());
					setZIndex(actor.getZIndex());
				}
			}
		}
	}
}
