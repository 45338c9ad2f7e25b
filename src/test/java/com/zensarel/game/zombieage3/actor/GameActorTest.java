/*
 * Builds a mission world without the game's scenes: an EmptyGame activity, the item catalog and
 * game data, three texture packs and zombie animation parts. It then creates pools over one entity
 * layer and resets a mission. Each test spawns actors from ActorPool and steps that layer at 30
 * frames a second. The tests check attack speed under an item, escape past the left bound, a death
 * that returns the actor to the pool, a boss's direction and a zombie's position when frozen a
 * second time.
 */
package com.zensarel.game.zombieage3.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.EmptyGame;
import com.zensarel.game.fw.utils.AnimationLoader;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ItemCatalog;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.handler.Road;
import com.zensarel.game.zombieage3.handler.mission.MissionHandler;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.pool.ItemPool;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.pool.ZombiePiecePool;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.utils.LoginPrompts;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActorTest
{
    /**
     * Parent of every pool's entities. run updates only this layer, so only actors under it move.
     */
    private Entity layer;

    /**
     * Loads the data and art the actors draw from, then creates the shared pools with the player
     * and the per-type pools on a new layer, then builds and resets the mission.
     */
    private void createMission(PlayerBike player, MissionHandler mission)
    {
        EmptyGame game = Robolectric.buildActivity(EmptyGame.class).setup().get();
        ItemCatalog.init();
        GameData.init(game);
        TextureLoader.loadPack("effect.xml", game, "gfx/game/", "effect.xml");
        TextureLoader.loadPack("zombie.xml", game, "gfx/game/", "zombie.xml");
        TextureLoader.loadPack("char.xml", game, "gfx/game/", "char.xml");
        AnimationLoader.init();
        // Only the BODY and FOOT parts of z1 are loaded. The death test looks up the BODY
        // animation player.
        AnimationLoader.loadParts(game, "gfx/game/z1.json", new String[] { "BODY", "FOOT" },
                new String[] { "z1_body1" }, new String[] { "shadow", "z1_leg1" });
        ZombieActor.preload();
        layer = new Entity();
        // The second argument is null. Every per-type pool below shares the one layer.
        Pools.create(player, null, new Road(0, 5000));
        ActorPool.create(layer);
        EffectPool.create(layer);
        ItemPool.create(layer);
        ZombiePiecePool.create(layer);
        SpawnerPool.create(layer);
        HandlerHolder.create(mission).getMission().reset();
    }

    /**
     * Steps seconds * 30 frames of 1/30 s each: run(3) gives 90 frames, run(5) gives 150.
     */
    private void run(float seconds)
    {
        for (int i = 0; i < seconds * 30; i++)
        {
            layer.onUpdate(1 / 30f);
        }
    }

    @Test
    public void aRagingZombieHoldsBackWhileAKunaiWorks()
    {
        PlayerBike player = new PlayerBike(100, Obstacle.LANE_Y[2], 100);
        createMission(player, new MissionHandler(1));
        // After the player uses item (2, 2, 300), a zombie that initialises its stats must have an
        // attackSpeed of exactly 5.
        player.useItem(new Item(2, 2, 300), true);
        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, 2);
        zombie.initStats();
        assertEquals(5, zombie.attackSpeed, 0);
    }

    @Test
    public void aZombieThatGetsPastTheLeftBoundEscapesAndLeavesPlay()
    {
        final int[] escaped = { 0 };
        PlayerBike player = new PlayerBike(100, Obstacle.LANE_Y[2], 100);
        // The anonymous mission counts onZombieEscaped calls in a one-element array.
        createMission(player, new MissionHandler(1)
        {
            @Override
            public void onZombieEscaped()
            {
                escaped[0]++;
            }
        });
        player.calculateDamage(100, 0, 0, 0, 1);
        // Placed at x 10 in the player's lane. Over 150 frames it must escape exactly once, be
        // hidden and leave no active actor.
        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1);
        zombie.setPosition(10, Obstacle.LANE_Y[2]);
        run(5);
        assertEquals(1, escaped[0]);
        assertFalse(zombie.isVisible());
        assertEquals(0, ActorPool.getInstance().getActiveActors().size);
    }

    @Test
    public void aLethalShotKillsTheZombieWhichPlaysItsDeathCountsOnceAndGoesBackToThePool()
    {
        createMission(new PlayerBike(100, 300, 100), new MissionHandler(1));
        // Reset before the shot so the kill count read later reflects this zombie alone.
        LoginPrompts.reset();

        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1);
        // The 100000 shot must report true, leave the zombie dead and start a BODY animation named
        // "dead…". After 90 frames the kill has counted once, the zombie is hidden and inactive,
        // and the next spawn hands back the same object.
        assertTrue(zombie.takeShot(100000, 10, 1, 0, 0, 0.1f, 0, false, 0));
        assertTrue(zombie.isDead());
        assertTrue(zombie.findAnimPlayer("BODY").getAnimationName().startsWith("dead"));
        run(3);
        assertEquals(1, LoginPrompts.getKills());
        assertFalse(zombie.isVisible());
        assertEquals(0, ActorPool.getInstance().getActiveActors().size);
        assertTrue(ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1) == zombie);
    }

    @Test
    public void aChasingBossWalksTowardsATargetBehindIt()
    {
        PlayerBike player = new PlayerBike(100, Obstacle.LANE_Y[2], 100);
        createMission(player, new MissionHandler(1));
        // The last spawn argument is 0 here, against -1 or 2 in the other tests.
        GameActor boss = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, 0);
        boss.activate();
        boss.setTarget(player);
        // With the player as its target, walk(-10, 0) must leave a negative move speed.
        boss.walk(-10, 0);
        assertTrue(boss.getMoveSpeed() < 0);
    }

    @Test
    public void aZombieFrozenASecondTimeShakesWhereItWasCaughtAgain()
    {
        createMission(new PlayerBike(100, 300, 100), new MissionHandler(1));
        // The first hit runs for 33 frames. The zombie is then moved 300 left and hit the same way
        // again. After 33 more frames it must sit within 20 of where the second hit caught it.
        GameActor zombie = ActorPool.getInstance().spawnZombie(0, 1, 0, 2, -1);
        zombie.activate();
        zombie.takeHit(0, 1, 1, 0, false, 0);
        run(1.1f);
        zombie.setPosition(zombie.getX() - 300, zombie.getY());
        float x = zombie.getX();
        zombie.takeHit(0, 1, 1, 0, false, 0);
        run(1.1f);
        assertEquals(x, zombie.getX(), 20);
    }
}
