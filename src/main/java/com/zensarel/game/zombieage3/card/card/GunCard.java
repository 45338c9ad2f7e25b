/*
 * Shows one gun as a selectable card: its icon, star rating, level, a corner badge and, when
 * locked, the rank it requires. The constructor creates every child, setGun fills them from a gun,
 * and setState then picks the frame texture and badge text. setState reads the gun, so setGun must
 * be called first. Locked guns get a gray shader and hide the level.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.gui.StarIndicator;
import com.zensarel.game.zombieage3.shader.GrayShader;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;

import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GunCard extends CardSelector {

	private AvatarSprite avatar;

	private Gun gun;

	private StarIndicator stars;

	private CornerTextBadge badge;

	private Text levelText;

	private Text requiredRankText;

	/**
	 * The badge is anchored to the frame's top-right corner, and the required-rank text sits 15
	 * units from the right and 7.5 above the frame's bottom.
	 */
	public GunCard(ITextureRegion region, float cardWidth) {
		super(region);
		setWidth(cardWidth);

		avatar = EntityFactory.createSprite("mc0_avatar_default.png", this);

		stars = StarIndicator.createDefault("7_start_frame.png", "small_star_3.png",
		        "small_star_2.png", RGame.SCALE_FACTOR * 21);
		attachChild(stars);
		stars.setPosition(0, -1.5f * RGame.SCALE_FACTOR);

		Font f40 = FontLoader.getFont("font40.fnt");
		badge = CornerTextBadge.createSingle("red_label_4.png", f40, this, 0,
		        54 * RGame.SCALE_FACTOR, 33 * RGame.SCALE_FACTOR);
		EntityFactory.attachAnchored(badge, frame, 2);
		badge.setY(getY() + 1.5f * RGame.SCALE_FACTOR);
		badge.setX(getWidth() - badge.getWidth());

		levelText = EntityFactory.createText("", 30, FontLoader.getFont("sfont60.fnt"), this);
		EntityFactory.attachAnchored(levelText, frame, 5);

		requiredRankText = EntityFactory.createText("", RES.required_rank.length() + 5, FontLoader.getFont("sfont60.fnt"), this);
		requiredRankText.setPosition(getWidth() - requiredRankText.getWidth() - 15 * RGame.SCALE_FACTOR,
		        frame.getHeight() - requiredRankText.getHeight() - 7.5f * RGame.SCALE_FACTOR);
	}

	/**
	 * Only ever shows the badge, when the gun's offer timer has time left; callers hide it
	 * beforehand.
	 */
	private void showSaleBadge() {
		TimeCounter timer = gun.getOffer();
		boolean showingOnSale = timer != null && timer.getRemaining() > 0;
		if (showingOnSale) {
			badge.setVisible(true);
			badge.setText(RES.promotion_on_sale);
		}
	}

	@Override
	public void setData(Object data) {

	}

	public Gun getGun() {
		return gun;
	}

	/**
	 * A selected gun shows the equipped badge. Otherwise a gun below level 1 may show the sale
	 * badge, and an unlocked gun whose owner index is -1 then replaces it with the new flag, since
	 * the later setText wins.
	 */
	public void setState(boolean isEquiped, boolean isSelected, boolean isUnlocked) {
		if (isEquiped) {
			frame.setTextureRegion(TextureLoader.getRegion("mc0_avatar_equiped.png"));
		} else {
			frame.setTextureRegion(TextureLoader.getRegion("mc0_avatar_default.png"));
		}

		if (isSelected) {
			badge.setVisible(true);
			badge.setText(RES.gun_equipped);
		} else {
			badge.setVisible(false);

			if (gun.getLevel() < 1) {
				showSaleBadge();
			}
			int ownIdx = gun.getOwnerIndex();
			if (!gun.isLocked(GameData.getInstance().getLevel()) && ownIdx == -1) {
				badge.setVisible(true);
				badge.setText(RES.new_flag);
			}
		}
	}

	/**
	 * The icon is flipped and scaled by 1.25 about its centre, then centred in the frame. Locked
	 * guns show the required rank right-aligned and may show a sale badge; unlocked ones use the
	 * normal shader, show the level only above 0, and mark unowned level-0 guns as new.
	 */
	public void setGun(Gun g) {
		this.gun = g;
		TextUtils.setFormattedText(levelText, RES.level_format, g.getLevel());
		EntityFactory.attachAnchored(levelText, frame, 5);

		stars.layout(4.5f * RGame.SCALE_FACTOR, 4.5f * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR, 0,
		        this.gun.getStarCount());
		stars.setFilledCount(this.gun.getStars());

		avatar.setTextureRegion(TextureLoader.getRegion(this.gun.getIconName()));
		avatar.setFlippedHorizontal(true);
		avatar.setScaleCenter(avatar.getWidth() * 0.5f, avatar.getHeight() * 0.5f);
		avatar.setScale(1.25f);
		avatar.setPosition(getWidth() * 0.5f - avatar.getWidth() * 0.5f,
		        frame.getHeight() * 0.5f - avatar.getHeight() * 0.5f);

		if (this.gun.isLocked(GameData.getInstance().getLevel())) {
			requiredRankText.setVisible(true);

			TextUtils.setFormattedText(requiredRankText, RES.required_rank, this.gun.getRequiredRank());
			requiredRankText.setX(getWidth() - requiredRankText.getWidth() - 15 * RGame.SCALE_FACTOR);

			badge.setVisible(false);
			levelText.setVisible(false);
			showSaleBadge();
			avatar.setShaderProgram(GrayShader.getInstance());
		} else {
			avatar.setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
			requiredRankText.setVisible(false);
			levelText.setVisible(this.gun.getLevel() > 0);
			badge.setVisible(false);
			if (this.gun.getOwnerIndex() == -1) {
				if (this.gun.getLevel() <= 0) {
					badge.setVisible(true);
					badge.setText(RES.new_flag);
				}
			}
		}
	}
}
