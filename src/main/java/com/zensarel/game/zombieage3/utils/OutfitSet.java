package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.zombieage3.data.BaseWeapon;
import com.zensarel.game.zombieage3.data.SkinData;

/**
 * The skins of a gun or hero: the first is worn from the start; the others are locked, each dearer
 * and asking a higher level and more videos than the one before. One skin is worn at a time.
 */
public class OutfitSet extends DataGroup {
    private static final int SKINS = 3;

    public OutfitSet(int id, BaseWeapon owner) {
        super(id);
        add(new SkinData(owner, 0, 2, 0, 0, 0));
        for (int i = 1; i < SKINS; i++) {
            add(new SkinData(owner, i, 3, 2000 * i, 3 * i, 3 * i));
        }
    }

    public SkinData get(int index) {
        return (SkinData) getAt(index);
    }

    public void buy(SkinData skin) {
        skin.type = 1;
        skin.setDirty(true);
        save();
    }

    /**
     * The skin is worn, and the one worn before goes back to owned.
     */
    public void select(SkinData skin) {
        for (int i = 0; i < size(); i++) {
            if (get(i).type == 2) {
                get(i).type = 1;
                get(i).setDirty(true);
            }
        }
        skin.type = 2;
        skin.setDirty(true);
        save();
    }

    /**
     * Counts a video watched for a locked skin; the last one needed unlocks it.
     */
    public void addVideoView(SkinData skin) {
        skin.watchedVideos++;
        skin.setDirty(true);
        if (skin.watchedVideos >= skin.requiredVideos) {
            buy(skin);
        }
        save();
    }
}
