/*
 * Shows a popup with the current mission's title, icon, star rating, reward, description and a
 * note on why it cannot be played yet. show() fills these in, raises missionStarted and calls
 * updateMissionStatus. A one-second repeating timer then calls updateMissionStatus again, so the
 * cooldown text and button states stay current until the mission becomes playable.
 * updateMissionStatus decides which of the close, equip and play buttons are visible and lays them
 * out. updateButtons then overrides their enabled state while the equip or play tutorial is
 * unfinished. The play button either offers a cooldown reset or starts the mission through a
 * loading scene; the equip button opens gun or hero selection.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CountBadge;
import com.zensarel.game.zombieage3.gui.StarIndicator;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.TaskRegistry;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

import config.AdConfig;

public class MissionDetailScene extends PopupScene
{

    /**
     * Nested inside charFrame; its region is swapped for the mission's icon on each show.
     */
    private AvatarSprite iconFrame;
    private Text limitText;
    private Text rewardText, descriptionText;
    private Sprite charFrame;
    private Sprite noteBackground;
    private StarIndicator starRating;
    /**
     * Gates updateMissionStatus. It is raised by show() and lowered only once the mission is
     * playable, so the timer keeps refreshing the popup while the mission is locked or cooling
     * down.
     */
    private boolean missionStarted;
    /**
     * Playable state from the last updateMissionStatus call. onShown and onHidden use it to choose
     * which buttons to touch.
     */
    private boolean canPlay;
    private UiButton equipButton;

    public MissionDetailScene()
    {
        super(63);
    }

    /**
     * Closes the popup before opening the loading scene. The loading scene is then prepared with
     * the registry's task 9 for the current mission.
     */
    private void returnToMissionList()
    {
        super.back();
        // A race is played on a bike: a hired bike (or a booster) is offered before it.
        HireBikeScene.isActive = Mission.isRacingType(GameProgress.getInstance().getCurrentMission().getType());
        LoadingScene loadingScene = SceneManager.getScene(LoadingScene.class);
        SceneManager.showScene(loadingScene);
        loadingScene.prepare(TaskRegistry.getInstance().getTask(9));
    }

    @Override
    public void show(boolean immediately, Callback<Void> cb)
    {
        // updateButtons(true) runs first so the tutorial hint and focus land on the gated button
        // before the status update changes visibility.
        Mission currentMission = GameProgress.getInstance().getCurrentMission();
        updateButtons(true);
        // Regular missions with a positive index get a numbered header. The special mission, the
        // bike-racing mission and missions with index 0 or below show only their name.
        if (currentMission != GameProgress.getInstance().getSpecialMission() && currentMission != GameProgress.getInstance().getBikeRacingMission() && currentMission.getIndex() > 0)
        {
            TextUtils.setFormattedText(titleText, RES.mission_header_form, currentMission.getIndex(), currentMission.getName());
        }
        else
        {
            TextUtils.setText(titleText, currentMission.getName());
        }

        ITextureRegion region = TextureLoader.getRegion("icon_" + currentMission.getIconName());
        Logger.log("MissionDetailScene2::onShow()", "icon_" + currentMission.getIconName());

        // If no icon region exists for this mission, the frame keeps whatever region it showed
        // last.
        if (region != null)
        {
            iconFrame.setRegion(region);
        }
        rewardText.setText(currentMission.getReward());
        descriptionText.setText(currentMission.getDescription());

        EntityFactory.centerX(background.getWidth() * 0.5f, titleText);
        // Reward and description share the same left edge, scaled like every other offset here.
        float padding = 240 * RGame.SCALE_FACTOR;
        rewardText.setX(padding);
        descriptionText.setX(padding);

        starRating.layout(5.1f * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 0f, 7);
        starRating.setFilledCount(currentMission.getStars());
        // Centres the stars under the icon: with an icon 100 wide and stars 60 wide, x = (100 -
        // 60) * 0.5 = 20.
        starRating.setX((iconFrame.getWidth() - starRating.getWidth()) * 0.5f);
        // This must be set before updateMissionStatus, or that call returns without doing
        // anything.
        missionStarted = true;
        updateMissionStatus();
        super.show(immediately, cb);
    }

    @Override
    public void onClick(UiButton button)
    {
        // Clicks are ignored while the close button is still animating; back() uses the same
        // guard.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }

        if (button == closeButton)
        {
            if (!GameData.getInstance().isTutorialDone())
            {
                SceneManager.getScene(MapScene.class).showFirstMissionTutorial();
            }

            back();
        }
        else if (button == extraButton)
        {
            GameProgress progress = GameProgress.getInstance();
            Mission curMission = progress.getCurrentMission();
            // The play button stays visible during a cooldown, so the remaining time is checked
            // again here instead of relying on canPlay.
            boolean needCooldown = progress.getRemainTime(curMission) > 0;
            if (needCooldown)
            {
                CooldownResetScene cooldownScene = SceneManager.getScene(CooldownResetScene.class);
                // The cooldown scene gets the cooldown's start and a fixed 10800L length, and is
                // shown over this popup as a child. clearChildScene re-enables the close button
                // afterwards.
                cooldownScene.setData(progress.getCooldownStart(curMission), 10800L);
                cooldownScene.showOn(this);
            }
            else
            {
                // Plays are counted only when the mission actually starts.
                GameData.getInstance().getSaveData().getRewardStats().increasePlayCount();

                returnToMissionList();
            }
        }
        else if (button == equipButton)
        {
            // Racing missions open gun selection; all others open hero selection for the currently
            // selected hero. Once the tutorial's hero is trained, its gun step opens gun selection
            // on the second gun, to equip it.
            boolean gunTutorial = GameData.getInstance().isTutorialRunning() && GameData.getInstance().isGunTutorialStarted();
            // The gun tutorial check comes first, so during that tutorial gun selection opens even
            // for non-racing missions.
            if (gunTutorial || Mission.isRacingType(GameProgress.getInstance().getCurrentMission().getType()))
            {
                ShopWeaponScene gunScene = SceneManager.getScene(ShopWeaponScene.class);
                // Both branches set back scene 17, so selection returns to the same code after it
                // closes.
                gunScene.setBackScene(17);
                Inventory inventory = GameData.getInstance().getInventory();
                gunScene.suggestGun(gunTutorial ? inventory.getGun(1) : inventory.getEquippedGun(0), false);
                if (gunTutorial)
                {
                    // The popup closes: the gun step ends the tutorial back on the map.
                    super.back();
                    gunScene.setStage(SceneCodes.SCENE_71);
                }
                SceneManager.showScene(gunScene);
            }
            else
            {
                HeroScene heroScene = SceneManager.getScene(HeroScene.class);
                heroScene.setBackScene(17);
                heroScene.setHero(Building.getById(GameData.getInstance().getSelectedHero()), false);
                SceneManager.showScene(heroScene);
            }
        }
    }

    @Override
    public void onShown()
    {
        super.onShown();
        // A playable mission gets its close and play buttons shown, and the tutorial gating is
        // reapplied without showing the hint again. Otherwise only the close button is shown and
        // enabled.
        if (canPlay)
        {
            closeButton.setVisible(true);
            extraButton.setVisible(true);
            updateButtons(false);
        }
        else
        {
            closeButton.setVisible(true);
            closeButton.setEnabled(true);
        }

        // Controller focus goes to the first enabled button in the order play, equip, close.
        ControllerMapping oriController = MappingManager.getInstance().getMapping(getSceneId());
        if (extraButton.isEnabled())
        {
            oriController.focus(extraButton);
        }
        else if (equipButton.isEnabled())
        {
            oriController.focus(equipButton);
        }
        else if (closeButton.isEnabled())
        {
            oriController.focus(closeButton);
        }
    }

    @Override
    public void onHidden()
    {
        super.onHidden();
        // Mirrors onShown, so a hidden popup leaves no enabled button behind.
        if (canPlay)
        {
            closeButton.setVisible(false);
            closeButton.setEnabled(false);
            extraButton.setVisible(false);
            extraButton.setEnabled(false);
        }
        else
        {
            closeButton.setVisible(false);
            closeButton.setEnabled(false);
        }
    }

    @Override
    protected void initUi()
    {
        background = createBackground();
        // Small screens shrink the whole panel to 95%, and all children scale with it.
        if (RGame.getContext().getGameRef().isSmallScreen())
        {
            background.setScale(0.95f);
        }
        Font font70 = FontLoader.getFont("font70.fnt");
        Font font50 = FontLoader.getFont("font50.fnt");
        Font font40 = FontLoader.getFont("font40.fnt");

        // Text objects are created empty with a fixed character capacity, for example 80 for the
        // title and 150 for reward and description. Their content is set on each show.
        titleText = EntityFactory.createText("", 80, FontLoader.getFont("font60.fnt"), background, 0);
        titleText.setY(12 * RGame.SCALE_FACTOR);

        rewardText = EntityFactory.createText("", 150, font50, background, 0, new TextOptions(HorizontalAlign.LEFT));
        rewardText.setY(90 * RGame.SCALE_FACTOR);

        descriptionText = EntityFactory.createText("", 150, font50, background, 0, new TextOptions(HorizontalAlign.LEFT));
        descriptionText.setY(190 * RGame.SCALE_FACTOR);

        charFrame = EntityFactory.createSprite("char_frame2", background);
        // Centres the frame vertically within the panel height minus a 39-unit strip kept free at
        // the bottom.
        charFrame.setPosition(50 * RGame.SCALE_FACTOR, (background.getHeight() - 39 * RGame.SCALE_FACTOR - charFrame.getHeight()) * 0.5f);
        iconFrame = EntityFactory.createSprite("char_frame2", charFrame);
        iconFrame.setPosition(3.2f * RGame.SCALE_FACTOR, 3 * RGame.SCALE_FACTOR);

        starRating = StarIndicator.create(null, "small_star_3.png", "small_star_2.png", 1, charFrame, 21 * RGame.SCALE_FACTOR);
        starRating.setPosition(0, charFrame.getHeight() - 30 * RGame.SCALE_FACTOR);
        // Provisional star layout with three filled stars. show() redoes the layout and fill count
        // for the real mission.
        starRating.layout(5.1f * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 9 * RGame.SCALE_FACTOR, 0f, 5);
        starRating.setFilledCount(3);
        starRating.setX((iconFrame.getWidth() - starRating.getWidth()) * 0.5f);

        noteBackground = EntityFactory.createSprite("bg_note1", background);
        noteBackground.setWidth(background.getWidth());
        noteBackground.setY(251 * RGame.SCALE_FACTOR);
        // The capacity is the rank-limit template's length plus 10, which leaves room for the
        // formatted values put in later.
        limitText = EntityFactory.createText(RES.mission_limit_by_rank, RES.mission_limit_by_rank.length() + 10, font70, noteBackground, 0);
        int lang = RGame.getContext().getGameRef().getLanguage().getCode();
        // Vietnamese centres the note text exactly. Every other language, including the branches
        // for Thai and Russian, adds 1.5 scaled units below centre. updateMissionStatus repeats
        // the same rule after refitting the text.
        if (lang == Country.Language.TH.getCode())
        {
            limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
        }
        else if (lang == Country.Language.VI.getCode())
        {
            limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f);
        }
        else if (lang == Country.Language.RU.getCode())
        {
            limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
        }
        else
        {
            limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
        }

        closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);

        extraButton = EntityFactory.createButton("b_play.png", "b_play_hold.png", background, this, this);

        equipButton = EntityFactory.createButton("b_equip.png", "b_equip_hold.png", background, this, this);
        equipButton.setBadge(CountBadge.createBadge("notification.png", font40, 0, background));

        // Total row width is three buttons plus two 12-unit gaps (24). Subtracting half of it from
        // the panel centre puts the close button at the row's left edge.
        float totalSize =
            closeButton.getWidth() + equipButton.getWidth() + extraButton.getWidth() + 24
                * RGame.SCALE_FACTOR;

        closeButton.setPosition(background.getWidth() * 0.5f - totalSize * 0.5f, background.getHeight()
            - 30
            * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

        equipButton.setPosition(closeButton.getX() + closeButton.getWidth() + 12 * RGame.SCALE_FACTOR, background.getHeight()
            - 30
            * RGame.SCALE_FACTOR - equipButton.getHeight() * 0.5f);

        extraButton.setPosition(
            equipButton.getX() + equipButton.getWidth() + 12 * RGame.SCALE_FACTOR, background.getHeight()
                - 30
                * RGame.SCALE_FACTOR - extraButton.getHeight() * 0.5f);

        // The buttons start hidden and disabled. onShown and updateMissionStatus reveal them once
        // the popup is shown.
        closeButton.setVisible(false);

        extraButton.setVisible(false);
        closeButton.setEnabled(false);
        extraButton.setEnabled(false);

        // Resetting the handler inside its own callback makes it fire once a second for as long as
        // it stays registered.
        this.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler)
            {
                pTimerHandler.reset();
                updateMissionStatus();
            }
        }));

        // The extra button is created only when ads are enabled, pinned to the panel's top-right
        // corner and drawn with alpha 0.
        if (AdConfig.isEnabled())
        {
            ActionButton btnShare = EntityFactory.createButton("b_share", "b_share_hold", background,
                this, new UiButton.ButtonListener() {
                    @Override
                    public void onClick(UiButton btn)
                    {
                        Mission current = GameProgress.getInstance().getCurrentMission();
                        // For the special mission, clicking finishes the extra countdown if one is
                        // running.
                        if (current != null && current == GameProgress.getInstance().getSpecialMission())
                        {
                            TimeCounter timeCounter = GameData.getInstance().getCountDowns().getExtraCounter();
                            if (timeCounter != null && timeCounter.isRunning())
                            {
                                timeCounter.finish();
                            }
                        }
                        else if (current != null)
                        {
                            GameProgress.getInstance().getBikeRacingMission();
                        }
                    }
                });
            btnShare.setPosition(background.getWidth() - btnShare.getWidth(), 0);
            btnShare.setAlpha(0);
        }

    }

    /**
     * Applies the tutorial gating. Until the equip tutorial is done only equip is enabled. Until
     * the play tutorial is done only play is enabled. After both, all three are enabled. With
     * bShowTuto set, it also points the hint at the gated button and moves controller focus there,
     * or hides the pointer once the tutorials are over.
     */
    public void updateButtons(boolean bShowTuto)
    {
        if (!GameData.getInstance().isEquipTutorialDone())
        {
            equipButton.setEnabled(true);
            closeButton.setEnabled(false);
            extraButton.setEnabled(false);

            // Repeat tutorial info.
            if (bShowTuto)
            {
                // Places the pointer horizontally centred over the button, and its full height
                // plus 10 scaled units above it.
                TutorialOverlay.getInstance().showHintBox(false, 90f, false, equipButton.getWidth() / 2f - TutorialOverlay
                    .getInstance().getPointerWidth() / 2f, -TutorialOverlay
                    .getInstance().getPointerHeight() - 10 * RGame.SCALE_FACTOR, equipButton);
                MappingManager.getInstance().getMapping(getSceneId()).focus(equipButton);
            }
        }
        else if (!GameData.getInstance().isPlayTutorialDone())
        {
            equipButton.setEnabled(false);
            closeButton.setEnabled(false);
            extraButton.setEnabled(true);

            if (bShowTuto)
            {
                TutorialOverlay.getInstance().showHintBox(false, 90f, false, extraButton.getWidth() / 2f - TutorialOverlay
                    .getInstance().getPointerWidth() / 2f, -TutorialOverlay
                    .getInstance().getPointerHeight() - 10 * RGame.SCALE_FACTOR, extraButton);
                MappingManager.getInstance().getMapping(getSceneId()).focus(extraButton);
            }
        }
        else
        {
            if (bShowTuto)
            {
                TutorialOverlay.getInstance().hidePointer();
            }

            equipButton.setEnabled(true);
            closeButton.setEnabled(true);
            extraButton.setEnabled(true);
        }
    }

    /**
     * Updates whether the mission can be played, based on rank and cooldown.
     */
    public void updateMissionStatus()
    {
        // Without this guard the timer would keep rewriting buttons on a playable mission, and on
        // one that was never shown.
        if (!missionStarted)
        {
            return;
        }

        GameProgress pro = GameProgress.getInstance();
        Mission currentMission = pro.getCurrentMission();
        int requiredRank = pro.getRequiredRank(currentMission);
        // Example: player level 4 with required rank 5 makes isUnson true, so the mission is not
        // playable regardless of the cooldown.
        boolean isUnson = GameData.getInstance().getLevel() < requiredRank;
        long remainTime = pro.getRemainTime(currentMission);
        boolean isCooldown = remainTime > 0;
        canPlay = !isUnson && !isCooldown;

        // For bike racing, rank and cooldown are discarded. Playability depends only on whether
        // gun slot 0 is filled.
        if (currentMission == pro.getBikeRacingMission())
        {
            canPlay = GameData.getInstance().getInventory().getEquippedGun(0) != null;
        }

        Logger.log("MissionDetailScene2::updateMissionStatus() mCanPlay", canPlay, "remainTime", remainTime);
        // Equip and play stay visible during a cooldown, so the player can still equip or open the
        // cooldown reset.
        equipButton.setVisible(canPlay || isCooldown);
        equipButton.setEnabled(canPlay || isCooldown);
        extraButton.setVisible(canPlay || isCooldown);
        extraButton.setEnabled(canPlay || isCooldown);

        noteBackground.setVisible(!canPlay);
        closeButton.setVisible(true);
        closeButton.setEnabled(true);
        // Once playable, the close button turns into a back button and the refresh stops until the
        // next show().
        if (canPlay)
        {
            closeButton.setTextures(TextureLoader.getRegion("b_back.png"),
                TextureLoader.getRegion("b_back_hold.png"));
            missionStarted = false;
            updateBadge();
        }
        else
        {
            closeButton.setTextures(TextureLoader.getRegion("b_close.png"),
                TextureLoader.getRegion("b_close_hold.png"));

            equipButton.setBadgeCount(0);

            // A locked bike-racing mission still shows the equip button so a gun can be equipped.
            // Its play button follows only the cooldown.
            if (currentMission == GameProgress.getInstance().getBikeRacingMission())
            {
                TextUtils.setText(limitText, RES.bike_racing_locked);
                equipButton.setVisible(true);
                equipButton.setEnabled(true);
            }
            else if (isUnson)
            {
                TextUtils.setFormattedText(limitText, RES.mission_limit_by_rank, requiredRank);
            }
            else
            {
                // Keeping the flag up lets the timer rewrite the remaining time every second.
                missionStarted = true;
                TextUtils.setFormattedText(limitText, RES.mission_limit_by_time, TimeUtils.formatTime(remainTime));
            }

            // The message is refitted to the note each time because its length changes with the
            // mission and the remaining time.
            EntityFactory.fitText(limitText, noteBackground);
            int lang = RGame.getContext().getGameRef().getLanguage().getCode();
            if (lang == Country.Language.TH.getCode())
            {
                limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
            }
            else if (lang == Country.Language.VI.getCode())
            {
                limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f);
            }
            else if (lang == Country.Language.RU.getCode())
            {
                limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
            }
            else
            {
                limitText.setY((noteBackground.getHeight() - limitText.getHeight()) * 0.5f + 1.5f * RGame.SCALE_FACTOR);
            }

        }

        // Lays the visible buttons out as a centred row with 12-unit gaps. Example: buttons 100
        // wide on a 600-wide panel give total width 324, so close x = 138, equip x = 250 and play
        // x = 362.
        float space = 12 * RGame.SCALE_FACTOR;

        if (extraButton.isVisible())
        {
            float totalWidth =
                closeButton.getWidth() + equipButton.getWidth() + extraButton.getWidth() + space
                    * 2;
            closeButton.setX(background.getWidth() * 0.5f - totalWidth * 0.5f);
            equipButton.setX(closeButton.getX() + closeButton.getWidth() + space);
            extraButton.setX(equipButton.getX() + equipButton.getWidth() + space);
        }
        else if (equipButton.isVisible())
        {
            float totalWidth = closeButton.getWidth() + equipButton.getWidth() + space;
            closeButton.setX(background.getWidth() * 0.5f - totalWidth * 0.5f);
            equipButton.setX(closeButton.getX() + closeButton.getWidth() + space);
        }
        else
        {
            closeButton.setX(background.getWidth() * 0.5f - closeButton.getWidth() * 0.5f);
        }
    }

    /**
     * The badge shows 1 when an upgrade is ready and 0 otherwise. It stays 0 when the equip button
     * is hidden or the mission is bike racing.
     */
    public void updateBadge()
    {
        Mission curMission = GameProgress.getInstance().getCurrentMission();
        if (equipButton.isVisible() && curMission != GameProgress.getInstance().getBikeRacingMission())
        {
            GameData data = GameData.getInstance();
            Inventory inventory = data.getInventory();
            int badgeNumber = 0;

            // A gun upgrade the player's coins pay for adds one to the badge.
            boolean hasInventory = inventory.hasUpgradeReady();
            badgeNumber += hasInventory ? 1 : 0;

            equipButton.setBadgeCount(badgeNumber);
        }
        else
        {
            equipButton.setBadgeCount(0);
        }
    }

    @Override
    public void back()
    {
        // Back is ignored while the close button animates, and also while it is disabled, which
        // includes tutorial stages that lock the popup open.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }

        if (closeButton.isEnabled())
        {
            super.back();
        }
    }

    @Override
    public void clearChildScene()
    {
        super.clearChildScene();
        // The child scene, such as the cooldown reset, may leave the close button disabled, so it
        // is re-enabled once the child closes.
        closeButton.setEnabled(true);
    }

    @Override
    public ControllerMapping buildMapping()
    {
        ControllerMapping cm = super.buildMapping();
        // Links the first mapped cell to the equip button as its neighbour in direction 1. The
        // play button gets default focus.
        cm.getRow(0).getCell(0).setNeighbor(1, MappingUtils.of(equipButton));
        cm.setDefaultFocus(extraButton);
        return cm;
    }
}
