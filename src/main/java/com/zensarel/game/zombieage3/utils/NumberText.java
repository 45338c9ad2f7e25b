package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.utils.Font;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A text showing a whole number, which can count up or down to a new value over a given time.
 */
public class NumberText extends Text
{
    private int value;
    private float from;
    private int to;
    private float duration;
    private float elapsed;

    public NumberText(float x, float y, Font font, String text, int maxLength, VertexBufferObjectManager vbo)
    {
        super(x, y, font.getFont(), text, maxLength, vbo);
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        duration = 0;
        show(value);
    }

    /**
     * Mode 1 shows the number greyed out (a row that is off), 0 as it is.
     */
    public void setMode(int mode)
    {
        setColor(mode == 1 ? 0.5f : 1, mode == 1 ? 0.5f : 1, mode == 1 ? 0.5f : 1);
    }

    /**
     * Counts from the shown value to target over the given seconds.
     */
    public void animateTo(float seconds, int target)
    {
        from = value;
        to = target;
        duration = seconds;
        elapsed = 0;
        if (seconds <= 0)
        {
            setValue(target);
        }
    }

    private void show(int value)
    {
        this.value = value;
        setText(String.valueOf(value));
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed)
    {
        super.onManagedUpdate(secondsElapsed);
        if (duration > 0)
        {
            elapsed = Math.min(elapsed + secondsElapsed, duration);
            show(Math.round(from + (to - from) * elapsed / duration));
            if (elapsed >= duration)
            {
                duration = 0;
            }
        }
    }
}
