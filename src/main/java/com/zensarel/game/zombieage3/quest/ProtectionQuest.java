package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.fw.utils.TextUtils;

/**
 * Quest with id 43 and type key "QuestProtectionXm", named from RES.quest_protection_x_met with
 * the formatted target.
 */
public class ProtectionQuest extends BaseQuest
{
    public ProtectionQuest()
    {
        super(43);
    }

    @Override
    public String getType()
    {
        return "QuestProtectionXm";
    }

    @Override
    public String getName()
    {
        return TextUtils.format(RES.quest_protection_x_met,
                TimeUtils.formatNumber(getTarget()));
    }

    /**
     * pProgress is treated as a new best value, not an increment: a larger value zeroes progress
     * and adds itself, so progress becomes pProgress. Example: progress 120, report 150 gives
     * progress 150, while a report of 100 is ignored and returns false.
     */
    @Override
    public boolean addProgress(int pProgress)
    {
        if (pProgress > progress.getValue())
        {
            progress.setValue(0); // reset
            return super.addProgress(pProgress);
        }
        else
        {
            return false;
        }
    }
}
