/*
 * Persists one quest slot: the index chosen in a reward table, a QuestSaveData tracker of progress
 * and a claimed flag. buildQuest attaches the quest and restores its state from the tracker; until
 * then, flush has no quest to store into the tracker.
 */
package com.zensarel.game.zombieage3.datasaver;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.utils.RewardTable;

public class QuestGroup extends DataGroup {

    private SecureIntData selectedIndex;
    private QuestSaveData tracker;
    private BooleanData claimed;
    private com.zensarel.game.zombieage3.quest.BaseQuest quest;

    public QuestGroup(int ID) {
        super(ID);

        selectedIndex = add(new SecureIntData(0));

        tracker = add(new QuestSaveData(1));

        claimed = add(new BooleanData(2));
    }

    @Override
    public void flush() {
        if (quest != null) {
            tracker.store(quest);
        }
        super.flush();
    }

    public void markClaimed() {
        tracker.reset();
        claimed.setValue(true);

        // Calls the base flush directly, because this class's flush would store the quest's
        // progress back into the tracker that was just reset.
        super.flush();
    }

    public com.zensarel.game.zombieage3.quest.BaseQuest getQuest() {
        return quest;
    }

    public boolean isClaimed() {
        return claimed.isValue();
    }

    public com.zensarel.game.zombieage3.quest.BaseQuest buildQuest(Array<RewardTable> rewardTable) {
        // selectedIndex must be a valid index into rewardTable.
        setQuest(rewardTable.get(selectedIndex.getValue()).getQuest());

        quest.restoreState(tracker);

        return quest;
    }

    public QuestGroup resetClaim() {
        claimed.setValue(false);
        claimed.flush();

        return this;
    }

    public QuestGroup setQuest(com.zensarel.game.zombieage3.quest.BaseQuest quest) {
        this.quest = quest;

        return this;
    }

    public QuestGroup setSelectedIndex(int selectedIndex) {
        this.selectedIndex.setValue(selectedIndex);
        this.selectedIndex.flush();

        return this;
    }
}
