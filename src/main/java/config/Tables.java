package config;

/**
 * Reward tables by player level: the coin value of a level, and the coin multiplier of a level
 * (the last entry serves the levels past the end).
 */
public class Tables
{

    public static int[] coinValues = { 50, 60, 70, 80, 100, 120, 150, 180, 220, 260, 300 };

    public static int[] coinMultipliers = { 1, 1, 1, 2, 2, 2, 3, 3, 4, 4, 5 };
}
