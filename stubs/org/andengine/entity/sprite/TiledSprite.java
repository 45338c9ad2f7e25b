/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite showing one tile of a tiled region at a time.
 */
public class TiledSprite extends Sprite
{
    public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public ITiledTextureRegion getTiledTextureRegion()
    {
        return (ITiledTextureRegion) mTextureRegion;
    }

    public int getTileCount()
    {
        return getTiledTextureRegion().getTileCount();
    }

    public int getCurrentTileIndex()
    {
        return getTiledTextureRegion().getCurrentTileIndex();
    }

    public void setCurrentTileIndex(int pCurrentTileIndex)
    {
        getTiledTextureRegion().setCurrentTileIndex(pCurrentTileIndex);
    }
}
