/*
 * Shows quest rewards as a one-row scrolling strip of RewardCard items, with next and previous
 * buttons on either side. The CardAdapter creates and binds the cards, and the CardScroller lays
 * them out. bindQuest sizes the adapter from the quest and fills the cards with rewards.
 * setCurrentIndex and setCompleted mark each card's progress through updateStates, and
 * scrollToIndex moves the strip so a chosen card sits at the left edge. The reported width and
 * height cover only the visible cards, not the buttons.
 */
package com.zensarel.game.zombieage3.gui;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;

public class RewardRow extends Entity
{
    private static final int DEFAULT_WIDTH = 21;
    
    private ActionButton nextButton;
    private ActionButton prevButton;
    private CardScroller<RewardCard> scroll;

    private int visibleCount;
    private CardAdapter<RewardCard> items;
    private float gap;
    private float contentWidth, contentHeight;

    /**
     * Cards up to currentIndex get type 1, later ones type 0, and the card right after
     * currentIndex gets type 2. With 5 cards and currentIndex 1 that gives 1, 1, 2, 0, 0.
     * setCompleted passes the card count, so every card gets 1 and none gets 2.
     */
    private void updateStates(int currentIndex, boolean scrollLast, boolean showRedDot)
    {
        int max = getCount();
        for (int i = 0; i < max; i++)
        {
            RewardCard card = getCard(i);
            card.applyRewardType(i > currentIndex ? 0 : 1);
            // Claimed marks are only ever hidden here, so passing true leaves them as they are.
            if  (!showRedDot) {
                card.setClaimedVisible(false);
            }
        }

        if (currentIndex < max - 1)
        {
            getCard(currentIndex + 1).applyRewardType(2);
        }

        if (scrollLast)
        {
            // scrollToIndex subtracts one, so the card at currentIndex ends up at the left edge.
            scrollToIndex(currentIndex + 1);
        }
        
    }

    public RewardRow(Scene scene)
    {
        // The default gap is 21 scaled units. The chain then adds the sfont60 and sfont50 fonts,
        // white item colour, scale 1, no height offset, three visible cards and the two reward
        // frame textures.
        this(DEFAULT_WIDTH * RGame.SCALE_FACTOR, scene);
    }

    public RewardRow(float pScrollGap, Scene pScene)
    {
        this(pScrollGap, false, FontLoader.getFont("sfont60.fnt"), FontLoader.getFont("sfont50.fnt"), 0xFFFFFF, 1f, 0f, pScene);
    }
    
    public RewardRow(float pScrollGap, boolean titleVisible,
            Font titleFont, Font nameFont, int itemColor, float scale,
            float heightOffset, Scene pScene)
    {
        this(pScrollGap, titleVisible, titleFont, nameFont, itemColor, scale, heightOffset, pScene, 3);
    }

    private RewardRow(float pScrollGap, boolean titleVisible,
            Font titleFont, Font nameFont, int itemColor, float scale,
            float heightOffset, Scene pScene, int visibleCount)
    {

        this("reward_frame_1.png", "reward_frame_2.png", pScrollGap, titleVisible, titleFont, nameFont, itemColor, scale, heightOffset, pScene, visibleCount);
    }

    public RewardRow(final String id1, final String id2, float pScrollGap, final boolean titleVisible,
            final Font titleFont, final Font nameFont, final int itemColor, final float scale,
            float heightOffset, Scene pScene, int visibleCount) {
        
        this.visibleCount = visibleCount;

        // createItem builds every card with the same frames, fonts, colour and scale, and bindItem
        // passes each card to onBindCard.
        items = new CardAdapter<RewardCard>() {

            @Override
            protected void bindItem(RewardCard item, int position)
            {
                onBindCard(item, position);
            }

            @Override
            protected RewardCard createItem()
            {
                return new RewardCard(id1, id2, titleFont, nameFont, itemColor, scale, titleVisible);
            }
        };

        // The first card serves only as a size model for the viewport and the button layout.
        RewardCard model = items.getItem(0);

        gap = pScrollGap;

        // The width holds visibleCount cards plus the gaps between them: three 100-wide cards with
        // gap 21 give 300 + 42 = 342.
        contentWidth = model.getWidth() * this.visibleCount + (this.visibleCount - 1) * gap;
        contentHeight = model.getHeight() + heightOffset;

        scroll = new CardScroller<RewardCard>(contentWidth, contentHeight, RGame.vbo) {

            @Override
            public void initLayoutParams() {
                // Lays the cards out in a single row spaced by the gap, with no left padding.
                paddingLeft = 0;
                spacing = RewardRow.this.gap;
                columnCount = 0;
                rowCount = 1;
            }
        };
        
        attachChild(scroll);

        if (pScene != null) {
            scroll.setScene(pScene);
        }

        float y, g;

        nextButton = EntityFactory.createButton("b_next.png", "b_next_hold.png", "b_next_inactive.png",
                this, pScene, null);
        
        g = gap/2;
        // Buttons are centred on the card height and placed half a gap outside the content. With a
        // 120-high card and a 40-high button, y = 40.
        y = (model.getHeight() - nextButton.getHeight()) * 0.5f;
        nextButton.setPosition(contentWidth + g, y); 
        
        prevButton = EntityFactory.createButton("b_previous.png", "b_previous_hold.png", "b_previous_inactive.png",
                this, pScene, null);
        prevButton.setPosition(-prevButton.getWidth() - g, y);
        
        scroll.setNavigationButtons(nextButton, prevButton);
    }
    
    public void scrollToIndex(int index){
        // The index is shifted back by one, then clamped to the range 0 to count - 3 so that the
        // last three cards fill the row. With 6 cards, index 5 becomes 4 and then 3, and index 0
        // becomes -1 and then 0.
        index--;
        
        if (index > items.getCount() - 3) {
            index = items.getCount() - 3;
        }
        
        if (index < 0) {
            index = 0;
        }
        
        RewardCard card = getCard(index);
        
        if (card != null) {
            // Moving the content group by minus the card's x puts that card at the left; with no
            // cards only the refresh runs.
            scroll.getContentGroup().setX(-card.getX());
        }
        scroll.refresh();
    }
    

    /**
     * Hook for subclasses, called for each bound card; it does nothing here.
     */
    protected void onBindCard(RewardCard card, int position)
    {
    }

    public ActionButton getNextButton() {
        return nextButton;
    }

    public ActionButton getPrevButton() {
        return prevButton;
    }

    public CardScroller<RewardCard> getScrollView() {
        return scroll;
    }

    public RewardCard getCard(int pIndex) {
        // Returns null outside 0 to count - 1.
        if (pIndex >= 0 && pIndex < getCount()) {
            return items.getItem(pIndex);
        }

        return null;
    }

    public int getCount() {
        return items.getCount();
    }

    public float getRowWidth(int pCount) {
        RewardCard model = items.getItem(0);
        // Uses the same formula as the content width, for any card count.
        return model.getWidth() * pCount + (pCount - 1) * gap;
    }
    
    public void setCurrentIndex(int currentIndex, boolean moveToCurrentIndex) {
        updateStates(currentIndex, moveToCurrentIndex, true);
    }


    public void setCompleted(boolean scrollToCurrent, boolean showRedDot)
    {
        updateStates(getCount(), scrollToCurrent, showRedDot);
        
    }
    
    public void setButtonsVisible(boolean visible) {
        if (nextButton != null)
        {
            nextButton.setVisible(visible);
            nextButton.setEnabled(visible);
        }
        
        if (prevButton != null)
        {
            prevButton.setVisible(visible);
            prevButton.setEnabled(visible);
        }
        
    }

    public void setScrollable(boolean scrollable) {
        scroll.setScrollEnabled(scrollable);
    }

    public void setQuest(GoalSet pQuest) {
        bindQuest(pQuest, false);
    }

    /**
     * Counts the rewards with an amount. With hideClaimed, hero and gun rewards (types 4 and 5) are
     * also dropped. Cards are filled in order, skipping the dropped rewards, so a card's position
     * can differ from its reward's index.
     */
    public void bindQuest(GoalSet pQuest, boolean hideClaimed)
    {
        // A null quest gives a count of 0, which hides the strip.
        int count = pQuest != null ? pQuest.countCompleted() : 0;
        boolean visible = true;

        if (hideClaimed) {
            Array<QuestReward> rewards = pQuest.getGoals();
            for (int i = 0; i < pQuest.getRewardCount(); i++) {
                QuestReward reward = rewards.get(i);
                if (reward.hasAmount()) {
                    if ( reward.getType() == 4 || 
                            reward.getType() == 5) {
                        count--;
                    }
                }
            }
        }

        if (count > 0)
        {
            Array<QuestReward> rewards = pQuest.getGoals();
            // The adapter is reset only when the card count changes or no adapter is set yet, so
            // rebinding a quest with the same count reuses the cards.
            if (items.getCount() != count || scroll.getAdapter() == null) {
                items.setCount(count);
                scroll.setAdapter(items);
            }

            
            // realIndex advances only for rewards that are given a card.
            int realIndex = 0;
            QuestReward reward;
            for (int index = 0; index < pQuest.getRewardCount(); index++) {
                reward = rewards.get(index);
                if (reward.hasAmount()) {
                    if (hideClaimed) {
                        if (reward.getType() == 4
                                || reward.getType() == 5) {
                            continue;
                        }
                    }
                    items.getItem(realIndex++).setData(reward);
                }
            }

            scroll.setVisible(true);
        }
        else
        {
            scroll.setVisible(false);
        }

        boolean showScroller;
        // Scrolling is turned on only when there are more cards than fit, e.g. 4 cards with 3
        // visible.
        if (count <= visibleCount)
        {
            scroll.setScrollEnabled(false);
            showScroller = false;

        }
        else
        {
            scroll.refresh();
            scroll.setScrollEnabled(true);
            showScroller = true;

        }

        // The arrows also need a CAMERA_RATIO of at least 1.75.
        visible = showScroller && RGame.CAMERA_RATIO >= 1.75f;
        
        nextButton.setVisible(visible);
        nextButton.setEnabled(visible);
        
        prevButton.setVisible(visible);
        prevButton.setEnabled(visible);
        
        // Returns the strip to its start: 0 becomes -1, which clamps to 0.
        scrollToIndex(0);
    }
    
    public void resetCards() {
        int max = getCount();
        RewardCard card;
        for (int i=0; i<max; i++) {
            card = getCard(i);
            card.applyRewardType(0);
        }
    }
    
    public float getHeight() {
        return contentHeight;
    }

    public float getWidth() {
        return contentWidth;
    }
    
    @Override
    public void setAlpha(float pAlpha)
    {    
        super.setAlpha(pAlpha);
        
        // Alpha goes to every direct child, the scroller and both buttons, since each is a
        // separate entity.
        int childCount = getChildCount();
        IEntity child;
        for (int i=0; i<childCount; i++ ) {
            child = getChildByIndex(i);
            child.setAlpha(pAlpha);
        }
    }
}
