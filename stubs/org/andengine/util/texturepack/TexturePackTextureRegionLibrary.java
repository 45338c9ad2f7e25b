/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.texturepack;

import java.util.HashMap;

/**
 * The regions of a texture pack, by id and by image name.
 */
public class TexturePackTextureRegionLibrary
{
    private final HashMap<Integer, TexturePackTextureRegion> mIDMapping = new HashMap<Integer, TexturePackTextureRegion>();
    private final HashMap<String, TexturePackTextureRegion> mSourceMapping = new HashMap<String, TexturePackTextureRegion>();

    public void put(TexturePackTextureRegion pTexturePackTextureRegion)
    {
        mIDMapping.put(pTexturePackTextureRegion.getID(), pTexturePackTextureRegion);
        mSourceMapping.put(pTexturePackTextureRegion.getSource(), pTexturePackTextureRegion);
    }

    public TexturePackTextureRegion get(int pID)
    {
        return mIDMapping.get(pID);
    }

    public TexturePackTextureRegion get(String pSource)
    {
        return mSourceMapping.get(pSource);
    }

    public HashMap<String, TexturePackTextureRegion> getSourceMapping()
    {
        return mSourceMapping;
    }
}
