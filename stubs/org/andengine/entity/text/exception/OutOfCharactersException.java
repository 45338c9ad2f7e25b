/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text.exception;

/**
 * A text was given more characters than its limit.
 */
public class OutOfCharactersException extends TextException
{
    public OutOfCharactersException(String pMessage)
    {
        super(pMessage);
    }
}
