/*
 * Runs the popup that upgrades one gun. initUi lays out a big background holding the close and
 * upgrade buttons, a gun info panel, an upgrade-time line, a coin-cost label and a rank-limit
 * note. setGun fills these through updateGunInfo, which reads autoClose, so setAutoClose has to
 * come first. Pressing upgrade runs tryUpgrade, which checks the cooldown and the coins, opens a
 * shortage dialog that retries through a callback, takes the price, completes the upgrade, and
 * then either refreshes the panel or closes. While autoClose is set, the close button is off, and
 * back() ignores requests.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.GunInfoPanel;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.MissionTracker;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class UpgradeGunScene extends PopupScene {
    private ActionButton upgradeButton;
    private Text timeText;
    private IconLabel costIcon;

    private Sprite noteBackground;
    private Text noteText;
    private Text rankText;

    private GunInfoPanel gunCard;
    private Gun gun;

    private float centerX;
    private boolean autoClose;
    private TimeCounter cooldownTimer;

    /**
     * The super constructor runs initUi before this class's fields are set up. These fields have
     * no initializers, so the values assigned in initUi survive.
     */
    public UpgradeGunScene() {
        super(53);
    }

    private UpgradeGunScene updateGunInfo(final Gun gun, boolean reInitGun) {
        this.gun = gun;
        // re-init the gun info
        if (reInitGun) {
            gunCard.resetRows();
        }
        gunCard.getCard().setCharacter(
                Building.getById(GameData.getInstance().getSelectedHero()));
        gunCard.setGun(gun, 0, false);
        // The card gets a frame only when the gun appears in the equipped-guns array, matched
        // through equals by indexOf.
        if (java.util.Arrays.asList(GameData.getInstance().getInventory().getEquippedGuns())
                .indexOf(gun) != -1) {
            gunCard.getCard().setFrame(true);
        } else {
            gunCard.getCard().setFrame(false);
        }

        // update text/pos
        TextUtils.setFormattedText(titleText, RES.upgrade_weapon_header,
                gun.getName(), gun.getLevel());
        EntityFactory.centerX(background.getWidth() * 0.5f,
                titleText);

        int playerRank = GameData.getInstance().getLevel();
        int gunRank = gun.getRequiredRank();
        // The upgrade is allowed when the required rank is at or below the player's level. For
        // example, a gun at rank 5 stays blocked for a level-4 player.
        if (gunRank <= playerRank) {
            // show upgrade price and time
            long remainTime = gun.getUpgradeTime() * 1000L;
            TextUtils.setFormattedText(timeText, RES.time_text,
                    TimeUtils.formatTime(remainTime));
            timeText.setX(centerX - timeText.getWidth() * 0.5f);
            timeText.setVisible(true);
            upgradeButton.setEnabled(true);
            noteBackground.setVisible(false);
            costIcon.setVisible(true);
            costIcon.setIcon("i_coin2");
            // The cost label is placed after its icon and text are set, because its position
            // depends on its current width and height.
            placeCostIcon(gun.getUpgradePrice());
        } else {
            // block upgrade
            timeText.setVisible(false);
            upgradeButton.setEnabled(false);
            noteBackground.setVisible(true);
            costIcon.setVisible(false);
            TextUtils.setFormattedText(rankText, RES.upgrade_weapon_limited_rank,
                    gunRank);
            // This centres the note and rank texts as a pair with a 12·SCALE_FACTOR gap. With a
            // note width of 600, texts of 100 and 200 and a factor of 1: startX = (600−312)/2 =
            // 144, so the rank text lands at 256.
            float startX = (noteBackground.getWidth() - (noteText.getWidth()
                    + 12 * RGame.SCALE_FACTOR + rankText.getWidth())) * 0.5f;
            noteText.setX(startX);
            rankText.setX(startX + noteText.getWidth() + 12
                    * RGame.SCALE_FACTOR);
        }

        // In auto-close mode, a hint pointer sits left of the upgrade button and is centred on its
        // height. Controller focus moves to the upgrade button, and close is switched off so that
        // back() is ignored.
        if (autoClose) {
            TutorialOverlay.getInstance().showHintBox(false, 0, true,
                    -TutorialOverlay.getInstance().getPointerWidth() - 10
                            * RGame.SCALE_FACTOR,
                    (upgradeButton.getHeight() / 2.0f) - TutorialOverlay.getInstance().getPointerHeight()
                            / 2.0f, upgradeButton);
            final ControllerMapping mapping = MappingManager.getInstance().getMapping(getSceneId());
            mapping.focus(upgradeButton);
            closeButton.setEnabled(false);
        } else {
            closeButton.setEnabled(true);
        }

        return this;
    }

    private void placeCostIcon(int coin) {
        // The coin colour comes from comparing the cost with the player's coins. The label is
        // centred on the upgrade button and sits directly above it.
        costIcon.setTextAndColor(coin, IconLabel.colorIfGreater(coin, GameData.getInstance().getCoins()));
        costIcon.setPosition(
                upgradeButton.getX()
                        + (upgradeButton.getWidth() - costIcon.getWidth()) * 0.5f,
                upgradeButton.getY() - costIcon.getHeight());
    }

    private void tryUpgrade() {
        if (gun == null) {
            return;
        }
        // check for cooldown
        if (cooldownTimer != null && cooldownTimer.getRemaining() > 0) {
            return;
        }
        // The button stays off after a purchase until updateGunInfo turns it back on, which it
        // does only for a non-maxed gun whose rank the player meets.
        upgradeButton.setEnabled(false);
        int price = gun.getUpgradePrice();
        // If the price is 500 and the player has 320 coins, lack is 180 and the shortage dialog
        // opens. Its callback logs the value and calls tryUpgrade again, which reruns every check.
        int lack = price - GameData.getInstance().getCoins();
        if (lack > 0) {
            SceneManager.getScene(NotEnoughDialog.class)
                    .showShortage(lack, 0,
                            new Callback<Integer>() {

                                @Override
                                public void onCallback(
                                        Integer value) {
                                    Analytics.logSpend(value, "upgradeGun");
                                    tryUpgrade();
                                }
                            }).showOn(this, false, null);
            return;
        }

        GameData.getInstance().addCoins(-price);

        upgradeButton.playSound(53);
        // autoClose is cleared before the refresh so that updateGunInfo turns close back on and
        // skips the hint and refocus. The saved copy still decides whether to leave.
        final boolean tmpAutoClose = autoClose;
        autoClose = false;
        gun.completeUpgrade();
        if (!gun.isMaxed()) {
            updateGunInfo(gun, false);
        }

        // Close must be on before back(), because back() returns early while close is disabled. A
        // maxed gun skips updateGunInfo, so close is re-enabled explicitly here.
        if (tmpAutoClose || gun.isMaxed()) {
            closeButton.setEnabled(true);
            back();
            if (tmpAutoClose) {
                // Only the auto-close path refreshes the shop's gun list after leaving.
                final ShopWeaponScene shopWeaponScene = SceneManager.getScene(ShopWeaponScene.class);
                shopWeaponScene.refreshGunList(false);
            }
        }

        if (gun.getMission() != null) {
            MissionTracker.onGunUpgraded(gun.getMission().getId(), gun);
        }
    }

    @Override
    public void show(boolean animation, Callback<Void> callback) {
        super.show(animation, callback);
        final ControllerMapping mapping = MappingManager.getInstance().getMapping(getSceneId());
        // Focus starts on upgrade when updateGunInfo left it enabled, and on close otherwise.
        mapping.focus(upgradeButton.isEnabled() ? upgradeButton : closeButton);
    }

    @Override
    public void onClick(UiButton button) {
        if (button == closeButton) {
            back();
        } else if (button == upgradeButton) {
            tryUpgrade();
        }
    }

    @Override
    protected void initUi() {
        final float sf = RGame.SCALE_FACTOR;
        final Integer entityDepth = 0;

        background = createBackground();

        // init
        closeButton = EntityFactory.createButton("b_close", "b_close_hold",
                background, this, this);
        // The close button is centred horizontally, and its centre sits 30·SCALE_FACTOR above the
        // background's bottom edge.
        closeButton
                .setPosition(
                        background.getWidth() / 2.0f
                                - closeButton.getWidth() / 2.0f,
                        background.getHeight() - 30
                                * sf - closeButton.getHeight() * 0.5f);

        // The title text's capacity is the header template plus 50 characters for the gun name and
        // level that get filled in.
        int maxChar = 50
                + RES.upgrade_weapon_header.length();
        titleText = EntityFactory.createText("", maxChar,
                FontLoader.getFont("font80.fnt"), background,
                entityDepth);
        titleText.setY(12
                * RGame.SCALE_FACTOR);

        // init gun
        gunCard = new GunInfoPanel();
        final CharacterCard2 card = gunCard.getCard();
        background.attachChild(card);

        // init gun stats
        final IEntity gunStats = gunCard.getRoot();
        background.attachChild(gunStats);

        // layout
        card.setPosition(60 * sf, 75 * sf);
        // centerX, the card's horizontal middle, is reused by updateGunInfo to re-centre the time
        // text after each change.
        centerX = card.getX() + card.getWidth() * 0.5f;

        gunStats.setPosition(
                card.getX() + card.getWidth()
                        + 99 * sf,
                card.getY() + 21 * sf);

        // init button
        final Font font60 = FontLoader.getFont("font60.fnt");
        final Font font70 = FontLoader.getFont("font70.fnt");
        final Font font50 = FontLoader.getFont("font50.fnt");

        maxChar = RES.upgrade_weapon_time.length() + 15;
        timeText = EntityFactory.createText(RES.upgrade_weapon_time, maxChar,
                font60, background, entityDepth);
        timeText.setPosition(centerX - timeText.getWidth() * 0.5f,
                card.getY() + card.getHeight() + 18 * sf);
        timeText.setVisible(false);

        // Registering the button as the extra button lets the parent's buildMapping, which runs
        // after initUi, add it to the CONFIRM group.
        upgradeButton = this.setExtraButton(EntityFactory.createButton(
                "b_upgrade", "b_upgrade_hold", background,
                this, this));
        upgradeButton.setPosition(background.getWidth()
                - upgradeButton.getWidth() - 49 * sf, background.getHeight()
                - 72 * sf - upgradeButton.getHeight());

        // init cost
        costIcon = IconLabel.createFromText("i_coin2.png", font50, 0,
                3 * RGame.SCALE_FACTOR, background);

        // init note
        noteBackground = EntityFactory.createSprite("bg_note",
                background);
        // The note strip spans the whole background. Its two texts get their X positions only in
        // updateGunInfo.
        noteBackground.setWidth(background.getWidth());
        noteBackground.setY(251 * RGame.SCALE_FACTOR);

        maxChar = RES.upgrade_weapon_limited_rank.length()
                + 10;
        rankText = EntityFactory.createText(
                RES.upgrade_weapon_limited_rank, maxChar, font50,
                noteBackground, entityDepth);
        rankText.setY(17 * RGame.SCALE_FACTOR);

        noteText = EntityFactory.createText(RES.note, font70, noteBackground,
                entityDepth);
        noteText.setY(9 * RGame.SCALE_FACTOR);
    }

    public UpgradeGunScene setGun(Gun gun) {
        return updateGunInfo(gun, false);
    }

    public UpgradeGunScene setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    @Override
    public void back() {
        // Back requests, including the controller's BACK key, are dropped while close is disabled
        // in auto-close mode.
        if (!closeButton.isEnabled()) {
            return;
        }

        super.back();
    }

    @Override
    public void clearChildScene() {
        // When a child scene such as the shortage dialog is cleared, the panel is refreshed so
        // that the cost colour and button state match the current coins.
        if (gun != null && !gun.isMaxed()) {
            updateGunInfo(gun, false);
        }
        super.clearChildScene();
    }

    @Override
    public ControllerMapping buildMapping() {
        final ControllerMapping controlMapping = super.buildMapping();
        // The BACK key presses the first control of the parent's mapping (close).
        controlMapping.getRow(0).getCell(0).setKey(KeyCode.BACK);
        return controlMapping;
    }
}
