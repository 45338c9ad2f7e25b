/*
 * Lets the player choose the game language from a grid of flag buttons and confirm the choice.
 * initUi builds one button per language, with the language id as its tag, and a flag sprite that
 * follows the last button clicked. show seeds the choice from the game's current language. Select
 * either closes the popup when nothing changed, or opens a ChangeGraphicModeDialog whose callback
 * applies the new language. buildMapping sets up controller navigation over the same buttons in
 * rows of 4, 4 and 3 with explicit links between rows, plus a vertical group for Back and Select.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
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
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.call.Callback;

public class LanguageScene extends PopupScene {

    /**
     * Uses the same order as supportedLanguages in initUi. Each button's tag holds its language
     * id.
     */
    private ActionButton[] languageButtons;
    private ActionButton okayButton;
    /**
     * Marker sprite that sits over the button of the language currently chosen.
     */
    private RectangularShape selectionFlag;
    /**
     * The pending choice. It reaches the game only through the confirm dialog opened in onClick.
     */
    private Country.Language selectedLanguage;

    public LanguageScene() {
        super(80);
    }

    /**
     * Places the flag at the same position as the given shape, so it overlays that button.
     */
    private void moveFlagTo(RectangularShape shape) {
        selectionFlag.setPosition(shape);
    }

    @Override
    public void show(boolean f, final Callback<Void> callback) {
        // Each time the popup opens, the choice restarts from the game's current language, and any
        // unconfirmed pick from an earlier visit is dropped.
        selectedLanguage = RGame.getContext().getGameRef().getLanguage();

        // The flag stays on the first button when the current language is null or no button's tag
        // matches its id.
        moveFlagTo(languageButtons[0]);

        ActionButton defaultButton = null;
        if (selectedLanguage != null) {
            for (int i = 0; i < languageButtons.length; i++) {
                // Matches by the id stored as each button's tag, not by array index.
                if (selectedLanguage.getId() == languageButtons[i]
                        .getTag()) {
                    moveFlagTo(languageButtons[i]);
                    defaultButton = languageButtons[i];
                    break;
                }
            }
        }

        super.show(f, callback);

        // Focus moves to the current language's button only after super.show has run, and only
        // when a match was found. Otherwise the mapping keeps its default focus on Back.
        if (defaultButton != null) {
            MappingManager.getInstance().getMapping(this.getSceneId()).focus(defaultButton);
        }
    }

    @Override
    public void onClick(UiButton btn) {
        if (btn == closeButton) {
            back();
        } else if (btn == okayButton) {
            // Enum identity comparison. Picking the language already in use just closes the popup
            // without asking.
            if (RGame.getContext().getGameRef().getLanguage() != selectedLanguage) {
                ChangeGraphicModeDialog changeGraphicDialog = SceneManager
                        .getScene(ChangeGraphicModeDialog.class);
                changeGraphicDialog
                        .setTitle(RES.option_language_setting_title);
                changeGraphicDialog
                        .setMessage(RES.option_language_setting_content);
                // The first callback applies the change. The second callback is passed as null.
                changeGraphicDialog.setCallbacks(new Callback<Void>() {

                    @Override
                    public void onCallback(Void t) {
                        // The null check keeps changeLanguage from being called with no choice,
                        // for example when the game had no language and no flag was clicked.
                        if (selectedLanguage != null) {
                            RGame.getContext().getGameRef()
                                    .changeLanguage(selectedLanguage);
                        }

                    }
                }, null);

                // The confirm dialog is shown on top of this popup.
                changeGraphicDialog.showOn(this);
            } else {
                back();
            }
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        closeButton.setVisible(true);
        closeButton.setEnabled(true);
        okayButton.setVisible(true);
        okayButton.setEnabled(true);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        closeButton.setVisible(false);
        closeButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    @Override
    protected void initUi() {
        // The background must exist before the title, flag and buttons are attached to it.
        background = createBackground();

        titleText = EntityFactory
                .createText(RES.option_language_setting_title,
                        FontLoader.getFont("font80.fnt"),
                        background, 0);
        titleText.setY(12 * RGame.SCALE_FACTOR);

        EntityFactory.centerX(background.getWidth() * 0.5f, titleText);

        selectionFlag = EntityFactory.createSprite("b_flag_selected",
                background);

        // The button array is sized by the enum's value count, while each button's texture and tag
        // come from supportedLanguages at the same index.
        final int NUM_LANGUAGE = Country.Language.values().length;
        Country.Language[] supportedLanguages = { Country.Language.EN,
                Country.Language.FR, Country.Language.DE,
                Country.Language.ITA, Country.Language.SP,
                Country.Language.BR, Country.Language.RU,
                Country.Language.TH, Country.Language.VI,
                Country.Language.CN, Country.Language.JP };
        // create button language
        float spaceBetweenCols = 30 * RGame.SCALE_FACTOR;
        float spaceBetweenRows = 15 * RGame.SCALE_FACTOR;
        float startY = 90 * RGame.SCALE_FACTOR;

        languageButtons = new ActionButton[NUM_LANGUAGE];

        for (int i = 0; i < NUM_LANGUAGE; i++) {
            // Textures are "b_lang_" plus the language code, with "_hold" added for the pressed
            // image.
            ActionButton langButton = EntityFactory
                    .createButton(
                            "b_lang_" + supportedLanguages[i].getCode(),
                            "b_lang_" + supportedLanguages[i].getCode() + "_hold",
                            background, this, new UiButton.ButtonListener() {

                                @Override
                                public void onClick(UiButton btn) {
                                    // Turns the button's tag back into a language, the reverse of
                                    // the setTag call below. Clicking a flag only records the
                                    // choice and moves the marker; nothing is applied until
                                    // Select.
                                    selectedLanguage = Country.Language
                                            .fromId(btn.getTag());
                                    moveFlagTo(btn);
                                }
                            });

            // Every language button shows the English flag image when disabled.
            langButton.setDisabledTexture(TextureLoader
                    .getRegion("b_lang_en.png"));

            // This tag links the button to its language for show, the click listener and onClick.
            langButton.setTag(supportedLanguages[i].getId());
            languageButtons[i] = langButton;
        }

        // number of column
        int numOfCol = 4;

        // The first button's size is used for every cell, so all flag images are treated as one
        // size.
        float btnW = languageButtons[0].getWidth();
        float btnH = languageButtons[0].getHeight();

        float btnX = 0;

        float startX = 0;

        // Steps one row at a time. With 11 buttons, rows start at i = 0, 4 and 8 and hold 4, 4 and
        // 3 buttons.
        for (int i = 0; i < NUM_LANGUAGE; i += numOfCol) {
            int rowBtns = Math.min(numOfCol, NUM_LANGUAGE - i);

            if (rowBtns > 0) {
                // rows are laid out on a full-width grid, so a short last row starts at the left column
                startX = (background.getWidth()
                        - (numOfCol * btnW + (numOfCol - 1) * spaceBetweenCols))
                        * 0.5f;
                // With a scale of 1, a 576-wide background, 100-wide buttons and 30 between
                // columns, the grid is 4*100 + 3*30 = 490 wide, so every row starts at x = (576 -
                // 490) / 2 = 43.
                btnX = startX;

                for (int j = 0; j < rowBtns; j++) {
                    languageButtons[i + j].setPosition(btnX, startY);
                    // The next column begins one button width plus 30 scaled units to the right.
                    btnX = btnX + btnW + spaceBetweenCols;
                }

                // The next row starts one button height plus 15 scaled units lower.
                startY = startY + btnH + spaceBetweenRows;
            }
        }

        // Back sits left of center and Select right of center, 6 scaled units either side and near
        // the bottom edge.
        closeButton = EntityFactory.createButton("b_back.png",
                "b_back_hold.png", background, this, this);
        okayButton = setExtraButton(EntityFactory.createButton("b_select.png",
                "b_select_hold.png", background, this, this));

        okayButton.setPosition(
                background.getWidth() * 0.5f + 6 * RGame.SCALE_FACTOR,
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - okayButton.getHeight() * 0.5f);

        closeButton.setPosition(
                background.getWidth() * 0.5f - 6 * RGame.SCALE_FACTOR
                        - closeButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - closeButton.getHeight() * 0.5f);

        // Both stay hidden and disabled until onShown, and back depends on the close button being
        // enabled.
        closeButton.setVisible(false);
        closeButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    @Override
    public void back() {
        // Back only works between onShown and onHidden, while the close button is enabled.
        if (closeButton.isEnabled()) {

            super.back();
        }
    }

    @Override
    public ControllerMapping buildMapping() {
        final ControllerMapping controllerMapping = ControllerMapping
                .create(this);
        // All three flag rows share one group. Each row is built with wrap enabled, and its order
        // matches the on-screen grid.
        MappingFactory languageGroup = controllerMapping.addGroup(MappingFactory.create());
        // Indexes 0 to 10 are used directly, so this mapping expects at least 11 buttons in the 4,
        // 4, 3 order that initUi builds.
        final ActionButton[] buttons = languageButtons;

        // row 1
        languageGroup
                .add(MappingBuilder.create().setWrap(true)
                        .add(MappingUtils.of(buttons[0]))
                        .add(MappingUtils.of(buttons[1]))
                        .add(MappingUtils.of(buttons[2]))
                        .add(MappingUtils
                                .of(buttons[3]).setListener(
                                                new MappingUtils.MappingListener() {

                                                    @Override
                                                    public void onFocusGained(Boolean value,
                                                            int keyCode) {

                                                    }

                                                    @Override
                                                    public void onFocusLost() {

                                                    }

                                                    @Override
                                                    public boolean onNavigate(
                                                            boolean isPressed,
                                                            int keyCode) {
                                                        // A vertical navigation reported with isPressed true
                                                        // on the last button of row 1 sends focus to the
                                                        // first button of row 2. Returning true marks the
                                                        // key as handled here.
                                                        if (isPressed
                                                                && keyCode == KeyCode.VERTICAL) {
                                                            controllerMapping
                                                                    .focus(buttons[4]);
                                                            return true;
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onConfirm() {
                                                        return false;
                                                    }
                                                })));

        // row 2
        languageGroup
                .add(MappingBuilder
                        .create()
                        .setWrap(true)
                        .add(MappingUtils
                                .of(buttons[4])
                                .setListener(new MappingUtils.MappingListener() {

                                    @Override
                                    public void onFocusGained(Boolean value,
                                            int keyCode) {

                                    }

                                    @Override
                                    public void onFocusLost() {

                                    }

                                    @Override
                                    public boolean onNavigate(
                                            boolean isPressed,
                                            int keyCode) {
                                        // The reverse link: a vertical navigation reported with
                                        // isPressed false on the first button of row 2 sends focus
                                        // back to the last button of row 1.
                                        if (!isPressed
                                                && keyCode == KeyCode.VERTICAL) {
                                            controllerMapping
                                                    .focus(buttons[3]);
                                            return true;
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onConfirm() {
                                        return false;
                                    }
                                }))
                        .add(MappingUtils.of(buttons[5]))
                        .add(MappingUtils
                                .of(buttons[6]))
                        .add(MappingUtils
                                .of(buttons[7]).setListener(
                                                new MappingUtils.MappingListener() {

                                                    @Override
                                                    public void onFocusGained(Boolean value,
                                                            int keyCode) {

                                                    }

                                                    @Override
                                                    public void onFocusLost() {

                                                    }

                                                    @Override
                                                    public boolean onNavigate(
                                                            boolean isPressed,
                                                            int keyCode) {
                                                        // The same downward link, from the last button of
                                                        // row 2 to the first button of row 3.
                                                        if (isPressed
                                                                && keyCode == KeyCode.VERTICAL) {
                                                            controllerMapping
                                                                    .focus(buttons[8]);
                                                            return true;
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onConfirm() {
                                                        return false;
                                                    }
                                                })));

        // row 3
        languageGroup
                .add(MappingBuilder
                        .create()
                        .setWrap(true)
                        .add(MappingUtils
                                .of(buttons[8])
                                .setListener(new MappingUtils.MappingListener() {

                                    @Override
                                    public void onFocusGained(Boolean value,
                                            int keyCode) {

                                    }

                                    @Override
                                    public void onFocusLost() {

                                    }

                                    @Override
                                    public boolean onNavigate(
                                            boolean isPressed,
                                            int keyCode) {
                                        // The reverse link, from the first button of row 3 back to
                                        // the last button of row 2.
                                        if (!isPressed
                                                && keyCode == KeyCode.VERTICAL) {
                                            controllerMapping
                                                    .focus(buttons[7]);
                                            return true;
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onConfirm() {
                                        return false;
                                    }
                                }))
                        .add(MappingUtils
                                .of(buttons[9]))
                        .add(MappingUtils
                                .of(buttons[10])));

        // back and select buttons
        controllerMapping
                .addGroup(MappingFactory.create()
                        .setAxis(KeyCode.VERTICAL))
                .add(MappingBuilder.create()
                        .add(MappingUtils.of(closeButton))
                        .add(MappingUtils.of(extraButton)));

        // default focus
        controllerMapping.setDefaultFocus(closeButton);

        // Registration lets show look this mapping up by scene id to focus the current language's
        // button.
        MappingManager.getInstance().register(controllerMapping);
        return controllerMapping;
    }
}
