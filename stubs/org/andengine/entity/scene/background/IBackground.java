/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/**
 * What a scene shows behind its entities.
 */
public interface IBackground
{
    Color getColor();
}
