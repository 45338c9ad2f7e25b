/*
 * Provides an abstract modal popup. The private constructor disables the scene background and
 * attaches a half-black rectangle over the whole camera. The public constructors may then build a
 * small titled background with a fading content container, and they always call the subclass's
 * initUi and then buildMapping. show fades and slides the title and content in. When the content
 * slide ends, or at once if there is no content container, it calls onShown and tells
 * MappingManager the popup is up. buildMapping binds closeButton and extraButton to CONFIRM, so
 * subclasses must assign them in initUi. Every update keeps the scene pinned to the camera.
 */
package com.zensarel.game.zombieage3.scene;

import android.annotation.SuppressLint;

import com.zensarel.game.controller.mapping.ControllerMappable;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.gui.ActionButton;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

@SuppressLint("WrongCall")
public abstract class PopupScene extends BaseScene implements SceneCodes, UiButton.ButtonListener, ControllerMappable {

    /**
     * When titleLess is true, background, titleText and contentEntity stay null here, and only
     * initUi can set them.
     */
    public PopupScene(int sceneCode, boolean titleLess, float bgWidth, String title, int strLength) {
        this(sceneCode, 0);

        if (!titleLess) {
            // The width comes from the caller and the height from the texture region, and the
            // sprite is then centred on the camera's half sizes.
            attachChild(background = new UncoloredSprite(0, 0, bgWidth,
                    TextureLoader
                            .getRegion("pop_up_bg_small.png").getHeight(),
                    TextureLoader.getRegion("pop_up_bg_small.png"), RGame.vbo));
            background.setPosition(RGame.CAMERA_HALF_WIDTH
                    - background.getWidth() / 2.0f, RGame.CAMERA_HALF_HEIGHT
                    - background.getHeight() / 2.0f);

            // The text's capacity is the title length plus five characters, which leaves some room
            // for later setTitle calls.
            titleText = EntityFactory.createText(title, strLength + 5,
                    FontLoader.getFont("font80.fnt"), background, 0);
            titleText.setX(background.getWidth() / 2.0f
                    - titleText.getWidth() / 2.0f);
            // This is the same resting Y that the title animation in show moves back to.
            titleText.setY(PopupScene.PADDING * RGame.SCALE_FACTOR);

            // AlphaModifier only changes the container's own alpha, so this override pushes each
            // value onto the direct children and lets one modifier fade all the content.
            contentEntity = new Entity() {

                // children follow the container's alpha
                public void setAlpha(float pAlpha) {
                    super.setAlpha(pAlpha);

                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        getChildByIndex(i).setAlpha(pAlpha);
                    }
                }
            };
            // Title and content start invisible so that show can fade them in from zero.
            contentEntity.setAlpha(0);

            titleText.setAlpha(0);

            background.attachChild(contentEntity);
        }

        initUi();
        buildMapping();
    }

    public PopupScene(final int SCENE_ID) {
        this(SCENE_ID, 0);
        initUi();
        buildMapping();
    }

    /**
     * Both public constructors pass through here. The dim rectangle is attached first, so it draws
     * beneath everything a subclass attaches later.
     */
    private PopupScene(final int SCENE_ID, int TEXTURE_ID) {
        super(SCENE_ID);
        setBackgroundEnabled(false);

        clipRectangle = createClipRectangle(this);
    }

    @Override
    public void show(boolean animation, Callback<Void> callback) {
        super.show(animation, callback);
        if (titleText != null) {
            titleText.setAlpha(0);
            titleText.clearEntityModifiers();
            // This fades the title from 0 to 1 over 0.2 s and drops it from -8·SCALE_FACTOR to
            // PADDING·SCALE_FACTOR over 0.1 s (with a factor of 1, from -8 to 12).
            titleText.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
            titleText.registerEntityModifier(new MoveYModifier(0.1f,
                    -8.0f * RGame.SCALE_FACTOR, PopupScene.PADDING
                    * RGame.SCALE_FACTOR));
        }

        if (contentEntity != null) {
            // onHidden runs before the slide-in so that controls stay off until onModifierFinished
            // calls onShown.
            onHidden();
            contentEntity.setAlpha(0);
            contentEntity.clearEntityModifiers();
            contentEntity.registerEntityModifier(new AlphaModifier(0.3f, 0, 1));
            // The content slides up from 30·SCALE_FACTOR to 0 in 0.15 s while the 0.3 s fade is
            // still running, so onShown fires before the content is fully opaque.
            contentEntity.registerEntityModifier(new MoveYModifier(0.15f,
                    30 * RGame.SCALE_FACTOR, 0,
                    new IEntityModifier.IEntityModifierListener() {
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                        }

                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            onShown();
                            MappingManager.getInstance().onPopupShown(getSceneId());
                        }
                    }));
        } else {
            // Without a content container there is nothing to wait for, so the shown state and the
            // mapping notice happen at once.
            onShown();
            MappingManager.getInstance().onPopupShown(getSceneId());
        }
    }

    /**
     * The big background is POPUP_WIDTH scaled wide and as tall as its texture, attached to this
     * scene and centred on the camera. Subclasses assign the result to background.
     */
    protected RectangularShape createBackground() {
        final UncoloredSprite popUpBg = new UncoloredSprite(0, 0, POPUP_WIDTH
                * RGame.SCALE_FACTOR, TextureLoader
                .getRegion("pop_up_bg_big.png").getHeight(),
                TextureLoader.getRegion("pop_up_bg_big.png"), RGame.vbo);

        this.attachChild(popUpBg);
        popUpBg.setPosition(
                RGame.CAMERA_HALF_WIDTH - popUpBg.getWidth() / 2.0f,
                RGame.CAMERA_HALF_HEIGHT - popUpBg.getHeight() / 2.0f);
        return popUpBg;
    }

    protected ActionButton setExtraButton(ActionButton extraButton) {
        this.extraButton = extraButton;
        return extraButton;
    }

    /**
     * This does nothing while titleText is null. Otherwise it re-centres the title on the
     * background, because the new text changes its width.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            TextUtils.setText(titleText, title);
            titleText.setX(background.getWidth() / 2.0f
                    - titleText.getWidth() / 2.0f);
        }
    }

    protected abstract void initUi();

    /**
     * Dims what lies under the popup with a half-transparent black rectangle over the camera.
     */
    private static Rectangle createClipRectangle(PopupScene scene) {
        final Rectangle dim = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
        dim.setColor(0, 0, 0, 0.5f);
        scene.attachChild(dim);
        return dim;
    }

    /**
     * Runs when the show animation has brought the content in; popups turn their buttons on here.
     */
    public void onShown() {
    }

    /**
     * Runs before the content is shown again; popups turn their buttons off here.
     */
    public void onHidden() {
    }

    @Override
    public ControllerMapping buildMapping() {
        final ControllerMapping controlMapping = MappingManager.getInstance() //
                .register(ControllerMapping.create(this));

        // CONFIRM presses whichever of the close and extra buttons exist. A popup that has neither
        // still gets the group, with nothing bound to the key.
        final MappingBuilder confirmBuilder = MappingBuilder.create() //
                .setKey(KeyCode.CONFIRM);

        MappingUtils control;
        if (closeButton != null) {
            control = MappingUtils.of(closeButton);
            confirmBuilder.add(control);
            controlMapping.addControl(control);
        }

        if (this.extraButton != null) {
            control = MappingUtils.of(this.extraButton);
            confirmBuilder.add(control);
            controlMapping.addControl(control);
        }

        controlMapping.addGroup(MappingFactory.create().add(confirmBuilder));
        return controlMapping;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera) {
        // While a child scene is set, only that child draws, and this popup's dim layer and
        // content are skipped.
        final Entity viewChild = getChildScene();
        if (viewChild != null) {
            viewChild.onDraw(pGLState, pCamera);
        } else {
            super.onManagedDraw(pGLState, pCamera);
        }

    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        final Camera camera = RGame.getContext().getCamera();
        // Setting the position to the camera centre minus half the camera size keeps the scene's
        // origin at the camera's top-left corner. For example, centre (700, 400) with a 1280×720
        // camera gives (60, 40).
        setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
                camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
        super.onManagedUpdate(pSecondsElapsed);
    }

    protected RectangularShape background;
    protected ActionButton closeButton;
    protected ActionButton extraButton;

    protected Rectangle clipRectangle;
    protected Text titleText;
    protected float leftMargin, rightMargin, topMargin;
    protected IEntity contentEntity;
    // CONSTANT
    public static final int SMALL_WIDTH = 576;
    /**
     * createBackground multiplies this width by SCALE_FACTOR.
     */
    public static final int POPUP_WIDTH = 660;
    public static final int POPUP_HEIGHT = 630;

    /**
     * This is the unscaled top offset of the title, and the title animation ends at it too.
     */
    protected static final int PADDING = 12;

}
