/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.modifier;

/**
 * A change applied to an item over time, advanced with the seconds elapsed.
 */
public interface IModifier<T>
{
    /** Advances by up to pSecondsElapsed and returns the seconds actually used. */
    float onUpdate(float pSecondsElapsed, T pItem);

    void reset();

    boolean isFinished();

    /**
     * Told when a modifier starts and when it finishes.
     */
    interface IModifierListener<T>
    {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
