/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.options;

/**
 * Whether the game plays sounds and music.
 */
public class AudioOptions
{
    private boolean mNeedsSound;
    private boolean mNeedsMusic;

    public boolean needsSound()
    {
        return mNeedsSound;
    }

    public AudioOptions setNeedsSound(boolean pNeedsSound)
    {
        mNeedsSound = pNeedsSound;
        return this;
    }

    public boolean needsMusic()
    {
        return mNeedsMusic;
    }

    public AudioOptions setNeedsMusic(boolean pNeedsMusic)
    {
        mNeedsMusic = pNeedsMusic;
        return this;
    }
}
