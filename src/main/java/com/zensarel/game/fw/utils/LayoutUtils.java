package com.zensarel.game.fw.utils;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.util.HorizontalAlign;

/**
 * Colours, aligns and fits entities.
 */
public class LayoutUtils
{

    /**
     * Colours the entity 0xRRGGBB.
     */
    public static void setColor(IEntity entity, int rgb)
    {
        entity.setColor((rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f);
    }

    /**
     * Aligns the lines of the text: 0 left, 1 centre, 2 right.
     */
    public static void align(Text text, int align)
    {
        text.setHorizontalAlign(HorizontalAlign.values()[align]);
    }

    /**
     * Centres the entity across width with its bottom at bottom.
     */
    public static void alignBottomCenter(IEntity entity, float width, float bottom)
    {
        entity.setPosition((width - entity.getWidth()) * 0.5f, bottom - entity.getHeight());
    }

    /**
     * Scales the entity down, keeping its shape, until it fits in width x height.
     */
    public static void fitInside(IEntity entity, float width, float height)
    {
        entity.setScale(Math.min(1, Math.min(width / entity.getWidth(), height / entity.getHeight())));
    }
}
