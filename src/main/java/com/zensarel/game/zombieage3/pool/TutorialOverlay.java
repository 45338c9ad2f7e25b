/*
 * Shows in-game tutorial hints: a bobbing arrow pointer, a looping finger gesture, gamepad control
 * icons and a sliding message box with a character portrait and text. attachNew creates the single
 * overlay and getInstance returns it; callers then place hints with the show and point methods and
 * queue text with showMessage or showMessageSequence. The pointer sprite is the hub: its draw and
 * update overrides render and advance the finger group, the chosen control icon and the hint
 * arrow, none of which this class attaches to a parent. Reparenting of the pointer, box, overlay
 * and follow entity is deferred to the update thread, and message callbacks fire from delay timers
 * registered on the overlay itself.
 */
package com.zensarel.game.zombieage3.pool;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.zombieage3.AppConfig;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.TutorialPanel;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import config.AdConfig;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

public class TutorialOverlay extends Entity
{
    /**
     * Set by attachNew, so it is null until the first call.
     */
    private static TutorialOverlay instance;

    /**
     * MODE_BOTTOM has the same value, 0, as MODE_TOP. animateFinger therefore gives both the short
     * tap, and animateShowAt puts the box at the bottom for either. animateFinger also accepts the
     * value 2, which selects the drag gesture.
     */
    public static final int MODE_TOP = 0;
    public static final int MODE_MIDDLE = 1;
    public static final int MODE_BOTTOM = 0;

    /**
     * Control icon chosen by applyControlLayout. It is updated every frame through the pointer,
     * and drawn only while active is set and a gamepad is connected.
     */
    private RectangularShape currentShape;
    /**
     * The five icons are built once in the constructor; applyControlLayout moves one of them into
     * place and makes it current.
     */
    private RectangularShape joystickShape;
    private RectangularShape btnAShape;
    private RectangularShape btnBShape;
    private RectangularShape btnXShape;
    private RectangularShape btnYShape;

    /**
     * Which gamepad control a hint refers to. NONE means a plain pointer hint with no control icon
     * and no hint arrow.
     */
    public enum ControlType
    {
        NONE,
        JOYSTICK,
        BTN_A,
        BTN_B,
        BTN_X,
        BTN_Y,
    }

    /**
     * True when the latest hint named a control other than NONE. Together with a connected gamepad
     * it switches the pointer's drawing from finger or pointer to control icon and arrow.
     */
    private boolean active;

    /**
     * Arrow that bobs above the X or Y icon. It is created already rotated 90 degrees.
     */
    private Sprite hintArrow;
    private TutorialBox box;
    private TutorialPanel panel;
    private Sprite pointer;
    /**
     * Stored by setOffset and returned by the getters; nothing else in this class reads them.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Sprite hint target. followEntity tracks it each frame and uses it over target when both are
     * set.
     */
    private Obstacle targetSprite;
    private GameActor target;
    /**
     * True from showMessage until the box is hidden or an animateShow timer finishes.
     */
    private boolean showing = false;

    /**
     * Finger gesture drawn in place of the pointer when no control hint is being shown.
     */
    private Entity fingerGroup;

    /**
     * Invisible anchor for actor and sprite hints. Those hints attach the pointer to it, so the
     * pointer moves with whatever it tracks.
     */
    private IEntity followEntity;

    private TutorialOverlay()
    {
        this.box = new TutorialBox();

        hintArrow = EntityFactory.createSprite("tut_arrow.png");

        hintArrow.setRotation(90);

        // Uses the same arrow texture as hintArrow. The draw override replaces the normal draw.
        // With no active control hint, or no gamepad, it draws the finger group if that is visible
        // and otherwise itself. With both, it draws the current control icon, then the hint arrow
        // if visible, and otherwise itself.
        pointer = new Sprite(0, 0, TextureLoader.getRegion("tut_arrow.png"), RGame.vbo)
        {
            @Override
            protected void onManagedDraw(GLState pGLState, Camera pCamera)
            {
                if (!active || !DeviceUtils.isGamepadConnected())
                {
                    if (fingerGroup != null && fingerGroup.isVisible())
                    {
                        // The borrowed entities copy the pointer's alpha, so a fade such as
                        // hidePointer's fades them as well.
                        fingerGroup.setAlpha(pointer.getAlpha());
                        fingerGroup.onDraw(pGLState, pCamera);
                    }
                    else
                    {
                        super.onManagedDraw(pGLState, pCamera);
                    }
                }
                else
                {
                    if (currentShape != null)
                    {
                        currentShape.setAlpha(pointer.getAlpha());
                        currentShape.onDraw(pGLState, pCamera);
                    }
                    if (hintArrow != null)
                    {
                        if (hintArrow.isVisible())
                        {
                            hintArrow.setAlpha(pointer.getAlpha());
                            hintArrow.onDraw(pGLState, pCamera);
                        }
                        else
                        {
                            super.onManagedDraw(pGLState, pCamera);
                        }
                    }
                }
            }

            @Override
            protected void onManagedUpdate(float pSecondsElapsed)
            {
                // The borrowed entities have no parent to update them. Their modifiers (finger
                // gesture, arrow bob, joystick swing) therefore advance only here, and the finger
                // only while it is visible.
                super.onManagedUpdate(pSecondsElapsed);
                if (currentShape != null)
                {
                    currentShape.onUpdate(pSecondsElapsed);
                }
                if (hintArrow != null)
                {
                    hintArrow.onUpdate(pSecondsElapsed);
                }
                if (fingerGroup != null && fingerGroup.isVisible())
                {
                    fingerGroup.onUpdate(pSecondsElapsed);
                }
            }
        };
        // Rotating about the centre keeps the arrow in place when showControlHintAt or
        // showHintAnimated sets a rotation.
        pointer.setRotationCenter(pointer.getWidth() / 2, pointer.getHeight() / 2);

        // Built without a parent. createFingerEntity has already started a tap loop on it and made
        // it visible.
        fingerGroup = createFingerEntity(null);

        followEntity = new Entity()
        {
            @Override
            protected void onManagedUpdate(float pSecondsElapsed)
            {
                super.onManagedUpdate(pSecondsElapsed);
                // Actor hint: the anchor sits one actor height above the actor's y. Its z index is
                // kept two above the actor's.
                if (target != null)
                {
                    setPosition(target.getX(), target.getY() - target.getHeight());
                    setZIndex(target.getZIndex() + 2);
                }

                // Sprite hint: the anchor sits at the horizontal centre of the sprite's top.
                // Because this runs after the actor branch, it wins when both targets are set.
                if (targetSprite != null)
                {
                    setPosition(targetSprite.getX() + targetSprite.getWidth() / 2, targetSprite.getY());
                    setZIndex(targetSprite.getZIndex() + 2);
                }
            }
        };

        joystickShape = EntityFactory.createSprite("control_move.png");
        Sprite image = EntityFactory.createSprite("control_move2.png", joystickShape);
        // The inner stick image swings from -60 to 60 degrees and back forever, 3 s per cycle.
        image.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(
                        new RotationModifier(1.5f, -60, 60, EaseSineOut.getInstance()),
                        new RotationModifier(1.5f, 60, -60, EaseSineIn.getInstance())
                )
        ));

        // All four buttons share the fire-button background. Each letter image is sized to that
        // region so it covers it exactly.
        ITextureRegion region = TextureLoader.getRegion("control_fire.png");
        btnAShape = EntityFactory.createSprite(region);
        image = EntityFactory.createSprite("gamepad_a.png", btnAShape);
        image.setSize(region.getWidth(), region.getHeight());

        btnBShape = EntityFactory.createSprite(region);
        image = EntityFactory.createSprite("gamepad_b.png", btnBShape);
        image.setSize(region.getWidth(), region.getHeight());

        btnXShape = EntityFactory.createSprite(region);
        image = EntityFactory.createSprite("gamepad_x.png", btnXShape);
        image.setSize(region.getWidth(), region.getHeight());

        btnYShape = EntityFactory.createSprite(region);
        image = EntityFactory.createSprite("gamepad_y.png", btnYShape);
        image.setSize(region.getWidth(), region.getHeight());
    }

    /**
     * Picks the icon for pControl, storing it in currentShape inside the position expressions.
     * Buttons are placed from the bottom-right corner and the joystick from the bottom-left, with
     * a 21·scale margin. Example with scale 1, an 800×480 camera and a 100×100 region: BTN_A goes
     * to (558, 359), BTN_B to (679, 359), BTN_X to (558, 180), BTN_Y to (679, 280), and the
     * joystick to x 21.
     */
    private void applyControlLayout(ControlType pControl)
    {
        float x = 0;
        float y = 0;
        float scale = RGame.SCALE_FACTOR;
        switch (pControl)
        {
            case JOYSTICK:
                x = 21 * scale;
                y = RGame.CAMERA_HEIGHT - x - (currentShape = joystickShape).getHeight();
                break;
            case BTN_A:
                x = RGame.CAMERA_WIDTH - ((currentShape = btnAShape).getWidth() + 21 * scale) * 2;
                y = RGame.CAMERA_HEIGHT - 21 * scale - btnAShape.getHeight();
                break;
            case BTN_B:
                x = RGame.CAMERA_WIDTH - 21 * scale - (currentShape = btnBShape).getWidth();
                y = RGame.CAMERA_HEIGHT - 21 * scale - btnBShape.getHeight();
                break;
            case BTN_X:
                x = RGame.CAMERA_WIDTH - (21 * scale + (currentShape = btnXShape).getWidth()) * 2;
                y = RGame.CAMERA_HEIGHT - 200 * scale - btnXShape.getHeight();
                break;
            case BTN_Y:
                x = RGame.CAMERA_WIDTH - 21 * scale - (currentShape = btnYShape).getWidth();
                y = RGame.CAMERA_HEIGHT - 100 * scale - btnYShape.getHeight();
                break;
            // NONE keeps the previous currentShape, which is then moved to (0,0). It is not drawn,
            // because the callers set active to false for NONE.
            case NONE:
                break;
        }
        if (currentShape != null)
        {
            currentShape.setPosition(x, y);
        }
        if (pControl == ControlType.BTN_X || pControl == ControlType.BTN_Y)
        {
            // The arrow is centred with btnXShape's width, which equals btnYShape's because both
            // use the same region. It sits 10·scale above the icon. Example at scale 1 with the
            // icon at y 180 and a 40-pixel arrow: the arrow starts at y 130 and bobs between 115
            // and 145.
            hintArrow.setPosition(
                    x + btnXShape.getWidth() * 0.5f - hintArrow.getWidth() * 0.5f,
                    y - hintArrow.getHeight() - scale * 10);
            hintArrow.setVisible(true);
            float yPos2 = hintArrow.getY() - RGame.SCALE_FACTOR * 15;
            // Clearing first stops repeated calls from stacking bob loops on the arrow.
            hintArrow.clearEntityModifiers();
            hintArrow.registerEntityModifier(new LoopEntityModifier(
                    new SequenceEntityModifier(
                            new MoveYModifier(0.4f, yPos2, yPos2 + RGame.SCALE_FACTOR * 30, EaseQuadIn.getInstance()),
                            new MoveYModifier(0.4f, yPos2 + RGame.SCALE_FACTOR * 30, yPos2, EaseQuadOut.getInstance())
                    ), -1));
        }
        else
        {
            hintArrow.setVisible(false);
        }
    }

    /**
     * Builds a chain of group, inner entity and finger sprite. The sprite is rotated and shifted
     * by a fixed scaled offset from the group origin. When pPlayer is given, the group is attached
     * to it. The group starts with a tap loop at (0,0), so it ends up at (75, 65)·scale and
     * visible. The caller receives the group.
     */
    public static Entity createFingerEntity(final IEntity pPlayer)
    {
        final Entity fingerGroup = new Entity();
        Entity fingerEntity = new Entity();
        fingerGroup.attachChild(fingerEntity);

        final Sprite finger = EntityFactory.createSprite("i_finger", fingerEntity);
        finger.setRotation(90);
        finger.setPosition(RGame.SCALE_FACTOR * 55.9290f - finger.getWidth() * 0.5f, RGame.SCALE_FACTOR * -14.0754f
                - finger.getHeight() * 0.5f);

        if (pPlayer != null)
        {
            pPlayer.attachChild(fingerGroup);
        }

        animateFinger(fingerGroup, 0, 0, MODE_TOP, 0);

        return fingerGroup;
    }

    /**
     * Takes the sprite's current x as its rest position and clears every modifier on it, including
     * any pending delay or fade. It then loops forever: out 30·scale to the right and back, 0.8 s
     * per cycle. pReverse only swaps the easing, putting ease-out on the outward leg.
     */
    public static void loopMoveX(boolean pReverse, Sprite pSprite)
    {
        final Sprite target = pSprite;
        final float defaultX = target.getX();

        target.clearEntityModifiers();
        if (pReverse)
        {
            target.registerEntityModifier(new LoopEntityModifier(
                    new SequenceEntityModifier(
                            new MoveXModifier(0.4f, defaultX, defaultX + RGame.SCALE_FACTOR * 30,
                                    EaseQuadOut.getInstance()),
                            new MoveXModifier(0.4f, defaultX + RGame.SCALE_FACTOR * 30, defaultX,
                                    EaseQuadIn.getInstance())
                    ), -1));
        }
        else
        {
            target.registerEntityModifier(new LoopEntityModifier(
                    new SequenceEntityModifier(
                            new MoveXModifier(0.4f, defaultX, defaultX + RGame.SCALE_FACTOR * 30,
                                    EaseQuadIn.getInstance()),
                            new MoveXModifier(0.4f, defaultX + RGame.SCALE_FACTOR * 30, defaultX,
                                    EaseQuadOut.getInstance())
                    ), -1));
        }
    }

    /**
     * The bob is centred on the current y. It swings from 15·scale above to 15·scale below and
     * back every 0.8 s. For example, at scale 1 with y 100 it loops 85→115→85, so on the first
     * frame the sprite jumps up 15.
     */
    public static void loopMoveY(Sprite pSprite)
    {
        final Sprite target = pSprite;
        final float defaultY = target.getY() - RGame.SCALE_FACTOR * 15;

        target.clearEntityModifiers();
        target.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(
                        new MoveYModifier(0.4f, defaultY, defaultY + RGame.SCALE_FACTOR * 30,
                                EaseQuadIn.getInstance()),
                        new MoveYModifier(0.4f, defaultY + RGame.SCALE_FACTOR * 30, defaultY,
                                EaseQuadOut.getInstance())
                ), -1));
    }

    public static TutorialOverlay getInstance()
    {
        return instance;
    }

    /**
     * Each call builds a fresh overlay and replaces the static instance. The previous overlay
     * stays attached to its parent.
     */
    public static TutorialOverlay attachNew(IEntity pParent)
    {
        pParent.attachChild(instance = new TutorialOverlay());
        return instance;
    }

    private void showFingerAt(float x, float y, int pMode)
    {
        showFingerRotated(x, y, pMode, 0);
    }

    private void showFingerRotated(float x, float y, int pMode, float pRotOff)
    {
        animateFinger(fingerGroup, x, y, pMode, pRotOff);
    }

    /**
     * Places the group 75·scale right of and 65·scale below (x, y). It clears earlier modifiers,
     * so the new gesture replaces the old one. Modes 0 and 1 loop a tap and mode 2 loops a drag.
     * Any other value leaves the finger shown and still.
     */
    private static void animateFinger(final Entity pFinger, float x, float y, int pMode, final float pRotOff)
    {
        final Entity finger = pFinger;
        finger.setVisible(true);
        final float scale = RGame.SCALE_FACTOR;
        finger.setPosition(x + 75 * scale, y + scale * 65);
        finger.clearEntityModifiers();

        switch (pMode)
        {
            case MODE_TOP:
            case MODE_MIDDLE:
                // tap gesture: press, then hold for a short or long time
                finger.setRotation(-110 + pRotOff);
                // Tap cycle: the finger rests at -110 degrees for 0.33 s, then presses to -130. It
                // holds for 0.167 s in mode 0 or 1.33 s in mode 1, then releases, giving a loop of
                // about 0.5 s or 1.66 s. pRotOff is added to each angle.
                finger.registerEntityModifier(new LoopEntityModifier(
                        new SequenceEntityModifier(
                                new DelayModifier(0.33f, new IEntityModifier.IEntityModifierListener()
                                {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                                    {
                                        finger.setRotation(-110 + pRotOff);
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                                    {
                                        finger.setRotation(-130 + pRotOff);
                                    }
                                }),
                                new DelayModifier(pMode == MODE_TOP ? 0.167f : 1.33f, new IEntityModifier.IEntityModifierListener()
                                {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                                    {
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                                    {
                                        finger.setRotation(-110 + pRotOff);
                                    }
                                })
                        )));
                break;
            case 2:
                // drag gesture: press, swipe down and back
                finger.setRotation(-110);
                // Drag cycle, which ignores pRotOff: press, pause, move down 90·scale, move back,
                // pause, release. That totals about 2.13 s. The two moves cancel out, so the loop
                // does not drift.
                finger.registerEntityModifier(new LoopEntityModifier(
                        new SequenceEntityModifier(
                                new RotationModifier(0.23333333333f, -110, -130),
                                new DelayModifier(0.16666666667f),
                                new MoveByModifier(0.66666666667f, 0, RGame.SCALE_FACTOR * 90),
                                new MoveByModifier(0.66666666667f, 0, RGame.SCALE_FACTOR * -90),
                                new DelayModifier(0.16666666667f),
                                new RotationModifier(0.23333333333f, -130, -110)
                        )));
                break;
        }
    }

    /**
     * These wrappers fill in showMessage defaults: the right side unless a side is given, no delay
     * unless dur is given, and no header text.
     */
    public void showMessageAligned(boolean withAnimation, int pMode, Side pSide, String pMsg, IEntity pParent, Callback2 callback)
    {
        showMessage(withAnimation, pMode, pSide, pMsg, pParent, 0, callback, null);
    }

    /**
     * The boolean passed on here is showMessage's slide-in animation flag; it is not the overlay's
     * active field.
     */
    public void showMessageRight(boolean active, int pMode, String pMsg, IEntity pParent)
    {
        showMessage(active, pMode, Side.RIGHT, pMsg, pParent, 0, null, null);
    }

    public void showMessageDelayed(boolean active, int pMode, String pMsg, IEntity pParent, float dur, Callback2 callback)
    {
        showMessage(active, pMode, Side.RIGHT, pMsg, pParent, dur, callback, null);
    }

    public void showMessageCallback(boolean active, int pMode, String pMsg, IEntity pParent, Callback2 callback)
    {
        showMessage(active, pMode, Side.RIGHT, pMsg, pParent, 0, callback, null);
    }

    public Sprite getPointer()
    {
        return pointer;
    }

    public TutorialPanel getPanel()
    {
        return panel;
    }

    public float getPointerHeight()
    {
        return pointer.getHeight();
    }

    public TutorialBox getBox()
    {
        return box;
    }

    public float getPointerWidth()
    {
        return pointer.getWidth();
    }

    public float getOffsetX()
    {
        return offsetX;
    }

    public float getOffsetY()
    {
        return offsetY;
    }

    /**
     * Stops following the actor but leaves targetSprite as it is. The pointer fades from 1 to 0
     * over 0.5 s, then is hidden and parked at (-500, -500). Its bob loop keeps running, because
     * nothing clears it here.
     */
    public void hidePointer()
    {
        target = null;
        pointer.setVisible(true);
        pointer.registerEntityModifier(new AlphaModifier(0.5f, 1, 0, new IEntityModifier.IEntityModifierListener()
        {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                pointer.setVisible(false);
                pointer.setPosition(-500, -500);
            }
        }));
    }

    /**
     * The showBox variants all reach box.animateShow, which slides the character and frame
     * off-screen and later runs the callback. showBox, showBoxDelayed and showBoxWithCallback then
     * hide the box; showBoxFull and showBoxWithDelay let the caller choose.
     */
    public void showBox(boolean withAnimation)
    {
        showBoxFull(withAnimation, false, null);
    }

    public void showBoxDelayed(boolean withAnimation, float delay, Callback2 callback)
    {
        box.animateShow(withAnimation, delay, false, callback);
    }

    public void showBoxWithDelay(boolean withAnimation, float delay, boolean keepVisible, Callback2 callback)
    {
        box.animateShow(withAnimation, delay, keepVisible, callback);
    }

    public void showBoxWithCallback(boolean withAnimation, Callback2 callback)
    {
        showBoxDelayed(withAnimation, 0, callback);
    }

    public void showBoxFull(boolean withAnimation, boolean keepVisible, Callback2 callback)
    {
        showBoxWithDelay(withAnimation, 0, keepVisible, callback);
    }

    public boolean isShowing()
    {
        return showing;
    }

    /**
     * box.setVisible(false) also clears showing through the box's override. The pointer's
     * modifiers keep running.
     */
    public void hideAll()
    {
        pointer.setVisible(false);
        box.setVisible(false);
    }

    public void setPanel(TutorialPanel panel)
    {
        this.panel = panel;
    }

    public void setTargetSprite(Obstacle target)
    {
        this.targetSprite = target;
    }

    public void setTarget(GameActor target)
    {
        this.target = target;
    }

    public void setOffset(float offX, float offY)
    {
        offsetX = offX;
        offsetY = offY;
    }

    public void showActorHint(IEntity parent, GameActor pActor)
    {
        // The pointer is rotated 90 degrees and made a child of followEntity, offset by half its
        // width left and 75·scale up, so it sits centred above the anchor.
        showHintBox(false, 90, false, -pointer.getWidth() / 2, RGame.SCALE_FACTOR * -75, followEntity);
        if (parent != null)
        {
            final IEntity p = parent;
            RGame.getContext().runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (followEntity.hasParent())
                    {
                        if (followEntity.getParent() != p)
                        {
                            followEntity.detachSelf();
                            p.attachChild(followEntity);
                        }
                    }
                    else
                    {
                        p.attachChild(followEntity);
                    }
                }
            });

        }
        // These assignments must come after showHintBox, because that call clears target. Clearing
        // targetSprite lets the actor decide the anchor's position.
        targetSprite = null;
        target = pActor;
    }

    public void showSpriteHint(IEntity parent, Obstacle pActor)
    {
        // Same as showActorHint, but 90·scale up. showHintBox has already cleared target, so the
        // sprite alone drives the anchor.
        showHintBox(false, 90, false, -pointer.getWidth() / 2, RGame.SCALE_FACTOR * -90, followEntity);
        if (parent != null)
        {
            final IEntity p = parent;
            RGame.getContext().runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (followEntity.hasParent())
                    {
                        if (followEntity.getParent() != p)
                        {
                            followEntity.detachSelf();
                            p.attachChild(followEntity);
                        }
                    }
                    else
                    {
                        p.attachChild(followEntity);
                    }
                }
            });

        }
        targetSprite = pActor;
    }

    /**
     * A plain pointer hint at a fixed spot, with no control icon.
     */
    public void showHintAt(boolean flipY, float rotation, float x, float y, IEntity parent)
    {
        showControlHintAt(flipY, rotation, x, y, parent, ControlType.NONE);
    }

    /**
     * Resets the pointer fully: clearing its modifiers also cancels a pending hidePointer fade,
     * and alpha goes back to 1. The pointer can be flipped vertically, is reparented on the update
     * thread, and bobs diagonally 15·scale left and down and back every 0.8 s. It stays hidden for
     * the first 0.25 s.
     */
    public void showControlHintAt(boolean flipY, float rotation, float x, float y,
                                  final IEntity pParent, ControlType pControl)
    {
        // active and currentShape are both set here, before any drawing, because together they
        // decide what the pointer's draw override shows.
        active = (pControl != ControlType.NONE);
        applyControlLayout(pControl);
        target = null;
        // Hiding the finger makes the draw override fall back to the pointer sprite when no
        // control hint applies.
        fingerGroup.setVisible(false);
        pointer.clearEntityModifiers();
        pointer.setVisible(false);
        pointer.setAlpha(1);
        pointer.setFlippedHorizontal(false);
        pointer.setFlippedVertical(flipY);
        pointer.setRotation(rotation);
        pointer.setPosition(x, y);
        if (pParent != null)
        {
            RGame.getContext().runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (pointer.hasParent())
                    {
                        if (pointer.getParent() != pParent)
                        {
                            pointer.detachSelf();
                            pParent.attachChild(pointer);
                        }
                    }
                    else
                    {
                        pParent.attachChild(pointer);
                    }
                }
            });

        }
        pointer.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(
                        new MoveModifier(0.4f, x, x - RGame.SCALE_FACTOR * 15, y, y + RGame.SCALE_FACTOR * 15,
                                EaseQuadIn.getInstance()),
                        new MoveModifier(0.4f, x - RGame.SCALE_FACTOR * 15, x, y + RGame.SCALE_FACTOR * 15, y,
                                EaseQuadOut.getInstance())
                ), -1));
        pointer.registerEntityModifier(new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener()
        {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                pointer.setVisible(true);

            }
        }));
    }

    /**
     * A pointer hint with no control icon, using a horizontal flip and a one-axis bob.
     */
    public void showHintBox(boolean flipX, float rotation, boolean vertical, float x,
                            float y, IEntity parent)
    {
        showHintAnimated(flipX, rotation, vertical, x, y, parent, ControlType.NONE);
    }

    /**
     * Same reset as showControlHintAt, but it flips horizontally and bobs along one axis. With
     * vertical set it bobs along x through loopMoveX, using flipX as the reverse flag; otherwise
     * it bobs along y. The bob centres on the (x, y) set just above.
     */
    public void showHintAnimated(boolean flipX, float rotation, boolean vertical, float x, float y,
                                 final IEntity pParent, ControlType pControl)
    {
        active = (pControl != ControlType.NONE);
        applyControlLayout(pControl);
        target = null;
        fingerGroup.setVisible(false);
        pointer.clearEntityModifiers();
        pointer.setVisible(false);
        pointer.setAlpha(1);
        pointer.setFlippedHorizontal(flipX);
        pointer.setRotation(rotation);
        pointer.setPosition(x, y);
        if (pParent != null)
        {
            RGame.getContext().runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (pointer.hasParent())
                    {
                        if (pointer.getParent() != pParent)
                        {
                            pointer.detachSelf();
                            pParent.attachChild(pointer);
                        }
                    }
                    else
                    {
                        pParent.attachChild(pointer);
                    }
                }
            });

        }
        if (vertical)
        {
            loopMoveX(flipX, pointer);
        }
        else
        {
            loopMoveY(pointer);
        }

        // The reveal delay must be registered after loopMoveX or loopMoveY, because both clear the
        // pointer's modifiers and would drop it.
        pointer.registerEntityModifier(new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener()
        {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                pointer.setVisible(true);

            }
        }));
    }

    /**
     * Points at the sprite's centre in its parent's space with the long tap.
     */
    public void pointAtSpriteCenter(Sprite pSprite)
    {
        showFingerAt(
                pSprite.getX() + pSprite.getWidth() * 0.5f,
                pSprite.getY() + pSprite.getHeight() * 0.5f,
                MODE_MIDDLE);
    }

    /**
     * MODE_MIDDLE + 1 is 2, so this plays the drag gesture.
     */
    public void pointAtPositionRotated(float pX, float pY)
    {
        showFingerAt(pX, pY, MODE_MIDDLE + 1);
    }

    /**
     * MODE_MIDDLE - 1 is 0, so this plays the short tap.
     */
    public void pointAtPosition(float pX, float pY)
    {
        showFingerAt(pX, pY, MODE_MIDDLE - 1);
    }

    public void pointAtPositionOffset(float pX, float pY, float pRotOff)
    {
        showFingerRotated(pX, pY, MODE_MIDDLE - 1, pRotOff);
    }

    /**
     * Uses only half the sprite's size, not its position, so the finger points at the sprite's
     * centre measured from (0,0).
     */
    public void pointAtSpriteHalf(Sprite pSprite)
    {
        pointAtPosition(pSprite.getWidth() * 0.5f, pSprite.getHeight() * 0.5f);
    }

    public void pointAtSpriteOrigin(Sprite pSprite)
    {
        pointAtPosition(
                pSprite.getX() + pSprite.getWidth() * 0.5f,
                pSprite.getY() + pSprite.getHeight() * 0.5f);
    }

    /**
     * Shows the messages one after another at the bottom on the right. An empty list runs
     * pEndCallback at once. Otherwise the first message is shown here, and a SequenceStep holding
     * the remaining messages is its completion callback; each completion shows the next message,
     * and the last one runs pEndCallback. Example with A, B, C: A shows now, then B and C follow,
     * then the end callback runs.
     */
    public void showMessageSequence(float dur1, float dur2, Callback2 pEndCallback, String... messages)
    {
        final int num = messages.length;
        if (num == 0)
        {
            if (pEndCallback != null)
            {
                pEndCallback.onComplete();
            }
            return;
        }
        final float dur = dur1;
        final float dur_ = dur2;
        final String[] msg = new String[num - 1];
        for (int i = 1; i < num; i++)
        {
            msg[i - 1] = messages[i];
        }
        showMessage(true, MODE_BOTTOM, Side.RIGHT, messages[0], null, dur,
                new SequenceStep(this, dur, dur_, pEndCallback, msg), null);
    }

    public void showMessageNoCallback(boolean active, int pMode, Side side, String pMsg, IEntity pParent)
    {
        showMessage(active, pMode, side, pMsg, pParent, 0, null, null);
    }

    /**
     * Moves the box, and the overlay that owns its timers, under pParent on the update thread,
     * then fills in the text and slides the box in. The callback fires 0.5 s plus dur after the
     * call, from a timer on the overlay. The first boolean selects the slide-in animation.
     */
    public void showMessage(boolean active, int pMode, Side side, final String pMsg, final IEntity pParent,
                            float dur, Callback2 callback, String head)
    {
        if (pParent != null)
        {
            final IEntity p = pParent;
            RGame.getContext().runOnUpdateThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (box.hasParent())
                    {
                        if (box.getParent() != p)
                        {
                            box.detachSelf();
                            p.attachChild(box);
                        }
                    }
                    else
                    {
                        p.attachChild(box);
                    }
                    // The overlay runs the box's timers, so it goes where the box shows.
                    if (getParent() != p)
                    {
                        detachSelf();
                        p.attachChild(TutorialOverlay.this);
                    }
                }
            });

        }
        showing = true;
        // The body text is set and laid out before the header, because setText measures textArea
        // to centre the label.
        box.setTextSide(pMsg, side);
        box.setText(head);
        box.animateShowAt(active, dur, pMode, callback);
    }

    public enum Side
    {
        LEFT, RIGHT,
    }

    /**
     * One instance serves as the callback for every message in a sequence. progress counts how
     * many entries of msg have been shown.
     */
    private class SequenceStep implements Callback2
    {
        private int length = 0;
        private int progress = 0;
        private String[] msg;
        private Callback2 endCallback;
        private float dur1;
        private float dur2;
        /**
         * Holds the overlay whose showMessage is called, not the TutorialBox.
         */
        private TutorialOverlay box;

        public SequenceStep(TutorialOverlay pBox, float dur1, float dur2, Callback2 pEndCallback, String[] pMsg)
        {
            this.box = pBox;
            msg = pMsg;
            length = msg.length;
            endCallback = pEndCallback;
            this.dur1 = dur1;
            this.dur2 = dur2;
        }

        @Override
        public void onComplete()
        {
            // Example with two queued messages: the first completion shows msg[0], the second
            // shows msg[1], and the third finds progress equal to length and runs endCallback.
            if (progress < length)
            {
                box.showMessage(true, MODE_BOTTOM, Side.RIGHT, msg[progress++], null, dur1, this, null);
            }
            else
            {
                if (endCallback != null)
                {
                    endCallback.onComplete();
                }
            }
        }
    }

    /**
     * A background strip twice the camera width that carries the character portrait and a frame.
     * The frame holds an edge piece and the text area. showMessage fills it through setTextSide
     * and setText and slides it in with animateShowAt; animateShow slides it out.
     */
    public class TutorialBox extends Sprite
    {
        /**
         * The reported width reaches the right end of edge, so layout and slide distances include
         * the edge piece wherever layoutContents put it.
         */
        public Sprite frame = new Sprite(0, 0, TextureLoader.getRegion("tut_box2.png"), RGame.vbo)
        {
            @Override
            public float getWidth()
            {
                if (edge != null)
                {
                    return edge.getX() + edge.getWidth();
                }
                return super.getWidth();
            }
        };
        /**
         * Unstretched width of the frame texture; layoutContents measures its margins and limits
         * against it.
         */
        private float baseWidth = TextureLoader.getRegion("tut_box2.png").getWidth();
        public Sprite edge;
        public AvatarSprite character;
        public Text textArea;
        private Text textLabel;
        private Side side;
        /**
         * Offsets that centre textLabel over textArea; set by setText.
         */
        private float textOffsetX;
        private float textOffsetY;
        /**
         * True while a non-empty header is set; together with a connected gamepad it makes
         * textArea draw the header instead of its text.
         */
        private boolean active;
        /**
         * Whether the current layout includes the header shift; the text area's draw toggles it
         * and re-runs the layout when the mode changes.
         */
        private boolean mirrored;

        public TutorialBox()
        {
            super(0, 0, 2 * RGame.CAMERA_WIDTH, TextureLoader.getRegion("tut_bg.png").getHeight(), TextureLoader.getRegion("tut_bg.png"), RGame.vbo);
            edge = new Sprite(0, 0, TextureLoader.getRegion("tut_box1.png"), RGame.vbo);

            frame.attachChild(edge);

            // The portrait texture depends on AppConfig.EDITION.
            if (AppConfig.EDITION == AdConfig.VideoQuality.HD)
            {
                character = new AvatarSprite(0, 0, TextureLoader.getRegion("pinky.png"), RGame.vbo);
            }
            else
            {
                character = new AvatarSprite(0, 0, TextureLoader.getRegion("nicky.png"), RGame.vbo);
            }

            this.attachChild(character);
            Font font = FontLoader.getFont("font70.fnt");
            // Header label that is never attached; only textArea's draw override renders it.
            this.textLabel = EntityFactory.createText("", 200, font, null, 0, new TextOptions(HorizontalAlign.CENTER));
            textArea = new ColorMarkupText(0, 0, font, "", 200, RGame.vbo)
            {
                @Override
                protected void onManagedDraw(GLState pGLState, Camera pCamera)
                {
                    // Without a header or gamepad the normal text is drawn. If the header layout
                    // was in use, the layout is redone first without the shift.
                    if (!active || !DeviceUtils.isGamepadConnected())
                    {
                        if (mirrored)
                        {
                            mirrored = false;
                            layoutContents();
                        }
                        super.onManagedDraw(pGLState, pCamera);
                    }
                    else
                    {
                        // draw the head label centred over the text area instead of the text itself
                        if (textLabel != null)
                        {
                            if (!mirrored)
                            {
                                mirrored = true;
                                layoutContents();
                            }
                            // The override replaces the normal draw, so it applies textArea's
                            // translation itself, adds the centring offset and draws the label.
                            // The push and pop leave the matrix as it was for the siblings drawn
                            // next.
                            pGLState.pushModelViewGLMatrix();
                            this.applyTranslation(pGLState);
                            pGLState.translateModelViewGLMatrixf(textOffsetX, textOffsetY, 0);
                            textLabel.onDraw(pGLState, pCamera);
                            pGLState.popModelViewGLMatrix();
                        }
                    }
                }
            };
            textArea.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
            LayoutUtils.align(textArea, 0);
            frame.attachChild(textArea);
            this.attachChild(frame);
            side = Side.RIGHT;
        }

        /**
         * Flips the frame, edge and portrait for the left side and places the text, edge, portrait
         * and frame. The right-side branch clamps the text width between a minimum and a maximum
         * and uses offX to keep clamped text centred.
         */
        private void layoutContents()
        {
            frame.setFlippedHorizontal(side == Side.LEFT);
            edge.setFlippedHorizontal(side == Side.LEFT);
            character.setFlippedHorizontal(side == Side.LEFT);
            textArea.setY(frame.getHeight() / 2 - textArea.getHeight() / 2);
            if (side == Side.LEFT)
            {
                // Left side: the text ends 40·scale before baseWidth and the edge sits 100·scale
                // left of the text. The portrait is at the left bottom, and the frame is shifted
                // so the edge starts just past the portrait.
                textArea.setX(baseWidth - 40 * RGame.SCALE_FACTOR - textArea.getWidth());
                edge.setX(textArea.getX() - 100 * RGame.SCALE_FACTOR);
                character.setPosition(0, this.getHeight() - character.getHeight() - 4 * RGame.SCALE_FACTOR);
                frame.setX(character.getX() + character.getWidth() - edge.getX());
            }
            else
            {
                // Example at scale 1 with baseWidth 600, not mirrored: margin 40, minWidth 560,
                // maxWidth 1200 − 80 − 70 = 1050. A 300-wide text gets offX 130 and x 170, and the
                // edge goes to 40 + 560 − 235 = 365. A 1200-wide text gets offX −75 and x −35.
                float offX = 0;
                float w = textArea.getWidth();
                float shift = mirrored ? textOffsetX : 0;
                float margin = 40 * RGame.SCALE_FACTOR - shift;
                float minWidth = baseWidth - margin;
                if (w < minWidth)
                {
                    offX = (minWidth - w) * 0.5f;
                    w = minWidth;
                }
                float maxWidth = baseWidth * 2 - 2 * margin - 70 * RGame.SCALE_FACTOR;
                if (w > maxWidth)
                {
                    offX = (maxWidth - w) * 0.5f;
                    w = maxWidth;
                }
                textArea.setX(offX + margin);
                edge.setX(margin + w - 235 * RGame.SCALE_FACTOR - shift);
                character.setPosition(RGame.CAMERA_WIDTH - character.getWidth(),
                        this.getHeight() - character.getHeight() - 4 * RGame.SCALE_FACTOR);
                // The frame is centred 75·scale left of screen middle. Its width includes the edge
                // placed just above, so the edge must be positioned first.
                frame.setX(RGame.CAMERA_HALF_WIDTH - 75 * RGame.SCALE_FACTOR - frame.getWidth() * 0.5f);
            }
        }

        public void setCharacterRegion(ITextureRegion pRegion)
        {
            character.setTextureRegion(pRegion);
        }

        /**
         * Slides the portrait and frame off-screen: the portrait toward the right and the frame
         * toward the left for Side.RIGHT, and the reverse for LEFT. After delay + 0.5 s, the
         * overlay's timer hides the box unless back is set, clears showing and runs the callback.
         * Without animation, only the timer runs.
         */
        public void animateShow(boolean withAnimation, float delay, final boolean back, final Callback2 callback)
        {
            if (withAnimation)
            {
                float x1 = side == Side.RIGHT ? RGame.CAMERA_WIDTH : -character.getWidth();
                float x2 = side == Side.RIGHT ? -frame.getWidth() : RGame.CAMERA_WIDTH - edge.getX();

                character.clearEntityModifiers();
                character.setVisible(true);
                character.registerEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(0.15f + delay),
                        new MoveXModifier(0.3f, character.getX(), x1, EaseQuadIn.getInstance())
                ));
                frame.clearEntityModifiers();
                frame.setVisible(true);
                frame.registerEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(0.05f + delay),
                        new MoveXModifier(0.3f, frame.getX(), x2, EaseQuadIn.getInstance())
                ));
            }

            // The timer is registered on the overlay, not the box, so it runs even while the box
            // is hidden and is not affected by the box's time-step override.
            TutorialOverlay.this.registerEntityModifier(new DelayModifier(delay + 0.5f, new IEntityModifier.IEntityModifierListener()
            {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    if (!back)
                    {
                        TutorialBox.this.setVisible(false);
                    }
                    showing = false;
                    if (callback != null)
                    {
                        callback.onComplete();
                    }
                }
            }));
        }

        /**
         * The fixed step reaches the portrait, frame and text through super's child updates. The
         * callback timers live on the overlay and keep real elapsed time.
         */
        @Override
        protected void onManagedUpdate(float pSecondsElapsed)
        {
            BaseScene scene = SceneManager.getCurrentScene();
            // When the current scene reports type 10, box animations advance by
            // GameData.sceneTimeStep each frame rather than by real elapsed time.
            if (scene != null && scene.getSceneId() == 10)
            {
                super.onManagedUpdate(GameData.sceneTimeStep);
            }
            else
            {
                super.onManagedUpdate(pSecondsElapsed);
            }
        }

        /**
         * A null or empty header turns the header mode off; layoutContents picks this up on the
         * next draw of the text area.
         */
        public void setText(String pHead)
        {
            if (pHead != null && pHead.length() > 0)
            {
                active = true;
                textLabel.setText(pHead);
                // Example: a 400×60 text area and a 200×40 label give offsets (100, 10).
                textOffsetX = (textArea.getWidth() - textLabel.getWidth()) * 0.5f;
                textOffsetY = (textArea.getHeight() - textLabel.getHeight()) * 0.5f;
                if (mirrored)
                {
                    layoutContents();
                }
            }
            else
            {
                active = false;
            }
        }

        public void setTextRight(String pUnlockMessage)
        {
            setTextSide(pUnlockMessage, Side.RIGHT);
        }

        /**
         * Changes the side and text, then lays out again so the slide targets read by
         * animateShowAt are current.
         */
        public void setTextSide(String pUnlockMessage, Side pSide)
        {
            side = pSide;
            textArea.setText(pUnlockMessage);
            layoutContents();
        }

        /**
         * Shows the box and slides its parts in from off-screen to the places layoutContents
         * chose. The callback fires after 0.5 s plus delay.
         */
        public void animateShowAt(boolean withAnimation, float delay, int pMode,
                                  final Callback2 callback)
        {
            this.setVisible(true);
            if (withAnimation)
            {
                // The targets are read from the current layout before the parts are moved
                // off-screen.
                float xTo1 = character.getX();
                float xTo2 = frame.getX();
                float x1 = side == Side.RIGHT ? RGame.CAMERA_WIDTH : -character.getWidth();
                float x2 = side == Side.RIGHT ? -frame.getWidth() : RGame.CAMERA_WIDTH - edge.getX();

                character.setX(x1);
                character.clearEntityModifiers();
                character.setVisible(true);
                character.registerEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(0.05f),
                        new MoveXModifier(0.25f, character.getX(), xTo1, EaseQuadOut.getInstance())));
                frame.setX(x2);
                frame.clearEntityModifiers();
                frame.setVisible(true);
                frame.registerEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(0.15f),
                        new MoveXModifier(0.25f, frame.getX(), xTo2, EaseQuadOut.getInstance())));
            }
            else
            {
                // Without animation only the frame slides, more slowly; the portrait stays where
                // the layout put it.
                float xTo2 = frame.getX();
                float x2 = side == Side.RIGHT ? -frame.getWidth() : RGame.CAMERA_WIDTH - edge.getX();

                frame.setX(x2);
                frame.clearEntityModifiers();
                frame.setVisible(true);
                frame.registerEntityModifier(new SequenceEntityModifier(
                        new DelayModifier(0.2f),
                        new MoveXModifier(0.5f, frame.getX(), xTo2, EaseQuadOut.getInstance())));
            }

            TutorialOverlay.this.registerEntityModifier(new SequenceEntityModifier(
                    new DelayModifier(0.5f),
                    new DelayModifier(delay, new IEntityModifier.IEntityModifierListener()
                    {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                        {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                        {
                            if (callback != null)
                            {
                                callback.onComplete();
                            }
                        }
                    })));
            // Value 0 puts the strip at the bottom, 4·scale past the screen edge; other values put
            // it 45·scale below the top.
            if (pMode == MODE_BOTTOM)
            {
                setPosition(
                        0,
                        RGame.CAMERA_HEIGHT - this.getHeight() + 4 * RGame.SCALE_FACTOR);
            }
            else
            {
                setPosition(0, RGame.SCALE_FACTOR * 45);
            }
        }

        @Override
        public void setVisible(boolean pVisible)
        {
            // Hiding the box also clears the overlay's showing flag, so hideAll and animateShow
            // both keep isShowing accurate.
            super.setVisible(pVisible);
            if (!pVisible)
            {
                showing = false;
            }
        }
    }

    /**
     * Completion callback used by the message and box animations, run from their delay timers.
     */
    public interface Callback2
    {
        public void onComplete();
    }
}
