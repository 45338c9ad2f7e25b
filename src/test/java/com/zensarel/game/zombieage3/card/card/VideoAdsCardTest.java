/*
 * Starts the game, shows scene 39 and takes the first VideoAdsCard in the HeroRecruitScene, then
 * taps its watch button. Three taps must each raise cash plus coins by the card's pending ad
 * amount, and the button must then be hidden. With AdManager released, a tap must leave the button
 * enabled.
 */
package com.zensarel.game.zombieage3.card.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.scene.HeroRecruitScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsCardTest
{
    @Test
    public void eachWatchedVideoPaysTheCardsRewardOnceUpToThree() throws Exception
    {
        VideoAdsCard card = firstCardOfFreeStuff();
        GameData data = GameData.getInstance();
        for (int watch = 0; watch < 3; watch++)
        {
            // The expected total is taken before each tap, from the pending ad the card holds at
            // that moment.
            int wallet = data.getCash() + data.getCoins() + card.pendingAd.getAmount();
            Play.tap(card.watchButton);
            assertEquals(wallet, data.getCash() + data.getCoins());
        }
        // After the third watch the button is hidden.
        assertFalse(card.watchButton.isVisible());
    }

    @Test
    public void aTapWhileNoVideoIsLoadedLeavesTheCardReadyForAnotherTap() throws Exception
    {
        VideoAdsCard card = firstCardOfFreeStuff();
        AdManager.getInstance().release();
        Play.tap(card.watchButton);
        assertTrue(card.watchButton.isEnabled());
    }

    private static VideoAdsCard firstCardOfFreeStuff() throws Exception
    {
        Play.start();
        SceneManager.showScene(39);
        Play.idle();
        // Play.first searches shown and hidden entities alike and returns the first depth-first
        // match, or null.
        return Play.first(SceneManager.getScene(HeroRecruitScene.class), VideoAdsCard.class);
    }
}
