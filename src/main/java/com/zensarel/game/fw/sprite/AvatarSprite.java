/*
 * Each constructor passes straight to AndEngine's Sprite, the two-argument one placing the sprite
 * at the origin.
 */
package com.zensarel.game.fw.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite whose picture can be swapped for another region, taking that region's size.
 */
public class AvatarSprite extends Sprite
{

    public AvatarSprite(ITextureRegion region, VertexBufferObjectManager vbo)
    {
        this(0, 0, region, vbo);
    }

    public AvatarSprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vbo)
    {
        super(x, y, region, vbo);
    }

    public AvatarSprite(float x, float y, float width, float height, ITextureRegion region,
            VertexBufferObjectManager vbo)
    {
        // The given width and height hold only until setRegion, which replaces them with the
        // region's size.
        super(x, y, width, height, region, vbo);
    }

    public void setRegion(ITextureRegion region)
    {
        setTextureRegion(region);
        // Without this the sprite keeps its old size and stretches the new region, so a 64x64
        // avatar given a 32x48 region becomes 32x48.
        setSize(region.getWidth(), region.getHeight());
    }
}
