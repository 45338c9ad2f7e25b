/*
 * Builds the pause overlay shown over the garage gameplay scene: a panel describing the current
 * mission, a quit button and a resume button, plus a ready button when ads are enabled. show()
 * pauses the garage scene and HandlerHolder, refreshes the panel from GameProgress's current
 * mission, and shows or hides the ready button by mission type before calling the base show.
 * Resume goes through back(), which in multiplayer mode sends a state message, tells the activity
 * of scene 10, unpauses the garage and closes. quitToMenu and exitMission close through
 * closeScene, which only unpauses the garage before the base back(). A controller mapping groups
 * quit and resume, with focus starting on resume.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMappable;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.multiplayer.message.StateMessage;
import com.zensarel.game.zombieage3.utils.Country;
import config.AdConfig;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class PauseMenuScene extends BackgroundScene implements SceneCodes, UiButton.ButtonListener, ControllerMappable {

    /**
     * Sprite on the pause_objective region holding the mission title, description, a timer copy
     * and a mission icon; the starting strings are replaced on each updateMission call.
     */
    private static class MissionPanel extends Sprite {
        private Text titleText;
        private Text subtitleText;
        private Text timerText;
        private AvatarSprite missionIcon;

        public MissionPanel() {
            super(0, 0, TextureLoader.getRegion("pause_objective.png"), RGame.vbo);

            titleText = EntityFactory.createText("mission", 40, FontLoader.getFont("font60.fnt"),
                    this);
            titleText.setColor(Color.BLACK);

            missionIcon = new AvatarSprite(TextureLoader.getRegion("icon_mission_timer.png"),
                    RGame.vbo);
            this.attachChild(missionIcon);

            subtitleText = EntityFactory.createText("survice in the zombie apocalypse", 50,
                    FontLoader.getFont("font50.fnt"), this);
            subtitleText.setColor(Color.BLACK);

            timerText = EntityFactory.createText("01:45", 50, FontLoader.getFont("sfont50.fnt"),
                    this);
        }

        /**
         * Chooses the icon from the mission type and index, rewrites the three texts, then
         * repositions everything, because text widths change with the new strings. Mission types
         * not listed in the switch keep whatever icon the panel already shows.
         */
        public void updateMission(Mission mission) {
            int missionState = mission.getIndex();
            int missionType = mission.getType();

            // the mission type picks the icon, the mission index picks its variant
            switch (missionType) {
                case 1:
                case 2:
                case 100:
                case 104:
                    // For index 3 this asks for icon_mission_kill_3.png; if that region lookup
                    // returns null, the kill_0 icon is used instead.
                    final String _missionRes = "icon_mission_kill_" + missionState + ".png";

                    ITextureRegion missionRes = TextureLoader.getRegion(_missionRes);

                    if (missionRes == null) {
                        missionRes = TextureLoader.getRegion("icon_mission_kill_0.png");
                    }

                    missionIcon.setRegion(missionRes);
                    break;

                case 101:
                    // Only indexes 0 and 2 to 6 have an icon here; any other index, such as 1,
                    // leaves the previous icon in place.
                    if (missionState == 2) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_2.png"));
                    } else if (missionState == 3) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_3.png"));
                    } else if (missionState == 0) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect.png"));
                    } else if (missionState == 4) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_4.png"));
                    } else if (missionState == 5) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_5.png"));
                    } else if (missionState == 6) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_6.png"));
                    }
                    break;

                case 0:
                case 3:
                case 10:
                    missionIcon.setRegion(TextureLoader.getRegion("icon_mission_timer.png"));
                    break;

                case 8:
                    // Index 2 formats to icon_mission_tnt2.png; unlike the kill case there is no
                    // fallback if the region is missing.
                    missionIcon.setRegion(TextureLoader.getRegion(TextUtils.format("icon_mission_tnt%d.png", missionState)));
                    break;

                case 4:
                case 5:
                case 12:
                case 105:
                    missionIcon.setRegion(TextureLoader.getRegion("icon_mission_racing.png"));
                    break;
                case 6:
                    if (missionState == 2) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_2.png"));
                    } else if (missionState == 3) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_3.png"));
                    } else if (missionState == 0) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect.png"));
                    } else if (missionState == 4) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_4.png"));
                    } else if (missionState == 5) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_5.png"));
                    } else if (missionState == 6) {
                        missionIcon.setRegion(TextureLoader.getRegion("icon_mission_collect_6.png"));
                    }
                    break;
            }

            titleText.setText(mission.getTitle());
            subtitleText.setText(mission.getDescription());
            // Copies the text the garage HUD timer shows at this moment, so the panel holds a
            // snapshot that does not tick while paused.
            timerText.setText(SceneManager.getScene(GarageScene.class).getHud().getTimerText().getText());

            // Title and subtitle are centred on x = 220·S: with S = 1 and a 100-wide title, x =
            // 220 − 50 = 170.
            titleText.setPosition(RGame.SCALE_FACTOR * 220 - titleText.getWidth() / 2,
                    RGame.SCALE_FACTOR * 10);
            subtitleText.setPosition(RGame.SCALE_FACTOR * 220 - subtitleText.getWidth()
                    / 2, RGame.SCALE_FACTOR * 55);
            // Right-aligned so the timer's right edge sits at 525·S and its bottom edge at 85·S.
            timerText.setPosition(RGame.SCALE_FACTOR * 525 - timerText.getWidth(),
                    RGame.SCALE_FACTOR * 85 - timerText.getHeight());
            // Centres the icon on the point (485·S, 48·S), whatever size the newly set region
            // gives it.
            missionIcon.setPosition(RGame.SCALE_FACTOR * 485 - missionIcon.getWidth()
                    * 0.5f, RGame.SCALE_FACTOR * 48 - missionIcon.getHeight() * 0.5f);
        }
    }

    // components
    private ActionButton quitButton;
    private ActionButton resumeButton;

    private ActionButton readyButton;

    // status
    private MissionPanel missionPanel;

    /**
     * Relies on pausedTitle, background and bottomBackground being created by the superclass
     * constructor before this body runs.
     */
    public PauseMenuScene() {
        super(14);

        pausedTitle.setRegion(TextureLoader.getRegion("h_gamepaused.png"));
        EntityFactory.center(pausedTitle, background.getWidth(), background.getHeight());

        // With the Vietnamese language the title is lifted 3·S above its centred position.
        boolean isVN = RGame.getContext().getGameRef().getLanguage().getCode() == Country.Language.VI.getCode() ? true
                : false;
        if (isVN) {
            pausedTitle.setY(pausedTitle.getY() - RGame.SCALE_FACTOR * 3);
        }

        quitButton = EntityFactory.createButton("b_quit2.png",
                "b_quit2_hold.png", bottomBackground, this, this);
        resumeButton = EntityFactory.createButton("b_resume.png",
                "b_resume_hold.png", bottomBackground, this, this);

        // Quit sits 25·S from the left edge, 55·S on long devices; resume mirrors it from the
        // right edge. Both are centred vertically in bottomBackground: a height of 120 and a
        // button height of 80 give y = 20.
        quitButton.setPosition(
                RGame.SCALE_FACTOR * 25
                        + (RGame.LONG_DEVICE ? RGame.SCALE_FACTOR * 30 : 0),
                bottomBackground.getHeight() / 2 - quitButton.getHeight() / 2);
        resumeButton.setPosition(
                RGame.CAMERA_WIDTH - resumeButton.getWidth()
                        - RGame.SCALE_FACTOR * 25
                        - (RGame.LONG_DEVICE ? RGame.SCALE_FACTOR * 30 : 0),
                bottomBackground.getHeight() / 2 - resumeButton.getHeight() / 2);

        // panel mission
        missionPanel = new MissionPanel();
        // Horizontally centred on the camera, top edge at 90·S.
        missionPanel.setPosition(RGame.CAMERA_HALF_WIDTH - missionPanel.getWidth()
                        / 2,
                RGame.SCALE_FACTOR * 90);
        this.attachChild(missionPanel);

        // button ready, starts hidden
        if (AdConfig.isEnabled()) {
            // readyButton is created only when AdConfig.isEnabled(), so every use of it must sit
            // behind the same check, as show() does.
            readyButton = EntityFactory.createButton("b_ready.png",
                    "b_ready_hold.png", this, this, new UiButton.ButtonListener() {
                        @Override
                        public void onClick(UiButton pButton) {
                        }
                    });
            readyButton.setPosition(RGame.CAMERA_WIDTH
                            - RGame.SCALE_FACTOR * 24 - readyButton.getWidth(),
                    RGame.SCALE_FACTOR * 57);
            readyButton.setVisible(false);
            readyButton.setEnabled(false);
            readyButton.setAlpha(0);
        }
        // Must run after quitButton and resumeButton exist, since the mapping refers to them.
        buildMapping();
    }

    @Override
    public void show(final boolean topping,
                       final Callback<Void> finishCallback) {

        SceneManager.getScene(GarageScene.class).setPaused(true);

        // Refreshed on every show so the panel matches whichever mission is current now.
        missionPanel.updateMission(GameProgress.getInstance().getCurrentMission());

        HandlerHolder.getInstance().pause();

        final Mission mission = GameProgress.getInstance().getCurrentMission();
        if (AdConfig.isEnabled()) {
            // The ready button is shown for every mission type except 10, 100, 101, 102 and 104.
            if (mission.getType() != 10
                    && mission.getType() != 101
                    && mission.getType() != 100
                    && mission.getType() != 104
                    && mission.getType() != 102) {
                readyButton.setVisible(true);
                readyButton.setEnabled(true);
            } else {
                readyButton.setVisible(false);
                readyButton.setEnabled(false);
            }
        }
        // The base show runs last, after the garage is paused and the panel is filled.
        super.show(topping, finishCallback);
    }

    @Override
    public void onClick(UiButton button) {
        if (button == quitButton) {
            // Quit opens scene 57 on top of this scene instead of closing it.
            SceneManager.getSceneById(57).showOn(this);
        } else if (button == resumeButton) {
            back();
        }
    }

    /**
     * The animate argument is ignored. This calls super.back() directly and skips this class's
     * back(), so no multiplayer message or return to scene 10 is told from here.
     */
    protected void closeScene(final boolean animate) {
        SceneManager.getScene(GarageScene.class).setPaused(false);
        super.back();
    }

    public void quitToMenu() {
        // The activity is told of the return to scene 10 here because closeScene skips the one back()
        // sends.
        RGame.getContext().onChangeScene(10);
        closeScene(true);
    }

    /**
     * Resets the multiplayer mode to 0, ends the mission and saves. A mission started from the
     * garage saves again, closes, tries a promo and stops garage play; otherwise it closes and
     * shows scene 17.
     */
    public void exitMission() {
        MultiplayerState.mode = 0;
        GameProgress.getInstance().endMission();
        GameData.getInstance().save();

        if (GameProgress.getInstance().isFromGarage()) {
            GameData.getInstance().save();

            closeScene(true);
            AdManager.getInstance().tryShowPromo(false);
            SceneManager.getScene(GarageScene.class).setPlaying(false);

        } else {

            closeScene(true);
            SceneManager.showScene(17);
        }
    }

    /**
     * Registers with MappingManager one group ordered quit then resume; the ready button is not in
     * the mapping.
     */
    @Override
    public ControllerMapping buildMapping() {
        ControllerMapping controller = MappingManager.getInstance().register(ControllerMapping
                .create(this));

        controller.addGroup(MappingFactory.create()).add(
                MappingBuilder.create().add(MappingUtils.of(quitButton))
                        .add(MappingUtils.of(resumeButton)));

        controller.focus(resumeButton);

        return controller;
    }

    @Override
    public void back() {
        // Only in multiplayer (mode not 0): obtains message type 18, casts it to StateMessage,
        // sets state 6 and sends it before leaving.
        if (MultiplayerState.mode != 0) {
            StateMessage message = (StateMessage) MessageHub
                    .getInstance().obtainMessage(
                            (byte) 18);
            message.setState(6);
            MessageHub.getInstance().send(message);
        }
        // Reports scene 10 and unpauses the garage before the base back() closes this scene.
        RGame.getContext().onChangeScene(10);
        SceneManager.getScene(GarageScene.class).setPaused(false);
        super.back();
    }
}
