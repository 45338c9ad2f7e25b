/*
 * Runs in-app purchases of update packs and applies what a pack grants once the purchase succeeds.
 * loadScene starts the purchase through the game's purchaser and shows a dimmed overlay that
 * blocks touches. The shared callback hides the overlay, ends PurchaseState, finds the pack by SKU
 * and grants its coins, cash and other rewards. All state is static: the overlay steps do nothing
 * until createOverlay has been called with a HUD, and keepScene holds the flag from the latest
 * loadScene until the result arrives.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.ShopBoostsScene;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;

public class SceneLoader
{
    private static boolean keepScene;
    private static Billing.PurchaseCallback loadCallback;
    private static Rectangle overlay;

    public static void initLoadCallback()
    {
        // Both outcomes hide the overlay and end the purchase (PurchaseState.finish()).
        loadCallback = new Billing.PurchaseCallback() {

            @Override
            public void onError(String mess)
            {
                if (overlay != null)
                {
                    overlay.setVisible(false);
                }
                PurchaseState.finish();

                // The purchaser's error message is shown as a toast on the UI thread.
                RGame.getContext().toastOnUIThread(mess);
            }

            @Override
            public void onSuccess(String key, PurchaseObserver pObserver)
            {
                if (overlay != null)
                {
                    overlay.setVisible(false);
                }

                PurchaseState.finish();
                // Catalog packs are searched first; saved combo packs are searched only when no
                // catalog pack matches the SKU.
                UpdatePack player = findAndApply(key, GameData.getInstance().getCatalog().getPacks());
                if (player == null)
                {
                    player = findAndApply(key, GameData.getInstance().getSaveData().getComboPacks());
                }

                // The observer is told of the purchase and registered only when a pack was found
                // and an observer was supplied.
                if (player != null && pObserver != null)
                {
                    pObserver.onPurchased(player.getSku());
                    GameData.getInstance().getObserverManager().addObserver(pObserver);
                }
            }
        };
    }

    public static void createOverlay(HUD pHud)
    {
        overlay = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                    float pTouchAreaLocalY)
            {
                // While visible, the overlay reports every touch as handled, so nothing beneath it
                // on the HUD reacts; while hidden, touches pass through.
                if (isVisible())
                {
                    return true;
                }
                return false;
            }

        };
        // Black at half opacity over the whole camera area, hidden until a purchase begins.
        overlay.setColor(0f, 0f, 0f);
        overlay.setAlpha(.5f);

        pHud.attachChild(overlay);
        pHud.registerTouchArea(overlay);
        overlay.setVisible(false);
    }

    public static Billing.PurchaseCallback getLoadCallback()
    {
        // Built on first request if initLoadCallback has not run yet.
        if (loadCallback != null)
        {
            return loadCallback;
        }

        initLoadCallback();

        return loadCallback;
    }

    public static void hideOverlay()
    {
        if (overlay != null)
        {
            overlay.setVisible(false);
        }
    }

    private static UpdatePack findAndApply(String key, DataGroup data)
    {
        UpdatePack player;
        // Linear scan: the first pack whose SKU matches case-insensitively is applied and
        // returned, and null comes back when none matches.
        for (int i = 0; i < data.size(); i++)
        {
            player = (UpdatePack) data.getAt(i);
            if (player.getSku().equalsIgnoreCase(key))
            {
                GameData.getInstance().addCoins(player.getCoins());
                GameData.getInstance().addCash(player.getCash());

                Array<QuestReward> effects = new Array<QuestReward>();
                Array<QuestReward> rewards = player.getGoals().getGoals();
                QuestReward qr;
                for (int j = 0; j < rewards.size; j++)
                {
                    qr = rewards.get(j);
                    // Rewards of type 0 or 1 are left out of the list passed to applyRewards.
                    if (qr.getType() != 0 && qr.getType() != 1)
                    {
                        effects.add(qr);
                    }
                }
                GameData.getInstance().applyRewards(effects, true);

                SoundPlayer.play(53);

                RewardStats reward = GameData.getInstance().getSaveData().getRewardStats();
                // hasPurchased is read before reward.addPurchase records this pack, so the
                // first-purchase handling sees the state from before this purchase.
                if (!reward.hasPurchased())
                {
                    GameData.getInstance().onFirstPurchase();
                    ShopBoostsScene shopBoost = SceneManager.getScene(ShopBoostsScene.class);
                    if (shopBoost != null)
                    {
                        shopBoost.refreshCards();
                    }
                }
                // keepScene is the flag stored by the latest loadScene call.
                PackManager.onPackPurchased(player, keepScene);

                player.markPurchased();
                reward.addPurchase(player);
                GameData.getInstance().refresh();
                return player;
            }
        }
        return null;
    }

    public static void loadScene(UpdatePack player, Billing.PurchaseCallback cb, boolean keepScene)
    {
        // A pack that cannot be purchased is ignored with no feedback.
        if (player.canPurchase())
        {
            PurchaseState.start();

            // Stored statically because the result arrives later through the callback, where
            // findAndApply reads it.
            SceneLoader.keepScene = keepScene;
            Billing.Purchaser storyMode = RGame.getContext().getPurchaser();

            if (storyMode != null)
            {
                // The overlay is shown only when a purchaser exists, and it stays up until a
                // callback or hideOverlay hides it.
                if (overlay != null)
                {
                    overlay.setVisible(true);
                }

                storyMode.purchase(player.getSku(), cb);
            }
        }
    }
}
