package com.zensarel.game.zombieage3.utils;

/**
 * The languages the game can be shown in; the settings hold the chosen one.
 */
public class Country {

    public enum Language {
        EN, VI, TH, RU, CN, JP, BR, DE, FR, ITA, SP;

        /**
         * The language's place in the language picker and in per-language tables.
         */
        public int getId() {
            return ordinal();
        }

        /**
         * The number that names the language's asset files.
         */
        public int getCode() {
            return ordinal();
        }

        /**
         * The language with the given id (see getId).
         */
        public static Language fromId(int id) {
            return values()[id];
        }
    }
}
