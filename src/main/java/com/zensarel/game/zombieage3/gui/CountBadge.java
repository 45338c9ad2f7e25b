/*
 * A half-size badge sprite that shows a positive count, nested in two plain entities. createBadge
 * builds the chain rotator, sc, badge, and attaches rotator to the parent. It loops a delayed
 * scale pulse on sc, exposes rotator as container, and sets the first count. setCount hides the
 * badge for zero or less. Otherwise it writes the number, places it with a per-language offset and
 * optionally fades in. setAlpha is overridden so the text fades with the badge.
 */
package com.zensarel.game.zombieage3.gui;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.zombieage3.utils.Country;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class CountBadge extends Sprite {
	public IEntity container;
	private Text countText;
	private boolean fadeIn;

	public CountBadge(float pX, float pY, float pWidth, float pHeight, ITextureRegion region, Font font, VertexBufferObjectManager vbo) {
		super(pX, pY, pWidth, pHeight, region, vbo);
		countText = EntityFactory.createText("012", font);
		countText.setColor(new Color(Color.BLACK));
		attachChild(countText);
		fadeIn = true;
	}
	
	public static CountBadge createBadge(String textureName, Font font, int count, IEntity parent) {
		ITextureRegion region = TextureLoader.getRegion(textureName);
		// Drawn at half the region's size, so an 80×80 region gives a 40×40 badge.
		CountBadge sprite = new CountBadge(0, 0, 0.5f * region.getWidth(), 0.5f * region.getHeight(), region, font, RGame.vbo);
		
		IEntity sc = new Entity();
		sc.attachChild(sprite);
		IEntity rotator = new Entity();
		rotator.attachChild(sc);
		if(parent != null) {
			parent.attachChild(rotator);
		}
		
		MathUtils.random(30, 50);
		// Scales around the badge's centre so the pulse grows in place.
		sc.setScaleCenter(0.5f * sprite.getWidth(), 0.5f * sprite.getHeight());
		sc.setRotationCenter(0.5f * sprite.getWidth(), 0.5f * sprite.getHeight());
		// Each loop waits 1.5 s, grows to 1.25 over 0.3 s, then shrinks back over 0.15 s, a 1.95 s
		// cycle.
		IEntityModifier[] modifiers = new IEntityModifier[] {
				new DelayModifier(1.5f),
				new ParallelEntityModifier(
				 	new SequenceEntityModifier(
				 		new ScaleModifier(0.3f, 1f, 1.25f, 1f, 1.25f, EaseQuadIn.getInstance()), 
				 		new ScaleModifier(0.15f, 1.25f, 1f, 1.25f, 1f, EaseQuadOut.getInstance())))
		};
		SequenceEntityModifier mSequenceShadow = new SequenceEntityModifier(modifiers);
		sc.registerEntityModifier(new LoopEntityModifier(mSequenceShadow));
		
		// container is the outermost entity, the one attached to parent.
		sprite.container = rotator;
		sprite.setCount(count);
		return sprite;
	}
	
	public void setFadeIn(boolean value) {
		fadeIn = value;
	}
	
	public void setCount(int value) {
		// Stops a fade left by an earlier call before the badge is hidden or restarted.
		clearEntityModifiers();
		if(value <= 0) {
			setVisible(false);
			return;
		}
		
		countText.setText(String.valueOf(value));
		Country.Language currentLang = RGame.getContext().getGameRef().getLanguage();
		int currentLangId = currentLang.getId();
		// Thai centres the text exactly. Vietnamese shifts it right by 0.25×SCALE_FACTOR and gives
		// y 2.5×SCALE_FACTOR less. Russian and every other language shift it right by
		// 0.75×SCALE_FACTOR.
		if (currentLangId == Country.Language.TH.getId()) {
			countText.setPosition((getWidth() - countText.getWidth()) * 0.5f, (getHeight() - countText.getHeight()) * 0.5f);
		} else if (currentLangId == Country.Language.VI.getId()) {
			countText.setPosition((getWidth() - countText.getWidth() + RGame.SCALE_FACTOR * 0.5f) * 0.5f, (getHeight() - countText.getHeight() - RGame.SCALE_FACTOR * 5f) * 0.5f);
		} else if (currentLangId == Country.Language.RU.getId()) {
			countText.setPosition((getWidth() - countText.getWidth() + RGame.SCALE_FACTOR * 1.5f) * 0.5f, (getHeight() - countText.getHeight()) * 0.5f);
		} else {
			countText.setPosition((getWidth() - countText.getWidth() + RGame.SCALE_FACTOR * 1.5f) * 0.5f, (getHeight() - countText.getHeight()) * 0.5f);
		}
		
		// Fades from 0 to 1 over 0.25 s on each count change while fadeIn is true.
		if(fadeIn) {
			setAlpha(0);
			registerEntityModifier(new AlphaModifier(0.25f, 0f, 1f));
		} else {
			setAlpha(1f);
		}
		
		setVisible(true);
	}
	
	@Override
	public void setAlpha(float pAlpha) {
		// Also runs for the AlphaModifier fade, so the number fades with the badge.
		countText.setAlpha(pAlpha);
		super.setAlpha(pAlpha);
	}
}
