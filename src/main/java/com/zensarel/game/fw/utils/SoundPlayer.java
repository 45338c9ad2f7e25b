/*
 * Sounds are loaded into one SoundPool, made on the first addSound, and play by pool id. Music
 * files are only registered by name and opened into a fresh MediaPlayer each time one starts.
 * musicId records what is playing so the same id is not restarted, and stopMusic puts it back to
 * -1. Both switches live in the "sound" preferences under keys "0" and "1" and count as on until
 * set.
 */
package com.zensarel.game.fw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.engine.Engine;

import java.io.IOException;

/**
 * Plays the game's sounds (assets/sfx/) and music (assets/mfx/) by id, with one music at a time,
 * and keeps the sound and music switches of the options screen. Switch 0 is sound, 1 is music.
 */
public class SoundPlayer
{

    private static final SparseIntArray sounds = new SparseIntArray();
    private static final SparseArray<String> musics = new SparseArray<String>();
    private static SoundPool pool;
    private static MediaPlayer player;
    /**
     * -1 means no music is playing; playMusic compares the requested id with it.
     */
    private static int musicId = -1;

    private static SharedPreferences prefs()
    {
        return RGame.getContext().getSharedPreferences("sound", Context.MODE_PRIVATE);
    }

    public static boolean isSoundEnabled()
    {
        return prefs().getBoolean("0", true);
    }

    public static boolean isMusicEnabled()
    {
        return prefs().getBoolean("1", true);
    }

    /**
     * Turns switch 0 (sound) or 1 (music) on and plays that sound or music id.
     */
    public static void enable(int which, int id)
    {
        // apply updates the in-memory preferences at once, so the play call below already sees the
        // switch on.
        prefs().edit().putBoolean(String.valueOf(which), true).apply();
        if (which == 0)
        {
            play(id);
        }
        else
        {
            // Any which other than 0 counts as music, which then loops.
            playMusic(id, 1, null);
        }
    }

    public static void disable(int which)
    {
        prefs().edit().putBoolean(String.valueOf(which), false).apply();
        // Turning sound off cuts nothing already playing; only music is stopped.
        if (which == 1)
        {
            stopMusic();
        }
    }

    public static void addSound(int id, String file)
    {
        if (pool == null)
        {
            // At most 8 sounds play at the same time.
            pool = new SoundPool.Builder().setMaxStreams(8).build();
        }
        try
        {
            AssetFileDescriptor fd = RGame.getContext().getAssets().openFd("sfx/" + file);
            // SoundPool loads in the background, so a sound played right after adding may stay
            // silent.
            sounds.put(id, pool.load(fd, 1));
            fd.close();
        }
        catch (IOException e)
        {
            Logger.error("SoundPlayer::addSound()", file, e);
        }
    }

    public static void addMusic(int id, String file)
    {
        musics.put(id, file);
    }

    public static void play(int id)
    {
        // An id never added gives 0 and is skipped, which also keeps pool from being used before
        // it exists.
        int sound = sounds.get(id);
        if (sound != 0 && isSoundEnabled())
        {
            pool.play(sound, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Starts music id, looping when loop is 1, unless it is already playing, it is not added or
     * music is switched off.
     */
    public static void playMusic(int id, int loop, Engine engine)
    {
        String file = musics.get(id);
        if (file == null || id == musicId || !isMusicEnabled())
        {
            return;
        }
        // Releasing the old player first keeps a single music playing.
        stopMusic();
        try
        {
            AssetFileDescriptor fd = RGame.getContext().getAssets().openFd("mfx/" + file);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setLooping(loop == 1);
            player.prepare();
            player.start();
            // Set only once start succeeds; after a failure it stays -1, so the same id can be
            // tried again.
            musicId = id;
        }
        catch (IOException e)
        {
            Logger.error("SoundPlayer::playMusic()", file, e);
        }
    }

    public static void stopMusic()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }
        musicId = -1;
    }
}
