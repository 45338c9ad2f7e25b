/*
 * Stores the vertex buffer manager passed to the constructor and returns that same object whenever
 * the engine asks this text buffer for its manager; the field is final, so the manager never
 * changes after construction.
 */
package com.zensarel.game.fw.ui;

import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/**
 * The vertex buffer of a ColorMarkupText's letters.
 */
public class TextVertexBuffer implements ITextVertexBufferObject
{

    private final VertexBufferObjectManager vbo;

    public TextVertexBuffer(VertexBufferObjectManager vbo, int capacity, DrawType drawType, boolean autoDispose,
            VertexBufferObjectAttributes attributes)
    {
        this.vbo = vbo;
    }

    @Override
    public VertexBufferObjectManager getVertexBufferObjectManager()
    {
        return vbo;
    }
}
