/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/**
 * A modifier that changes an entity over time.
 */
public interface IEntityModifier extends IModifier<IEntity>
{
    /**
     * Told when an entity modifier starts and finishes.
     */
    interface IEntityModifierListener extends IModifierListener<IEntity>
    {
    }
}
