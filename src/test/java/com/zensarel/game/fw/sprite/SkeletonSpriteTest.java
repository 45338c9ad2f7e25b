package com.zensarel.game.fw.sprite;

import static org.junit.Assert.assertEquals;

import com.zensarel.game.fw.sprite.SkeletonSprite.AnimPlayer;
import com.zensarel.game.zombieage3.sprite.SpriteData;

import org.andengine.entity.Entity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkeletonSpriteTest
{
    private final List<String> events = new ArrayList<String>();
    private final SkeletonSprite.AnimationListener recorder = new SkeletonSprite.AnimationListener()
    {
        public void onAnimationStart(AnimPlayer player)
        {
            events.add("start " + player.getAnimationName());
        }

        public void onFrame(AnimPlayer player, int frame)
        {
            events.add("frame " + frame);
        }

        public void onLoop(AnimPlayer player, int loop)
        {
            events.add("loop " + loop);
        }

        public void onAnimationEnd(AnimPlayer player)
        {
            events.add("end");
        }
    };
    private SkeletonSprite sprite;
    private AnimPlayer player;

    @Before
    public void setUp() throws Exception
    {
        sprite = new SkeletonSprite(new PartSprite(new Entity(), null, null));
        sprite.setSkeletonData(new SpriteData(new JSONObject(
                "{\"fps\": 10, \"animations\": {\"hit\": 3, \"up\": 2, \"walk\": 2}}"), null, null), null);
        player = sprite.findAnimPlayer("ALL");
    }

    @Test
    public void playsItsFramesAndCallsTheListenerAtTheEnd()
    {
        player.play("hit", 0, recorder);
        sprite.onUpdate(0.25f);
        assertEquals(2, player.getCurrentFrame());
        sprite.onUpdate(0.1f);
        assertEquals("[start hit, frame 1, frame 2, end]", events.toString());
    }

    @Test
    public void chainPlaysTheLeadInOnceThenRepeatsTheMainAnimation()
    {
        player.playChain("walk", "up", 0, -1, recorder);
        sprite.onUpdate(0.45f);
        assertEquals("walk", player.getAnimationName());
        assertEquals("[start walk, frame 1, loop 1]", events.toString());
    }

    @Test
    public void playingTheRunningAnimationRestartsItOnlyWhenAsked()
    {
        player.play("walk");
        sprite.onUpdate(0.15f);
        player.play("walk");
        assertEquals(1, player.getCurrentFrame());
        player.play("walk", true);
        assertEquals(0, player.getCurrentFrame());
    }
}
