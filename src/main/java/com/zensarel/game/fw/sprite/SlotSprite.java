package com.zensarel.game.fw.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * One part of a skeleton: a sprite of the part's texture region under the part's name. Only
 * colorable parts take the skeleton's colour.
 */
public class SlotSprite extends Sprite
{
    public boolean colorable = true;
    public boolean shielded;
    public boolean clickable = true;
    private final String name;
    private final String regionName;

    public SlotSprite(String name, String regionName, ITextureRegion region, VertexBufferObjectManager vbo)
    {
        super(0, 0, region, vbo);
        this.name = name;
        this.regionName = regionName;
    }

    public String getName()
    {
        return name;
    }

    public String getRegionName()
    {
        return regionName;
    }

    public void setTextureRegion(ITextureRegion region)
    {
        mTextureRegion = region;
        setSize(region.getWidth(), region.getHeight());
    }
}
