/*
 * A button that swaps between two texture regions and carries a caption. create() loads both
 * regions by name, makes the caption and sets the listener. updateState then chooses which region
 * is drawn and records that in the pressed flag, and setRegions swaps in new textures while
 * keeping the same state.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.TextUtils;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class ToggleButton extends UiButton
{
    /**
     * True while the normal region is shown, as updateState(true) sets it.
     */
    private boolean pressed;
    private Text caption;
    private ITextureRegion normalRegion;
    private ITextureRegion pressedRegion;

    public ToggleButton(ITextureRegion pTextureRegion)
    {
        super(0, 0, pTextureRegion, 1, 1, RGame.vbo);
    }

    public static ToggleButton create(String name, String pressedName, String caption, Font font,
            ButtonListener listener)
    {
        // The button is first drawn with the pressedName region, while pressed stays false until
        // updateState runs.
        ToggleButton toggleButton = new ToggleButton(TextureLoader.getRegion(pressedName));
        toggleButton.initialize(name, pressedName, caption, font);
        toggleButton.setListener(listener);

        return toggleButton;
    }

    private void initialize(String name, String pressedName, String title, Font font)
    {
        this.normalRegion = TextureLoader.getRegion(name);
        this.pressedRegion = TextureLoader.getRegion(pressedName);

        this.caption = EntityFactory.createText(title, 50, font, this, 0xFFFFFF,
                new TextOptions(HorizontalAlign.CENTER));
    }

    public boolean isPressed()
    {
        return pressed;
    }

    public ToggleButton setRegions(String name, String pressedName)
    {
        // The current state is read from whether the normal region is on screen, so that state is
        // reapplied with the new regions.
        boolean isPressed = this.getTextureRegion() == normalRegion ? true : false;
        this.normalRegion = TextureLoader.getRegion(name);
        this.pressedRegion = TextureLoader.getRegion(pressedName);
        updateState(isPressed);

        return this;
    }

    public ToggleButton setCaption(String text, boolean isCenter)
    {
        TextUtils.setText(this.caption, text);
        if (isCenter)
        {
            EntityFactory.center(caption, this);
        }
        else
        {
            // Otherwise the caption goes at width minus caption width minus 6 * SCALE_FACTOR, and
            // height minus caption height minus 4.5 * SCALE_FACTOR.
            caption.setPosition(
                getWidth() - caption.getWidth() - 6 * RGame.SCALE_FACTOR,
                getHeight() - caption.getHeight() - 4.5f * RGame.SCALE_FACTOR);
        }

        return this;
    }

    /**
     * isPressed() therefore reports true exactly when the normal region is shown.
     */
    public void updateState(boolean isNormal)
    {
        if (isNormal)
        {
            setTextureRegion(normalRegion);
            pressed = true;
        }
        else
        {
            setTextureRegion(pressedRegion);
            pressed = false;
        }
    }
}
