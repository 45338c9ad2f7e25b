/*
 * Runs a popup where the player types a gift code on a pad and sends it for a reward. A send first
 * checks the network, then gets server time (cached or from TimeSync) before GiftCodeChecker is
 * asked, and the result comes back through rewardCallback or errorCallback. Failed or unreadable
 * codes go through onFailed, which counts failures in the saved GiftCodeSaver within a
 * three-minute window and, at six, stores a lock start and blocks sending for thirty minutes. The
 * lock is rechecked against server time each time the scene is shown and is counted down every
 * frame in onManagedUpdate. setMessageState sets both the message text and the inputEnabled flag
 * that gates touches and back.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.NetworkUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.GiftCodeSaver;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CodePad;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.GiftCodeChecker;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeSync;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class GiftCodeScene extends PopupScene implements SceneCodes, ModeIndex {

    private ActionButton backButton, sendButton;
    private CodePad codeInput;
    private AvatarSprite giftBox;
    private Text messageText;

    /**
     * Server time of the most recent send, kept across sends; onFailed uses it both as the failure
     * stamp and as the lock start, so it must be set before onFailed runs.
     */
    private long lastSendTime;
    /**
     * Milliseconds of lock remaining; positive only while locked, counted down in onManagedUpdate
     * and shown by message state 4.
     */
    private long lockLeft;

    /**
     * Set after a reward is granted; the next playGiftBoxAnim call restores the box texture,
     * restarts its loop and clears this flag.
     */
    private boolean boxAnimPending;
    /**
     * Gates back() and touch input; setMessageState sets it true for every state except 3
     * (waiting), and onHidden clears it.
     */
    private boolean inputEnabled;

    /**
     * Six failures inside the window lock sending for 30 × 60 × 1000 = 1,800,000 ms;
     * FAIL_WINDOW_MS = 180,000 ms is the largest gap from the saved last failure that still counts
     * toward the limit.
     */
    private static final int MAX_FAIL_COUNT = 6;
    private static final long LOCK_TIME_MS = 30 * 60 * 1000L;
    private static final int FAIL_WINDOW_MS = 3 * 60 * 1000;

    /**
     * All three callbacks are built once in initUi and reused for every request, so initUi must
     * run before any send or show.
     */
    private Callback<QuestReward> rewardCallback;
    private Callback<Void> errorCallback;
    private Callback<Long> lockCheckCallback;

    public GiftCodeScene() {
        super(40);
    }

    /**
     * Subtracts the time elapsed since the saved lock start from the lock length, e.g. start
     * 1,000,000 and now 1,600,000 give 1,800,000 − 600,000 = 1,200,000 ms; the result goes
     * negative once the lock has passed, and is 0 when no lock start is saved, so callers test for
     * > 0.
     */
    private long remainingLock(long now) {
        long start = GameData.getInstance().getSaveData().getGiftCodeSaver().getLockStartTime();
        return start > 0 ? LOCK_TIME_MS - (now - start) : 0;
    }

    private void setSendEnabled(boolean val) {
        sendButton.setEnabled(val);
    }

    /**
     * Used both when the limit is reached and when a saved lock is still running at show time;
     * lockLeft must already be set because state 4 formats it.
     */
    private void enterTimeLock() {
        setSendEnabled(false);
        setMessageState(4);
    }

    private void onSendClicked() {
        // Runs before the network check, so a pending box reset happens on any click, even one
        // that goes no further.
        playGiftBoxAnim();

        if (!NetworkUtils.isNetworkAvailable(RGame.getContext())) {
            setMessageState(5);
            Logger.log("GiftCodeScene::onSendBtnClicked() noInterNetConnection");
            return;
        }

        String code = codeInput.getCode();

        // A null code counts as a wrong code: it is recorded as a failure locally and
        // GiftCodeChecker is not contacted.
        if (code != null) {
            // State 3 also clears inputEnabled, so back and touches are ignored until a callback
            // sets another state.
            setMessageState(3);
            setSendEnabled(false);
            Logger.log("GiftCodeScene::onSendBtnClicked() goodCode getTimeFirst");

            Callback<Long> callback = new Callback<Long>() {
                @Override
                public void onCallback(Long time) {
                    // A non-positive time means server time could not be obtained; the send is
                    // abandoned, the button re-enabled and nothing is counted.
                    if (time <= 0) {
                        setMessageState(6);
                        setSendEnabled(true);
                        Logger.log("GiftCodeScene::onSendBtnClicked() getTimeFailed", time);
                    } else {
                        Logger.log("GiftCodeScene::onSendBtnClicked() getTimeSuccessed", time);
                        lastSendTime = time;

                        GiftCodeChecker.checkGiftCode(code, "0", GameData.getDeviceId(),
                                rewardCallback, errorCallback);
                    }
                }
            };

            // A cached positive server time is passed to the callback at once; otherwise TimeSync
            // delivers it later through the same callback.
            long val = GameData.getInstance().getServerTime();

            if (val <= 0) {
                TimeSync.requestServerTime(GameData.getInstance().getUserInfo().getAccountId(), callback);
            } else {
                callback.onCallback(val);
            }
        } else {
            Logger.log("GiftCodeScene::onSendBtnClicked() wrongCode failed");

            // Reuses the stored stamp instead of fetching a new one, so this failure is recorded
            // with the time of the earlier send.
            if (lastSendTime > 0) {
                // already has sendTime
                onFailed();
            } else {
                Callback<Long> callback = new Callback<Long>() {
                    @Override
                    public void onCallback(Long time) {
                        if (time <= 0) {
                            setMessageState(6);
                            setSendEnabled(true);
                            Logger.log("GiftCodeScene::onSendBtnClicked() getTimeFailed", time);
                        } else {
                            Logger.log("GiftCodeScene::onSendBtnClicked() getTimeSuccessed", time);
                            lastSendTime = time;
                            onFailed();
                        }
                    }
                };

                long val = GameData.getInstance().getServerTime();

                if (val <= 0) {
                    TimeSync.requestServerTime(GameData.getInstance().getUserInfo().getAccountId(),
                            callback);
                } else {
                    callback.onCallback(val);
                }
            }
        }
    }

    /**
     * Records a failed attempt at lastSendTime, then either starts a fresh count, shows the failed
     * message, or locks sending once the saver holds MAX_FAIL_COUNT failures.
     */
    private void onFailed() {
        GiftCodeSaver saver = GameData.getInstance().getSaveData().getGiftCodeSaver();

        long lastFailed = saver.getLastFailedTime();

        Logger.log("GiftCodeScene::onFailed() lastFailed", lastFailed, "lastTimeSendCode",
                lastSendTime, lastSendTime - lastFailed <= FAIL_WINDOW_MS);

        // Example: last failure at 100,000 and this send at 400,000 differ by 300,000 > 180,000,
        // so the count starts over; with no saved failure (0) this branch is skipped and the
        // failure is counted.
        if (lastFailed > 0 && lastSendTime - lastFailed > FAIL_WINDOW_MS) {
            Logger.log("GiftCodeScene::onFailed() failed out limitTime");
            // Last failure is outside the limit time, so the attempts start over

            resetAttempts();
            // resetAttempts has just shown state 0 and enabled send; this replaces the text with
            // the failed message, and the current failure is not added to the fresh count.
            setMessageState(2);
            return;
        }

        Logger.log("GiftCodeScene::onFailed() failed in limitTime");
        // Counting fail attempts in limitTime
        saver.addFailure(lastSendTime);

        // Once the saver reports six or more failures, the lock start is saved so show() can
        // recompute the remaining time after the scene is reopened.
        if (saver.getFailureCount() >= MAX_FAIL_COUNT) {
            // out of attempts
            saver.setLockStartTime(lastSendTime);
            // Starts the per-frame countdown from the full lock length.
            lockLeft = LOCK_TIME_MS;

            enterTimeLock();
        } else {
            setMessageState(2);
        }
    }

    /**
     * Re-enables send, shows the opening message (which also replays the box animation if one is
     * pending) and resets the saved failure record.
     */
    private void resetAttempts() {
        setSendEnabled(true);
        setMessageState(0);

        GameData.getInstance().getSaveData().getGiftCodeSaver().reset();
    }

    /**
     * Does nothing unless a reward set boxAnimPending; then it restores the box texture and
     * rebuilds the idle loop around the box's current Y.
     */
    private void playGiftBoxAnim() {
        if (boxAnimPending) {
            giftBox.setRegion(TextureLoader.getRegion("giftbox.png"));
            boxAnimPending = false;

            // One rise of 10 px scaled by SCALE_FACTOR, e.g. 20 px at a factor of 2.
            float deltaY = 10f * RGame.SCALE_FACTOR;

            IEntityModifier[] modifiers = new IEntityModifier[3];
            modifiers[0] = new DelayModifier(3f);
            // 0.25 s rise while squashing to X 0.85 and stretching to Y 1.2.
            modifiers[1] = new ParallelEntityModifier(new MoveYModifier(0.25f, giftBox.getY(),
                    giftBox.getY() - deltaY, EaseQuadOut.getInstance()), new ScaleModifier(0.25f,
                            1f, 1 - 0.15f, 1f, 1 + 0.2f, EaseQuadOut.getInstance()));
            // Falls back over 0.25 s while scale goes to X 1.2, Y 0.9 in 0.3 s then back to 1 in
            // 0.15 s, so this step lasts 0.45 s and one loop takes 3 + 0.25 + 0.45 = 3.7 s.
            modifiers[2] = new ParallelEntityModifier(new MoveYModifier(0.25f, giftBox.getY()
                    - deltaY, giftBox.getY(), EaseQuadIn.getInstance()), new SequenceEntityModifier(
                            new ScaleModifier(0.3f, 1 - 0.15f, 1 + 0.2f, 1 + 0.2f, 1 - 0.1f,
                                    EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1 + 0.2f, 1f,
                                            1 - 0.1f, 1f, EaseQuadOut.getInstance())));

            final SequenceEntityModifier deliverModifiers = new SequenceEntityModifier(modifiers);

            // Cleared first so the new loop does not run alongside the previous one.
            giftBox.clearEntityModifiers();
            // Scaling about a point three quarters down the box keeps the squash and stretch
            // anchored low.
            giftBox.setScaleCenter(giftBox.getWidth() * 0.5f, giftBox.getHeight() * 0.75f);
            giftBox.registerEntityModifier(new LoopEntityModifier(deliverModifiers));
        }
    }

    @Override
    public void onHidden() {
        // Blocks back and touches while hidden; show sets it true again.
        inputEnabled = false;

        // Buttons move just below the camera and the title just above the top edge.
        sendButton.setY(RGame.CAMERA_HEIGHT);
        backButton.setY(RGame.CAMERA_HEIGHT);
        titleText.setY(-titleText.getHeight());

        super.onHidden();
    }

    @Override
    public void show(boolean isPush, Callback<Void> pCallbackOnFinish) {
        inputEnabled = true;
        // Each showing starts with an empty pad.
        codeInput.clearDigits();

        GameData gd = GameData.getInstance();

        // A saved lock start means a lock may still be running; input waits in state 3 until
        // lockCheckCallback decides.
        if (gd.getSaveData().getGiftCodeSaver().getLockStartTime() > 0) {
            Logger.log("GiftCodeScene::onShow() weReLocked checkTimeOnServer");

            // weRe locked
            setSendEnabled(false);
            setMessageState(3);

            // A clock marked dirty triggers a fresh server time request; otherwise the cached time
            // is checked at once, before super.show.
            if (GameData.isTimeDirty()) {
                TimeSync.requestServerTime(GameData.getInstance().getUserInfo().getAccountId(),
                        lockCheckCallback);
            } else {
                lockCheckCallback.onCallback(gd.getServerTime());
            }
        } else {
            Logger.log("GiftCodeScene::onShow() noLocked");

            setSendEnabled(true);
            setMessageState(0);
        }

        super.show(isPush, pCallbackOnFinish);
    }

    /**
     * Shows the message for a state index and recentres it under the gift box; an index outside
     * 0–6 leaves the text unchanged but still re-enables input and recentres.
     */
    private void setMessageState(int index) {
        // Every state except 3 re-enables input, so leaving the wait state needs no separate call.
        inputEnabled = true;

        switch (index) {
            case 0:
                // Only state 0 replays the box animation, and playGiftBoxAnim acts only when a
                // reward has left it pending.
                playGiftBoxAnim();
                TextUtils.setText(messageText, RES.giftcode_open);

                break;

            case 1:
                TextUtils.setText(messageText, RES.giftcode_successed);
                break;

            case 2:
                TextUtils.setText(messageText, RES.giftcode_failed);
                break;

            case 3:
                inputEnabled = false;
                TextUtils.setText(messageText, RES.giftcode_wait);
                break;

            case 4:
                TextUtils.setText(messageText,
                        TextUtils.format(RES.giftcode_outtry, MAX_FAIL_COUNT, TimeUtils.formatTime(lockLeft)));

                break;

            case 5:
                TextUtils.setText(messageText, RES.giftcode_no_internet);
                break;

            case 6:
                TextUtils.setText(messageText, RES.giftcode_server_busy);
                break;

        }

        // Centring depends on the new text width, so it must follow the text change; e.g. box at x
        // 111, width 100, text width 200 gives x = 111 + 50 − 100 = 61.
        messageText.setX(giftBox.getX() + giftBox.getWidth() * 0.5f - messageText.getWidth() * 0.5f);
    }

    @Override
    protected void initUi() {
        background = createBackground();

        Text text = EntityFactory.createText(RES.giftcode_header,
                FontLoader.getFont("font70.fnt"), background, 0);
        text.setY(10 * RGame.SCALE_FACTOR);
        EntityFactory.centerX(background.getWidth() * 0.5f, text);

        // The send button uses separate normal, held and disabled images, matching the setEnabled
        // calls used for waits and locks.
        sendButton = setExtraButton(EntityFactory.createButton("b_claim", "b_claim_hold", "b_claim_disable",
                background, this, new UiButton.ButtonListener() {
                    @Override
                    public void onClick(UiButton button) {
                        onSendClicked();
                    }
                }));

        // The send button's left edge sits 6 px (scaled) right of centre and the back button's
        // right edge 6 px left of it, both centred 30 px above the bottom.
        sendButton.setPosition(background.getWidth() / 2f + RGame.SCALE_FACTOR * 6f,
                background.getHeight() - RGame.SCALE_FACTOR * 30f - sendButton.getHeight() * 0.5f);

        backButton = EntityFactory.createButton("b_back", "b_back_hold", background, this,
                new UiButton.ButtonListener() {
                    @Override
                    public void onClick(UiButton button) {
                        back();
                    }
                });

        backButton.setPosition(background.getWidth() / 2f - backButton.getWidth() - RGame.SCALE_FACTOR * 6f,
                background.getHeight() - RGame.SCALE_FACTOR * 30f - backButton.getHeight() * 0.5f);

        messageText = EntityFactory.createText("", 100, FontLoader.getFont("font50.fnt"),
                background, 0, new TextOptions(HorizontalAlign.CENTER));

        giftBox = EntityFactory.createSprite("giftbox", background);

        codeInput = new CodePad(7);

        codeInput.setPosition(RGame.SCALE_FACTOR * 345f, RGame.SCALE_FACTOR * 69f);
        codeInput.registerKeys(this);
        background.attachChild(codeInput);

        // The box is placed from the pad's position, so the pad must be positioned first.
        giftBox.setX(RGame.SCALE_FACTOR * 111f);
        giftBox.setY(codeInput.getY() + 9f * RGame.SCALE_FACTOR);

        // Same loop as playGiftBoxAnim, built from the box's initial Y; the box is new, so there
        // are no earlier modifiers to clear.
        float deltaY = 10f * RGame.SCALE_FACTOR;

        IEntityModifier[] modifiers = new IEntityModifier[3];
        modifiers[0] = new DelayModifier(3f);
        modifiers[1] = new ParallelEntityModifier(new MoveYModifier(0.25f, giftBox.getY(),
                giftBox.getY() - deltaY, EaseQuadOut.getInstance()), new ScaleModifier(0.25f, 1f,
                        1 - 0.15f, 1f, 1 + 0.2f, EaseQuadOut.getInstance()));
        modifiers[2] = new ParallelEntityModifier(new MoveYModifier(0.25f, giftBox.getY()
                - deltaY, giftBox.getY(), EaseQuadIn.getInstance()), new SequenceEntityModifier(
                        new ScaleModifier(0.3f, 1 - 0.15f, 1 + 0.2f, 1 + 0.2f, 1 - 0.1f,
                                EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1 + 0.2f, 1f,
                                        1 - 0.1f, 1f, EaseQuadOut.getInstance())));

        final SequenceEntityModifier deliverModifiers = new SequenceEntityModifier(modifiers);

        giftBox.setScaleCenter(giftBox.getWidth() * 0.5f, giftBox.getHeight() * 0.75f);
        giftBox.registerEntityModifier(new LoopEntityModifier(deliverModifiers));

        // Placed below the box, so the box must be positioned first.
        messageText.setY(giftBox.getY() + giftBox.getHeight() + RGame.SCALE_FACTOR * 12f);

        // Handles a checker reply: an empty reward counts as a failure, otherwise the reward is
        // granted and shown in a RewardDialog over this scene.
        rewardCallback = new Callback<QuestReward>() {

            @Override
            public void onCallback(QuestReward questReward) {
                // Send is re-enabled before the result is checked. If this failure completes the
                // limit, onFailed then disables it again through enterTimeLock.
                setSendEnabled(true);

                // A null reward and a reward with no amount are treated the same as a wrong code.
                if (questReward == null || !questReward.hasAmount()) {
                    onFailed();
                    return;
                }
                // Listens to GameData while the reward is granted; clearChildScene removes the
                // listener and refreshes the options scene.
                OptionsScene option = SceneManager.getScene(OptionsScene.class);
                if (option != null) {
                    GameData.getInstance().addListener(option);
                }

                // Runs before boxAnimPending is set, so its state 0 does not restart the animation
                // yet; the reset waits for the next send click or state 0.
                resetAttempts();

                boxAnimPending = true;
                GameData.getInstance().giveReward(questReward, true);

                // The reward is wrapped in a one-task GoalSet for the dialog.
                SceneManager.getScene(RewardDialog.class).showReward(GoalSet.create(0).addGoalTask(questReward), RES.luckyslot_reward_header,
                        RES.giftcode_successed).showOn(GiftCodeScene.this);

            }
        };

        // A checker error shows the server-busy message and re-enables send without counting a
        // failure.
        errorCallback = new Callback<Void>() {
            @Override
            public void onCallback(Void obj) {
                setMessageState(6);
                setSendEnabled(true);
            }
        };

        // Decides on show whether a saved lock still holds, using the server time it receives.
        lockCheckCallback = new Callback<Long>() {
            @Override
            public void onCallback(Long time) {
                // Without a valid time the busy message shows but send stays disabled, as show
                // left it.
                if (time <= 0) {
                    Logger.log("GiftCodeScene::cons() locked butGetTimeFailed");

                    setMessageState(6);
                } else {
                    Logger.log("GiftCodeScene::cons() locked getTimeSucessed");

                    // A positive result resumes the countdown from the remaining time, not the
                    // full lock length.
                    lockLeft = remainingLock(time);
                    if (lockLeft > 0) {
                        enterTimeLock();
                    } else if (!sendButton.isEnabled()) {
                        resetAttempts();
                    } else {
                        // Send is already enabled, so only the opening message is restored.
                        setMessageState(0);
                    }
                }
            }
        };
    }

    @Override
    public void back() {
        // Back is ignored while waiting for a server reply or while hidden.
        if (!inputEnabled) {
            return;
        }

        super.back();
    }

    /**
     * Pairs with the addListener in rewardCallback, and refreshes the options scene before the
     * child scene is cleared.
     */
    @Override
    public void clearChildScene() {
        OptionsScene optionsScene = SceneManager.getScene(OptionsScene.class);
        if (optionsScene != null) {
            GameData.getInstance().removeListener(optionsScene);

            optionsScene.refreshAll();
        }

        super.clearChildScene();
    }

    /**
     * Left empty because each button gets its own listener in initUi.
     */
    @Override
    public void onClick(UiButton button) {
    }

    /**
     * Builds controller navigation: the pad keys in four rows, then a second group holding send
     * and back, and registers it with MappingManager.
     */
    @Override
    public ControllerMapping buildMapping() {
        final ControllerMapping mapping = ControllerMapping.create(this);
        // Key rows wrap, and row 0 is the default; the custom listeners below link the end of each
        // row to the start of the next, so horizontal steps run through keys 0 to 10 in order.
        MappingFactory mFactory = mapping.addGroup(MappingFactory.create());

        // Code pad rows:
        // 0 1 2
        // 3 4 5
        // 6 7 8
        // 9 10
        final CodePad.CodeKey keys[] = codeInput.getKeys();

        // 0 1 2
        mFactory.add(MappingBuilder.create().setWrap(true).setDefaultRow(true)
                .add(MappingUtils.of(keys[0]))
                .add(MappingUtils.of(keys[1]))
                .add(MappingUtils.of(keys[2])
                        .setListener(new MappingUtils.MappingListener() {

                            @Override
                            public void onFocusGained(Boolean isPressed,
                                              int keyCode) {

                            }

                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onNavigate(boolean isDown,
                                                      int keyCode) {
                                // With isDown true on the horizontal axis, focus moves from key 2
                                // to key 3.
                                if (isDown
                                        && keyCode == KeyCode.HORIZONTAL) {
                                    mapping.focus(codeInput.getKeys()[3]);

                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onFocusLost() {

                            }
                        }))
        );

        // 3 4 5
        mFactory.add(MappingBuilder.create().setWrap(true)
                .add(MappingUtils.of(keys[3])
                        .setListener(new MappingUtils.MappingListener() {

                            @Override
                            public void onFocusGained(Boolean isPressed,
                                              int keyCode) {

                            }

                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onNavigate(boolean isDown,
                                                      int keyCode) {
                                // With isDown false on the horizontal axis, focus moves from key 3
                                // back to key 2.
                                if (!isDown
                                        && keyCode == KeyCode.HORIZONTAL) {
                                    mapping.focus(codeInput.getKeys()[2]);

                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onFocusLost() {

                            }
                        }))
                .add(MappingUtils.of(keys[4]))
                .add(MappingUtils.of(keys[5])
                        .setListener(new MappingUtils.MappingListener() {

                            @Override
                            public void onFocusGained(Boolean isPressed,
                                              int keyCode) {

                            }

                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onNavigate(boolean isDown,
                                                      int keyCode) {
                                // Key 5 hands horizontal focus to key 6.
                                if (isDown
                                        && keyCode == KeyCode.HORIZONTAL) {
                                    mapping.focus(codeInput.getKeys()[6]);

                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onFocusLost() {

                            }
                        }))
        );

        // 6 7 8
        mFactory.add(MappingBuilder.create().setWrap(true)
                .add(MappingUtils.of(keys[6])
                        .setListener(new MappingUtils.MappingListener() {

                            @Override
                            public void onFocusGained(Boolean isPressed,
                                              int keyCode) {

                            }

                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onNavigate(boolean isDown,
                                                      int keyCode) {
                                // Key 6 hands horizontal focus back to key 5.
                                if (!isDown
                                        && keyCode == KeyCode.HORIZONTAL) {
                                    mapping.focus(codeInput.getKeys()[5]);

                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onFocusLost() {

                            }
                        }))
                .add(MappingUtils.of(keys[7]))
                .add(MappingUtils.of(keys[8])
                        .setListener(new MappingUtils.MappingListener() {

                            @Override
                            public void onFocusGained(Boolean isPressed,
                                              int keyCode) {

                            }

                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onNavigate(boolean isDown,
                                                      int keyCode) {
                                // Key 8 hands horizontal focus to key 9.
                                if (isDown
                                        && keyCode == KeyCode.HORIZONTAL) {
                                    mapping.focus(codeInput.getKeys()[9]);

                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onFocusLost() {

                            }
                        }))
        );

        // 9 10
        mFactory.add(MappingBuilder.create().setWrap(true)
                .add(MappingUtils.of(keys[9])
                        .setListener(new MappingUtils.MappingListener() {

                            @Override
                            public void onFocusGained(Boolean isPressed,
                                              int keyCode) {

                            }

                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onNavigate(boolean isDown,
                                                      int keyCode) {
                                // Key 9 hands horizontal focus back to key 8.
                                if (!isDown
                                        && keyCode == KeyCode.HORIZONTAL) {
                                    mapping.focus(codeInput.getKeys()[8]);

                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onFocusLost() {

                            }
                        }))
                .add(MappingUtils.of(keys[10]))
        );

        // Send and back are stacked on the vertical axis, and back is also bound to the BACK key.
        mFactory = mapping.addGroup(MappingFactory.create().setAxis(KeyCode.HORIZONTAL));
        mFactory.add(MappingBuilder.create().setAxis(KeyCode.VERTICAL)
                .add(MappingUtils.of(sendButton))
                .add(MappingUtils.of(backButton).setKey(KeyCode.BACK))
        );

        MappingManager.getInstance().register(mapping);

        return mapping;
    }

    /**
     * Counts down an active lock every frame; when it runs out, attempts are reset and send is
     * enabled again.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (lockLeft > 0) {
            // Elapsed seconds become milliseconds and the compound assignment truncates to long,
            // e.g. 5000 − 16.6 gives 4983.
            lockLeft -= 1000 * pSecondsElapsed;

            if (lockLeft <= 0) {
                resetAttempts();
            } else {
                // Refreshed every frame so the countdown text stays current; this also keeps
                // inputEnabled true.
                setMessageState(4);
            }
        }
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        // Returning false while input is disabled keeps touches from reaching the pad and buttons
        // during a wait.
        if (!inputEnabled) {
            return false;
        }

        return super.onSceneTouchEvent(pSceneTouchEvent);
    }
}
