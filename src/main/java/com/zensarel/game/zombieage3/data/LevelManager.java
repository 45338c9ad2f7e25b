package com.zensarel.game.zombieage3.data;

/**
 * The mission being played. Negative levels are the tutorial's; from level 0 every fifth level is
 * a boss fight (mode 1), and each level brings more zombies and more kinds of them.
 */
public class LevelManager
{
    private static final LevelManager instance = new LevelManager();

    private int levelIndex;
    private LevelConfig config;

    private LevelManager()
    {
        setLevel(0);
    }

    public static LevelManager getInstance()
    {
        return instance;
    }

    public void setLevel(int index)
    {
        levelIndex = index;
        int level = Math.max(index, 0);
        int[] zombies = new int[8];
        for (int i = 0; i <= Math.min(7, level / 3); i++)
        {
            zombies[i] = 10 + 2 * level;
        }
        boolean boss = level % 5 == 4;
        config = new LevelConfig(boss ? 1 : 0, zombies, boss ? 9 + level / 5 % 9 : 0);
    }

    public LevelConfig getLevelConfig()
    {
        return config;
    }

    public int getLevelIndex()
    {
        return levelIndex;
    }
}
