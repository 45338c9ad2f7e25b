package com.zensarel.game.fw.ui;

import org.andengine.entity.Entity;

/**
 * A layer the size of the area its children show in, such as the inside of a bar's frame.
 */
public class ClipEntity extends Entity
{

    private final float width;
    private final float height;

    public ClipEntity(int x, int y, int width, int height)
    {
        super(x, y);
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth()
    {
        return width;
    }

    @Override
    public float getHeight()
    {
        return height;
    }
}
