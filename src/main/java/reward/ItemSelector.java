package reward;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.item.ItemTable;

/**
 * Picks the items that drop in a mission from the item table, and times the free-spin recovery.
 */
public class ItemSelector {

	private static final int RECOVERY_SECONDS = 60 * 60;
	private static final int MAX_RECOVERY_SECONDS = 8 * 60 * 60;

	private static Item pick(int[] ids) {
		return GameData.getInstance().getItemCatalog().getItem(ids[MathUtils.random(ids.length - 1)]);
	}

	public static Item pickVehicleItem() {
		return pick(ItemTable.vehicleItems);
	}

	public static Item pickItem() {
		return pick(ItemTable.items);
	}

	public static Item pickSecondaryItem() {
		return pick(ItemTable.secondaryItems);
	}

	/**
	 * How many things an event zombie drops: 3 to 6.
	 */
	public static float getNumber() {
		return MathUtils.random(3, 6);
	}

	/**
	 * How many coins a zombie drops: 3 to 8 from a special one, else 1 to 3 three times in ten.
	 */
	public static int pickCount(boolean special) {
		if (special) {
			return MathUtils.random(3, 8);
		}
		return MathUtils.random(9) < 3 ? MathUtils.random(1, 3) : 0;
	}

	/**
	 * Seconds until the next free spin: an hour more after each recovery, at most eight.
	 */
	public static int getRecoveryTime(int recoveryCount) {
		return Math.min(RECOVERY_SECONDS * (recoveryCount + 1), MAX_RECOVERY_SECONDS);
	}
}
