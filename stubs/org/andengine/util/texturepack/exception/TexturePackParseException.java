/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.texturepack.exception;

/**
 * A texture pack file could not be read.
 */
public class TexturePackParseException extends RuntimeException
{
    public TexturePackParseException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }
}
