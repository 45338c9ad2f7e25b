/*
 * Shows a popup for training one hero. showHero fills a character card, the title, either the
 * training time and coin cost or a rank-limit note, and the next skill the hero can still unlock.
 * tryTrain charges the coins, calls completeUpgrade on the Building, passes any running upgrade
 * timer to HeroHelper and redraws the view; when coins are short it opens NotEnoughDialog, whose
 * callback retries the purchase. While the tutorial is unfinished, show points a hint at the train
 * button and disables the close button, which also blocks back() until training closes the popup.
 * clearChildScene redraws a hero that is not maxed whenever a child scene is cleared.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.SkillData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CardPanel;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.gui.SkillHubInfo;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.HeroHelper;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class HeroTrainScene extends PopupScene {

    // Gui
    private CardPanel heroCard;
    private SkillHubInfo rewardList;
    private Text timeText;
    private IconLabel costDisplay;
    private ActionButton trainButton;
    private Text unlockText;
    private Text noteText;
    private Text limitText;
    private Sprite noteBackground;

    // ref
    private Building hero;

    // data
    private boolean needsUnlock;
    private TimeCounter trainTimer;
    /**
     * Horizontal centre of the character card, measured once in initUi; timeText is centred on it
     * whenever its text changes.
     */
    private float slotCenterX;

    public HeroTrainScene() {
        super(51);
    }

    /**
     * Refreshes every widget for the given hero; isNew only decides whether the card panel's rows
     * are reset first. Returns this so calls can be chained, as setHero does.
     */
    private HeroTrainScene showHero(Building hero, boolean isNew) {
        this.hero = hero;
        if (isNew) {
            heroCard.resetRows();
        }

        // Set card info
        heroCard.getCard().setCharacter(
                Building.getById(GameData.getInstance().getSelectedHero()));
        heroCard.setHero(hero, false);
        // The card frame is switched on only when the hero being trained is the currently selected
        // hero.
        if (hero.getId() == GameData.getInstance().getSelectedHero()) {
            heroCard.getCard().setFrame(true);
        } else {
            heroCard.getCard().setFrame(false);
        }

        // Set title
        TextUtils.setFormattedText(titleText, RES.train_character_header,
                hero.getName(), hero.getLevel());
        EntityFactory.centerX(background.getWidth() * 0.5f,
                titleText);

        int playerLevel = GameData.getInstance().getLevel();

        // Set training duration & cost
        int rank = hero.getRequiredRank();
        // Training is offered only once the player's level reaches the hero's required rank. For
        // example, rank 5 at player level 4 takes the else branch, which hides the time and cost
        // and shows the limit note instead.
        if (rank <= playerLevel) {
            // The upgrade time is multiplied by 1000 before formatting, so it is handled as
            // seconds turned into milliseconds.
            long training = hero.getUpgradeTime() * 1000L;
            TextUtils.setFormattedText(timeText, RES.training_hero_time,
                    TimeUtils.formatTime(training));
            // Re-centred on the card after every text change, because the width follows the
            // formatted time.
            timeText.setX(slotCenterX - timeText.getWidth() * 0.5f);
            timeText.setVisible(true);

            trainButton.setEnabled(true);
            noteBackground.setVisible(false);
            costDisplay.setVisible(true);

            showTrainCost(hero.getUpgradePrice());
        } else {
            trainButton.setEnabled(false);
            timeText.setVisible(false);
            noteBackground.setVisible(true);
            costDisplay.setVisible(false);

            TextUtils.setFormattedText(limitText,
                    RES.training_hero_limited_rank, rank);

            // Centres the note and limit text as one group with a 12-unit gap. With a 500-wide
            // note bar, a note of 100, a limit of 200 and scale 1, the total is 312 and the offset
            // 94, so noteText sits at 94 and limitText at 206.
            float totalWidth = noteText.getWidth() + 12 * RGame.SCALE_FACTOR
                    + limitText.getWidth();
            float offsetX = (noteBackground.getWidth() - totalWidth) * 0.5f;
            noteText.setX(offsetX);
            limitText.setX(offsetX + noteText.getWidth() + 12
                    * RGame.SCALE_FACTOR);
        }

        // Show a skill that unlocks within this hero's current level range
        unlockText.setVisible(false);
        rewardList.setVisible(false);
        Array<SkillData> mSkills = hero.getSkills();

        int size = mSkills.size;
        if (size > 0) {
            // Walks from the last skill to the first and shows the first match, which is the
            // highest-index skill whose unlock rank is above the current level and no higher than
            // the max level. With level 3, max 10 and unlock ranks 2, 5 and 8, index 2 (rank 8) is
            // shown.
            for (int i = size - 1; i >= 0; i--) {
                SkillData skill = mSkills.get(i);

                int cLvl = this.hero.getLevel();
                int sRank = skill.getUnlockRank();
                int mlvl = hero.getMaxLevel();

                if (cLvl < sRank && sRank <= mlvl) {
                    unlockText.setVisible(true);
                    rewardList.setVisible(true);
                    rewardList.showSkill(0, skill, true);
                    break;
                }
            }
        }

        return this;
    }

    /**
     * Shows the coin cost tinted by IconLabel.colorIfGreater against the player's coins, centred
     * horizontally on the train button and raised by its own height above the button's top.
     */
    private void showTrainCost(int cost) {

        costDisplay.setTextAndColor(cost,
                IconLabel.colorIfGreater(cost, GameData.getInstance().getCoins()));

        costDisplay.setPosition(
                trainButton.getX()
                        + (trainButton.getWidth() - costDisplay.getWidth())
                        * 0.5f, trainButton.getY() - costDisplay.getHeight());
    }

    /**
     * Runs for the train button and again from the shortage dialog's callback, so it can run a
     * second time after coins are bought.
     */
    private void tryTrain() {
        // Try to train
        if (hero == null) {
            return;
        }
        if (trainTimer != null && trainTimer.getRemaining() > 0) {
            // this character is already training
            // do nothing
            return;
        }

        // Disabled before any check. showHero enables it again when the hero's rank allows, which
        // happens below on success and in clearChildScene.
        trainButton.setEnabled(false);

        final int cost = hero.getUpgradePrice();
        // For example, a cost of 300 with 120 coins gives missing 180, which is passed to
        // NotEnoughDialog; zero or less means the player can pay.
        int missing = cost - GameData.getInstance().getCoins();

        if (missing > 0) {
            SceneManager
                    .getScene(NotEnoughDialog.class)
                    .showShortage(missing, 0, new Callback<Integer>() {

                        @Override
                        public void onCallback(Integer id) {
                            // The dialog reports an id, which is logged as spending on the hero
                            // upgrade, and then the whole purchase is tried again.
                            Analytics.logSpend(id, "upgradeHero");
                            tryTrain();
                        }
                    }).showOn(this, false, null);
        } else {
            // During the tutorial this marks step 10 as not done and asks HeroScene to show its
            // intro.
            if (!GameData.getInstance().isTutorialDone()) {
                GameData.getInstance().getTutorialProgress().setStepState(10, false);
                SceneManager.getScene(HeroScene.class).showIntro();
            }

            SoundPlayer.play(53);

            GameData.getInstance().addCoins(-cost);
            hero.completeUpgrade();

            // A maxed hero is not redrawn, because the popup closes just below.
            if (!hero.isMaxed()) {
                showHero(hero, false);
            }

            if (hero.getUpgradeTimer() != null) {
                long remain = hero.getUpgradeTimer().getRemaining();
                HeroHelper.applyTraining(remain, hero);
            }

            // Calls super.back() directly, because in tutorial mode the close button is disabled
            // and this class's back() would return without closing. needsUnlock is cleared here
            // and is set again only by show.
            if (needsUnlock || hero.isMaxed()) {
                needsUnlock = false;
                super.back();
            }
        }
    }

    @Override
    public void show(boolean animated, Callback<Void> callback) {
        // Recomputed on every show, so the tutorial lock applies only while the tutorial is
        // unfinished.
        needsUnlock = !GameData.getInstance().isTutorialDone();
        if (needsUnlock) {
            // Places the tutorial pointer to the left of the train button, one pointer width plus
            // 10 scaled units away, and centres it vertically on the button.
            TutorialOverlay
                    .getInstance()
                    .showHintBox(
                            false,
                            0,
                            true,
                            -TutorialOverlay.getInstance().getPointerWidth()
                                    - RGame.SCALE_FACTOR * 10,
                            trainButton.getHeight() / 2
                                    - TutorialOverlay.getInstance()
                                    .getPointerHeight() / 2, trainButton);
            MappingManager.getInstance().getMapping(getSceneId()).focus(trainButton);
            // With close disabled, back() returns early, so the player can leave only by training.
            closeButton.setEnabled(false);
        } else {
            closeButton.setEnabled(true);
        }

        super.show(animated, callback);
        // Focus goes to the train button only if showHero left it enabled; otherwise it goes to
        // the close button.
        MappingManager.getInstance().getMapping(getSceneId()).focus(
                trainButton.isEnabled() ? trainButton : closeButton);
    }

    @Override
    public void onClick(UiButton button) {
        if (button == closeButton) {
            back();
        } else if (button == trainButton) {
            tryTrain();
        }
    }

    @Override
    protected void initUi() {
        background = createBackground();
        closeButton = EntityFactory.createButton("b_close", "b_close_hold",
                background, this, this);
        closeButton.setPosition(
                background.getWidth() / 2 - closeButton.getWidth() / 2,
                background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
        // TITLE
        int maxCharsPerLine = RES.upgrade_weapon_header.length() + 50;
        titleText = EntityFactory.createText("", maxCharsPerLine,
                FontLoader.getFont("font80.fnt"), background, 0);
        titleText.setY(12 * RGame.SCALE_FACTOR);
        unlockText = EntityFactory.createText(RES.unlock,
                FontLoader.getFont("font50.fnt"), background, 0);
        heroCard = new CardPanel();
        IEntity cardContainer = heroCard.getRoot();
        background.attachChild(cardContainer);
        CharacterCard2 card = heroCard.getCard();
        background.attachChild(card);
        card.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);

        slotCenterX = card.getX() + card.getWidth() * 0.5f;

        // The card panel sits 99 scaled units to the right of the card and 12 units lower.
        cardContainer.setPosition(
                card.getX() + card.getWidth() + 99
                        * RGame.SCALE_FACTOR, card.getY() + 12
                        * RGame.SCALE_FACTOR);

        Font font = FontLoader.getFont("font50.fnt");

        // Training time
        timeText = EntityFactory.createText(
                RES.train_character_header, RES.train_character_header.length()
                        + 15, FontLoader.getFont("font60.fnt"), background, 0);
        timeText.setPosition(slotCenterX - timeText.getWidth() * 0.5f, card.getY()
                + card.getHeight() + RGame.SCALE_FACTOR * 18);
        timeText.setVisible(false);

        // Train button
        trainButton = setExtraButton(EntityFactory.createButton("b_train",
                "b_train_hold", background, this, this));
        trainButton.setPosition(background.getWidth() - trainButton.getWidth() - RGame.SCALE_FACTOR
                * 49, background.getHeight() - RGame.SCALE_FACTOR
                * 72 - trainButton.getHeight());
        // Training cost >>>
        costDisplay = IconLabel.createFromText("i_coin2.png",
                font, 0, RGame.SCALE_FACTOR * 3, background);

        // Reward list
        rewardList = new SkillHubInfo(1, this);
        background.attachChild(rewardList);

        // Skill unlock panel
        unlockText.setX(cardContainer.getX() - unlockText.getWidth() - RGame.SCALE_FACTOR * 9);
        unlockText.setY(RGame.SCALE_FACTOR * 219);
        rewardList.setX(cardContainer.getX() - RGame.SCALE_FACTOR * 15);
        rewardList.setY(unlockText.getY() - (RGame.SCALE_FACTOR * 72 - unlockText.getHeight()) * 0.5f);

        // minimum level required message
        noteBackground = EntityFactory.createSprite("bg_note", background);
        // The note bar spans the full popup width; showHero centres noteText and limitText inside
        // it.
        noteBackground.setWidth(background.getWidth());
        noteBackground.setY(RGame.SCALE_FACTOR * 251);

        // The capacity is the template length plus 10, to fit the formatted rank number.
        limitText = EntityFactory.createText(
                RES.training_hero_limited_rank, RES.training_hero_limited_rank
                        .length() + 10, font,
                noteBackground, 0);
        limitText.setY(RGame.SCALE_FACTOR
                * 17);

        noteText = EntityFactory.createText(RES.note,
                FontLoader.getFont("font70.fnt"), noteBackground, 0);
        noteText.setY(9 * RGame.SCALE_FACTOR);
    }

    /**
     * Public entry for callers; it refreshes the view without resetting the card rows.
     */
    public HeroTrainScene setHero(Building hero) {
        return showHero(hero, false);
    }

    @Override
    public void back() {
        // Refuses to close while the close button is disabled, as it is during the tutorial lock
        // set in show.
        if (!closeButton.isEnabled()) {
            return;
        }
        super.back();
    }

    @Override
    public void clearChildScene() {
        // Redraws the hero when a child scene is cleared, for example after coins are bought,
        // which also re-enables the train button if the rank allows.
        if (hero != null && !hero.isMaxed()) {
            showHero(hero, false);
        }
        super.clearChildScene();
    }

    @Override
    public ControllerMapping buildMapping() {
        ControllerMapping mapping = super.buildMapping();
        // Makes the first cell the default focus and binds it to the back key.
        mapping.getRow(0).getCell(0).setDefault(true).setKey(KeyCode.BACK);
        return mapping;
    }
}
