package com.zensarel.game.fw.utils;

/**
 * How the player gives input: set once gamepad input arrives.
 */
public class InputState
{
    private static boolean usingController;

    public static void setUsingController(boolean using)
    {
        usingController = using;
    }

    public static boolean isUsingController()
    {
        return usingController;
    }
}
