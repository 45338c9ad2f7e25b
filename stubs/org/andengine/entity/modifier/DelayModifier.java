/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

/**
 * Changes nothing: waits for its duration, then reports that it finished.
 */
public class DelayModifier extends DurationEntityModifier
{
    public DelayModifier(float pDuration)
    {
        this(pDuration, null);
    }

    public DelayModifier(float pDuration, IEntityModifierListener pEntityModifierListener)
    {
        super(pDuration, pEntityModifierListener, null);
    }
}
