package com.zensarel.game.fw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensarel.game.zombieage3.sprite.SpriteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationLoaderTest
{
    @Test
    public void readsASkeletonOnceWithThePartsOfEachGroup()
    {
        Context context = RuntimeEnvironment.getApplication();
        AnimationLoader.init();
        assertNull(AnimationLoader.get("gfx/game/z1.json"));
        SpriteData data = AnimationLoader.loadParts(context, "gfx/game/z1.json", new String[] { "BODY", "FOOT" },
                new String[] { "z1_body1" }, new String[] { "shadow#1", "z1_leg1" });
        assertEquals("shadow#1", data.slots[1][0]);
        // The zombies act on jump frames up to 31.
        assertTrue(data.getFrameCount("jump") >= 32);
        assertSame(data, AnimationLoader.load(context, "gfx/game/z1.json"));
    }
}
