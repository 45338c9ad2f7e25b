package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.scene.ConfirmDialog;

import org.andengine.util.call.Callback;

/**
 * One hint step of a TriggerChain. Once activated, it shows its title and text in a dialog over the
 * next scene shown, until the player does what it asks (a quest event reaches it) or it is reset.
 */
public class TriggerNode {
    private final String title;
    private final String text;
    private boolean active;
    private boolean shown;
    private boolean done;

    public TriggerNode(int id, String title, String subTitle, String info, String image) {
        this.title = title;
        this.text = subTitle + "\n" + info;
    }

    public void activate() {
        active = true;
        done = false;
    }

    public void onSceneShown(BaseScene scene, boolean wasScene) {
        if (active && !shown && !done) {
            shown = true;
            SceneManager.getScene(ConfirmDialog.class).configureSimple(title, text, new Callback<BaseScene>() {

                @Override
                public void onCallback(BaseScene dialog) {
                    dialog.back();
                }
            }).showOn(scene);
        }
    }

    /**
     * An event of the quest kind the step waits for ends it.
     */
    public <T extends BaseQuest> void apply(Class<T> cls, int eventType) {
        done = true;
    }

    public void reset(Object data, boolean keepDone) {
        active = false;
        shown = false;
        done = done && keepDone;
    }

    /**
     * A step not done yet shows its hint again over the next scene.
     */
    public void update() {
        shown = done;
    }

    public void release() {
        active = false;
    }
}
