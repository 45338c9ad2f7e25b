/*
 * Keeps one quest's finished flag and progress as a single stored value: store copies them from a
 * BaseQuest, reset clears them, and parseValue and toValueString turn them into and out of the
 * stored text.
 */
package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.zombieage3.quest.BaseQuest;

/**
 * A quest's saved state, stored as "finished,progress" (finished is 1 or 0).
 */
public class QuestSaveData extends DataItem {

    private boolean finished;
    private int progress;

    public QuestSaveData(int id) {
        super(id);
    }

    public void store(BaseQuest quest) {
        // Only a real change sets dirty, so storing an unchanged quest leaves the item unmarked.
        if (finished != quest.isFinished() || progress != quest.getProgress()) {
            finished = quest.isFinished();
            progress = quest.getProgress();
            dirty = true;
        }
    }

    public void reset() {
        finished = false;
        progress = 0;
        dirty = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void parseValue(String raw) {
        // A value such as "1,7" reads as finished with progress 7; any first part other than "1"
        // reads as not finished.
        String[] parts = raw.split(",");
        finished = "1".equals(parts[0]);
        progress = Integer.parseInt(parts[1]);
    }

    @Override
    protected String toValueString() {
        return (finished ? "1," : "0,") + progress;
    }
}
