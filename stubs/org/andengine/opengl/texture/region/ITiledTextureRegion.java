/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.region;

/**
 * A row of equal regions (tiles) of which one is current; its sizes are the current tile's.
 */
public interface ITiledTextureRegion extends ITextureRegion
{
    int getTileCount();

    int getCurrentTileIndex();

    void setCurrentTileIndex(int pCurrentTileIndex);

    @Override
    ITiledTextureRegion deepCopy();
}
