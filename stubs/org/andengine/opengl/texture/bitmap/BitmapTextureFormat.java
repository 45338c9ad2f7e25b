/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.opengl.texture.bitmap;

/**
 * The pixel format a bitmap texture is stored in.
 */
public enum BitmapTextureFormat
{
    RGBA_8888
}
