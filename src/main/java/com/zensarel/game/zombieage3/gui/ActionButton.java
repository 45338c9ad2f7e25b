/*
 * Swaps a UiButton's picture to match its state. onPressed shows the pressed region and onReleased
 * the normal one, while setEnabled shows the disabled region when the button is off and has one.
 * Every setTextures call stores all three regions and then reapplies the current enabled state, so
 * the new pictures show at once.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.ui.UiButton;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A button with a picture for each state: normal, held and, when it has one, disabled.
 */
public class ActionButton extends UiButton
{

    private ITextureRegion normal;
    private ITextureRegion pressed;
    private ITextureRegion disabled;

    public ActionButton(float x, float y, ITextureRegion normal, ITextureRegion pressed,
            VertexBufferObjectManager vbo)
    {
        this(x, y, normal, pressed, null, vbo);
    }

    public ActionButton(float x, float y, ITextureRegion normal, ITextureRegion pressed,
            ITextureRegion disabled, VertexBufferObjectManager vbo)
    {
        // The normal region goes to UiButton as the first picture; setTextures then stores all
        // three and picks the one to show.
        super(x, y, normal, vbo);
        setTextures(normal, pressed, disabled);
    }

    public void setTextures(ITextureRegion normal, ITextureRegion pressed)
    {
        setTextures(normal, pressed, null);
    }

    public void setTextures(ITextureRegion normal, ITextureRegion pressed, ITextureRegion disabled)
    {
        this.normal = normal;
        this.pressed = pressed;
        this.disabled = disabled;
        // enabled is the state UiButton keeps; passing it back through setEnabled shows the new
        // region for that state.
        setEnabled(enabled);
    }

    public void setDisabledTexture(ITextureRegion disabled)
    {
        setTextures(normal, pressed, disabled);
    }

    @Override
    public void onPressed()
    {
        setTextureRegion(pressed);
    }

    @Override
    public void onReleased()
    {
        setTextureRegion(normal);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // A disabled button with no disabled region keeps its normal picture.
        setTextureRegion(enabled || disabled == null ? normal : disabled);
    }
}
