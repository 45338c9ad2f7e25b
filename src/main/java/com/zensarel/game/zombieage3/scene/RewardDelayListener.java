/*
 * First step of the reward chain that QuestScene.refresh2 starts after the card animations; it
 * holds that call's scene, completion flag, goal set and ads flag. When its delay ends, it lays
 * the progress bar out at 100 if the level was completed, or animates it to the current quest
 * otherwise. It then schedules RewardFinishListener after that animation's delay.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.quest.GoalSet;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class RewardDelayListener implements IEntityModifier.IEntityModifierListener
{
    final QuestScene questScene;
    final boolean completed;
    final GoalSet goals;
    final boolean useAds;

    RewardDelayListener(QuestScene scene, boolean finished, GoalSet goalSet, boolean ads)
    {
        super();

        questScene = scene;
        completed = finished;
        goals = goalSet;
        useAds = ads;
    }

    @Override
    public void onModifierFinished(@SuppressWarnings("rawtypes") IModifier<IEntity> pModifier, IEntity pItem)
    {
        float delay = 0;
        if (completed)
        {
            delay = questScene.progressBar.layout(100, 0, false);
        }
        else
        {
            delay = questScene.scrollToQuest(true);
        }

        questScene.registerEntityModifier(new DelayModifier(delay, new RewardFinishListener(this)));
    }

    @Override
    public void onModifierStarted(@SuppressWarnings("rawtypes") IModifier<IEntity> pModifier, IEntity pItem)
    {
    }
}
