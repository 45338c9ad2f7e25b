/*
 * Stand-in for the AndEngine engine (org.andengine), which no registry serves: only what this
 * program calls.
 */
package org.andengine.util.exception;

public class AndEngineRuntimeException extends RuntimeException
{
    public AndEngineRuntimeException(String message)
    {
        super(message);
    }
}
