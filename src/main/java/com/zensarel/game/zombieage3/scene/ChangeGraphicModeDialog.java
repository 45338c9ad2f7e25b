/*
 * Shows a popup asking the user to confirm a graphics mode change, and restarts the activity when
 * the user accepts. initUi builds a centred message and an okay/cancel pair of buttons; the
 * buttons stay hidden and disabled until onShown and are switched off again in onHidden. Clicking
 * okay runs the optional okay callback before restarting. Cancel goes through back, which runs the
 * optional cancel callback only while the dialog is active.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class ChangeGraphicModeDialog extends PopupScene {
    private Callback<Void> okayCallback;
    private Callback<Void> cancelCallback;
    private Text messageText;
    private UiButton okayButton;

    public ChangeGraphicModeDialog() {
        super(43, false, 576 * RGame.SCALE_FACTOR,
                RES.change_graphic_mode_header1,
                RES.change_graphic_mode_header1.length());
    }

    @Override
    public void onClick(UiButton b) {
        // Clicks are ignored while any entity modifier is still attached to the close button.
        if (closeButton.getEntityModifierCount() > 0)
            return;

        if (closeButton == b) {
            back();
        } else if (okayButton == b) {
            if (okayCallback != null) {
                okayCallback.onCallback(null);
            }

            // The restart runs whether or not an okay callback was set, and always after it.
            RGame.getContext().restartActivity();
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
        messageText = EntityFactory.createText(RES.change_graphic_mode_content,
                FontLoader.getFont("font50.fnt"), contentEntity, 0, new TextOptions(HorizontalAlign.CENTER));
        // Japanese text wraps at any letter; every other language wraps only at word boundaries.
        if (RGame.getContext().getGameRef().getLanguage() == Country.Language.JP) {
            messageText.setAutoWrap(AutoWrap.LETTERS);
        } else {
            messageText.setAutoWrap(AutoWrap.WORDS);
        }
        // The wrap width is 90% of the popup width given to the constructor; with SCALE_FACTOR 1
        // that is 0.9 × 576 = 518.4.
        messageText.setAutoWrapWidth(0.9f * (576 * RGame.SCALE_FACTOR));
        // Centres the text horizontally, and vertically within the background minus a 45-unit
        // (scaled) strip at the bottom where the buttons sit.
        messageText.setPosition((background.getWidth() - messageText.getWidth()) * 0.5f, (background.getHeight() - 45 * RGame.SCALE_FACTOR - messageText.getHeight()) * 0.5f);

        // Cancel button, okay button
        closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png",
                background, this, this);

        okayButton = setExtraButton(EntityFactory.createButton("b_okay.png",
                "b_okay_hold.png",
                background, this, this));

        okayButton.setPosition((background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR),

                background.getHeight() - 30 * RGame.SCALE_FACTOR - okayButton.getHeight() * 0.5f);
        closeButton.setPosition((background.getWidth()) / 2f - 6 * RGame.SCALE_FACTOR - closeButton.getWidth(),


                background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

        // Buttons stay hidden and inactive until the dialog is shown
        closeButton.setVisible(false);
        closeButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    /**
     * Either callback may be null, and its step is then skipped. Returns this so the call can be
     * chained.
     */
    public ChangeGraphicModeDialog setCallbacks(Callback<Void> okayCb, Callback<Void> cancelCb) {
        this.okayCallback = okayCb;
        this.cancelCallback = cancelCb;

        return this;
    }

    public void setMessage(String text) {
        TextUtils.setText(messageText, text);
        // The text is re-centred because new text changes its width and height.
        messageText.setPosition((background.getWidth() - messageText.getWidth()) * 0.5f, (background.getHeight() - 45 * RGame.SCALE_FACTOR - messageText.getHeight()) * 0.5f);
    }

    @Override
    public void back() {
        // The close button is active only between onShown and onHidden, so back while hidden does
        // nothing and fires no cancel callback.
        if (closeButton.isEnabled()) {
            if (cancelCallback != null) {
                cancelCallback.onCallback(null);
            }

            super.back();
        }
    }

    @Override
    public ControllerMapping buildMapping() {
        ControllerMapping mapping = super.buildMapping();

        // Only the close button is added to the mapping here, on top of the one built by the
        // parent class.
        mapping.addControl(closeButton);

        return mapping;
    }
}
