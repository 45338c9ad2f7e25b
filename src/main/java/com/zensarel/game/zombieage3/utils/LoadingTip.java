package com.zensarel.game.zombieage3.utils;

import android.graphics.Point;

/**
 * A tip shown while a mission loads, with the image group that illustrates it. A tip is for one
 * stage (or any, -1) and prefers one mission index; a limited tip shows only up to a player
 * level. Its state (1 shown) is saved as "id,state".
 */
public class LoadingTip {
    private final int id;
    private final String groupKey;
    private final String text;
    private final int missionIdx;
    private final int stageIdx;
    private final int ratio;
    private final int level;
    private int state;

    private LoadingTip(int id, String groupKey, String text, int missionIdx, int stageIdx, int ratio, int level) {
        this.id = id;
        this.groupKey = groupKey;
        this.text = text;
        this.missionIdx = missionIdx;
        this.stageIdx = stageIdx;
        this.ratio = ratio;
        this.level = level;
    }

    public static LoadingTip create(int id, String groupKey, String text, int missionIdx, int stageIdx, int ratio) {
        return new LoadingTip(id, groupKey, text, missionIdx, stageIdx, ratio, -1);
    }

    public static LoadingTip createWithLimit(int id, String groupKey, String text, int missionIdx, int stageIdx, int ratio,
            int level) {
        return new LoadingTip(id, groupKey, text, missionIdx, stageIdx, ratio, level);
    }

    /**
     * Reads "id,state" into a point (x the id, y the state), or null when it doesn't parse.
     */
    public static Point parsePoint(String encoded) {
        try {
            String[] parts = encoded.split(",");
            return new Point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (Exception e) {
            return null;
        }
    }

    public String encode() {
        return id + "," + state;
    }

    public boolean canShowFor(int missionIdx, int level) {
        return this.level < 0 || level <= this.level;
    }

    public int getId() {
        return id;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getText() {
        return text;
    }

    public int getMissionIdx() {
        return missionIdx;
    }

    public int getStageIdx() {
        return stageIdx;
    }

    public int getRatio() {
        return ratio;
    }

    public int getLevel() {
        return level;
    }

    public boolean isShown() {
        return state == 1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void reset() {
        state = 0;
    }

    /**
     * The tip stops being the one on screen and is back among the unshown ones.
     */
    public void release() {
        reset();
    }
}
