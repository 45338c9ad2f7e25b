/*
 * Renders one bike as a selectable card: an avatar, a corner badge for sale, new or equipped
 * states, and a text line naming what unlocks a locked bike. setData binds the Bike and sets the
 * avatar, the requirement line and the badge. refresh later works out the frame, the avatar shader
 * and the badge again from the bike's quantity and the two equipped flags. setData must run before
 * refresh or updateBadge, since both read the bike field.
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
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.BikeRequirement;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.shader.GrayShader;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Bike slot card with avatar, corner badge and a lock-requirement line; its state comes from
 * setData and refresh.
 */
public class BikeCard extends CardSelector {
	private Bike bike;

	private AvatarSprite avatar;
	private CornerTextBadge statusLabel;
	private Text requirementText;

	public BikeCard(ITextureRegion frameRegion, float width) {
		super(frameRegion);
		setWidth(width);

		avatar = new AvatarSprite(TextureLoader.getRegion("mc0_avatar_default.png"), RGame.vbo);
		attachChild(avatar);

		// Set to z 100 so the frame's top and bottom lines draw over the avatar once sortChildren
		// at the end of the constructor applies the order.
		topLine.setZIndex(100);
		bottomLine.setZIndex(100);

		Font fontSaleOff = FontLoader.getFont("font40.fnt");
		statusLabel = CornerTextBadge.createSingle("red_label_4.png", fontSaleOff, this, 0,
				54 * RGame.SCALE_FACTOR, 33 * RGame.SCALE_FACTOR);

		EntityFactory.attachAnchored(statusLabel, frame, 2);
		statusLabel.setY(getY() + 1.5f * RGame.SCALE_FACTOR);
		statusLabel.setX(getWidth() - statusLabel.getWidth());

		requirementText = EntityFactory.createText("", 20, FontLoader.getFont("sfont60.fnt"), this);
		// Right-aligned 15*scale from the card's right edge and 7.5*scale above the frame bottom;
		// with empty text this is only a start, and setData recomputes X after each text change.
		requirementText.setPosition(
				getWidth() - requirementText.getWidth() - 15 * RGame.SCALE_FACTOR,
				frame.getHeight() - requirementText.getHeight() - 7.5f
						* RGame.SCALE_FACTOR);

		this.sortChildren();
	}

	/**
	 * Shows the sale badge while the bike's offer has time left, otherwise the new flag for an
	 * unlocked bike whose owner index is -1; in any other case it leaves the badge as it was, so
	 * callers hide it first.
	 */
	private void updateBadge() {
		TimeCounter time = bike.getOffer();
		boolean isOnRoll = time != null && time.getRemaining() > 0;
		if (isOnRoll) {
			statusLabel.setVisible(true);
			statusLabel.setText(RES.promotion_on_sale);
		} else {
			int gunId = bike.getOwnerIndex();
			if (!bike.isLocked(GameData.getInstance().getLevel()) && gunId == -1) {
				statusLabel.setVisible(true);
				statusLabel.setText(RES.new_flag);
			}
		}
	}

	public Bike getBike() {
		return bike;
	}

	public void refresh(boolean isGunEquiped, boolean isBikeEquiped) {
		this.statusLabel.setVisible(false);
		if (isBikeEquiped) {
			this.frame.setRegion(TextureLoader
					.getRegion("mc0_avatar_equiped.png"));
		} else {
			this.frame.setRegion(TextureLoader
					.getRegion("mc0_avatar_default.png"));
		}
		this.avatar.setRegion(TextureLoader
				.getRegion("bike" + bike.getId() + "_avatar_owned.png"));
		int qty = bike.getQuantity();

		// A quantity above zero draws the avatar in normal colour; zero or less switches to the
		// gray shader.
		if (qty > 0) {
			this.avatar.setShaderProgram(PositionColorTextureCoordinatesShaderProgram
					.getInstance());
		} else {
			this.avatar.setShaderProgram(GrayShader.getInstance());
		}

		updateBadge();

		// Checked after updateBadge so the gun-equipped text replaces any sale or new text set
		// there.
		if (isGunEquiped) {
			this.statusLabel.setVisible(true);
			this.statusLabel.setText(RES.gun_equipped);
		}
	}

	@Override
	public void setData(Object data) {
		bike = (Bike) data;

		this.avatar.setRegion(TextureLoader
				.getRegion("bike" + bike.getId() + "_avatar_owned.png"));

		this.statusLabel.setVisible(false);

		if (bike.isLocked(GameData.getInstance().getLevel())) {

			// A required rank at or below the max rank is shown as the requirement; above it the
			// bike's own requirement is used instead.
			if (bike.getRequiredRank() <= GameData.getMaxRank()) {
				this.requirementText.setVisible(true);
				TextUtils.setFormattedText(this.requirementText,
						RES.required_rank,
						bike.getRequiredRank());
				this.requirementText.setX(getWidth()
						- this.requirementText.getWidth() - 15
						* RGame.SCALE_FACTOR);
			} else {
				BikeRequirement requirement = bike.getRequirement();
				if (requirement.isActive()) {

					this.requirementText.setVisible(true);
					// Type 2 shows the value as a kill count; any other type shows value/1000 as a
					// ride figure, e.g. 5000 becomes 5. X is recomputed below because the text
					// width changed.
					if (requirement.getType() == 2) {
						TextUtils.setFormattedText(
								this.requirementText,
								RES.required_kill,
								TimeUtils.formatNumber(requirement.getValue()));
					} else {
						TextUtils.setFormattedText(
								this.requirementText,
								RES.required_ride,
								TimeUtils.formatNumber(requirement.getValue() / 1000));
					}
					this.requirementText.setX(getWidth()
							- this.requirementText.getWidth() - 15
							* RGame.SCALE_FACTOR);
				} else {
					this.requirementText.setVisible(false);
				}
			}
			updateBadge();
		} else {
			this.requirementText.setVisible(false);
			// Unlocked bikes with owner index -1 and no quantity get the new flag; this branch
			// does not call updateBadge, so no sale badge appears here.
			if (bike.getOwnerIndex() == -1) {
				boolean isContains = bike.getQuantity() > 0;
				if (!isContains) {
					this.statusLabel.setVisible(true);
					this.statusLabel.setText(RES.new_flag);
				}
			}
		}

	}
}
