/*
 * Shows a popup that asks the player to confirm or cancel, with a title and a centered message.
 * Callers fill it through configure or configureSimple; configure can also swap the button
 * textures, so it re-centers both buttons afterwards. Cancel goes through back. Okay only passes
 * the dialog to the stored callback, so the callback decides whether the dialog closes. Clicks and
 * back presses are ignored while any entity modifier is still attached to the close button.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class ConfirmDialog extends PopupScene {

    private Text messageText;
    private ActionButton okayButton;
    /**
     * Called with this dialog when Okay is clicked. When it is null, Okay does nothing.
     */
    private Callback<BaseScene> confirmCallback;
    public ConfirmDialog() {
        super(69, false, 576 * RGame.SCALE_FACTOR, RES.title_continue, 50);
    }

    @Override
    public void onClick(UiButton btn) {
        // Every click is dropped while a modifier is still attached to the close button, so
        // neither button can act in the middle of it.
        if (closeButton.getEntityModifierCount() > 0) {
            return;
        }
        if (btn == closeButton) {
            back();
        } else if (btn == okayButton) {
            if (confirmCallback != null) {
                confirmCallback.onCallback(this);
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
        // The message starts empty and is filled by configure.
        messageText = EntityFactory.createText("", 150, FontLoader.getFont("font50.fnt"),
                contentEntity, 0,
                new TextOptions(HorizontalAlign.CENTER));
        messageText.setY(100 * RGame.SCALE_FACTOR);

        closeButton = EntityFactory.createButton("b_cancel.png",
                "b_cancel_hold.png", background, this, this);
        okayButton = setExtraButton(EntityFactory.createButton("b_okay.png",
                "b_okay_hold.png", background, this, this));

        // Okay starts 6 scaled units right of center and Cancel ends 6 units left of it, leaving a
        // 12-unit gap. With a scale of 1, a 576-wide background and a 200-wide Cancel, Okay sits
        // at x 294 and Cancel at x 82.
        okayButton.setPosition(
                background.getWidth() * 0.5f + 6 * RGame.SCALE_FACTOR,
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - okayButton.getHeight() * 0.5f);

        closeButton.setPosition(
                background.getWidth() * 0.5f - 6 * RGame.SCALE_FACTOR
                        - closeButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - closeButton.getHeight() * 0.5f);

        // Both buttons start hidden and disabled. onShown turns them on and onHidden turns them off
        // again.
        closeButton.setVisible(false);
        closeButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    public ConfirmDialog configure(String title,
            String msg, String cancelBtnTexture, String okBtnTexture,
            Callback<BaseScene> callback) {
        TextUtils.setText(titleText, title);
        TextUtils.setText(messageText, msg);

        EntityFactory.centerX(background.getWidth() * 0.5f, titleText,
                messageText);
        // Centers the message in the band above the bottom 30 scaled units. With a scale of 1, a
        // 400-high background and a 100-high message, y = (400 - 30 - 100) / 2 = 135.
        messageText.setY((background.getHeight() - 30 * RGame.SCALE_FACTOR
                - messageText.getHeight()) * 0.5f);

        confirmCallback = callback;

        // A null name keeps the current textures. Otherwise the pressed image is the same name
        // plus "_hold".
        if (cancelBtnTexture != null) {
            closeButton.setTextures(
                    TextureLoader.getRegion(cancelBtnTexture),
                    TextureLoader.getRegion(cancelBtnTexture + "_hold"));
        }

        if (okBtnTexture != null) {
            okayButton.setTextures(TextureLoader.getRegion(okBtnTexture),
                    TextureLoader.getRegion(okBtnTexture + "_hold"));
        }

        // Positions are computed again because the new textures may be a different size from the
        // ones placed in initUi.
        okayButton.setPosition(
                background.getWidth() * 0.5f + 6 * RGame.SCALE_FACTOR,
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - okayButton.getHeight() * 0.5f);
        closeButton.setPosition(
                background.getWidth() * 0.5f - 6 * RGame.SCALE_FACTOR
                        - closeButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - closeButton.getHeight() * 0.5f);

        return this;
    }

    public ConfirmDialog configureSimple(String title, String msg,
            Callback<BaseScene> callback) {
        return configure(title, msg, "b_cancel", "b_okay", callback);
    }

    @Override
    public void back() {
        if (closeButton.getEntityModifierCount() > 0) {
            return;
        }
        // The close button is disabled before closing, so a second back in a row fails this check
        // and does nothing.
        if (closeButton.isEnabled()) {
            closeButton.setEnabled(false);
            super.back();
        }
    }
}
