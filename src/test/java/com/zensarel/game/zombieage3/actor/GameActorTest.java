package com.zensarel.game.zombieage3.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.activity.RGameTest;
import com.zensarel.game.fw.utils.AnimationLoader;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.handler.Road;
import com.zensarel.game.zombieage3.handler.mission.MissionHandler;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.pool.ItemPool;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.pool.ZombiePiecePool;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActorTest
{
    @Test
    public void aLethalShotKillsTheZombieWhichPlaysItsDeathAndGoesBackToThePool()
    {
        RGame game = Robolectric.buildActivity(RGameTest.Game.class).create().get();
        TextureLoader.loadPack("effect.xml", game, "gfx/game/", "effect.xml");
        TextureLoader.loadPack("zombie.xml", game, "gfx/game/", "zombie.xml");
        TextureLoader.loadPack("char.xml", game, "gfx/game/", "char.xml");
        AnimationLoader.init();
        AnimationLoader.loadParts(game, "gfx/game/z1.json", new String[] { "BODY", "FOOT" },
                new String[] { "z1_body1" }, new String[] { "shadow", "z1_leg1" });
        ZombieActor.preload();
        Entity layer = new Entity();
        Pools.create(new PlayerBike(100, 300, 100), null, new Road(0, 5000));
        ActorPool.create(layer);
        EffectPool.create(layer);
        ItemPool.create(layer);
        ZombiePiecePool.create(layer);
        SpawnerPool.create(layer);
        HandlerHolder.create(new MissionHandler(1)).getMission().reset();

        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1);
        assertTrue(zombie.takeShot(100000, 10, 1, 0, 0, 0.1f, 0, false, 0));
        assertTrue(zombie.isDead());
        assertTrue(zombie.findAnimPlayer("BODY").getAnimationName().startsWith("dead"));
        for (int i = 0; i < 90; i++)
        {
            layer.onUpdate(1 / 30f);
        }
        assertFalse(zombie.isVisible());
        assertEquals(0, ActorPool.getInstance().getActiveActors().size);
        assertTrue(ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1) == zombie);
    }
}
