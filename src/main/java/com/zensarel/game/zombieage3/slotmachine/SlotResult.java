package com.zensarel.game.zombieage3.slotmachine;

/**
 * What a spin of the lucky slot won. Type 0 is levels of a hero, 1 cash, 2 some of an item, 3
 * coins and 4 levels of a gun; the amount is the cash, coins or items, and a hero or gun prize
 * tells the id and the levels.
 */
public class SlotResult {

    /**
     * A hero or gun prize: its id and the levels won.
     */
    public static class Prize {
        private final int id;
        private final int level;

        public Prize(int id, int level) {
            this.id = id;
            this.level = level;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        @Override
        public String toString() {
            return id + " +" + level;
        }
    }

    private final int type;
    private final int amount;
    private final int itemId;
    private final Prize prize;

    public SlotResult(int type, int amount, int itemId, Prize prize) {
        this.type = type;
        this.amount = amount;
        this.itemId = itemId;
        this.prize = prize;
    }

    /**
     * A known type, with its prize where it needs one.
     */
    public boolean isValid() {
        return type >= 0 && type <= 4 && (prize != null || type != 0 && type != 4);
    }

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getItemId() {
        return itemId;
    }

    public Prize getHero() {
        return type == 0 ? prize : null;
    }

    public Prize getGun() {
        return type == 4 ? prize : null;
    }
}
