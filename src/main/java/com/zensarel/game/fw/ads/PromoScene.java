/*
 * Shows a full-screen promotion for one app over another scene: a dimmed backdrop, an icon on the
 * left, and a white info panel on the right with screenshot, title, thumbnail, description and a
 * store button. The constructor builds every entity once from the first app row; show then swaps
 * in the chosen app's images and texts, recomputes the layout, and fades the backdrop in before
 * revealing the content. Touching the icon or screenshot, or pressing the store button, closes the
 * scene and opens the store link; back runs the close callback and clears the showing flag so show
 * can be called again.
 */
package com.zensarel.game.fw.ads;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class PromoScene extends BaseScene implements IOnAreaTouchListener
{
    private Scene parentScene;
    private Rectangle backdrop;
    private Text loadingText;
    private Entity contentLayer;
    private AvatarSprite iconSprite;
    private Rectangle panel;
    private AvatarSprite screenshotSprite;
    private Text titleText;
    private Text descriptionText;
    private AvatarSprite thumbnailSprite;
    private ActionButton closeButton;
    private UiButton storeButton;
    private Rectangle divider;
    private boolean showing;
    private Callback<Void> closeCallback;
    private String link;

    /**
     * Each app row is read by position: 1 icon, 2 passed to AdManager.getStoreUrl, 4 screenshot, 5
     * title, 6 description, 7 thumbnail, 8 optional link suffix; only apps[0] is read here, to
     * create the sprites with initial regions.
     */
    public PromoScene(String apps[][])
    {
        super(2);

        setBackgroundEnabled(false);

        showing = false;

        backdrop = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
        backdrop.setColor(0, 0, 0);
        backdrop.setAlpha(0.5f);
        attachChild(backdrop);

        // Shown while the backdrop fades in; show hides it once the fade ends.
        loadingText = EntityFactory.createText(RES.highscore_loading, FontLoader.getFont("font60.fnt"), backdrop);
        EntityFactory.center(loadingText, backdrop);

        final String main_folder = "apppromote2/";

        contentLayer = new Entity();
        attachChild(contentLayer);

        TextureLoader.load(RGame.getContext(), main_folder + "b_close1.png", true);
        TextureLoader.load(RGame.getContext(), main_folder + "b_close1_hold.png", true);
        TextureLoader.load(RGame.getContext(), main_folder + "b_get_it_on_google_play.png", true);

        iconSprite = EntityFactory.createSprite(main_folder + apps[0][1], contentLayer);
        // Icon and screenshot are touch areas handled in onAreaTouched, which opens the store on a
        // press.
        registerTouchArea(iconSprite);

        // The panel is 280 scaled units wide, full height, and pinned to the right edge by setting
        // x to camera width minus its width.
        panel = new Rectangle(0, 0, 280 * RGame.SCALE_FACTOR, RGame.CAMERA_HEIGHT, RGame.vbo); // Information panel.
        panel.setColor(1, 1, 1);
        panel.setX(RGame.CAMERA_WIDTH - panel.getWidth());
        contentLayer.attachChild(panel);

        screenshotSprite = EntityFactory.createSprite(main_folder + apps[0][4], panel);
        registerTouchArea(screenshotSprite);

        titleText = EntityFactory.createText("", 50, FontLoader.getFont("font80.fnt"), panel, 0);

        descriptionText = EntityFactory.createText("", 50, FontLoader.getFont("font60.fnt"), panel, 0);

        thumbnailSprite = EntityFactory.createSprite(main_folder + apps[0][7], panel);

        closeButton = EntityFactory.createActionButton(main_folder + "b_close1.png", main_folder + "b_close1_hold.png", 
                contentLayer, this, new UiButton.ButtonListener()
        {
            @Override
            public void onClick(UiButton btn)
            {
                back();
            }
        });

        storeButton = EntityFactory.createButton(main_folder + "b_get_it_on_google_play.png", panel, this, 
                new UiButton.ButtonListener()
        {
            @Override
            public void onClick(UiButton btn)
            {
                openStore();
            }
        });
        // Normal and pressed scale are both 1, so the store button does not resize when pressed.
        storeButton.setPressedScale(1);
        storeButton.setNormalScale(1);

        divider = new Rectangle(0, 0, 4 * RGame.SCALE_FACTOR, RGame.CAMERA_HEIGHT, RGame.vbo);
        contentLayer.attachChild(divider);
        divider.setColor(Color.BLACK);

        this.setOnAreaTouchListener(this);
    }

    /**
     * back runs first so the close callback fires and the scene leaves before the link is opened.
     */
    private void openStore()
    {
        back();
        RGame.getContext().gotoLink(link);
    }

    /**
     * Returns false without changes while already showing. Image names are resolved under basePath
     * here instead of the constructor's folder.
     */
    public boolean show(Scene scene, String basePath, String[] app, Callback<Void> callback)
    {
        if (showing)
        {
            return false;
        }
        showing = true;

        this.parentScene = scene;
        super.showOn(parentScene, true);

        this.closeCallback = callback;

        // A null suffix at index 8 adds nothing to the URL.
        link = AdManager.getStoreUrl(app[2]) + (app[8] == null ? "" : app[8]);
        iconSprite.setRegion(TextureLoader.getRegion(basePath + app[1]));
        screenshotSprite.setRegion(TextureLoader.getRegion(basePath + app[4]));

        TextUtils.setText(titleText, app[5]);
        thumbnailSprite.setRegion(TextureLoader.getRegion(basePath + app[7]));
        TextUtils.setText(descriptionText, app[6]);

        iconSprite.setPosition(0, 0);

        final float padding = 15 * RGame.SCALE_FACTOR;
        // Five stacked entities have four gaps between them, hence four paddings plus their
        // heights.
        final float totalHeight = 4 * padding
                + EntityFactory.sumHeights(screenshotSprite, titleText, thumbnailSprite, descriptionText, storeButton);

        // Centers the stack vertically: with a camera height of 720 and a stack height of 600 the
        // first entity starts at 60.
        final float initialTopY = (RGame.CAMERA_HEIGHT - totalHeight) * 0.5f;
        EntityFactory.layoutVertical(initialTopY, padding, screenshotSprite, titleText, thumbnailSprite, 
                descriptionText, storeButton);

        // centralize
        final float initialLeftX = panel.getWidth() * 0.5f;
        // The horizontal center is half the panel width, in the panel's own coordinates, since
        // these entities were created as its children.
        EntityFactory.centerX(initialLeftX, screenshotSprite, titleText, thumbnailSprite, 
                descriptionText, storeButton);

        // Moves the description up by 8 scaled units after the even layout.
        descriptionText.setY(descriptionText.getY() - 8 * RGame.SCALE_FACTOR);

        closeButton.setPosition(20 * RGame.SCALE_FACTOR, 20 * RGame.SCALE_FACTOR);
        divider.setPosition(RGame.CAMERA_WIDTH - panel.getWidth(), 0);

        // Content and close button stay hidden, and the close button skips updates and stays
        // disabled until the fade ends, so it cannot be pressed during the fade.
        contentLayer.setVisible(false);
        closeButton.setVisible(false);
        closeButton.setIgnoreUpdate(true);
        closeButton.setEnabled(false);

        loadingText.setVisible(true);

        // Fades the backdrop from transparent to 0.6 alpha over half a second; the listener then
        // reveals the content and hides the loading text.
        backdrop.setAlpha(0);
        backdrop.registerEntityModifier(new AlphaModifier(0.5f, 0, 0.6f, new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1)
            {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1)
            {
                contentLayer.setVisible(true);
                closeButton.setVisible(true);
                closeButton.setIgnoreUpdate(false);
                closeButton.setEnabled(true);
                loadingText.setVisible(false);
            }
        }));

        AdManager.getInstance().release();
        return true;
    }

    @Override
    public void back()
    {
        // The callback runs before the scene is removed; showing is cleared last so show can run
        // again.
        if (closeCallback != null)
            closeCallback.onCallback(null);
        super.back();
        showing = false;
    }

    /*
     * (non-Javadoc)
     * @see org.andengine.entity.scene.IOnAreaTouchListener#onAreaTouched(org.andengine.input.touch.TouchEvent,
     * org.andengine.entity.scene.ITouchArea, float, float)
     */
    @Override
    public boolean onAreaTouched(TouchEvent arg0, ITouchArea arg1, float arg2, float arg3)
    {
        // Only the press (action down) on the icon or screenshot counts; other touches fall
        // through with false.
        if (arg0.isActionDown() && (arg1 == iconSprite || arg1 == screenshotSprite))
        {
            openStore();
            return true;
        }
        return false;
    }

}
