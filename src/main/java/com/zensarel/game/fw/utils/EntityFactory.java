package com.zensarel.game.fw.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CardSlot;
import com.zensarel.game.zombieage3.gui.TabButton;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

/**
 * Builds the screens' sprites, texts and buttons from region and font names, attached to a parent
 * (buttons also registered for touch on a scene), and lays entities out: centring, rows, columns
 * and anchoring inside a parent.
 */
public class EntityFactory
{

    /** No name, no sprite: null (a bar without its optional cap). */
    public static AvatarSprite createSprite(String name)
    {
        return name == null ? null : createSprite(TextureLoader.getRegion(name), null);
    }

    public static AvatarSprite createSprite(ITextureRegion region)
    {
        return createSprite(region, null);
    }

    public static AvatarSprite createSprite(String name, IEntity parent)
    {
        return createSprite(TextureLoader.getRegion(name), parent);
    }

    public static AvatarSprite createSprite(String name, IEntity parent, float x, float y)
    {
        AvatarSprite sprite = createSprite(name, parent);
        sprite.setPosition(x, y);
        return sprite;
    }

    public static AvatarSprite createSprite(ITextureRegion region, IEntity parent)
    {
        return attach(new AvatarSprite(region, RGame.vbo), parent);
    }

    /**
     * Moves an existing entity under parent.
     */
    public static void attachSprite(IEntity child, IEntity parent)
    {
        child.detachSelf();
        parent.attachChild(child);
    }

    private static <T extends IEntity> T attach(T child, IEntity parent)
    {
        if (parent != null)
        {
            parent.attachChild(child);
        }
        return child;
    }

    public static ColorMarkupText createText(String text, Font font)
    {
        return createText(text, text.length(), font, null);
    }

    public static ColorMarkupText createText(String text, Font font, IEntity parent)
    {
        return createText(text, text.length(), font, parent);
    }

    public static ColorMarkupText createText(String text, int max, Font font)
    {
        return createText(text, max, font, null);
    }

    public static ColorMarkupText createText(String text, Font font, IEntity parent, int color)
    {
        return createText(text, text.length(), font, parent, color, new TextOptions());
    }

    public static ColorMarkupText createText(String text, int max, Font font, IEntity parent)
    {
        return attach(new ColorMarkupText(0, 0, font, text, Math.max(max, text.length()), new TextOptions(),
                RGame.vbo), parent);
    }

    public static ColorMarkupText createText(String text, int max, Font font, IEntity parent, int color)
    {
        return createText(text, max, font, parent, color, new TextOptions());
    }

    public static ColorMarkupText createText(String text, int max, Font font, IEntity parent, Color color)
    {
        ColorMarkupText t = createText(text, max, font, parent);
        t.setColor(color);
        return t;
    }

    public static ColorMarkupText createText(String text, Font font, IEntity parent, int color, TextOptions options)
    {
        return createText(text, text.length(), font, parent, color, options);
    }

    /**
     * A text with room for max characters (at least its own), coloured 0xRRGGBB.
     */
    public static ColorMarkupText createText(String text, int max, Font font, IEntity parent, int color,
            TextOptions options)
    {
        ColorMarkupText t = new ColorMarkupText(0, 0, font, text, Math.max(max, text.length()), options, RGame.vbo);
        LayoutUtils.setColor(t, color);
        return attach(t, parent);
    }

    /**
     * True when the font has a letter for every character of text.
     */
    public static boolean canRender(IFont font, String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c != ' ' && font.getLetter(c).mAdvance <= 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the text at the width of box, so that it stays inside it.
     */
    public static void fitText(Text text, IEntity box)
    {
        text.setAutoWrapWidth(box.getWidth());
        text.setAutoWrap(AutoWrap.WORDS);
    }

    /**
     * A one-picture button that shrinks while held.
     */
    public static ActionButton createButton(String name, IEntity parent, Scene scene, ButtonListener listener)
    {
        return createButton(name, name, null, parent, scene, listener);
    }

    public static ActionButton createButton(String name, float x, float y, IEntity parent, Scene scene,
            ButtonListener listener)
    {
        ActionButton button = createButton(name, parent, scene, listener);
        button.setPosition(x, y);
        return button;
    }

    public static ActionButton createButton(String normal, String pressed, IEntity parent, Scene scene,
            ButtonListener listener)
    {
        return createButton(normal, pressed, null, parent, scene, listener);
    }

    public static ActionButton createButton(String normal, String pressed, String disabled, IEntity parent,
            Scene scene, ButtonListener listener)
    {
        return register(new ActionButton(0, 0, TextureLoader.getRegion(normal), TextureLoader.getRegion(pressed),
                disabled == null ? null : TextureLoader.getRegion(disabled), RGame.vbo), parent, scene, listener);
    }

    /**
     * A button that can carry an icon and a count badge.
     */
    public static CardSlot createActionButton(String normal, String pressed, IEntity parent, Scene scene,
            ButtonListener listener)
    {
        return createActionButton(normal, pressed, null, parent, scene, listener);
    }

    public static CardSlot createActionButton(String normal, String pressed, String used, IEntity parent,
            Scene scene, ButtonListener listener)
    {
        return register(new CardSlot(0, 0, TextureLoader.getRegion(normal), TextureLoader.getRegion(pressed),
                used == null ? null : TextureLoader.getRegion(used), RGame.vbo), parent, scene, listener);
    }

    /**
     * A tab showing normal, selected while held, and disabled while it is the tab shown.
     */
    public static TabButton createTabButton(String normal, String selected, String disabled, IEntity parent,
            Scene scene, ButtonListener listener)
    {
        return register(new TabButton(0, 0, TextureLoader.getRegion(normal), TextureLoader.getRegion(selected),
                TextureLoader.getRegion(disabled), RGame.vbo), parent, scene, listener);
    }

    private static <T extends UiButton> T register(T button, IEntity parent, Scene scene, ButtonListener listener)
    {
        button.setListener(listener);
        if (scene != null)
        {
            scene.registerTouchArea(button);
        }
        return attach(button, parent);
    }

    /**
     * Puts the centre of each entity at x.
     */
    public static void centerX(float x, IEntity... entities)
    {
        for (IEntity e : entities)
        {
            e.setX(x - e.getWidth() * 0.5f);
        }
    }

    /**
     * Centres the entity across the width of parent.
     */
    public static void centerX(IEntity entity, IEntity parent)
    {
        entity.setX((parent.getWidth() - entity.getWidth()) * 0.5f);
    }

    /**
     * Puts the middle of each entity at y; absent (null) entities are passed over.
     */
    public static void centerVertically(float y, IEntity... entities)
    {
        for (IEntity e : entities)
        {
            if (e != null)
            {
                e.setY(y - e.getHeight() * 0.5f);
            }
        }
    }

    public static void center(IEntity entity, IEntity parent)
    {
        center(entity, parent.getWidth(), parent.getHeight());
    }

    /**
     * Centres the entity in a box of that size at its parent's origin.
     */
    public static void center(IEntity entity, float width, float height)
    {
        entity.setPosition((width - entity.getWidth()) * 0.5f, (height - entity.getHeight()) * 0.5f);
    }

    public static void alignLeftTo(float x, IEntity entity)
    {
        entity.setX(x);
    }

    public static void alignRightTo(float x, IEntity entity)
    {
        entity.setX(x - entity.getWidth());
    }

    public static void setAllY(float y, IEntity... entities)
    {
        for (IEntity e : entities)
        {
            e.setY(y);
        }
    }

    public static <T extends IEntity> T offset(T entity, float dx, float dy)
    {
        entity.setPosition(entity.getX() + dx, entity.getY() + dy);
        return entity;
    }

    /**
     * Sets the entities in a row, gap apart, the row centred across width.
     */
    public static void distributeHorizontally(float width, float gap, IEntity... entities)
    {
        float total = gap * (entities.length - 1);
        for (IEntity e : entities)
        {
            total += e.getWidth();
        }
        float x = (width - total) * 0.5f;
        for (IEntity e : entities)
        {
            e.setX(x);
            x += e.getWidth() + gap;
        }
    }

    public static float sumHeights(IEntity... entities)
    {
        float sum = 0;
        for (IEntity e : entities)
        {
            sum += e.getHeight();
        }
        return sum;
    }

    /**
     * Stacks the entities downwards from top, padding apart.
     */
    public static void layoutVertical(float top, float padding, IEntity... entities)
    {
        for (IEntity e : entities)
        {
            e.setY(top);
            top += e.getHeight() + padding;
        }
    }

    /**
     * Moves the entity under parent, at one of nine places in it: anchor 0, 1, 2 along the top
     * (left, centre, right), 3, 4, 5 across the middle and 6, 7, 8 along the bottom.
     */
    public static void attachAnchored(IEntity entity, IEntity parent, int anchor)
    {
        attachSprite(entity, parent);
        entity.setPosition((anchor % 3) * (parent.getWidth() - entity.getWidth()) * 0.5f,
                (anchor / 3) * (parent.getHeight() - entity.getHeight()) * 0.5f);
    }
}
