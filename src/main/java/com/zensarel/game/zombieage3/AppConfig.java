package com.zensarel.game.zombieage3;

import config.AdConfig;

/**
 * The edition of the game that this build makes.
 */
public class AppConfig
{
    public static final AdConfig.VideoQuality EDITION = AdConfig.VideoQuality.HD;
}
