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
	 * Seconds until the next free spin: an hour more after each recovery, at most eight.
	 */
	public static int getRecoveryTime(int recoveryCount) {
		return Math.min(RECOVERY_SECONDS * (recoveryCount + 1), MAX_RECOVERY_SECONDS);
	}
}
