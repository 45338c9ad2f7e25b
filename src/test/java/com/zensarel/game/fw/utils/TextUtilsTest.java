package com.zensarel.game.fw.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextUtilsTest
{
    @Test
    public void formatsValuesAndDistancesInKilometres()
    {
        assertEquals("rank 7: 1.5 km", TextUtils.format("rank %d: %s km", 7, TextUtils.formatDistance(1500)));
        assertEquals("2", TextUtils.formatDistance(2000));
    }

    @Test
    public void setsTextCutToTheCharactersTheTextHolds()
    {
        Text text = new Text(0, 0, new org.andengine.opengl.font.Font(null, null, Typeface.DEFAULT, 20, true, -1), "",
                5, null);
        TextUtils.setFormattedText(text, "%s!", "abcdefgh");
        assertEquals("abcde", text.getText().toString());
    }
}
