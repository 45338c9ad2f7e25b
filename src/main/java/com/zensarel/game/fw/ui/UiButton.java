package com.zensarel.game.fw.ui;

import com.zensarel.game.fw.utils.SoundPlayer;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that reacts to touch. It takes its pressed scale while held; a touch that goes down
 * and comes up on it plays the click sound and tells its listener. A disabled or hidden button
 * ignores touches.
 */
public class UiButton extends Sprite
{

    /**
     * Told when a button is clicked.
     */
    public interface ButtonListener
    {
        void onClick(UiButton button);
    }

    private static int clickSound = -1;

    protected boolean enabled = true;
    private boolean pressed;
    private float normalScale;
    private float pressedScale;
    private ButtonListener listener;

    public UiButton(float x, float y, ITextureRegion region, VertexBufferObjectManager vbo)
    {
        this(x, y, region, 1, 0.9f, vbo);
    }

    public UiButton(float x, float y, ITextureRegion region, float normalScale, float pressedScale,
            VertexBufferObjectManager vbo)
    {
        super(x, y, region, vbo);
        this.normalScale = normalScale;
        this.pressedScale = pressedScale;
        setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
    }

    /**
     * The sound id every button plays when clicked.
     */
    public static void setClickSound(int id)
    {
        clickSound = id;
    }

    public ButtonListener getListener()
    {
        return listener;
    }

    public void setListener(ButtonListener listener)
    {
        this.listener = listener;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setNormalScale(float normalScale)
    {
        this.normalScale = normalScale;
        setScale(pressed ? pressedScale : normalScale);
    }

    public void setPressedScale(float pressedScale)
    {
        this.pressedScale = pressedScale;
        setScale(pressed ? pressedScale : normalScale);
    }

    public void onPressed()
    {
    }

    public void onReleased()
    {
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float x, float y)
    {
        if (!enabled || !isVisible())
        {
            return false;
        }
        if (event.isActionDown())
        {
            press(true);
        }
        else if (pressed)
        {
            boolean inside = contains(event.getX(), event.getY());
            if (event.isActionUp() || event.isActionCancel() || !inside)
            {
                press(false);
                if (event.isActionUp() && inside)
                {
                    SoundPlayer.play(clickSound);
                    if (listener != null)
                    {
                        listener.onClick(this);
                    }
                }
            }
        }
        return true;
    }

    private void press(boolean down)
    {
        pressed = down;
        setScale(down ? pressedScale : normalScale);
        if (down)
        {
            onPressed();
        }
        else
        {
            onReleased();
        }
    }
}
