/*
 * Last step of the reward chain, run after the progress bar animation that RewardDelayListener
 * started. It refreshes QuestScene, showing the reward dialog after a completed level, then
 * returns input to the scene by setting sceneActive and enabling the tabs that refresh2 disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class RewardFinishListener implements IEntityModifier.IEntityModifierListener
{

    final RewardDelayListener delayListener;

    RewardFinishListener(RewardDelayListener listener)
    {
        super();

        delayListener = listener;
    }

    @Override
    public void onModifierFinished(@SuppressWarnings("rawtypes") IModifier<IEntity> pModifier, IEntity pItem)
    {
        final QuestScene questScene = delayListener.questScene;

        // After a completed level, the cards, badge and bar are rebuilt with the list scrolled to
        // the top, and the reward dialog is shown with the captured goal set and ads flag.
        if (delayListener.completed)
        {
            questScene.rebuildCardList();
            questScene.updateRankBadge();
            questScene.cardList.getContentGroup().setY(0);
            questScene.refreshView();

            final RewardDialog rewardDialog = SceneManager.getScene(RewardDialog.class);
            rewardDialog.configure(delayListener.goals, RES.luckyslot_reward_header,
                    TextUtils.format(RES.reward_quest_msg, questScene.quest.getReward()), true, delayListener.useAds).showOn(questScene);
        }
        else
        {
            questScene.refreshView();
        }

        questScene.sceneActive = true;
        questScene.goalsTab.enable();
        questScene.eventTab.enable();

        // If the scene still uses its own card mapping, controls are restored fully; otherwise
        // focus goes to the default control unless a tab switch is being restored.
        if (MappingManager.getInstance().getMapping(questScene.getSceneId()).getCardMapping() == questScene.cardMapping)
        {
            questScene.restoreControls(true);
        }
        else if (!questScene.restoreMapping)
        {
            MappingManager.getInstance().getMapping(questScene.getSceneId()).focus(questScene.defaultFocus);
        }
    }

    @Override
    public void onModifierStarted(@SuppressWarnings("rawtypes") IModifier<IEntity> pModifier, IEntity pItem)
    {
    }
}
