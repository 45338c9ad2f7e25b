package com.zensarel.game.fw.sprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Where a skeleton's parts are drawn: a layer and a texture sheet (given by one of its regions)
 * for a renderer to batch them in, and the buffer manager their sprites are made with. With no
 * renderer in this engine, the parts are the skeleton's own children and only the buffer manager
 * is kept.
 */
public class PartSprite
{
    private final VertexBufferObjectManager vbo;

    public PartSprite(IEntity layer, ITextureRegion sheet, VertexBufferObjectManager vbo)
    {
        this.vbo = vbo;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager()
    {
        return vbo;
    }
}
