/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * A bitmap placed on a texture atlas; only its size matters here.
 */
public interface IBitmapTextureAtlasSource
{
    int getTextureWidth();

    int getTextureHeight();
}
