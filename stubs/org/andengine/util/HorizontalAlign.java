/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util;

/**
 * Horizontal alignment of the lines of a text.
 */
public enum HorizontalAlign
{
    LEFT, CENTER, RIGHT
}
