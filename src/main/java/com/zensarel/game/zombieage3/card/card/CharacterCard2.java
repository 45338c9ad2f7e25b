/*
 * Shows a character card: a frame sprite with an animated CharacterActor, a row of stars, and name
 * and price texts that replace the stars while the card is highlighted or shows item info.
 * setCharacter, setGun and setRider drive the actor and remember the last character, gun and bike,
 * so a repeated call with the same item skips rebuilding it, while reset forgets them. The mode
 * from setMode decides which item's stars are shown. The flag set by setStarsVisible controls star
 * visibility in every method that touches the stars.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.sprite.SkeletonSprite;
import com.zensarel.game.fw.utils.AnimationLoader;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.actor.CharacterActor;
import com.zensarel.game.zombieage3.data.BaseWeapon;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.StarIndicator;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CharacterCard2 extends AvatarSprite {

	public static final int SLOT_NONE = 0;
	public static final int SLOT_GUN = 1;
	public static final int SLOT_BIKE = 2;

	private int mode;
	/**
	 * Last character level and gun slot applied to the actor, compared on later calls to skip
	 * repeated work.
	 */
	private int level, slot;

	private Bike bike;
	private Gun gun;
	private Building character;

	protected CharacterActor hand;
	/**
	 * One-shot flag set by setSelectable; showLevels reads it once and then clears it.
	 */
	private boolean selected;

	private StarIndicator stars;
	private Text nameText;
	private Text priceText;

	/**
	 * Star display switch set by setStarsVisible; when false, every path keeps the stars hidden.
	 */
	private boolean enabled;

	public CharacterActor getHand() {
		return hand;
	}

	public Building getCharacter() {
		return character;
	}

	public CharacterCard2(ITextureRegion texture) {
		super(0, 0, texture, RGame.vbo);
		Entity handLayer = new Entity();
		attachChild(handLayer);

		hand = new CharacterActor(new PartSprite(handLayer,
				TextureLoader.getRegion("hand21.png"), RGame.vbo), this);
		hand.setSkeletonData(AnimationLoader.load("gfx/game/mc.json"), null);
		hand.setAnimated(true);
		handLayer.attachChild(hand);
		hand.setPosition(60 * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);

		stars = StarIndicator.create(null, "small_star_3.png",
				"small_star_2.png", 1, this, RGame.SCALE_FACTOR * 21);
		stars.setPosition(0, getHeight() - RGame.SCALE_FACTOR * 30f);

		nameText = EntityFactory.createText("", 20, FontLoader.getFont("sfont40.fnt"), this);
		priceText = EntityFactory.createText("", 20, FontLoader.getFont("sfont50.fnt"), this);

		// Text line offsets depend on the language's font metrics
		int lang = RGame.getContext().getGameRef().getLanguage().getCode();

		if (lang == Language.TH.getCode()) {
			nameText.setY(111 * RGame.SCALE_FACTOR);
			priceText.setY(136 * RGame.SCALE_FACTOR);
		} else if (lang == Language.VI.getCode()) {
			nameText.setY(109 * RGame.SCALE_FACTOR);
			priceText.setY(133 * RGame.SCALE_FACTOR);
		} else if (lang == Language.RU.getCode()) {
			nameText.setY(114 * RGame.SCALE_FACTOR);
			priceText.setY(138 * RGame.SCALE_FACTOR);
		} else if (lang == Language.JP.getCode()) {
			nameText.setY(111 * RGame.SCALE_FACTOR);
			priceText.setY(140 * RGame.SCALE_FACTOR);
		} else if (lang == Language.CN.getCode()) {
			nameText.setY(111 * RGame.SCALE_FACTOR);
			priceText.setY(140 * RGame.SCALE_FACTOR);
		} else {
			nameText.setY(111 * RGame.SCALE_FACTOR);
			priceText.setY(135.5f * RGame.SCALE_FACTOR);
		}

		// Gives the hand layer a higher z-index than the stars and the texts the highest, so the
		// name and price draw over the actor.
		handLayer.setZIndex(1);
		stars.setZIndex(0);
		sortChildren(true);

		enabled = true;

		hand.setZIndex(1);
		priceText.setZIndex(2);
		nameText.setZIndex(2);
		sortChildren(true);
	}

	public float getPriceY() {
		return priceText.getY();
	}

	public Text getPriceText() {
		return priceText;
	}

	public void setRider(Bike newBike) {
		this.setInfo(false, null);

		setHighlighted(false);

		hand.setRiderCharacter(Building.getById(GameData.getInstance()
				.getSelectedHero()));
		hand.setBike(newBike);

		if (mode == SLOT_BIKE) {
			showLevels(newBike.getStars(), newBike.getStarCount());
		}

		// The star update above still runs when the bike is unchanged, and only the skeleton
		// reload and intro animation are skipped.
		if (bike != null && bike.getItemId() == newBike.getItemId()) {
			return;
		}

		bike = newBike;

		hand.setSkeletonData(AnimationLoader.load("gfx/game/bike_rider.json"), null);
		hand.resetPose();
		hand.setSkin(hand.getDefaultSkin());

		// Plays "up" first and switches to the looping "rider1" when it ends.
		hand.playAnimation("up", 0, new SkeletonSprite.AnimationListener() {

			@Override
			public void onLoop(SkeletonSprite.AnimPlayer sprite, int frame) {
			}

			@Override
			public void onFrame(SkeletonSprite.AnimPlayer sprite, int frame) {
			}

			@Override
			public void onAnimationEnd(SkeletonSprite.AnimPlayer sprite) {
				hand.playAnimation("rider1", -1);
			}

			@Override
			public void onAnimationStart(SkeletonSprite.AnimPlayer sprite) {

			}
		});
	}

	public void setCharacter(Building newCharacter) {
		setCharacter(newCharacter, -1);
	}

	/**
	 * A dressLevel of -1 makes the stars use the character's current level instead of a given one.
	 */
	public void setCharacter(Building newCharacter, int dressLevel) {

		setCharacterLevel(newCharacter, dressLevel, newCharacter.getSkinIndex());
	}

	public void setCharacterLevel(Building newCharacter, int dressLevel, int level) {
		this.setInfo(false, null);

		// The actor is rebuilt only for a new character id or a new level. This also clears the
		// cached bike and gun, so the next setGun or setRider always reapplies its item.
		if (character == null || character.getId() != newCharacter.getId() || this.level != level) {
			this.level = level;
			hand.setCharacter(newCharacter, level);
			hand.playAnimation("idle", -1);
			bike = null;
			gun = null;
			// The gun is removed only on the first character or in SLOT_NONE; in other modes the
			// actor keeps whatever gun it had.
			if (character == null || mode == SLOT_NONE) {
				hand.setGun(null, 0);
			}

			character = newCharacter;

		}

		if (mode == SLOT_NONE) {
			if (dressLevel < 0) {
				showLevels(newCharacter.getStarsForLevel(newCharacter.getLevel()), newCharacter
						.getStarCount());
			} else {
				showLevels(newCharacter.getStarsForLevel(dressLevel), newCharacter
						.getStarCount());
			}
		}
	}

	public void setInfo(boolean st, BaseWeapon weapon) {
		applySelection(st, weapon, false);
	}

	/**
	 * With st true the card shows the weapon's price and name, or its required rank for
	 * non-purchasable weapons, and hides the stars. A selected card fades from full colour to 75%
	 * over 0.3 s, while an unselected one is dimmed to 75% at once. With st false the texts are
	 * hidden and the colours reset.
	 */
	public void applySelection(boolean st, BaseWeapon weapon, boolean selected) {
		if (st) {
			if (weapon == null) {
				priceText.setVisible(false);
				nameText.setVisible(false);
			} else {
				BaseWeapon price = weapon;
				if (price.isPurchasable()) {
					TextUtils.setText(priceText, price.getPriceLabel());
					TextUtils.setText(nameText, price.getName());
				} else {
					TextUtils.setFormattedText(priceText, RES.rank_format, weapon
									.getRequiredRank());

					TextUtils.setText(nameText, RES.unlocked_free_at);
				}

				EntityFactory.centerX(getWidth() * 0.5f, priceText);
				EntityFactory.centerX(getWidth() * 0.5f, priceText, nameText);

				priceText.setVisible(true);

				nameText.setVisible(true);
			}

			hand.clearEntityModifiers();
			clearEntityModifiers();
			if (selected) {
				hand.setColor(1, 1, 1);
				hand.registerEntityModifier(new ColorModifier(0.3f, 1, .75f,
						1, .75f, 1, .75f));
				setColor(1, 1, 1);
				registerEntityModifier(new ColorModifier(0.3f, 1, .75f,
						1, .75f, 1, .75f));
			} else {
				hand.setColor(.75f, .75f, .75f);
				setColor(.75f, .75f, .75f);
			}

			if (enabled) {
				stars.setVisible(false);
			}

		} else {
			if (enabled) {
				stars.setVisible(true);
			}

			priceText.setVisible(false);
			nameText.setVisible(false);

			stars.setVisible(enabled);

			clearEntityModifiers();
			setColor(1, 1, 1);
			hand.clearEntityModifiers();
			hand.setColor(1, 1, 1);
		}
	}

	/**
	 * true selects the char_frame1 texture and false selects char_frame2.
	 */
	public void setFrame(boolean mute) {
		if (mute) {
			setRegion(TextureLoader.getRegion("char_frame1.png"));
		} else {
			setRegion(TextureLoader.getRegion("char_frame2.png"));
		}
	}

	public void setSelectable(boolean selected) {
		this.selected = selected;
	}

	public void setStarsVisible(boolean visible) {
		enabled = visible;
		stars.setVisible(visible);
	}

	/**
	 * Highlighting swaps the stars for the name and price texts and dims the card and the actor to
	 * 75%.
	 */
	public void setHighlighted(boolean hightlight) {
		nameText.setVisible(hightlight);
		priceText.setVisible(hightlight);
		if (enabled) {
			stars.setVisible(!hightlight);
		} else {
			stars.setVisible(false);
		}

		if (hightlight) {
			setColor(.75f, .75f, .75f);
			hand.setColor(.75f, .75f, .75f);

			hand.setZIndex(1);
			priceText.setZIndex(2);
			nameText.setZIndex(2);
			sortChildren(true);
		} else {
			setColor(1, 1, 1);
			hand.setColor(1, 1, 1);
		}
	}

	public void setNameText(String text) {
		TextUtils.setText(nameText, text);
		EntityFactory.centerX(getWidth() * 0.5f, nameText);
	}

	public void setPriceText(String text) {
		TextUtils.setText(priceText, text);
		EntityFactory.centerX(getWidth() * 0.5f, priceText);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setGun(Gun newGun) {
		setGun(newGun, 0);
	}

	public void setGun(Gun newGun, int slot) {
		this.setInfo(false, null);

		setHighlighted(false);

		// Gun stars are refreshed on every call in SLOT_GUN mode, even when the gun is unchanged.
		if (mode == SLOT_GUN) {
			showLevels(newGun.getStars(), newGun.getStarCount());
		}

		// The actor gets a new gun only when the item id or the slot differs from the last call.
		if (gun != null && gun.getItemId() == newGun.getItemId() && this.slot == slot) {
			return;
		}

		gun = newGun;
		this.slot = slot;

		hand.setGun(newGun, slot);
	}

	/**
	 * Lays out max star slots and fills star of them, then centres the row on the card. If
	 * setSelectable(true) came before this call and the count changes, showLevel is used in place
	 * of a direct fill.
	 */
	public void showLevels(int star, int max ) {
		if (!enabled) {
			stars.setVisible(false);
			return;
		}

		stars.layout(5.1f * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR,
				9 * RGame.SCALE_FACTOR, 0, max);

		if (selected) {
			if (stars.getFilledCount() != star) {
				stars.showLevel(star);
			} else {
				stars.setFilledCount(star);
			}
		} else {
			stars.setFilledCount(star);
		}

		// Clears the flag so a later call fills the stars directly unless setSelectable is called
		// again.
		selected = false;
		stars.setX((getWidth() - stars.getWidth()) * .5f);
	}

	@Override
	public void reset() {
		gun = null;
		character = null;
		bike = null;
	}

}
