/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text.exception;

import org.andengine.util.exception.AndEngineRuntimeException;

/**
 * A text cannot take what it was given.
 */
public class TextException extends AndEngineRuntimeException
{
    public TextException(String pMessage)
    {
        super(pMessage);
    }
}
