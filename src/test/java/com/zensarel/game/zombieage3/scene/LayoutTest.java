/*
 * Checks layout on the launcher camera. Before each test, launch() starts the game and keeps the
 * activity, whose engine scene is searched for texts. assertTextsFitTheCamera idles a second,
 * collects every Text under the engine's scene, and compares each width with CAMERA_WIDTH. tap()
 * checks that a button's centre lies within the camera before tapping it. The tests show scenes
 * and popups by id or class, drag lists to reveal hidden cards, and follow which child scene a
 * tapped button opens.
 */
package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.Play;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.card.card.QuestCard;
import com.zensarel.game.zombieage3.card.card.QuestClaimCard;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.RewardCard;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.utils.RES;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens on the launcher's low-res camera: texts fit it, and their buttons lie in it and take taps.
 * Texts are measured as on the launcher, in the native graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest
{
    private MainActivity game;

    @Before
    public void launch() throws Exception
    {
        game = Play.start().get();
    }

    @Test
    public void textsOfTheMissionHudItsPopupsTheMapItsPopupsAndTheShopFitTheCamera()
    {
        // Scene 57 is shown over 14, which is itself shown over the current scene, so both are up
        // for the one check.
        SceneManager.getSceneById(14).showOn(SceneManager.getCurrentScene());
        SceneManager.getSceneById(57).showOn(SceneManager.getSceneById(14));
        assertTextsFitTheCamera();
        MapScene map = SceneManager.getScene(MapScene.class);
        SceneManager.showScene(map);
        SceneManager.getSceneById(63).showOn(map);
        assertTextsFitTheCamera();
        // Each popup is cleared from the map before the next is shown on it, so only one popup at
        // a time is measured with the map.
        map.clearChildScene();
        SceneManager.getScene(DailyLoginScene.class).showDay(1).showOn(map);
        assertTextsFitTheCamera();
        map.clearChildScene();
        // gun 22 has the longest name, Grenade Launcher Mk2
        SceneManager.getScene(NewGunScene.class)
                .setGunData(GameData.getInstance().getInventory().getGun(22)).showOn(map);
        assertTextsFitTheCamera();
        // Each id in turn becomes the current scene and is checked on its own.
        for (int shopTab : new int[] { 46, 50, 47, 86, 23, 21 })
        {
            SceneManager.showScene(shopTab);
            assertTextsFitTheCamera();
        }
    }

    @Test
    public void theAchievementsTextsFitTheirCards()
    {
        SceneManager.showScene(SceneManager.getScene(AchievementScene.class));
        Play.idle(1);
        for (CardSelector card : Play.find(SceneManager.getCurrentScene(), CardSelector.class))
        {
            for (Text text : Play.find(card, Text.class))
            {
                // The failure message names the text and its width.
                assertTrue(text.getText() + " " + text.getWidth(), text.getWidth() <= card.getWidth());
            }
        }
    }

    @Test
    public void everyLoadingTipFitsTheCameraInTheTipFont() throws Exception
    {
        // Every public field of RES whose name starts with loading_tip is read statically as a
        // String. It is built with createText at 40 in font80.fnt and must be no wider than the
        // camera.
        for (java.lang.reflect.Field tip : RES.class.getFields())
        {
            if (tip.getName().startsWith("loading_tip"))
            {
                String s = (String) tip.get(null);
                Text text = EntityFactory.createText(s, 40, FontLoader.getFont("font80.fnt"));
                assertTrue(s, text.getWidth() <= RGame.CAMERA_WIDTH);
            }
        }
    }

    @Test
    public void theGoalsAndTheLoginRowShowTheCardsInTheirWindowAndADragBringsTheOthers()
    {
        GoalScene goals = SceneManager.getScene(GoalScene.class);
        SceneManager.showScene(goals);
        Play.idle(1);
        // Goal index 6 starts outside the window. Two upward drags from y 280 to y 30 must bring
        // its card in.
        BaseQuest last = GameData.getInstance().getSaveData().getGoalManager().getQuestAt(6);
        assertFalse(showsGoal(goals, last));
        Play.drag(400, 280, 400, 30);
        Play.drag(400, 280, 400, 30);
        assertTrue(showsGoal(goals, last));

        MapScene map = SceneManager.getScene(MapScene.class);
        SceneManager.showScene(map);
        DailyLoginScene login = SceneManager.getScene(DailyLoginScene.class).showDay(1);
        login.showOn(map);
        Play.idle(1);
        List<RewardCard> days = Play.find(login, RewardCard.class);
        // The login row shows three day cards. A left drag from x 400 to x 150 must push the first
        // card out of the found set.
        assertEquals(3, days.size());
        Play.drag(400, 215, 150, 215);
        assertFalse(Play.find(login, RewardCard.class).contains(days.get(0)));
    }

    private static boolean showsGoal(GoalScene scene, BaseQuest goal)
    {
        // The comparison is by identity, so the card must hold this very quest object.
        return Play.find(scene, QuestClaimCard.class).stream().anyMatch(card -> card.getQuest() == goal);
    }

    @Test
    public void everyQuestFinishButtonLiesInTheCameraAndOpensSkipQuest()
    {
        QuestScene scene = SceneManager.getScene(QuestScene.class);
        SceneManager.showScene(scene);
        Play.idle(1);
        List<QuestCard> cards = Play.find(scene, QuestCard.class);
        // Each finish button goes through tap(), which also checks that it lies in the camera, and
        // must open SkipQuestScene. That child is cleared before the next card.
        assertEquals(3, cards.size());
        for (QuestCard card : cards)
        {
            tap(card.getFinishButton());
            assertTrue(scene.getChildScene() instanceof SkipQuestScene);
            scene.clearChildScene();
        }
    }

    @Test
    public void theHeroButtonsLieInTheCameraAndTakeTaps()
    {
        HeroScene scene = SceneManager.getScene(HeroScene.class);
        Building hero = Building.getById(GameData.getInstance().getSelectedHero());
        hero.setOwned();
        scene.setHero(hero, false);
        SceneManager.showScene(scene);
        Play.idle(1);
        String[] names = { "b_selected", "b_train", "b_outfit" };
        // Each entry is the class its button must open, with null for b_selected. A matched entry
        // is set to null afterwards, so the closing check proves that a b_outfit button was found
        // and tapped. Any second button with the same texture would then have to open nothing.
        Class<?>[] opened = { null, HeroTrainScene.class, SkinSelectScene2.class };
        for (int i = 0; i < names.length; i++)
        {
            for (UiButton button : Play.find(scene, UiButton.class))
            {
                if (button.getTextureRegion() == TextureLoader.getRegion(names[i]))
                {
                    tap(button);
                    assertEquals(opened[i], scene.getChildScene() == null ? null : scene.getChildScene().getClass());
                    scene.clearChildScene();
                    opened[i] = null;
                }
            }
        }
        assertEquals(null, opened[2]);
    }

    @Test
    public void theBoostAndOutOfCashPopupsBuyAtTheirBuyButtonsAndCloseAtTheirCloseButtons()
    {
        BoostScene boosts = SceneManager.getScene(BoostScene.class);
        SceneManager.showScene(47);
        // item 11 is paid in cash, which a first launch lacks
        boosts.setItem(GameData.getInstance().getItemCatalog().getItem(11)).show(47);
        Play.idle(1);
        // Only the boost popup's buttons drawn with b_buy.png are kept, in the order Play.find
        // returns them.
        List<UiButton> buy = Play.find(boosts, UiButton.class);
        buy.removeIf(button -> button.getTextureRegion() != TextureLoader.getRegion("b_buy.png"));

        // the x10 buy, above the close button
        tap(buy.get(2));
        OutOfCashScene outOfCash = SceneManager.getScene(OutOfCashScene.class);
        assertEquals(outOfCash, boosts.getChildScene());
        Play.idle(1);
        tap(outOfCash.closeButton);
        assertFalse(boosts.hasChildScene());
        // Closing the out-of-cash popup must not raise any toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        tap(boosts.closeButton);
        assertFalse(SceneManager.getSceneById(47).hasChildScene());
    }

    private void assertTextsFitTheCamera()
    {
        Play.idle(1);
        List<Text> texts = Play.find(game.getEngine().getScene(), Text.class);
        // Requiring more than two texts keeps the check from passing when nothing was found.
        assertTrue(texts.size() > 2);
        for (Text text : texts)
        {
            assertTrue(text.getText() + " " + text.getWidth(), text.getWidth() <= RGame.CAMERA_WIDTH);
        }
    }

    /** A tap on the button's centre, which must lie in the camera. */
    private static void tap(UiButton button)
    {
        float[] at = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
        // Only the right and bottom edges are checked, as the centre plus half the size. For
        // example, a button 200 wide centred at x 700 needs a CAMERA_WIDTH of at least 800.
        assertTrue(at[0] + button.getWidth() / 2 <= RGame.CAMERA_WIDTH && at[1] + button.getHeight() / 2 <= RGame.CAMERA_HEIGHT);
        Play.tap(button);
    }
}
