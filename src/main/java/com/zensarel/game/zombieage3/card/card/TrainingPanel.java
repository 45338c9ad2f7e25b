/*
 * An ActionButton panel that shows an animated character for one Building, a row of stars for its
 * level, and a "ready in" countdown while it is disabled. setData swaps the character only when
 * the Building changes, then rebuilds the stars. setStarCount grows reusable star pools, shows the
 * needed count and lays them out centred. setFilledStars then hides the unfilled stars, so that
 * call must come after setStarCount. setEnabledState and setTime drive the countdown labels and
 * dim the character.
 */
package com.zensarel.game.zombieage3.card.card;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.utils.AnimationLoader;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.actor.CharacterActor;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TrainingPanel extends ActionButton
{
    private Building data;
    /**
     * Parallel pools: index i of starSprites is the filled star drawn on top of background i. Both
     * only ever grow.
     */
    private Array<Sprite> starSprites;
    private Entity starContainer = new Entity();
    private Array<UncoloredSprite> starBackgrounds;
    protected CharacterActor character;
    private Text readyLabel;
    private Text timeLabel;

    public TrainingPanel(float pWidth, float pHeight, ITextureRegion pNormalRegion,
            ITextureRegion pPressedRegion, VertexBufferObjectManager vbo)
    {
        super(pWidth, pHeight, pNormalRegion, pPressedRegion, vbo);

        // init.
        attachChild(starContainer);
        starBackgrounds = new Array<UncoloredSprite>();
        starSprites = new Array<Sprite>();
        // This constructor parents the character's PartSprite to starContainer; the region-only
        // constructor parents it to the panel itself.
        character = new CharacterActor(new PartSprite(starContainer,
                TextureLoader.getRegion("hand21.png"), RGame.vbo), this);
        character.setSkeletonData(AnimationLoader.load("gfx/game/mc.json"), null);
        character.setAnimated(true);
        starContainer.attachChild(character);
        character.setPosition(60 * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);

        // label "Ready in..."
        readyLabel = EntityFactory.createText(RES.train_character_ready_in,
                FontLoader.getFont("font40.fnt"), this);

        // time label.
        timeLabel = EntityFactory.createText("", 20, FontLoader.getFont("font50.fnt"),
                this);

        readyLabel.setY(110 * RGame.SCALE_FACTOR);
        timeLabel.setY(readyLabel.getY() + 27 * RGame.SCALE_FACTOR);

        // A z-index of 1000 places the labels after the character and stars in draw order once
        // children are sorted.
        readyLabel.setZIndex(1000);
        timeLabel.setZIndex(1000);

        // align.
        EntityFactory.centerX(getWidth() * 0.5f, readyLabel, timeLabel);

        // Runs last because setData uses the character and the star pools built above.
        setData(Building.getById(0));
    }

    public TrainingPanel(ITextureRegion pRegion, VertexBufferObjectManager vbo)
    {
        // Zero size, and the same region serves as both the normal and the pressed look.
        super(0, 0, pRegion, pRegion, vbo);

        // init.
        attachChild(starContainer);
        starBackgrounds = new Array<UncoloredSprite>();
        starSprites = new Array<Sprite>();
        character = new CharacterActor(new PartSprite(this,
                TextureLoader.getRegion("hand21.png"), RGame.vbo), this);
        character.setSkeletonData(AnimationLoader.load("gfx/game/mc.json"), null);
        character.setAnimated(true);
        starContainer.attachChild(character);
        character.setPosition(60 * RGame.SCALE_FACTOR, 135 * RGame.SCALE_FACTOR);

        // label "Ready in..."
        readyLabel = EntityFactory.createText(RES.train_character_ready_in,
                FontLoader.getFont("font40.fnt"), this);

        // time label.
        timeLabel = EntityFactory.createText("", 20, FontLoader.getFont("font50.fnt"),
                this);

        readyLabel.setY(110 * RGame.SCALE_FACTOR);
        timeLabel.setY(readyLabel.getY() + 27 * RGame.SCALE_FACTOR);

        readyLabel.setZIndex(1000);
        timeLabel.setZIndex(1000);

        // align.
        EntityFactory.centerX(getWidth() * 0.5f, readyLabel, timeLabel);

        setData(Building.getById(0));
    }

    /**
     * The stars form a row centred on the panel. For 3 stars with 21-unit spacing, the row starts
     * 31.5 scaled units left of centre. It needs at least pNeededStars pooled sprites, which
     * setStarCount guarantees.
     */
    public void layoutStars(int pNeededStars)
    {
        float starSpacing = 21 * RGame.SCALE_FACTOR;
        float startX = getWidth() * 0.5f - (pNeededStars * starSpacing * 0.5f);
        float posY = 138 * RGame.SCALE_FACTOR;

        for (int i = 0; i < pNeededStars; i++)
        {
            UncoloredSprite bgStar = starBackgrounds.get(i);
            bgStar.setPosition(startX + i * starSpacing, posY);

            Sprite indicator = starSprites.get(i);
            indicator.setPosition(startX + i * starSpacing, posY);
        }
    }

    public void refresh()
    {
        setStarCount(data.getStarCount());
        // Integer division: if GameData.getLevelsPerStar returned 3, level 7 would fill 2 stars.
        setFilledStars(data.getLevel() / GameData.getLevelsPerStar());
    }

    public void setData(Building pData)
    {
        // Resetting the character only when the building changes keeps the running animation on
        // repeated calls for the same building.
        if (data != pData)
        {
            character.setCharacter(pData);
            character.playAnimation("idle", -1);
            character.setGun(null, 0);
            character.setColor(1, 1, 1);
        }

        data = pData;

        setStarCount(data.getStarCount());
        setFilledStars(data.getLevel() / GameData.getLevelsPerStar());
    }

    public void setStarCount(int pNeededStars)
    {
        // more star background, create.
        for (int i = starBackgrounds.size; i < pNeededStars; i++)
        {
            UncoloredSprite bgStar = new UncoloredSprite(0, 0, 21
                    * RGame.SCALE_FACTOR, 21 * RGame.SCALE_FACTOR,
                    TextureLoader.getRegion("small_star_3.png"), RGame.vbo);

            bgStar.setZIndex(5);
            starContainer.attachChild(bgStar);
            starBackgrounds.add(bgStar);

            Sprite star = new Sprite(0, 0,
                    TextureLoader.getRegion("small_star_2.png"), RGame.vbo);
            star.setZIndex(10);
            starContainer.attachChild(star);
            starSprites.add(star);
        }

        // Every pooled sprite is shown first, then those past pNeededStars are hidden, so a
        // smaller count after a larger one leaves no leftovers.
        for (int i = 0; i < starBackgrounds.size; i++)
        {
            starBackgrounds.get(i).setVisible(true);
            starSprites.get(i).setVisible(true);
        }

        // hide
        for (int i = pNeededStars; i < starBackgrounds.size; i++)
        {
            starBackgrounds.get(i).setVisible(false);
            starSprites.get(i).setVisible(false);
        }

        layoutStars(pNeededStars);
    }

    public void setFilledStars(int pFilledStars)
    {
        for (int i = 0; i < starBackgrounds.size; i++)
        {
            if (i < pFilledStars)
            {
                starSprites.get(i).setVisible(true);
            }
            else
            {
                starSprites.get(i).setVisible(false);
            }
        }
    }

    /**
     * A disabled panel shows the countdown and dims the character to 30% brightness; enabling
     * restores full colour.
     */
    public void setEnabledState(boolean enabled)
    {
        readyLabel.setVisible(!enabled);
        timeLabel.setVisible(!enabled);
        if (!enabled)
        {
            character.setColor(0.3f, 0.3f, 0.3f);
        }
        else
        {
            character.setColor(1, 1, 1);
        }
    }

    public void setTime(long millis)
    {
        String str = TimeUtils.formatTime(millis);
        TextUtils.setText(timeLabel, str);
        // Re-centred after each update because the formatted time's width varies.
        EntityFactory.centerX(getWidth() * 0.5f, timeLabel);
    }
}
