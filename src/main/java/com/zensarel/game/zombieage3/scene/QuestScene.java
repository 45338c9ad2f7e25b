/*
 * Shows the level quest screen (a progress bar with a rank badge, a one-column list of quest cards
 * and a reward row) and runs the level-up sequence. Each time child scenes are cleared, including
 * from show, refresh2 resizes the cards and tries to complete the level. It then either shows an
 * unlock scene for items gated on the new rank, or disables input and starts a delay chain. That
 * chain runs RewardDelayListener, which animates the progress bar, then RewardFinishListener,
 * which rebuilds the view, may show the reward dialog and re-enables the scene. Fields such as
 * sceneActive, newSetFetched and needsRefresh carry state between consecutive refresh2 calls.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.quest.QuestState;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.SpriteBarEntity;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.QuestCard;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.RewardRow;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.LevelQuest;
import com.zensarel.game.zombieage3.quest.QuestEventData;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

import config.AdConfig;

public class QuestScene extends TabbedScene
{
    /**
     * Package-private so RewardDelayListener can animate it; the value its layout returns is used
     * as the delay before the next step.
     */
    SpriteBarEntity progressBar;

    private RewardRow rewardPanel;
    /**
     * Read directly by RewardFinishListener, which scrolls its content back to the top after a
     * completed level.
     */
    CardScroller<QuestCard> cardList;

    /**
     * Content Y seen by the last visibility pass; updateCardVisibility only recomputes when the
     * current content Y differs from this.
     */
    private float lastCardY = -1;
    LevelQuest quest;
    /**
     * False from the start of refresh2's animation until RewardFinishListener runs; while false,
     * onClick does not forward clicks to the base scene.
     */
    boolean sceneActive;
    /**
     * Holds the completion result of the previous refresh2; when true, the next refresh2 rebuilds
     * the card list and may show an unlock scene.
     */
    private boolean newSetFetched;

    /**
     * Ids of buildings, guns and bikes that are unlocked, not owned and require exactly the next
     * rank; refresh2 only ever shows the last entry of each list.
     */
    private Array<Integer> cardQuestIds;
    private Array<Integer> gunQuestIds;
    private Array<Integer> itemQuestIds;

    /**
     * Keeps the scene with id 62 from being shown more than once by show and refresh2 combined,
     * until buildContent resets it.
     */
    private boolean rewardShown;
    /**
     * True after a refresh2 that completed the level, so the following refresh2 keeps the id lists
     * collected before completion instead of recomputing them.
     */
    private boolean needsRefresh;
    private AvatarSprite rankBadge;
    /**
     * Set through setDeferRefresh; refresh2 and buildContent reset it to false.
     */
    private boolean deferRefresh;

    /**
     * Scroller mapping built in buildMapping; RewardFinishListener compares the scene's current
     * card mapping against it, and restoreControls puts it back.
     */
    MappingUtils cardMapping;
    // The control focused when the card list has nothing to focus.
    ActionButton defaultFocus;
    /**
     * Holds TabScene2.isSwitchingTab() from the last show; while true, focus is not moved, and
     * restoreControls clears it.
     */
    boolean restoreMapping;

    public QuestScene()
    {
        super(56);
    }

    /**
     * Opens SkipQuestScene for the quest whose finish button was clicked, on top of this scene.
     */
    private void showQuestPopup(BaseQuest quest)
    {
        SkipQuestScene scene = SceneManager.getScene(SkipQuestScene.class);
        scene.setQuest(quest).showOn(this);
    }

    /**
     * Runs after each clearing of child scenes and from the share button. It takes the longest
     * card height animation as the start delay, and tries to complete the level unless it was
     * already finished. It uses newSetFetched from the previous call to decide whether to show an
     * unlock scene now. When nothing returns early, input is disabled and RewardDelayListener
     * starts after maxTime.
     */
    private void refresh2()
    {
        final CardAdapter<QuestCard> adapter = cardList.getAdapter();
        final int count = adapter.getCount();

        float maxTime = 0;
        float delayTime = 0;

        // updateHeight returns each card's animation time, and the longest one delays the reward
        // chain so it starts after every card settles; for example, times 0.2, 0.5 and 0.3 give
        // maxTime 0.5.
        for (int i = 0; i < count; i++)
        {
            delayTime = adapter.getItem(i).updateHeight();

            if (maxTime < delayTime)
            {
                maxTime = delayTime;
            }
        }

        // Captured before completeLevel runs, so the reward dialog later receives the goal set of
        // the state that was current before completion.
        GoalSet goals = (GoalSet) quest.getCurrentQuestState().getGoalSet();

        // After a completing call, this call re-registers for GameData events and rebuilds the
        // cards; otherwise the listener is removed here and added back below unless this call
        // completes the level.
        if (!newSetFetched)
        {
            GameData.getInstance().removeListener(this);
        }
        else
        {
            GameData.getInstance().addListener(this);

            rebuildCardList();
        }

        GameData.getInstance().save();

        deferRefresh = false;

        // Skipped when the previous call completed the level, so the lists collected before
        // completeLevel ran are kept for the unlock scene shown in this call.
        if (needsRefresh == false)
        {
            cardQuestIds.clear();
            gunQuestIds.clear();
            itemQuestIds.clear();

            // Example: at level 4 only items whose getRequiredRank() is 5 are collected.
            final int nextRank = GameData.getInstance().getLevel() + 1;
            Logger.log("QuestScene::refresh() - next Rank = " + nextRank);

            Building building;
            final Array<Building> buildings = GameData.getInstance().getBuildings().getAll();
            final int buildingCount = buildings.size;
            for (int i = 0; i < buildingCount; i++)
            {
                building = buildings.get(i);

                // Null, still locked or already owned buildings are never offered; guns and bikes
                // use the same filter below.
                if (building == null || building.isUnlocked() == false || building.isOwned() == true)
                {
                    continue;
                }

                if (building.getRequiredRank() == nextRank)
                {
                    cardQuestIds.add(building.getId());
                }
            }

            Gun gun;
            final Array<Gun> guns = GameData.getInstance().getInventory().getGuns();
            final int gunCount = guns.size;
            for (int i = 0; i < gunCount; i++)
            {
                gun = guns.get(i);

                if (gun == null || gun.isUnlocked() == false || gun.isOwned() == true)
                {
                    continue;
                }

                if (gun.getRequiredRank() == nextRank)
                {
                    gunQuestIds.add(gun.getId());
                }
            }

            Bike item;
            final Array<Bike> items = GameData.getInstance().getBikeData().getBikes();
            final int itemCount = items.size;
            for (int i = 0; i < itemCount; i++)
            {
                item = items.get(i);

                if (item == null || item.isUnlocked() == false || item.isOwned() == true)
                {
                    continue;
                }

                if (item.getRequiredRank() == nextRank)
                {
                    itemQuestIds.add(item.getId());
                }
            }
            needsRefresh = false;
        }

        final boolean wasFinished = GameData.getInstance().isLevelFinished();
        // Ads count only from level 3 upward; completeLevel receives the inverse, so with ads
        // enabled at level 3 or more it is called with false.
        final boolean supportAds = AdManager.isEnabled() && GameData.getInstance().getLevel() > 2;

        // An already finished level is not completed again, so questFinished stays false and the
        // code reaches the wasFinished branch below.
        boolean questFinished = wasFinished ? false : quest.completeLevel(!supportAds);
        needsRefresh = questFinished;
        boolean showing = false;
        int cardIdsSize = cardQuestIds.size;
        int gunIdsSize = gunQuestIds.size;
        int itemIdsSize = itemQuestIds.size;

        Building building;
        Gun gun;
        // Unlock scenes are considered only when this call did not complete the level and the
        // previous call did.
        if (!questFinished)
        {
            GameData.getInstance().addListener(this);

            Logger.log("QuestScene::refresh() - mNewSetFetched = ", newSetFetched);

            if (newSetFetched)
            {
                // Buildings come first. With ads enabled from level 3, the newest building is only
                // marked unlock pending and no scene is shown, which leaves showing false so guns
                // are checked next.
                rewardDialog: if (cardIdsSize > 0)
                {
                    if (AdManager.isEnabled() && GameData.getInstance().getLevel() >= 3)
                    {
                        building = GameData.getInstance().getBuildings().getBuilding(cardQuestIds.get(cardIdsSize - 1));
                        if (building != null)
                        {
                            building.setUnlockPending(true);
                        }

                        break rewardDialog;
                    }

                    building = GameData.getInstance().getBuildings().getBuilding(cardQuestIds.get(cardIdsSize - 1));
                    if (building != null)
                    {
                        showing = true;

                        final HeroPromotionScene heroPromotionScene = SceneManager.getScene(HeroPromotionScene.class);
                        if (heroPromotionScene != null)
                        {
                            heroPromotionScene.setData2(building.setUnlockPending(false)).showOn(this);
                        }
                    }
                }

                // Guns follow the same rule as buildings and are checked only when no building
                // scene was shown.
                rewardDialog: if (!showing && gunIdsSize > 0)
                {
                    if (AdManager.isEnabled() && GameData.getInstance().getLevel() >= 3)
                    {
                        gun = GameData.getInstance().getInventory().getGun(gunQuestIds.get(gunIdsSize - 1));
                        if (gun != null)
                        {
                            gun.setUnlockPending(true);
                        }

                        break rewardDialog;
                    }

                    gun = GameData.getInstance().getInventory().getGun(gunQuestIds.get(gunIdsSize - 1));
                    if (gun != null)
                    {
                        showing = true;
                        final NewGunScene newGunScene = SceneManager.getScene(NewGunScene.class);
                        if (newGunScene != null)
                        {
                            newGunScene.setGunData(gun.setUnlockPending(false)).showOn(this);
                        }
                    }
                }

                // Bikes are offered only at level 3, only when no other scene was shown, and
                // without the ad check.
                if (!showing && itemIdsSize > 0 && GameData.getInstance().getLevel() == 3)
                {
                    Bike item = GameData.getInstance().getBikeData().findBike(itemQuestIds.get(itemIdsSize - 1));
                    if (item != null)
                    {
                        showing = true;

                        final BikePromotionScene promotionScene = SceneManager.getScene(BikePromotionScene.class);
                        if (promotionScene != null)
                        {
                            promotionScene.setBike(item).showOn(this);
                        }

                    }
                }
            }
        }

        // Carries this call's completion result into the next call's newSetFetched checks.
        newSetFetched = questFinished;

        // On an already finished level no animation runs and the default control gets focus. While
        // rewardShown is false the method returns here, showing the scene with id 62 once unless
        // an unlock scene was just shown.
        if (wasFinished)
        {
            MappingManager.getInstance().getMapping(getSceneId()).focus(defaultFocus);

            if (!rewardShown)
            {
                if (showing == false)
                {
                    rewardShown = true;
                    SceneManager.getSceneById(62).showOn(this);
                }

                return;
            }
        }

        // Input stays blocked until RewardFinishListener sets sceneActive and re-enables the tabs;
        // clearing modifiers first drops any chain started by an earlier call.
        sceneActive = false;
        goalsTab.disable();
        eventTab.disable();
        resetView();
        clearEntityModifiers();

        // Example: with maxTime 0.5 the listener runs half a second later, carrying this call's
        // completion result, goal set and ads flag.
        registerEntityModifier(new DelayModifier(maxTime, new RewardDelayListener(this, questFinished, goals, supportAds)));
    }

    private void resetView()
    {
    }

    /**
     * Picks the badge texture for the next rank, clamped to 1 through GameData.getMaxRank() and
     * zero-padded below 10. Example: level 4 gives rank 5 and rank_05.png, while level 11 gives
     * rank_12.png.
     */
    final void updateRankBadge()
    {
        int rankNum = GameData.getInstance().getLevel() + 1;

        if (rankNum < 1)
        {
            rankNum = 1;
        }

        if (rankNum > GameData.getMaxRank())
        {
            rankNum = GameData.getMaxRank();
        }

        StringBuilder rankName = new StringBuilder();
        rankName.append("rank_");
        if (rankNum < 10)
        {
            rankName.append("0");
        }
        rankName.append(rankNum);
        rankName.append(".png");

        rankBadge.setRegion(TextureLoader.getRegion(rankName.toString()));
    }

    /**
     * Resizes the adapter to the number of card quests and refreshes it. The content Y is saved
     * and restored around the refresh so the scroll position survives, then finish buttons are
     * re-evaluated at once.
     */
    void rebuildCardList()
    {
        final float preY = cardList.getContentGroup().getY();
        cardList.getAdapter().setCount(quest.getCardQuests().size);
        cardList.refresh();
        cardList.getContentGroup().setY(preY);
        // forces the next visibility pass to run
        lastCardY = preY - 1;
        updateCardVisibility();
    }

    /**
     * Moves the progress bar to the current quest index and shows its title. Only with init and a
     * non-zero index is the move animated and its delay returned; otherwise positions are set
     * directly and 0 is returned, so the caller's next step starts immediately.
     */
    final float scrollToQuest(boolean init)
    {
        QuestState<QuestEventData, GoalSet> curQuest = quest.getCurrentQuestState();
        float delayProgress = 0;
        int targetIdx = curQuest.getIndex();

        if (init && targetIdx != 0)
        {
            delayProgress = progressBar.layout(targetIdx, 0, false);
        }
        else
        {
            progressBar.setPositions(targetIdx, 0);
        }

        progressBar.setLocalizedText(curQuest.getTitle());

        return delayProgress;
    }

    /**
     * Rebuilds the cards, binds the reward row to the current goal set with the ad flag, and
     * places the progress bar without animation; a null current state leaves the reward row
     * unchanged.
     */
    final void refreshView()
    {
        rebuildCardList();

        QuestState<QuestEventData, GoalSet> state = quest.getCurrentQuestState();
        if (state != null)
        {
            rewardPanel.bindQuest(state.getGoalSet(), AdManager.isEnabled());
        }
        scrollToQuest(false);

        resetView();
    }

    /**
     * Unless a tab switch is being restored, puts the scroller mapping back on this scene's
     * controller mapping. When there are cards and refreshVisibility is true, it also focuses
     * defaultFocus. The flag is cleared in both cases, so it affects only one call after show.
     */
    final void restoreControls(boolean refreshVisibility)
    {
        if (restoreMapping == false)
        {
            ControllerMapping cm = MappingManager.getInstance().getMapping(getSceneId());
            cm.setCardMapping(cardMapping);
            if (cardList.getAdapter().getCount() > 0 && refreshVisibility)
            {
                cm.focus(defaultFocus);
            }
        }
        restoreMapping = false;
    }

    /**
     * Hides each card's finish button once it leaves the list's bounds; it runs every frame from
     * onManagedUpdate but does work only when the content Y changed.
     */
    private void updateCardVisibility()
    {
        if (cardList != null)
        {
            final float cardY = cardList.getContentGroup().getY();
            if (lastCardY != cardY)
            {
                lastCardY = cardY;

                final CardAdapter<QuestCard> adapter = cardList.getAdapter();
                final int count = adapter.getCount();

                for (int i = 0; i < count; i++)
                {
                    final QuestCard card = adapter.getItem(i);
                    final ActionButton finishButton = card.getFinishButton();

                    // Screen Y of the button: list Y plus the scroll offset plus the card and
                    // button offsets.
                    final float finishY = cardList.getY() + cardY + card.getY() + finishButton.getY();
                    // Hidden when the button sits above the list top by more than its height minus
                    // 10 scaled units, or starts at or past the bottom. Example with list Y 100,
                    // height 500, button height 40 and scale 1: it is visible only for 70 <
                    // finishY < 600.
                    final boolean hidden = finishY <= cardList.getY() - finishButton.getHeight() + RGame.SCALE_FACTOR * 10
                            || finishY >= cardList.getY() + cardList.getHeight();

                    if (hidden)
                    {
                        finishButton.setVisible(false);
                    }
                    else
                    {
                        finishButton.setVisible(true);
                    }
                }
            }
        }
    }

    public QuestScene setDeferRefresh(boolean deferRefresh)
    {
        this.deferRefresh = deferRefresh;

        return this;
    }

    /**
     * Records whether a UI tab switch is in progress before anything else, because restoreControls
     * and RewardFinishListener read restoreMapping. It then activates the scene, clears child
     * scenes, ensures the level quest is set, shows the scene with id 62 once if the level is
     * finished, and updates the badge before the base show.
     */
    @Override
    public void show(boolean playAnim, Callback<Void> callback)
    {
        boolean isSwitchingUiTab = TabScene2.isSwitchingTab();

        // Focus moves to defaultFocus only when no tab switch is in progress.
        if ((restoreMapping = isSwitchingUiTab) == false)
        {
            MappingManager.getInstance().getMapping(getSceneId()).focus(defaultFocus);
        }

        sceneActive = true;
        goalsTab.enable();
        eventTab.enable();
        // clearChildScene is overridden to run refresh2, so every show triggers a completion
        // check.
        clearChildScene();

        if (quest == null)
        {
            quest = GameData.getInstance().getQuests().getLevelQuest();
        }

        GameData.getInstance().addListener(this);

        if (GameData.getInstance().isLevelFinished() && !rewardShown)
        {
            rewardShown = true;
            SceneManager.getSceneById(62).showOn(this);
        }
        updateRankBadge();

        super.show(playAnim, callback);
    }

    /**
     * A finish button of any card opens the skip popup for that card's quest and consumes the
     * click even when the quest is null. Other clicks reach the base scene only while sceneActive
     * is true and no child scene is open, so they are ignored during the reward animation.
     */
    @Override
    public void onClick(UiButton control)
    {
        final CardAdapter<QuestCard> adapter = cardList.getAdapter();
        final int count = adapter.getCount();

        QuestCard card;
        for (int i = 0; i < count; i++)
        {
            card = adapter.getItem(i);
            if (card.isFinishButton(control))
            {
                BaseQuest quest = card.getQuest();

                if (quest != null)
                {
                    showQuestPopup(quest);
                }

                return;
            }
        }

        if (sceneActive && !hasChildScene())
        {
            super.onClick(control);
        }
    }

    /**
     * Answers for its own scene id and defers every other location to the base scene.
     */
    @Override
    public BaseScene getSceneByLayer(int location)
    {
        if (getSceneId() != location)
        {
            return super.getSceneByLayer(location);
        }

        return this;
    }

    /**
     * Each time child scenes are cleared, refresh2 runs; this is what advances the completion and
     * unlock sequence between calls.
     */
    @Override
    public void clearChildScene()
    {
        super.clearChildScene();

        refresh2();
    }

    /**
     * Creates the layout once: a separator line, the progress bar with rank badge, subtitle and
     * reward texts, the reward row, and the card list to the right of the line. It then binds the
     * view to the level quest. Positions are multiplied by RGame.SCALE_FACTOR.
     */
    @Override
    protected void buildContent()
    {
        final Integer textParam = 0;

        // Resetting the flags lets a rebuilt scene show the scene with id 62 again and recompute
        // the id lists on its first refresh.
        rewardShown = false;
        needsRefresh = false;
        defaultFocus = backButton;

        cardQuestIds = new Array<Integer>();
        gunQuestIds = new Array<Integer>();
        itemQuestIds = new Array<Integer>();

        final Sprite horizontalLine = EntityFactory.createSprite("line_3.png");
        horizontalLine.setHeight(backgroundHeight + RGame.SCALE_FACTOR * 4.5f);
        float tempX = RGame.CAMERA_HALF_WIDTH - horizontalLine.getWidth() * 0.5f;
        horizontalLine.setPosition(tempX, 107 * RGame.SCALE_FACTOR);
        attachChild(horizontalLine);

        progressBar = SpriteBarEntity.createFromStrings(
                "quest_progress",
                "quest_progress_bar",
                null,
                FontLoader.getFont("font50.fnt"),
                0, this);
        float tempY;
        // Centers the bar horizontally in the left half of the screen.
        tempX = RGame.CAMERA_HALF_WIDTH * 0.5f - progressBar.getWidth() * 0.5f;
        tempY = 176 * RGame.SCALE_FACTOR;
        progressBar.setPosition(tempX, tempY);
        progressBar.setPositions(0, 0);
        progressBar.setSpeed(500);

        rankBadge = new AvatarSprite(TextureLoader.getRegion("rank_00.png"), RGame.vbo);
        // The badge starts a quarter of its width before the bar's right end and is vertically
        // centered on the bar.
        rankBadge.setPosition(progressBar.getX() + progressBar.getWidth() - rankBadge.getWidth() * 0.25f,
                progressBar.getY() + progressBar.getHeight() * 0.5f - rankBadge.getHeight() * 0.5f);

        UncoloredSprite rankBadgeMask = new UncoloredSprite(0, 0, TextureLoader.getRegion("rank_00.png"), RGame.vbo);
        // The second sprite, offset by 3 scaled units on both axes and attached before the badge,
        // is drawn behind it.
        rankBadgeMask.setPosition(rankBadge.getX() + RGame.SCALE_FACTOR * 3, rankBadge.getY() + RGame.SCALE_FACTOR * 3);

        attachChild(rankBadgeMask);
        attachChild(rankBadge);

        // Row 2 (sub title)
        final Text text2 = EntityFactory.createText(RES.quest_rank_up, FontLoader.getFont("font60.fnt"), this, textParam);
        text2.setPosition(40 * RGame.SCALE_FACTOR, 125 * RGame.SCALE_FACTOR);

        final Text text = EntityFactory.createText(RES.quest_reward, FontLoader.getFont("font60.fnt"), this, textParam);

        rewardPanel = new RewardRow(RGame.SCALE_FACTOR * 10, this);
        attachChild(rewardPanel);

        // Centers the reward row in the left half and leaves 90 scaled units below it; the reward
        // text sits 15 units above the row, aligned with the subtitle.
        final float ppx = (RGame.CAMERA_HALF_WIDTH - rewardPanel.getWidth()) * 0.5f;
        final float ppy = RGame.CAMERA_HEIGHT - rewardPanel.getHeight() - RGame.SCALE_FACTOR * 90;
        rewardPanel.setPosition(ppx, ppy);
        text.setPosition(text2.getX(), ppy - text.getHeight() - RGame.SCALE_FACTOR * 15);

        // Card width is the space between the line's right edge and the screen's right edge.
        final float width = RGame.CAMERA_WIDTH - (horizontalLine.getX() + horizontalLine.getWidth());
        tempX = RGame.CAMERA_HALF_WIDTH - 0;
        tempY = backgroundHeight + RGame.SCALE_FACTOR * 4.5f;
        // initLayoutParams is overridden to a single column and row with no padding or offset,
        // starting at index 0.
        cardList = new CardScroller<QuestCard>(tempX, tempY, RGame.vbo)
        {
            @Override
            public void initLayoutParams()
            {
                selectedIndex = 0;
                paddingTop = 0;
                scrollOffset = 0;
                columnCount = 1;
                rowCount = 1;
            }
        };
        // The first position is replaced: the list starts right of the line, 105 scaled units
        // down.
        tempX = horizontalLine.getX() + horizontalLine.getWidth();
        cardList.setPosition(tempX, RGame.SCALE_FACTOR * 105);

        quest = GameData.getInstance().getQuests().getLevelQuest();
        final CardAdapter<QuestCard> adapter = new CardAdapter<QuestCard>()
        {
            // Each card shows the quest at its position, so the count set from getCardQuests in
            // rebuildCardList decides which indexes getQuestAt is asked for.
            @Override
            protected void bindItem(QuestCard item, int position)
            {
                item.setData((BaseQuest) quest.getQuestAt(position));
            }

            @Override
            protected QuestCard createItem()
            {
                return QuestCard.create(width, tabWidth, QuestScene.this, QuestScene.this);
            }
        };
        cardList.setAdapter(adapter);

        // Scrolling is turned off, and the z-index of -2, applied by sortChildren below, draws the
        // list behind the other children.
        cardList.setScrollEnabled(false);
        cardList.setZIndex(-2);

        attachChild(cardList);

        sortChildren(true);

        // The share button is created only when ads are configured, and fully transparent;
        // clicking it claims the level quest reward and re-runs refresh2.
        if (AdConfig.isEnabled())
        {
            final ActionButton shareQuestBtn = EntityFactory.createButton("b_share", "b_share_hold", this, this, new UiButton.ButtonListener()
            {
                @Override
                public void onClick(UiButton source)
                {
                    GameData.getInstance().getQuests().getLevelQuest().claimReward();

                    refresh2();
                }
            });

            tempX = RGame.CAMERA_WIDTH - RGame.SCALE_FACTOR * 24 - shareQuestBtn.getWidth();
            tempY = RGame.SCALE_FACTOR * 57;
            shareQuestBtn.setPosition(tempX, tempY);
            shareQuestBtn.setAlpha(0);
        }

        // Fills the cards, reward row and progress bar before the first show.
        refreshView();

        deferRefresh = false;
    }

    /**
     * Adds the card list as a scroller group and keeps its mapping in cardMapping. Left and right
     * are mapped to the reward row's previous and next buttons, and a final group holds only
     * defaultFocus.
     */
    @Override
    public ControllerMapping buildMapping()
    {
        ControllerMapping cm = super.buildMapping();
        final MappingBuilder mapping = MappingBuilder.create();
        cardMapping = cm.addScroller(cardList, mapping, true, true, false);
        cm.addGroup(MappingFactory.create().add(mapping));

        cm.bind(ControllerButtons.left(), new Callback<Boolean>()
        {
            @Override
            public void onCallback(Boolean pValue)
            {
                // The press is forwarded only to an existing, enabled button that has a listener.
                final UiButton leftBtn = rewardPanel.getPrevButton();
                if (leftBtn != null && leftBtn.isEnabled() && leftBtn.getListener() != null)
                {
                    leftBtn.getListener().onClick(leftBtn);
                }
            }
        });

        cm.bind(ControllerButtons.right(),
                new Callback<Boolean>()
                {
                    @Override
                    public void onCallback(Boolean pValue)
                    {
                        final UiButton rightBtn = rewardPanel.getNextButton();
                        if (rightBtn != null && rightBtn.isEnabled() && rightBtn.getListener() != null)
                        {
                            rightBtn.getListener().onClick(rightBtn);
                        }
                    }
                });
        cm.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(defaultFocus))));

        return cm;
    }

    /**
     * Checks finish button visibility every frame; updateCardVisibility returns early unless the
     * list content moved.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);

        updateCardVisibility();
    }
}
