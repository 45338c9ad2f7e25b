package com.zensarel.game.fw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiButtonTest
{
    private final Scene scene = new Scene();
    private final List<UiButton> clicks = new ArrayList<UiButton>();
    private UiButton button;

    @Before
    public void setUp()
    {
        button = new UiButton(100, 50, new TextureRegion(null, 0, 0, 80, 40), null);
        button.setListener(clicks::add);
        scene.attachChild(button);
        scene.registerTouchArea(button);
        scene.setTouchAreaBindingOnActionDownEnabled(true);
    }

    private void touch(int action, float x, float y)
    {
        scene.onSceneTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
    }

    @Test
    public void clicksOnATouchThatGoesDownAndUpOnIt()
    {
        touch(TouchEvent.ACTION_DOWN, 120, 60);
        touch(TouchEvent.ACTION_UP, 170, 80);
        assertEquals(Collections.singletonList(button), clicks);
    }

    @Test
    public void ignoresATouchLiftedOutsideItOrMadeWhileDisabled()
    {
        touch(TouchEvent.ACTION_DOWN, 120, 60);
        touch(TouchEvent.ACTION_UP, 300, 60);
        button.setEnabled(false);
        touch(TouchEvent.ACTION_DOWN, 120, 60);
        touch(TouchEvent.ACTION_UP, 120, 60);
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void leavesATouchOffThePartThatTakesTouchesToTheAreaBelow()
    {
        UiButton halfTouched = new UiButton(100, 50, new TextureRegion(null, 0, 0, 80, 40), null)
        {
            @Override
            protected boolean isOutsideTouchArea(float x, float y)
            {
                return x > getWidth() / 2;
            }
        };
        halfTouched.setListener(clicks::add);
        scene.unregisterTouchArea(button);
        scene.registerTouchArea(halfTouched);
        scene.registerTouchArea(button);
        touch(TouchEvent.ACTION_DOWN, 170, 60);
        touch(TouchEvent.ACTION_UP, 170, 60);
        assertEquals(Collections.singletonList(button), clicks);
    }
}
