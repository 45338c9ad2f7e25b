/*
 * A text button that grows to pressedScale while a touch is held on it. When the touch is lifted
 * while it is still tracked, it plays a click sound and calls its listener. onAreaTouched follows
 * one press through down, move and up with the tracking and wasPressed flags, and moving outside
 * the scaled bounds cancels the press. The button must be registered as a touch area on a scene,
 * through attachTo or registerWith, to receive touches. The default sound is one class-wide id
 * shared by all buttons unless a button sets its own with setSelectedIndex.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.SoundPlayer;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TouchButton extends ColorMarkupText
{
    // //////////////////////////////////
    // SUB CLASSES
    //

    public static interface ButtonListener
    {
        public void onClick(TouchButton source);
    }

    // //////////////////////////////////
    // VARIABLE
    //
    protected float normalScale;

    protected float pressedScale;

    protected boolean wasPressed;

    protected boolean tracking;
    protected ButtonListener listener;
    protected boolean enabled;

    /**
     * Shared by every instance; setClickSound and setDefaultSound both write it.
     */
    private static int defaultSound;

    public static void setClickSound(int id)
    {
        defaultSound = id;
    }

    /**
     * Sound id for this button; -1 means defaultSound is used.
     */
    private int selectedIndex;

    // //////////////////////////////////
    // CONSTRUCTOR
    //
    public TouchButton(float pX, float pY, Font mFont, CharSequence pText, VertexBufferObjectManager vbo)
    {
        super(pX, pY, mFont, pText, vbo);

        this.enabled = true;
        this.normalScale = 1f;
        this.pressedScale = 1.1f;

        // Starts at normalScale, which is 1.
        onUnselected();
        this.tracking = false;
        selectedIndex = -1;
    }

    public TouchButton(float pX, float pY, Font mFont, CharSequence pText, int capacity, VertexBufferObjectManager vbo)
    {
        super(pX, pY, mFont, pText, capacity, vbo);

        this.enabled = true;
        this.normalScale = 1f;
        this.pressedScale = 1.1f;

        onUnselected();
        this.tracking = false;
        selectedIndex = -1;
    }

    // //////////////////////////////////
    // OVERRIDDEN METHODS
    //
    @Override
    protected void preDraw(GLState pGLState, Camera pCamera)
    {
        // Dithering is turned on before the parent draws the text.
        pGLState.enableDither();
        super.preDraw(pGLState, pCamera);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float x, float y)
    {
        // Returning false when hidden or disabled reports the touch as not handled, so other touch
        // areas can take it.
        if (!isVisible() || !enabled)
        {
            return false;
        }

        if (event.isActionDown())
        {
            onSelected();
            wasPressed = true;
            tracking = true;
        }
        else if (event.isActionUp())
        {
            if (tracking)
            {
                onUnselected();
                if (!wasPressed)
                {
                    return true;
                }

                tracking = false;

                // Id 0 counts as this button's own sound; only negative ids fall back to
                // defaultSound.
                if (selectedIndex >= 0)
                {
                    SoundPlayer.play(selectedIndex);
                }
                else
                {
                    SoundPlayer.play(defaultSound);
                }

                // Without a listener the release still plays the sound but returns false.
                if (listener != null)
                {
                    listener.onClick(TouchButton.this);
                    return true;
                }
            }
            return false;
        }
        else if (event.isActionMove())
        {
            // Moves are ignored unless this button saw the down and has not been cancelled since.
            if (!tracking)
            {
                return false;
            }

            // Leaving the bounds cancels the press: tracking ends, so coming back inside and
            // lifting gives no click.
            if (isOutside(x, y))
            {
                onUnselected();
                wasPressed = false;
                tracking = false;
            }
            else
            {
                onSelected();
                wasPressed = true;
            }
        }
        return true;
    }

    // //////////////////////////////////
    // METHODS
    //

    public static void setDefaultSound(int defaultSound)
    {
        TouchButton.defaultSound = defaultSound;
    }

    /**
     * Both steps are needed: attaching makes the button a child that is drawn, and registering
     * lets the scene deliver touches to it.
     */
    public void attachTo(IEntity parent, Scene layer)
    {
        attach(parent);
        registerWith(layer);
    }

    public void attach(IEntity parent)
    {
        parent.attachChild(this);
    }

    public ButtonListener getListener()
    {
        return listener;
    }

    protected boolean isOutside(float x, float y)
    {
        // Compares against the scaled width and height, measured from 0 on both axes.
        return (x < 0 || x > getWidthScaled() || y < 0 || y > getHeightScaled());
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void registerWith(Scene layer)
    {
        layer.registerTouchArea(this);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setListener(ButtonListener listener)
    {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    public void unregisterFrom(Scene layer)
    {
        layer.unregisterTouchArea(this);
    }

    protected void onSelected()
    {
        setScale(pressedScale);
    }

    protected void onUnselected()
    {
        setScale(normalScale);
    }

}
