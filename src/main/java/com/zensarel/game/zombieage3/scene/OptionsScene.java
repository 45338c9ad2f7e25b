/*
 * Builds and runs an options screen with two columns. The left column holds toggle rows for sound,
 * music, HD graphics (not in the HD edition), local notifications and language. The right column
 * shows the app version, the account id, and support, fan page and redeem icon buttons.
 * buildContent lays out every entity once and fixes each toggle's starting texture. show and
 * clearChildScene re-sync the textures from GameRef. onClick flips each setting and its texture
 * together. buildMapping arranges the same buttons into controller focus rows, so it depends on
 * the fields that buildContent assigns.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.controller.mapping.MappingUtils.MappingListener;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.GameRef;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.AppConfig;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

import config.AdConfig.VideoQuality;

public class OptionsScene extends OptionsTabScene implements SceneCodes,
        GSActivity.SignInListener {
    // ----------------------------------
    // VARIABLES
    // ----------------------------------
    private UiButton supportButton;
    /**
     * Along with supportButton and redeemButton, this is a plain icon button placed in the
     * right-hand row of three by the layout loop in buildContent.
     */
    private UiButton fanpageButton;
    private UiButton redeemButton;

    private ActionButton soundButton;
    private ActionButton musicButton;
    /**
     * Only created when AppConfig.EDITION is not HD. Every use sits behind the same edition check,
     * because the field stays null otherwise.
     */
    private ActionButton graphicButton;
    private ActionButton localNotificationButton;
    private ActionButton languageButton;

    /**
     * Despite its name, show fills this text with the account id, or with RES.updating while that
     * id is null; the app version is a separate, fixed text.
     */
    private Text versionText;

    // ----------------------------------
    // CONSTRUCTORS
    // ----------------------------------

    public OptionsScene() {
        super(28);
    }

    // ----------------------------------
    // METHODS
    // ----------------------------------

    private void addButtonMapping(ControllerMapping mapping, UiButton button,
            MappingListener listener) {
        // Builds one controller row: the given left-column button first, then the right-column
        // icon buttons. Each call adds one group to mapping. The given button gets no listener;
        // only the right-side buttons get the shared one.
        MappingBuilder builder = MappingBuilder.create();
        builder.add(MappingUtils.of(button));

        // On TV devices the fan page and support buttons are left out of the row, so redeem is the
        // only right-side target there.
        if (!DeviceUtils.isTvDevice()) {
            builder.add(MappingUtils.of(fanpageButton).setListener(listener));
            builder.add(MappingUtils.of(supportButton).setListener(listener));
        }
        builder.add(MappingUtils.of(redeemButton).setListener(listener));
        mapping.addGroup(MappingFactory.create().add(builder));
    }

    // ----------------------------------
    // OVERRIDE METHODS
    // ----------------------------------

    @Override
    public void show(boolean immediate,
            Callback<Void> additionalShowCompleteCallback) {
        // Registers this scene for sign-in callbacks each time it is shown; both callbacks below
        // do nothing.
        GameData.getInstance().setSignInListener(this);
        // The graphics texture is re-read from GameRef on every show, because the flag can change
        // while the scene is hidden.
        if (AppConfig.EDITION != VideoQuality.HD) {
            if (RGame.getContext().getGameRef().isHdGraphicEnabled()) {
                graphicButton.setTextures(
                        TextureLoader.getRegion("b_on.png"),
                        TextureLoader.getRegion("b_on_hold.png"));
            } else {
                graphicButton.setTextures(
                        TextureLoader.getRegion("b_off.png"),
                        TextureLoader.getRegion("b_off_hold.png"));
            }
        }

        Language language = RGame.getContext().getGameRef().getLanguage();
        // Texture names are built from the language code. For a code "xx" the regions are
        // "b_lang_xx" and "b_lang_xx_hold", with no ".png" suffix, unlike the placeholder used in
        // buildContent.
        languageButton.setTextures(
                TextureLoader.getRegion("b_lang_" + language.getCode()),
                TextureLoader.getRegion("b_lang_" + language.getCode() + "_hold"));

        GameRef settingSaver = RGame.getContext().getGameRef();
        if (settingSaver.isLocalNotificationEnabled()) {
            localNotificationButton.setTextures(
                    TextureLoader.getRegion("b_on.png"),
                    TextureLoader.getRegion("b_on_hold.png"));
        } else {
            localNotificationButton.setTextures(
                    TextureLoader.getRegion("b_off.png"),
                    TextureLoader.getRegion("b_off_hold.png"));
        }

        String version = GameData.getInstance().getUserInfo().getAccountId();
        TextUtils.setText(versionText, version == null ? RES.updating : version);
        // The account id text is left-aligned 20 scaled units right of the three-quarter-width
        // line. This matches versionEnt, so the values line up next to the labels that end at that
        // line.
        versionText.setX(RGame.CAMERA_WIDTH * 0.75f + RGame.SCALE_FACTOR * 20);

        // The superclass show runs last, so the textures and text are already updated when the
        // scene appears.
        super.show(immediate, additionalShowCompleteCallback);
    }

    @Override
    public void onClick(UiButton button) {

        // Each toggle branch reads the current state, flips it, and sets the texture to match the
        // new state. The on pair is "b_on.png"/"b_on_hold.png" and the off pair is
        // "b_off.png"/"b_off_hold.png".
        if (button == soundButton) {
            if (SoundPlayer.isSoundEnabled()) {
                // The sound branch passes 0 as the first argument to disable and enable, and the
                // music branch passes 1; the two branches differ only in that index and in which
                // enabled check and button they use.
                SoundPlayer.disable(0);
                soundButton.setTextures(TextureLoader.getRegion("b_off.png"),
                        TextureLoader.getRegion("b_off_hold.png"));
            } else {
                SoundPlayer.enable(0,
                        0);
                soundButton.setTextures(TextureLoader.getRegion("b_on.png"),
                        TextureLoader.getRegion("b_on_hold.png"));
            }
            return;
        } else if (button == musicButton) {
            if (SoundPlayer.isMusicEnabled()) {
                SoundPlayer
                        .disable(1);
                musicButton.setTextures(TextureLoader.getRegion("b_off.png"),
                        TextureLoader.getRegion("b_off_hold.png"));
            } else {
                SoundPlayer.enable(1,
                        0);
                musicButton.setTextures(TextureLoader.getRegion("b_on.png"),
                        TextureLoader.getRegion("b_on_hold.png"));
            }
            return;
        } else if (button == graphicButton) {
            ChangeGraphicModeDialog d = SceneManager
                    .getScene(ChangeGraphicModeDialog.class);
            if (RGame.getContext().getGameRef()
                    .isHdGraphicEnabled()) {
                d.setTitle(RES.change_graphic_mode_header1);
            } else {
                d.setTitle(RES.change_graphic_mode_header1);
            }
            d.setMessage(RES.change_graphic_mode_content);
            // The first callback flips the HD-graphics flag in GameRef. The second callback sets
            // the button texture from isHdGraphicSaved, not from isHdGraphicEnabled, so the button
            // shows the saved state.
            d.setCallbacks(new Callback<Void>() {

                @Override
                public void onCallback(Void pCallbackValue) {
                    if (RGame.getContext().getGameRef()
                            .isHdGraphicEnabled()) {
                        RGame.getContext().getGameRef()
                                .setHdGraphicEnabled(false);
                    } else {
                        RGame.getContext().getGameRef()
                                .setHdGraphicEnabled(true);
                    }

                }
            }, new Callback<Void>() {

                @Override
                public void onCallback(Void arg0) {
                    if (!RGame.getContext().getGameRef()
                            .isHdGraphicSaved()) {
                        graphicButton.setTextures(
                                TextureLoader.getRegion("b_off.png"),
                                TextureLoader.getRegion("b_off_hold.png"));
                    } else {
                        graphicButton.setTextures(
                                TextureLoader.getRegion("b_on.png"),
                                TextureLoader.getRegion("b_on_hold.png"));
                    }
                }
            });
            // The dialog is attached over this scene and then shown with true as the first
            // argument and no extra completion callback.
            d.showOn(this);
            d.show(true, null);
            return;
        } else if (button == localNotificationButton) {
            // Unlike the other branches this one has no return. It still ends the method, because
            // nothing follows the if-else chain.
            GameRef settingSaver = RGame.getContext().getGameRef();
            if (settingSaver.isLocalNotificationEnabled()) {
                settingSaver.setLocalNotificationEnabled(false);
                localNotificationButton.setTextures(
                        TextureLoader.getRegion("b_off.png"),
                        TextureLoader.getRegion("b_off_hold.png"));
            } else {
                settingSaver.setLocalNotificationEnabled(true);
                localNotificationButton.setTextures(
                        TextureLoader.getRegion("b_on.png"),
                        TextureLoader.getRegion("b_on_hold.png"));
            }
        } else if (button == redeemButton) {
            // Adds this scene as a GameData listener before scene id 40 opens on top of it.
            GameData.getInstance().addListener(this);
            SceneManager
                    .getSceneById(40).showOn(
                            this);
            return;
        } else if (button == fanpageButton) {
            RGame.getContext().likeUs();
            return;
        } else if (button == supportButton) {
            // The email subject formats RES.option_email_subject with the account id and appends
            // "HD".
            RGame.getContext().sendEmail(
                    RES.option_email_to,
                    RES.option_email_body,
                    TextUtils.format(RES.option_email_subject,
                            GameData.getInstance().getUserInfo().getAccountId())
                            + "HD");
        } else if (button == languageButton) {
            SceneManager.getScene(LanguageScene.class).showOn(this);
        } else {
            // Buttons not handled here, such as the superclass's tab buttons, are passed to
            // OptionsTabScene.
            super.onClick(button);
        }
    }

    // ----------------------------------
    // METHODS FOR/FROM SUPERCLASS
    // ----------------------------------

    @Override
    public void back() {
        // When the back scene id is 20, back goes to scene 10; any other id is shown as it is.
        if (getBackScene() == 20) {
            SceneManager.showScene(10);
        } else {
            SceneManager.showScene(getBackScene());
        }
    }

    @Override
    public void clearChildScene() {
        // Re-syncs the graphics toggle from isHdGraphicEnabled before the superclass clears the
        // child scene, for example after ChangeGraphicModeDialog closes.
        if (AppConfig.EDITION != VideoQuality.HD) {
            if (RGame.getContext().getGameRef()
                    .isHdGraphicEnabled()) {
                graphicButton.setTextures(
                        TextureLoader.getRegion("b_on.png"),
                        TextureLoader.getRegion("b_on_hold.png"));
            } else {
                graphicButton.setTextures(
                        TextureLoader.getRegion("b_off.png"),
                        TextureLoader.getRegion("b_off_hold.png"));
            }
        }
        super.clearChildScene();
    }

    @Override
    protected void buildContent() {
        // The divider sprite is stretched to the background height plus 4.5 scaled units, centred
        // horizontally and starting 107 scaled units down. Its X is also the left edge of the
        // right-column button row below.
        Sprite bgLine = new Sprite(0, 0,
                TextureLoader.getRegion("line_3.png"), RGame.vbo);
        bgLine.setHeight(backgroundHeight + RGame.SCALE_FACTOR * 4.5f);
        bgLine.setPosition(RGame.CAMERA_HALF_WIDTH - bgLine.getWidth() * 0.5f,
                RGame.SCALE_FACTOR * 107);
        attachChild(bgLine);

        Font fontTab = FontLoader.getFont("font60.fnt");
        Font fontContent = (FontLoader
                .getFont("font50.fnt"));
        Entity aEnt = EntityFactory.createText(
                RES.option_setings, fontTab, this, 0);
        aEnt.setPosition(RGame.SCALE_FACTOR * 20,
                RGame.SCALE_FACTOR * 120);

        aEnt = EntityFactory.createText(RES.option_about,
                fontTab, this, (int) 0);
        aEnt.setPosition(RGame.CAMERA_HALF_WIDTH
                + RGame.SCALE_FACTOR * 20,
                RGame.SCALE_FACTOR * 120);

        Text vText = EntityFactory.createText(RES.version,
                fontContent, this,
                0);
        Text accountIdText = EntityFactory.createText(
                RES.account_id, fontContent,
                this, 0);
        // Both labels are right-aligned to the three-quarter-width line, so their values can start
        // 20 scaled units to its right.
        vText.setPosition(RGame.CAMERA_WIDTH * 0.75f
                - vText.getWidth(), 200 * RGame.SCALE_FACTOR);
        accountIdText.setPosition(RGame.CAMERA_WIDTH * 0.75f
                - accountIdText.getWidth(), 230 * RGame.SCALE_FACTOR);

        // "1.0.0" remains the shown version if the package manager lookup throws for any reason.
        String version = "1.0.0";
        try {
            version = RGame.getContext().getPackageManager().getPackageInfo(
                    RGame.getContext().getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }

        Text versionEnt = EntityFactory.createText(
                version, fontContent, this, 0);
        versionEnt.setPosition(RGame.CAMERA_WIDTH * 0.75f
                + RGame.SCALE_FACTOR * 20,
                vText.getY());

        versionText = EntityFactory.createText("", 50,
                fontContent, this, 0);
        versionText.setY(accountIdText.getY());

        soundButton = EntityFactory.createActionButton("b_on.png",
                "b_on_hold.png", this, this, this);
        soundButton.setPosition(
                RGame.CAMERA_HALF_WIDTH - 150 * RGame.SCALE_FACTOR,
                175 * RGame.SCALE_FACTOR);

        musicButton = EntityFactory.createActionButton("b_on.png",
                "b_on_hold.png", this, this, this);
        musicButton.setPosition(
                RGame.CAMERA_HALF_WIDTH - 150 * RGame.SCALE_FACTOR,
                220 * RGame.SCALE_FACTOR);
        // yOffset holds the Y of the last placed toggle row, in unscaled units. It starts at the
        // music row (220), moves to 265 when the graphics row exists, and each later row adds 45.
        // Example: outside the HD edition, notifications land at 310 and language at 355; in the
        // HD edition they land at 265 and 310.
        float yOffset = 220;
        if (AppConfig.EDITION != VideoQuality.HD) {
            graphicButton = EntityFactory.createActionButton(
                    "b_on.png", "b_on_hold.png", this, this, this);
            graphicButton.setPosition(
                    RGame.CAMERA_HALF_WIDTH - 150 * RGame.SCALE_FACTOR,
                    265 * RGame.SCALE_FACTOR);
            yOffset = 265;
        }

        localNotificationButton = EntityFactory.createActionButton(
                "b_on.png", "b_on_hold.png", this, this, this);
        localNotificationButton.setPosition(
                RGame.CAMERA_HALF_WIDTH - 150 * RGame.SCALE_FACTOR,
                (yOffset += 45)
                        * RGame.SCALE_FACTOR);

        languageButton = EntityFactory.createActionButton(
                "b_lang_vi.png", "b_lang_vi.png", this, this, this);
        languageButton.setHighlightRegion(TextureLoader.getRegion("b_on_hl.png"));
        languageButton.setPosition(RGame.CAMERA_HALF_WIDTH
                - 150 * RGame.SCALE_FACTOR,
                (yOffset += 45) * RGame.SCALE_FACTOR);

        Text sText = EntityFactory.createText(
                RES.option_sound,
                FontLoader.getFont("font50.fnt"),
                this, 0);
        // Each label is right-aligned 20 scaled units left of its button and centred vertically on
        // it: y = buttonY + buttonHeight/2 - textHeight/2.
        sText.setPosition(soundButton.getX() - sText.getWidth() - RGame.SCALE_FACTOR
                * 20, soundButton.getY() + soundButton.getHeight() / 2
                - sText.getHeight() / 2);

        sText = EntityFactory.createText(RES.option_music,
                FontLoader.getFont("font50.fnt"),
                this, 0);
        sText.setPosition(musicButton.getX() - sText.getWidth() - RGame.SCALE_FACTOR * 20,
                musicButton.getY() + musicButton.getHeight() / 2 - sText.getHeight() / 2);

        if (AppConfig.EDITION != VideoQuality.HD) {
            Text hdText = EntityFactory.createText(
                    RES.option_hd_graphic,
                    FontLoader.getFont("font50.fnt"),
                    this, 0);
            hdText.setPosition(graphicButton.getX() - hdText.getWidth() - RGame.SCALE_FACTOR * 20,
                    graphicButton.getY() + graphicButton.getHeight() / 2 - hdText.getHeight() / 2);
        }

        sText = EntityFactory.createText(RES.option_local_notification,
                FontLoader.getFont("font50.fnt"),
                this, 0);
        sText.setPosition(localNotificationButton.getX() - sText.getWidth() - RGame.SCALE_FACTOR
                * 20, localNotificationButton.getY() + localNotificationButton.getHeight() / 2
                - sText.getHeight() / 2);

        sText = EntityFactory.createText(RES.option_select_a_language,
                FontLoader.getFont("font50.fnt"),
                this, 0);
        sText.setPosition(languageButton.getX() - sText.getWidth() - RGame.SCALE_FACTOR
                * 20, languageButton.getY() + languageButton.getHeight() / 2
                - sText.getHeight() / 2);

        Text gameByText = EntityFactory.createText(
                RES.option_a_game_by,
                FontLoader.getFont("font50.fnt"),
                this, 0);
        gameByText.setPosition(RGame.CAMERA_WIDTH * 0.75f
                - gameByText.getWidth() / 2,
                175 * RGame.SCALE_FACTOR);

        supportButton = EntityFactory.createButton(
                "i_support.png", this, this, this)
                .setHighlightRegion(TextureLoader
                        .getRegion("i_fanpage_hl.png"));
        fanpageButton = EntityFactory.createButton(
                "i_fanpage.png", this, this, this)
                .setHighlightRegion(TextureLoader
                        .getRegion("i_fanpage_hl.png"));

        redeemButton = EntityFactory.createButton(
                "i_redeem.png", this, this, this)
                .setHighlightRegion(TextureLoader
                        .getRegion("i_fanpage_hl.png"));

        Text buttonText = EntityFactory.createText(RES.option_fb,
                FontLoader.getFont("font50.fnt"),
                this, 0);
        Text supportText = EntityFactory
                .createText(RES.option_support,
                        FontLoader.getFont("font50.fnt"),
                        this, 0);

        Text redeemText = EntityFactory.createText(
                RES.option_redeem,
                FontLoader.getFont("font50.fnt"),
                this, 0, new TextOptions(HorizontalAlign.CENTER));

        // The three icon buttons share the width from the divider to the right screen edge.
        float bWidth = RGame.CAMERA_WIDTH - bgLine.getX();
        RectangularShape[] bs = new RectangularShape[] { fanpageButton, supportButton,
                redeemButton };
        Text[] texts = new Text[] { buttonText, supportText,
                redeemText };
        // padding splits the leftover width into four equal gaps, one before each button and one
        // after the last. Example: bWidth 600 and button width 100 give padding 75, so buttons
        // start at divider X + 75, + 250 and + 425. Every gap uses the first button's width, so
        // the three icons are assumed to be the same width.
        float padding = (bWidth - 3 * bs[0].getWidth()) / 4;
        float bX = bgLine.getX() + padding;
        float bY = 285 * RGame.SCALE_FACTOR;
        float buttonTextYOffset = bY + bs[0].getHeight() + 5 * RGame.SCALE_FACTOR;
        for (int i = 0; i < bs.length; i++) {
            bs[i].setPosition(bX, bY);
            // Each caption is centred under its button, 5 scaled units below the button's bottom
            // edge.
            texts[i].setPosition(bs[i].getX() + (bs[i].getWidth() - texts[i].getWidth())
                    * 0.5f, buttonTextYOffset);
            bX += padding + bs[0].getWidth();
        }

        // Every toggle is created with the on textures, so only the off states need to be applied
        // here.
        if (!SoundPlayer.isSoundEnabled()) {
            soundButton.setTextures(TextureLoader.getRegion("b_off.png"),
                    TextureLoader.getRegion("b_off_hold.png"));
        }
        if (!SoundPlayer.isMusicEnabled()) {
            musicButton.setTextures(TextureLoader.getRegion("b_off.png"),
                    TextureLoader.getRegion("b_off_hold.png"));
        }
        if (AppConfig.EDITION != VideoQuality.HD && !RGame.getContext().getGameRef()
                .isHdGraphicEnabled()) {
            graphicButton.setTextures(
                    TextureLoader.getRegion("b_off.png"),
                    TextureLoader.getRegion("b_off_hold.png"));
        }
        // The superclass's secondary button stops receiving touches on this scene.
        unregisterTouchArea(secondaryButton);
    }

    @Override
    public void onSignedOut() {

    }

    @Override
    public void onSignedIn() {

    }

    @Override
    public ControllerMapping buildMapping() {
        // Rows are added after the superclass's groups, one per settings toggle in screen order,
        // and the options tab forms the last group.
        ControllerMapping mapping = super.buildMapping();

        final MappingListener mappingListener = new MappingListener() {

            @Override
            public boolean onConfirm() {
                return false;
            }

            @Override
            public boolean onNavigate(boolean isDown, int keyCode) {
                // Pressing BACK on a right-side button moves focus to the options tab. Both
                // callbacks return false, whatever key was pressed.
                if (isDown && keyCode == KeyCode.BACK) {
                    mapping.focus(optionsTab);
                }
                return false;
            }

            @Override
            public void onFocusGained(Boolean plugged, int port) {
            }

            @Override
            public void onFocusLost() {
            }
        };

        addButtonMapping(mapping, soundButton, mappingListener);
        addButtonMapping(mapping, musicButton, mappingListener);

        // Uses the same edition check as buildContent, so the graphics row is mapped only when
        // graphicButton exists.
        if (AppConfig.EDITION != VideoQuality.HD) {
            addButtonMapping(mapping, graphicButton, mappingListener);
        }
        addButtonMapping(mapping, localNotificationButton, mappingListener);
        addButtonMapping(mapping, languageButton, mappingListener);

        mapping.addGroup(MappingFactory.create().add(
                MappingBuilder.create().add(
                        MappingUtils.of(optionsTab))));

        return mapping;
    }

}
