/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util;

/**
 * Indices of the x and y values in a coordinate pair.
 */
public interface Constants
{
    int VERTEX_INDEX_X = 0;
    int VERTEX_INDEX_Y = 1;
}
