package com.zensarel.game.zombieage3.actor;

import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.sprite.SkeletonSprite;
import com.zensarel.game.fw.sprite.SlotSprite;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.gun.Gun;

import org.andengine.entity.IEntity;

/**
 * A hero shown on a card: the hero skeleton (or the bike rider) with only the parts of the chosen
 * hero (skin N shows the "mcN_" parts), gun ("wN" parts) and bike ("bikeN" parts), playing its
 * animations in every group at once.
 */
public class CharacterActor extends SkeletonSprite {

	private static final String HERO_PARTS = "mc\\d+_.*";
	private static final String GUN_PARTS = "w\\d+(_\\d+)?";
	private static final String BIKE_PARTS = "bike\\d+.*";

	private boolean animated;
	private int skin = getDefaultSkin();
	private boolean gunChosen;
	private String gunPart;
	private boolean bikeChosen;
	private String bikePart;

	/**
	 * Drawn in context, on the card owner.
	 */
	public CharacterActor(PartSprite context, IEntity owner) {
		super(context);
	}

	/**
	 * Whether its animations run.
	 */
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public int getDefaultSkin() {
		return 1;
	}

	/**
	 * Shows the parts of hero number skin (1 and up).
	 */
	public void setSkin(int skin) {
		this.skin = skin;
		showOnly(HERO_PARTS, "mc" + skin);
	}

	public void setCharacter(Building hero) {
		setSkin(hero.getId() + 1);
	}

	/**
	 * The hero at a level of its outfit; the look does not change with the level.
	 */
	public void setCharacter(Building hero, int level) {
		setCharacter(hero);
	}

	/**
	 * The hero riding the bike.
	 */
	public void setRiderCharacter(Building hero) {
		setCharacter(hero);
	}

	public void setBike(Bike bike) {
		bikeChosen = true;
		bikePart = bike == null ? null : "bike" + (bike.getId() + 1);
		showOnly(BIKE_PARTS, bikePart);
	}

	/**
	 * Holds the gun (none when null) in hand slot.
	 */
	public void setGun(Gun gun, int slot) {
		gunChosen = true;
		gunPart = gun == null ? null : "w" + (gun.getId() + 1);
		showOnly(GUN_PARTS, gunPart);
	}

	/**
	 * Every part shown in its own colour, the skin's, gun's and bike's parts chosen again, every group at the first
	 * frame of "idle".
	 */
	public void resetPose() {
		for (SlotSprite part : parts) {
			part.setVisible(true);
			part.setColor(1, 1, 1);
		}
		setSkin(skin);
		if (gunChosen) {
			showOnly(GUN_PARTS, gunPart);
		}
		if (bikeChosen) {
			showOnly(BIKE_PARTS, bikePart);
		}
		playAnimation("idle", 0);
	}

	public void playAnimation(String name, int loops) {
		playAnimation(name, loops, null);
	}

	/**
	 * Plays name in every group; the listener follows the first group.
	 */
	public void playAnimation(String name, int loops, AnimationListener listener) {
		for (int i = 0; i < data.groups.length; i++) {
			findAnimPlayer(data.groups[i]).play(name, true, loops, i == 0 ? listener : null);
		}
	}

	private void showOnly(String pattern, String chosen) {
		for (SlotSprite part : parts) {
			String name = part.getRegionName();
			if (name.matches(pattern)) {
				part.setVisible(chosen != null && (name.equals(chosen) || name.startsWith(chosen + "_")));
			}
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(animated ? pSecondsElapsed : 0);
	}
}
