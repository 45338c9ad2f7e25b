/*
 * Sets a fixed Android ID before launch, opens the options scene and its redeem screen, and types
 * a code on the on-screen keypad. Claiming it must show the accepted text and pay 500 coins.
 * Claiming again, and claiming from a reopened empty field, must both show the wrong code text and
 * leave the coins at the first total.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest
{
    @Test
    public void aCodeTypedOnThePadPaysOnceThenIsWrongAsIsAnEmptyField() throws Exception
    {
        // The ID is written into Robolectric's secure settings before Play.start so the launch
        // sees this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5a1e0c2b9f3d4e67");
        Play.start();
        OptionsScene options = SceneManager.getScene(OptionsScene.class);
        SceneManager.showScene(options);
        Play.idle(1);
        Play.tap("i_redeem");
        // Coins are read after the redeem screen opens, so only the claim's payout is counted.
        int coins = GameData.getInstance().getCoins();

        // the delete key takes back the last digit typed
        for (String key : new String[] { "b_5", "b_1", "b_5", "b_1", "b_5", "b_1", "b_2", "b_del", "b_5", "b_claim" })
        {
            Play.tap(key);
        }
        assertTrue(Play.shows("Code accepted!"));
        assertEquals(coins + 500, GameData.getInstance().getCoins());

        Play.tap("b_okay");
        // b_okay closes the success message, and a second claim of the same typed code must be
        // refused.
        Play.tap("b_claim");
        assertTrue(Play.shows("Wrong code"));
        // Going back and reopening the redeem screen leaves the field empty, and that claim must
        // be refused too.
        Play.tap("b_back");
        Play.tap("i_redeem");
        Play.tap("b_claim");
        assertTrue(Play.shows("Wrong code"));
        assertEquals(coins + 500, GameData.getInstance().getCoins());
    }
}
