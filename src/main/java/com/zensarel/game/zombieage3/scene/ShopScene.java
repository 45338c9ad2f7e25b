package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.gui.TabButton;

/**
 * Base for the shop tabs: guns (46), heroes (50), boosts (47), skills (86), backup (23) and
 * bike (21).
 */
public abstract class ShopScene extends TabScene2 {
	protected TabButton heroTab;

	protected TabButton boostsTab;

	protected TabButton backupTab;

	protected TabButton bikeTab;

	public ShopScene(int sceneId) {
		super(sceneId);
	}

	@Override
	protected void buildTabs() {
		addTab("tab_gun", "tab_gun_inactive", 46);
		heroTab = addTab("tab_hero", "tab_hero_inactive", 50);
		boostsTab = addTab("tab_boosts", "tab_boosts_inactive", 47);
		addTab("tab_skill", "tab_skill_inactive", 86);
		backupTab = addTab("tab_backup", "tab_backup_inactive", 23);
		bikeTab = addTab("tab_bike", "tab_bike_inactive", 21);
		layoutTabs();
	}

	/**
	 * Returns to the back scene; from scene 20 to scene 10.
	 */
	@Override
	public void back() {
		SceneManager.showScene(getBackScene() == 20 ? 10 : getBackScene());
	}

	/**
	 * Picks store packs of the catalog for a shortage of cash.
	 */
	public static class PackPicker {

		/**
		 * The first pack of the catalog giving at least amount of cash (type 0) or coins (any
		 * other type), else the one giving the most; null for an empty catalog.
		 */
		public static UpdatePack findPack(int type, int amount) {
			DataGroup packs = GameData.getInstance().getCatalog().getPacks();
			UpdatePack best = null;
			for (int i = 0; i < packs.size(); i++) {
				UpdatePack pack = (UpdatePack) packs.getAt(i);
				int value = type == 0 ? pack.getCash() : pack.getCoins();
				if (value >= amount) {
					return pack;
				}
				if (best == null || value > (type == 0 ? best.getCash() : best.getCoins())) {
					best = pack;
				}
			}
			return best;
		}

		/**
		 * The pack giving the most cash for its price among those at least as large as the given
		 * one (all packs when it is null).
		 */
		public static UpdatePack findBestDeal(UpdatePack pack) {
			DataGroup packs = GameData.getInstance().getCatalog().getPacks();
			UpdatePack best = null;
			for (int i = 0; i < packs.size(); i++) {
				UpdatePack test = (UpdatePack) packs.getAt(i);
				if (test.getRealPrice() <= 0 || (pack != null && test.getCash() < pack.getCash())) {
					continue;
				}
				if (best == null || test.getCash() / test.getRealPrice() > best.getCash() / best.getRealPrice()) {
					best = test;
				}
			}
			return best;
		}
	}
}
