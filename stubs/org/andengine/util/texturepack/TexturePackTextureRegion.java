/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.texturepack;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * A region of a texture pack, known by its id and by the name of the image it was made from.
 */
public class TexturePackTextureRegion extends TextureRegion
{
    private final int mID;
    private final String mSource;

    public TexturePackTextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight, int pID, String pSource, boolean pRotated)
    {
        super(pTexture, pX, pY, pWidth, pHeight, pRotated);
        mID = pID;
        mSource = pSource;
    }

    public int getID()
    {
        return mID;
    }

    public String getSource()
    {
        return mSource;
    }
}
