package com.zensarel.game.zombieage3.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.CollectCoinsQuest;
import com.zensarel.game.zombieage3.quest.QuestCompleteMission;
import com.zensarel.game.zombieage3.quest.QuestHeadShot;
import com.zensarel.game.zombieage3.quest.QuestKillZombies;
import com.zensarel.game.zombieage3.quest.QuestShotBullets;
import com.zensarel.game.zombieage3.quest.QuestUseBoost;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.PromotionManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeCounterManager;

/**
 * The missions on offer and the one chosen to play. The map's missions stand in slots (location on
 * the map, target, new until seen); the missions are kept by group: 0 the map's, 1 survival, 2 the
 * special mission, 3 the bike race. Survival asks for rank 3, the race for none; survival rests
 * between plays on its own count-down, the special mission on the extra one. It also keeps
 * the run being played: the coins, kills, shots and boosts it brought, and whether the garage
 * started it.
 */
public class GameProgress
{
    private static final int SLOTS = 3;
    /** Seconds survival and the special mission rest after a play, as the mission screen prices it. */
    private static final long COOLDOWN_SECONDS = 10800L;

    private static GameProgress instance;

    /**
     * A map mission's place: its 1-based map location, the mission it shows and its target.
     */
    public static class MissionSlot
    {
        public int location;
        public boolean isNew = true;
        private final int questId;
        private final int target;

        MissionSlot(int questId, int location, int target)
        {
            this.questId = questId;
            this.location = location;
            this.target = target;
        }

        public int getQuestId()
        {
            return questId;
        }

        public int getTarget()
        {
            return target;
        }
    }

    private final MissionSlot[] missions = new MissionSlot[SLOTS];
    private final Mission[][] groups;
    private Mission current;
    private int startCoins;
    private int shots;
    private int boosts;
    private boolean fromGarage;

    private GameProgress()
    {
        Mission[] map = new Mission[SLOTS];
        for (int i = 0; i < SLOTS; i++)
        {
            int target = 10 + 5 * (GameData.getInstance().getLevel() + i);
            map[i] = new Mission(i, 1, i + 1, TextUtils.format(RES.quest_kill_zombies, target), target);
            missions[i] = new MissionSlot(i, i + 1, target);
        }
        groups = new Mission[][] { map, { new Mission(0, Mission.SURVIVAL, 0, RES.mission_survive_name, 120) },
                { new Mission(0, 6, 0, RES.promotion_bank_popup_header1, 30) },
                { new Mission(0, 12, 0, RES.world_mission_racing, 1000) } };
        current = map[0];
    }

    public static GameProgress getInstance()
    {
        if (instance == null)
        {
            instance = new GameProgress();
        }
        return instance;
    }

    public MissionSlot[] getMissions()
    {
        return missions;
    }

    public Mission getQuest(int group, int id)
    {
        return groups[group][id];
    }

    public Mission getSurvivalQuest()
    {
        return groups[1][0];
    }

    public Mission getSpecialMission()
    {
        return groups[2][0];
    }

    public Mission getBikeRacingMission()
    {
        return groups[3][0];
    }

    /**
     * Chooses the mission of a map point: a slot index, or -1 survival, -3 special, -4 the race
     * (-2 chooses none).
     */
    public void selectMission(int missionId)
    {
        current = missionId >= 0 ? getQuest(0, missions[missionId].getQuestId()) : missionId == -1
                ? getSurvivalQuest() : missionId == -3 ? getSpecialMission() : missionId == -4
                        ? getBikeRacingMission() : null;
    }

    public Mission getCurrentMission()
    {
        return current;
    }

    public int getRequiredRank(Mission mission)
    {
        return mission == getSurvivalQuest() ? 3 : 0;
    }

    /**
     * The count-down the mission rests on between plays, or null.
     */
    public TimeCounter getCooldownStart(Mission mission)
    {
        TimeCounterManager countDowns = GameData.getInstance().getCountDowns();
        return mission == getSurvivalQuest() ? countDowns.getSurvivalCounter()
                : mission == getSpecialMission() ? countDowns.getExtraCounter() : null;
    }

    /**
     * Milliseconds until the mission can be played again.
     */
    public long getRemainTime(Mission mission)
    {
        TimeCounter counter = getCooldownStart(mission);
        return counter == null ? 0 : counter.getRemaining();
    }

    public int getLevelIndex()
    {
        return LevelManager.getInstance().getLevelIndex();
    }

    /**
     * The lives the player has now.
     */
    public int getEnergy()
    {
        return GameData.getInstance().getProfile().getEnergy().getStage();
    }

    /**
     * A run of the current mission starts; fromGarage: the garage started it, not the map.
     */
    public void startRun(boolean fromGarage)
    {
        this.fromGarage = fromGarage;
        startCoins = GameData.getInstance().getCoins();
        shots = boosts = 0;
    }

    /**
     * The player fired a shot in the run.
     */
    public void addShot()
    {
        shots++;
    }

    /**
     * The player used a boost in the run.
     */
    public void addBoost()
    {
        boosts++;
    }

    public boolean isFromGarage()
    {
        return fromGarage;
    }

    /**
     * The coins the run has brought.
     */
    public int getCoin()
    {
        return GameData.getInstance().getCoins() - startCoins;
    }

    /**
     * The zombies the run has killed.
     */
    public int getHeadCount()
    {
        return LoginPrompts.getKills();
    }

    /**
     * A run of the current mission starts playing: it takes a life (false when none is left) and
     * starts the rest the mission takes before its next play.
     */
    public boolean playRun()
    {
        if (!GameData.getInstance().getProfile().getEnergy().use())
        {
            return false;
        }
        TimeCounter cooldown = getCooldownStart(current);
        if (cooldown != null)
        {
            cooldown.start(COOLDOWN_SECONDS, GameData.getInstance().getServerTime(), TimeManager.currentTime());
            // it counts down from now on, as those running when the game starts do
            TimeManager.getInstance().register(cooldown, false);
        }
        Analytics.logPlayMission(current);
        return true;
    }

    /**
     * The run is over. A win pays the mission's reward and counts the kills, and what it brought
     * goes to the rank quests and the week's goals (see countRun); either way the play is counted
     * (the map's mission screen counted those it started) and the event's quest counts the run.
     */
    public void finishRun(boolean won)
    {
        GameData data = GameData.getInstance();
        if (won)
        {
            data.addCoins(Integer.parseInt(current.getReward()));
            data.addZombies(getHeadCount());
            countRun(data.getQuests().getLevelQuest().getCardQuests());
            countRun(data.getSaveData().getGoalManager().getQuests());
            Analytics.logCompleteMission(current);
            data.reportProgress();
        }
        else
        {
            Analytics.logFailMission(current);
        }
        if (fromGarage)
        {
            data.getSaveData().getRewardStats().increasePlayCount();
        }
        data.getEvents().countRun(LoginPrompts.getKillKinds(), LoginPrompts.getEventItems());
    }

    /**
     * A won run counts for each of the quests that follows one of its events: the mission, its
     * kills, the coins it brought, its shots, its headshots (special kills) and the boosts used.
     */
    private void countRun(Array<BaseQuest> quests)
    {
        for (BaseQuest quest : quests)
        {
            if (quest instanceof QuestCompleteMission)
            {
                quest.addProgress(1);
            }
            else if (quest instanceof CollectCoinsQuest)
            {
                quest.addProgress(getCoin());
            }
            else if (quest instanceof QuestShotBullets)
            {
                quest.addProgress(shots);
            }
            else if (quest instanceof QuestHeadShot)
            {
                quest.addProgress(LoginPrompts.getSpecialKills());
            }
            else if (quest instanceof QuestKillZombies || quest instanceof QuestUseBoost)
            {
                // one kill or boost a call, of any kind (-1)
                for (int i = quest instanceof QuestUseBoost ? boosts : getHeadCount(); i > 0; i--)
                {
                    quest.addProgress(-1);
                }
            }
        }
    }

    /**
     * The run is left before its end: it counts as not won.
     */
    public void endMission()
    {
        PromotionManager.getInstance().setLastGameWon(false);
    }
}
