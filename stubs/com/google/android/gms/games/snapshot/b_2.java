/*
 * Stand-in for Play Games services' SnapshotMetadataChange (v1, obfuscated name b_2), which no
 * registry serves.
 */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * The metadata a commit gives a saved game: its description.
 */
public class b_2
{
    final String description;

    private b_2(String description)
    {
        this.description = description;
    }

    /** Builds a change. */
    public static class a_2
    {
        private String description;

        /** The cover image, which nothing here shows, so it is not kept. */
        public a_2 c(Bitmap cover)
        {
            return this;
        }

        /** The description. */
        public a_2 d(String description)
        {
            this.description = description;
            return this;
        }

        public b_2 a()
        {
            return new b_2(description);
        }
    }
}
