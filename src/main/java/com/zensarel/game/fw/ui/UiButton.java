package com.zensarel.game.fw.ui;

import com.zensarel.game.controller.mapping.Highlightable;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.zombieage3.gui.CountBadge;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that reacts to touch. It takes its pressed scale while held; a touch that goes down
 * and comes up on it plays the click sound and tells its listener. A disabled or hidden button,
 * or one under a hidden parent, ignores touches. It may show a highlight while the controller
 * focus is on it, and a count badge.
 */
public class UiButton extends Sprite implements Highlightable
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
    protected float pressedScale;
    private boolean pressed;
    private boolean focused;
    private float normalScale;
    private ButtonListener listener;
    private Sprite highlight;
    private CountBadge badge;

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
        setScale(normalScale);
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

    /**
     * A copy of region, centred on the button, shown while it has the controller focus.
     */
    public UiButton setHighlightRegion(ITextureRegion region)
    {
        highlight = new Sprite((getWidth() - region.getWidth()) * 0.5f, (getHeight() - region.getHeight()) * 0.5f,
                region, RGame.vbo);
        highlight.setVisible(focused);
        attachChild(highlight);
        return this;
    }

    @Override
    public void setHighlighted(boolean highlighted)
    {
        focused = highlighted;
        if (highlight != null)
        {
            highlight.setVisible(highlighted);
        }
    }

    public boolean isFocused()
    {
        return focused;
    }

    public UiButton setBadge(CountBadge badge)
    {
        this.badge = badge;
        return this;
    }

    public void setBadgeCount(int count)
    {
        badge.setCount(count);
    }

    /**
     * Puts label on the button at (x, y).
     */
    public void attachLabel(IEntity label, float x, float y)
    {
        label.detachSelf();
        attachChild(label);
        label.setPosition(x, y);
    }

    public void playSound(int id)
    {
        SoundPlayer.play(id);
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
        // A touch off the part that takes touches is left to the areas below, unless it moves off
        // a press that began on it.
        if (!enabled || !isShown() || !pressed && isOutsideTouchArea(x, y))
        {
            return false;
        }
        if (event.isActionDown())
        {
            press(true);
        }
        else if (pressed)
        {
            boolean inside = !isOutsideTouchArea(x, y);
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

    /**
     * Whether the button and every entity it hangs under are visible: a control under a hidden
     * parent is hidden too.
     */
    private boolean isShown()
    {
        for (IEntity entity = this; entity != null; entity = entity.getParent())
        {
            if (!entity.isVisible())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a point in the button's own coordinates lies off the part that takes touches.
     */
    protected boolean isOutsideTouchArea(float x, float y)
    {
        return x < 0 || x > getWidth() || y < 0 || y > getHeight();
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
