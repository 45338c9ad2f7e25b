package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.gui.AvatarTag;
import com.zensarel.game.zombieage3.utils.PendingSpawn;

/**
 * The name tags of friends shown over zombies in a ride, kept for reuse once their zombie goes.
 */
public class PoolManager
{
    private static final PoolManager instance = new PoolManager();

    private final Array<AvatarTag> tags = new Array<AvatarTag>();

    public static PoolManager getInstance()
    {
        return instance;
    }

    /**
     * Shows the friend's name and avatar over the zombie, on the zombie's layer.
     */
    public AvatarTag attach(GameActor zombie, PendingSpawn friend)
    {
        AvatarTag tag = tags.size > 0 ? tags.pop() : AvatarTag.create();
        tag.setPlayerInfo(friend).setActor(zombie);
        zombie.getParent().attachChild(tag);
        return tag;
    }

    public void recycle(AvatarTag tag)
    {
        tag.setActor(null);
        tag.detachSelf();
        tags.add(tag);
    }
}
