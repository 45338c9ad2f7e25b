package com.zensarel.game.zombieage3.utils;

/**
 * A hero or gun that a combo pack may offer, with its weight in the random pick.
 */
public class ComboItem {
    private final int id;
    private final int weight;

    private ComboItem(int id, int weight) {
        this.id = id;
        this.weight = weight;
    }

    public static ComboItem of(int id, int weight) {
        return new ComboItem(id, weight);
    }

    public int getId() {
        return id;
    }

    public int getWeight() {
        return weight;
    }
}
