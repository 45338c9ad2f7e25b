/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A rectangle showing a texture region, by default at the region's size; may be flipped.
 */
public class Sprite extends RectangularShape
{
    protected ITextureRegion mTextureRegion;
    private boolean mFlippedHorizontal;
    private boolean mFlippedVertical;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
    }

    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, PositionColorTextureCoordinatesShaderProgram.getInstance());
        mTextureRegion = pTextureRegion;
    }

    public ITextureRegion getTextureRegion()
    {
        return mTextureRegion;
    }

    /** Shows another region; the sprite keeps its size. */
    public void setTextureRegion(ITextureRegion pTextureRegion)
    {
        mTextureRegion = pTextureRegion;
    }

    public boolean isFlippedHorizontal()
    {
        return mFlippedHorizontal;
    }

    public void setFlippedHorizontal(boolean pFlippedHorizontal)
    {
        mFlippedHorizontal = pFlippedHorizontal;
    }

    public void setFlippedVertical(boolean pFlippedVertical)
    {
        mFlippedVertical = pFlippedVertical;
    }
}
