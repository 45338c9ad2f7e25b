package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.StringData;
import com.zensarel.game.zombieage3.data.Character;

/**
 * The player's friends, saved by their Facebook ids. An update marks every friend outdated; the
 * ones the server sends again are brought up to date.
 */
public class DataPlayer extends DataGroup {

    /**
     * The friends' ids joined by commas, so that their data is found again after a restart.
     */
    private final StringData friendIds = add(new StringData(0, ""));
    private final DataGroup friends = add(new DataGroup(1));

    public DataPlayer(int id) {
        super(id);
    }

    @Override
    public void load() {
        friendIds.load();
        for (String fbId : friendIds.getValue().split(",")) {
            if (fbId.length() > 0) {
                addFriend(fbId);
            }
        }
        super.load();
    }

    /**
     * The friend with this id, added when new.
     */
    public Character getFriend(String fbId) {
        for (int i = 0; i < friends.size(); i++) {
            Character c = (Character) friends.getAt(i);
            if (c.getFacebookId().equals(fbId)) {
                return c;
            }
        }
        friendIds.setValue(friendIds.getValue() + fbId + ",");
        return addFriend(fbId);
    }

    public Character getFriendAt(int index) {
        return (Character) friends.getAt(index);
    }

    public int getFriendCount() {
        return friends.size();
    }

    private Character addFriend(String fbId) {
        return friends.add(new Character(friends.size(), fbId));
    }

    public void beginFriendUpdate() {
        for (int i = 0; i < friends.size(); i++) {
            ((Character) friends.getAt(i)).setOutdated(true);
        }
    }

    public void endFriendUpdate() {
        setDirty(true);
    }
}
