/*
 * Tab scene that lists the player's weekly achievements as scrolling reward cards and handles
 * claiming them. buildContent takes the achievement data from the save, wires an adapter that
 * binds each card by index, and adds the free-spin text. buildMapping adds controller navigation
 * over the list and the back button. On show the list is recounted and scrolled to the first
 * finished but unclaimed achievement. Clicks are matched against each card's claim button so that
 * a claimable task can be refreshed.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.RewardCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.AchievementData;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class AchievementScene extends TabScene2 {
	private Text freeSpinText;
	private CardScroller<RewardCard> achievementList;

	private AchievementData achievements;
	private MappingUtils achievementMapping;

	public AchievementScene() {
		super(49);
	}

	/**
	 * Walks the cards in adapter order and stops at the first one whose claim button is the
	 * clicked button. The task is refreshed and the free-spin text redrawn only when that task is
	 * claimable; otherwise nothing changes.
	 */
	private void onItemClicked(UiButton pItem) {
		CardAdapter<RewardCard> adapter = achievementList.getAdapter();
		int count = adapter.getCount();

		for (int i = 0; i < count; i++) {
			RewardCard card = adapter.getItem(i);
			if (card.isClaimButton(pItem)) {
				if (card.getTask().isClaimable()) {
					card.refreshTask();
					updateFreeSpinText();
				}
				break;
			}
		}
	}

	private void bindItem(RewardCard pView, int pIndex) {
		// A card index maps straight to the achievement at the same position; refreshList and
		// buildContent keep the adapter count equal to achievements.size().
		pView.setData(achievements.getAchievement(pIndex));
	}

	private void refreshList() {
		// The adapter is recounted from the current achievement data before the refresh, so
		// achievements added or removed since the last show get cards.
		updateFreeSpinText();
		achievementList.getAdapter().setCount(achievements.size());
		achievementList.refresh();
		onDataChanged();
	}

	private void onDataChanged() {
	}

	private void updateFreeSpinText() {
		TextUtils.setText(freeSpinText, achievements.getFreeSpinText());
		// Right-aligns the text 21 scaled units from the camera's right edge: a 200-wide text on a
		// 1280-wide camera at scale 1 gets x = 1059.
		freeSpinText.setX(RGame.CAMERA_WIDTH - freeSpinText.getWidth() - RGame.SCALE_FACTOR * 21);
	}

	@Override
	public void show(boolean pAnimated, Callback<Void> pOnComplete) {
		// refreshList comes first so that the scan below sees cards bound to current data.
		refreshList();
		
		CardAdapter<RewardCard> adapter = achievementList.getAdapter();
		int count = adapter.getCount();
		// i is declared outside the loop so the check after super.show() can tell whether a
		// finished, unclaimed achievement was found (i < count).
		int i = 0;
		for (; i < count; i++) {
			RewardCard card = adapter.getItem(i);
			if (card.getTask().isFinished() && !card.getTask().isClaimed()) {
				achievementList.scrollTo(i);
				break;
			}
		}
		// The list is refreshed before super.show() runs.
		achievementList.refresh();
		super.show(pAnimated, pOnComplete);
		if (i < count) {
			// drop the list mapping, then scroll to the first finished but unclaimed achievement again
			MappingManager.getInstance().getMapping(getSceneId()).remove(achievementMapping);
			achievementList.scrollTo(i);
		}
	}

	@Override
	public void onClick(UiButton button) {
		super.onClick(button);
		onItemClicked(button);
	}

	@Override
	public void back() {
		SceneManager.showScene(17);
	}

	@Override
	protected void buildContent() {
		// Adds a single tab that points back at this scene itself.
		addTab("tab_achievement", "tab_achievement", this.getSceneId());
		achievements = GameData.getInstance().getSaveData().getWeekly();

		final float cardWidth = RGame.SCALE_FACTOR * 240;
		// Each card fills the full height of the background area.
		final float cardHeight = backgroundHeight;

		CardAdapter<RewardCard> adapter = new CardAdapter<RewardCard>() {
			@Override
			protected void bindItem(RewardCard pView, int pIndex) {
				AchievementScene.this.bindItem(pView, pIndex);
			}

			@Override
			protected RewardCard createItem() {
				return RewardCard.create(AchievementScene.this, cardWidth, cardHeight);
			}
		};

		achievementList = createDefaultCardGroup();
		achievementList.setAdapter(adapter);
		achievementList.setSnapEnabled(false);
		achievementList.setClipEnabled(true);

		// The initial count is set after the adapter is attached, and refresh builds the cards
		// from it.
		adapter.setCount(achievements.size());
		achievementList.refresh();

		MappingUtils.highlight(achievementList, TextureLoader.getRegion("rec1_hl.png"), cardWidth, cardHeight);

		freeSpinText = EntityFactory.createText("", RES.luckyslot_next_free_spin.length() + 15,
				FontLoader.getFont("sfont60.fnt"), this);
		freeSpinText.setX(RGame.CAMERA_WIDTH - RGame.SCALE_FACTOR * 160);
		freeSpinText.setY(RGame.SCALE_FACTOR * 81 - freeSpinText.getHeight() * 0.5f);

		// Re-sorts the children at once so the text attached above is drawn in z-index order.
		sortChildren(true);
	}

	@Override
	protected void buildTabs() {
	}

	@Override
	public ControllerMapping buildMapping() {
		ControllerMapping mapping = super.buildMapping();

		MappingBuilder obj = MappingBuilder.create();
		// The scroller's mapping is kept so that the back and confirm handlers and show() can
		// remove it later.
		achievementMapping = mapping.addScroller(achievementList, obj, false, true);

		mapping.addGroup(MappingFactory.create().add(obj));
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(backButton))));
		// Back and confirm both drop the list mapping, but not while the list is still scrolling.
		mapping.bind(ControllerButtons.back(), new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pCbValue) {
				if (achievementList.isScrolling()) {
					return;
				}
				mapping.remove(achievementMapping);
			}
		});
		mapping.bind(ControllerButtons.confirm(), new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pCbValue) {
				if (achievementList.isScrolling()) {
					return;
				}
				mapping.remove(achievementMapping);
			}
		});

		return mapping;
	}
}
