/*
 * Builds a column of progress-bar rows under one root entity beside a card sprite, and updates
 * each bar, its number ticker and its change text by row index. The constructor calls the
 * subclass's initRows(), which must add at least one row through addRow, since itemWidth is read
 * from row 0. rows, valueTexts and labelTexts grow together in addRow, so one index reaches all
 * three. Each update() call drives the card's countdown text from gameState until the countdown
 * finishes.
 */
package com.zensarel.game.zombieage3.gui;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.SpriteBarEntity;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.utils.NumberText;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;

/**
 * Rows of titled progress bars, each with a value text and a change text, next to a card sprite that shows a
 * countdown.
 */
public abstract class PropertyPanel
{
    protected CharacterCard2 cardSprite;
    
    /**
     * Countdown shown on the card; null when none is set, and update() sets it back to null once
     * it finishes.
     */
    protected TimeCounter gameState;

    private IEntity root;
    private Array<SpriteBarEntity> rows;
    private Array<Text> valueTexts;
    private Array<Text> labelTexts;
    private float itemWidth;
    protected boolean active;

    public PropertyPanel()
    {
        rows = new Array<>();
        valueTexts = new Array<>();
        labelTexts = new Array<>();
        root = new Entity();
        active = true;
        cardSprite = new CharacterCard2(TextureLoader.getRegion("char_frame2.png"));
        cardSprite.setMode(1);
        // Runs before any subclass field initialisers, so initRows cannot rely on subclass fields
        // set in declarations or constructors.
        initRows();
        itemWidth = rows.get(0).getWidth();
    }
    
    /**
     * Returns the row's value ticker from valueTexts, which setValue writes.
     */
    private Text getLabelText(int index)
    {
        return valueTexts.get(index);
    }

    /**
     * Returns the row's change text from labelTexts, which setSignedValue writes.
     */
    private Text getValueText(int index)
    {
        return labelTexts.get(index);
    }

    private void showValue(Text textRenderer, int num)
    {
        // Zero hides the text instead of showing 0.
        if (num == 0)
        {
            textRenderer.setVisible(false);
        }
        else
        {
            textRenderer.setVisible(true);

            TextUtils.setText(textRenderer, TimeUtils.formatNumber(num));
        }
    }

    private void showSignedValue(Text textRenderer, int num)
    {
        if (num == 0)
        {
            textRenderer.setVisible(false);
        }
        else
        {
            textRenderer.setVisible(true);

            // The sign is added by hand to the absolute value: -1500 becomes "-" followed by
            // formatNumber(1500), and 1500 gets "+" in front.
            TextUtils.setFormattedText(textRenderer, "%s%s", (num < 0 ? "-" : "+"), TimeUtils.formatNumber(Math.abs(num)));
        }
    }

    protected void addRow(String title)
    {
        SpriteBarEntity row = SpriteBarEntity
                .createFromStrings("property_progress1.png", "property_progress_bar.png", "property_progress_bar1.png")
                .addLabel("property_progress", 0, 0);

        // Rows stack 27 * SCALE_FACTOR apart in the order they are added, so the third row sits at
        // y 54 * SCALE_FACTOR.
        row.setPosition(0, rows.size * 27 * RGame.SCALE_FACTOR);
        row.setOrigin(0, 0);
        row.setPositions(0, 0);

        this.root.attachChild(row);

        Font font50 = FontLoader.getFont("font50.fnt");

        Text textRenderer = EntityFactory.createText(title, font50, this.root, 0);
        // The title ends 9 * SCALE_FACTOR left of the bar and is centred on the bar vertically.
        textRenderer.setPosition(row.getX() - 9 * RGame.SCALE_FACTOR - textRenderer.getWidth(),
                row.getY() + row.getHeight() / 2 - textRenderer.getHeight() / 2);

        NumberText textRenderer2 = new NumberText(0, 0, font50, "", 6, RGame.vbo);
        LayoutUtils.setColor(textRenderer2, 0);
        this.root.attachChild(textRenderer2);

        Text deltaText = EntityFactory.createText("100", 6, font50, this.root, 0xFF0000);
        // The value ticker starts 9 * SCALE_FACTOR right of the bar, and the change text 66 *
        // SCALE_FACTOR right of the ticker's x, both on the bar's centre line.
        textRenderer2.setPosition(row.getX() + 9 * RGame.SCALE_FACTOR + row.getWidth(),
                row.getY() + row.getHeight() / 2 - textRenderer2.getHeight() / 2);

        deltaText.setPosition(textRenderer2.getX() + 66 * RGame.SCALE_FACTOR, textRenderer2.getY());

        // Registering the ticker on the row lets updateRow reach it through
        // getRow(index).getTicker().
        row.setTicker(textRenderer2);
        rows.add(row);
        this.valueTexts.add(textRenderer2);
        this.labelTexts.add(deltaText);
    }
 
    protected SpriteBarEntity getRow(int index)
    {
        return this.rows.get(index);
    }

    public CharacterCard2 getCard()
    {
        return this.cardSprite;
    }

    public IEntity getRoot()
    {
        return this.root;
    }

    public float getItemWidth()
    {
        return this.itemWidth;
    }
    
    public boolean isGameActive()
    {
        // True only while a countdown exists, is running and has time left.
        return this.gameState != null && this.gameState.isRunning() && this.gameState.getRemaining() > 0;
    }
    
    abstract void initRows();

    public boolean update(float second)
    {
        if(this.gameState != null)
        {
            // Time left refreshes the card text. At zero, a finished countdown unhighlights the
            // card, clears gameState and returns true once, while an unfinished one changes
            // nothing and returns false.
            long countdown = this.gameState.getRemaining();                
            if(countdown > 0)
            {
                this.cardSprite.setPriceText(TimeUtils.formatTime(countdown));
            }
            else if(this.gameState.isFinished())
            {
                this.cardSprite.setHighlighted(false);                
                this.gameState = null;      
                return true;
            }
        }
        return false;
    }
    
    /**
     * Puts every bar back to positions 0, 0, the state addRow leaves new rows in.
     */
    public void resetRows()
    {
        int length = this.rows.size;
        for (int i = 0; i < length; i++)
        {
            this.rows.get(i).setPositions(0, 0);
        }
    }

    public void setActive(boolean b)
    {
        this.active = b;
    }

    protected void setValue(int index, int value)
    {
        showValue(getLabelText(index), value);
    }

    protected void setSignedValue(int index, int value)
    {
        showSignedValue(getValueText(index), value);
    }


    protected void updateRow(int len, float value1, float value2, int limit, boolean animation, boolean enable)
    {
        NumberText ticker = getRow(len).getTicker();
        // Mode 1 for a disabled row, 0 for an enabled one.
        ticker.setMode(!enable ? 1 : 0);
        if (animation)
        {
            // When animated, the ticker moves toward limit using the result of the row's layout
            // for the two values; otherwise the bar positions and the ticker value jump straight
            // there.
            ticker.animateTo(getRow(len).layout(value1, value2, false), limit);
        }
        else
        {
            getRow(len).setPositions(value1, value2);
            ticker.setValue(limit);
        }
    }
}
