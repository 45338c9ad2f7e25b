/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.text;

/**
 * How a text breaks its lines at its wrap width: not at all, between words, or between any letters.
 */
public enum AutoWrap
{
    NONE, WORDS, LETTERS
}
