/*
 * Provides the base for HUD scenes that show a row of tab buttons, each of which opens another
 * scene. Subclasses call addTab from buildTabs. initContent builds the tabs before the content and
 * then sorts children by z-index. addTab places tabs left to right and disables and raises the tab
 * for the current scene. Clicking another tab passes this scene's back scene on to the target,
 * records this scene in previousTabId, prepares certain targets, and shows the target with the
 * static switchingTab flag set. In the controller mapping, focusing a tab acts as clicking it.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.TabButton;

import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class TabScene2 extends BaseHudScene {
	/**
	 * Static, so it is shared by all tab scenes. It holds the id of the scene most recently left
	 * through a tab.
	 */
	protected static int previousTabId;

	/**
	 * trigger when switching tabs
	 */
	private static boolean switchingTab;

	protected Array<TabButton> tabButtons;

	/**
	 * The x position for the next tab, per instance and starting at 0. Tabs 100 and 120 wide land
	 * at 0 and 100, and the next one would go at 220.
	 */
	private int nextTabX;

	public TabScene2(int sceneId, ITextureRegion bg) {
		super(sceneId, bg);
		// Constructing any tab scene resets the shared flag to false.
		switchingTab = false;
	}

	public TabScene2(int sceneId) {
		super(sceneId);
		switchingTab = false;
	}

	/**
	 * Returns true only while a tab click is inside SceneManager.showScene, so code that runs
	 * during that call can tell a tab switch apart from other scene changes.
	 */
	public static boolean isSwitchingTab() {
		return switchingTab;
	}

	@Override
	protected final void initContent() {
		// Tabs are built first, so tabButtons exists when the content is built. The sort then
		// applies z-indices, such as the current tab's 1.
		buildTabs();
		buildContent();
		sortChildren(true);
	}

	protected TabButton addTab(String tooltip, String iconName, final int sceneId) {
		if (tabButtons == null) {
			tabButtons = new Array<TabButton>();
		}

		TabButton tabButton = EntityFactory.createTabButton(iconName, iconName, tooltip, this, this, new UiButton.ButtonListener() {

			@Override
			public void onClick(UiButton button) {
				// Clicking the tab of the scene already shown does nothing.
				if (sceneId != getSceneId()) {
					BaseScene scene = SceneManager.getSceneById(sceneId);
					// Back from the target scene leaves the tabs, to where this scene was opened from.
					scene.setBackScene(getBackScene());
					previousTabId = getSceneId();
					// Before a shop, hero or skills tab is shown, it is preselected from the game
					// data: the first equipped gun, no boost, or the selected hero.
					if (sceneId == 46) {
						// make gun selected
						ShopWeaponScene shopScene = SceneManager.getScene(ShopWeaponScene.class);
						shopScene.suggestGun(GameData.getInstance().getInventory().getEquippedGun(0), false);
					} else if (sceneId == 47) {
						// reset the boost selection
						ShopBoostsScene shopScene = SceneManager.getScene(ShopBoostsScene.class);
						shopScene.suggestItem(null);
					} else if (sceneId == 50) {
						// make hero selected
						HeroScene hero_scene = SceneManager.getScene(HeroScene.class);
						hero_scene.setHero(Building.getById(GameData.getInstance().getSelectedHero()), false);
					} else if (sceneId == 86) {
						// make skill selected
						SkillsScene skillScene = SceneManager.getScene(SkillsScene.class);
						skillScene.showSkill(Building.getById(GameData.getInstance().getSelectedHero()), false);
					}
					switchingTab = true;
					SceneManager.showScene(scene);
					switchingTab = false;
				}
			}
		});

		tabButton.setTag(sceneId);
		// The tab is centred vertically on defaultTopOffset scaled units.
		tabButton.setPosition(nextTabX, defaultTopOffset * RGame.SCALE_FACTOR - tabButton.getHeight() * 0.5f);

		if (sceneId == getSceneId()) {
			tabButton.setEnabled(false);
			// The current scene's tab is disabled and given z-index 1, so it draws above its
			// neighbours after sortChildren.
			tabButton.setZIndex(1);
		}

		nextTabX += tabButton.getWidth();
		tabButtons.add(tabButton);
		return tabButton;
	}

	protected abstract void buildTabs();

	protected abstract void buildContent();

	/**
	 * Packs the visible tabs from x = 0 and moves hidden tabs to x = -1000. It expects at least
	 * one addTab call to have created tabButtons.
	 */
	protected void layoutTabs() {
		float x = 0;
		TabButton tabButton;

		for (int i = 0; i < tabButtons.size; i++) {
			tabButton = tabButtons.get(i);
			if (tabButton.isVisible()) {
				tabButton.setX(x);
				x += tabButton.getWidth();
			} else {
				tabButton.setX(-1000);
			}
		}
	}

	/**
	 * Returns the tab whose tag equals this scene's id, or null when no tab matches.
	 */
	protected TabButton findSelectedTab() {
		int size = tabButtons.size;
		for (int i = 0; i < size; i++) {
			if (tabButtons.get(i).getTag() == getSceneId()) {
				return tabButtons.get(i);
			}
		}
		return null;
	}

	@Override
	public ControllerMapping buildMapping() {
		final ControllerMapping mapping = super.buildMapping();

		if (tabButtons != null) {
			int size = tabButtons.size;
			// The tab group is added only when there are two or more tabs.
			if (size > 1) {
				MappingBuilder tabMappings = MappingBuilder.create();
				// first entry focuses the current tab
				MappingUtils mapping2 = MappingUtils.of(null).setListener(new MappingUtils.MappingListener() {
					@Override
					public boolean onNavigate(boolean start, int buttonId) {
						return false;
					}

					@Override
					public void onFocusLost() {

					}

					@Override
					public void onFocusGained(final Boolean aBoolean, final int buttonId) {
						int size = tabButtons.size;
						for (int i = 0; i < size; i++) {
							TabButton tabButton = tabButtons.get(i);
							if (tabButton.getTag() == getSceneId()) {
								mapping.focus(tabButton);
								break;
							}
						}
					}

					@Override
					public boolean onConfirm() {
						return false;
					}

				});
				tabMappings.add(mapping2);

				for (int i = 0; i < size; i++) {
					final TabButton tabButton = tabButtons.get(i);

					MappingUtils mapping3 = MappingUtils.of(tabButtons.get(i)).setListener(new MappingUtils.MappingListener() {
						@Override
						public boolean onNavigate(boolean start, int buttonId) {
							return false;
						}

						@Override
						public void onFocusLost() {

						}

						@Override
						public void onFocusGained(final Boolean aBoolean, final int buttonId) {
							// Focusing a tab runs its click listener, so moving controller focus
							// onto another tab switches scenes immediately.
							tabButton.getListener().onClick(tabButton);
						}

						@Override
						public boolean onConfirm() {
							return false;
						}

					});

					tabMappings.add(mapping3);

					// Controller focus starts on the tab of the scene being shown.
					if (tabButton.getTag() == getSceneId()) {
						mapping.setDefaultFocus(mapping3);
					}
				}
				mapping.addGroup(MappingFactory.create().add(tabMappings));
			}

		}
		return mapping;
	}

}
