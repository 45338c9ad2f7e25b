/*
 * A selectable avatar card for one Building, showing a portrait, a star bar, a level or
 * required-rank label and a corner badge. setData fills the stars, level or rank and the initial
 * badge from the Building and the player's current level. updateAvatar, which needs setData to
 * have run first, sets the working frame, selected badge and grey-or-colour shader. It then calls
 * updateFlag, whose promotion or "new" text can override the selected badge.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.gui.StarIndicator;
import com.zensarel.game.zombieage3.shader.GrayShader;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;

import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CharacterCard extends CardSelector
{
    private AvatarSprite avatar;
    private Text levelText;
    private Text rankText;
    private StarIndicator starBar;
    private CornerTextBadge flag;
    /**
     * Set by setData; updateFlag and updateAvatar dereference it.
     */
    private Building data;

    public CharacterCard(ITextureRegion pFrameRegion, float cardWidth)
    {
        super(pFrameRegion);
        setWidth(cardWidth);

        avatar = new AvatarSprite(TextureLoader.getRegion("mc0_avatar_default.png"), RGame.vbo);
        attachChild(avatar);

        starBar = StarIndicator.createDefault("7_start_frame.png",
                "small_star_3.png", "small_star_2.png", RGame.SCALE_FACTOR * 21);
        attachChild(starBar);
        starBar.setPosition(0, RGame.SCALE_FACTOR * -1.5f);

        // topLine and bottomLine come from CardSelector; raising their z-index and calling
        // sortChildren at the end draws them over the avatar and star bar.
        topLine.setZIndex(100);
        bottomLine.setZIndex(100);

        flag = CornerTextBadge.createSingle("red_label_4.png",
                FontLoader.getFont("font40.fnt"), this, 0,
                54 * RGame.SCALE_FACTOR, 33 * RGame.SCALE_FACTOR);

        EntityFactory.attachAnchored(flag, frame, 2);
        flag.setY(getY() + 1.5f * RGame.SCALE_FACTOR);
        flag.setX(getWidth() - flag.getWidth());

        // levelText and rankText share one bottom-right spot; setData shows at most one of them.
        levelText = EntityFactory.createText("",
                30, FontLoader.getFont("sfont60.fnt"), this);
        levelText.setPosition(getWidth() - levelText.getWidth() - (15 * RGame.SCALE_FACTOR),
                frame.getHeight() - levelText.getHeight() - (7.5f * RGame.SCALE_FACTOR));

        // The capacity is the format string's length plus 5 so the formatted rank number fits.
        rankText = EntityFactory.createText("",
                RES.required_rank.length() + 5, FontLoader.getFont("sfont60.fnt"),
                this);
        rankText.setPosition(getWidth() - rankText.getWidth() - (15 * RGame.SCALE_FACTOR),
                frame.getHeight() - rankText.getHeight() - (7.5f * RGame.SCALE_FACTOR));

        sortChildren();
    }

    /**
     * Visibility is only ever turned on here, so callers must hide the flag first if no badge
     * should remain. An offer with time left wins over the "new" badge.
     */
    private void updateFlag()
    {
        TimeCounter counter = data.getOffer();
        boolean bUpgrading = counter != null && counter.getRemaining() > 0;
        if (bUpgrading)
        {
            flag.setVisible(true);
            flag.setText(RES.promotion_on_sale);
        }
        else
        {
            final int INVALID_CHARACTER_ID = -1;
            int buildingWorkingId = data.getOwnerIndex();
            // A locked building never gets the "new" badge, even when it has no owner and no
            // level.
            if (!data.isLocked(GameData.getInstance().getLevel()))
            {
                // -1 as the owner index means no character works there; together with level 0 or
                // below this marks an unused, freshly unlocked building.
                if (buildingWorkingId == INVALID_CHARACTER_ID && data.getLevel() <= 0)
                {
                    flag.setVisible(true);
                    flag.setText(RES.new_flag);
                }
            }
        }
    }

    public Building getData()
    {
        return data;
    }

    public void updateAvatar(boolean isUsing, boolean isWorking)
    {
        flag.setVisible(false);
        if (isWorking)
        {
            frame.setRegion(TextureLoader
                    .getRegion("mc0_avatar_equiped.png"));
        }
        else
        {
            frame.setRegion(TextureLoader
                    .getRegion("mc0_avatar_default.png"));
        }

        if (isUsing)
        {
            flag.setVisible(true);
            flag.setText(RES.char_selected);
        }

        // Portrait files are numbered from id + 1, so building id 0 loads "mc1_avatar_owned.png".
        avatar.setRegion(TextureLoader.getRegion("mc"
                + (data.getId() + 1) + "_avatar_owned.png"));

        // Buildings with no level are drawn through GrayShader; any level above 0 restores the
        // standard colour shader.
        if (data.getLevel() > 0)
        {
            avatar.setShaderProgram(PositionColorTextureCoordinatesShaderProgram
                    .getInstance());
        }
        else
        {
            avatar.setShaderProgram(GrayShader.getInstance());
        }

        updateFlag();
    }

    @Override
    public void setData(Object pData)
    {
        data = (Building) pData;
        // The bar gets one slot per getStarCount and fills getStars of them, for example 5 slots
        // with 2 filled.
        starBar.layout(4.5f * RGame.SCALE_FACTOR,
                4.5f * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR, 0,
                data.getStarCount());
        starBar.setFilledCount(data.getStars());

        avatar.setRegion(TextureLoader.getRegion("mc"
                + (data.getId() + 1) + "_avatar_owned.png"));


        TextUtils.setFormattedText(levelText,
                RES.level_format, data.getLevel());
        levelText.setX(getWidth() - levelText.getWidth() - (15 * RGame.SCALE_FACTOR));

        flag.setVisible(false);

        // Locked buildings show the required rank instead of the level. Only the promotion badge
        // can apply to them, since updateFlag skips the "new" badge for locked buildings.
        if (data.isLocked(GameData.getInstance().getLevel()))
        {
            rankText.setVisible(true);
            TextUtils.setFormattedText(rankText,
                    RES.required_rank,
                    data.getRequiredRank());
            rankText.setX(getWidth() - rankText.getWidth() - (15 * RGame.SCALE_FACTOR));
            levelText.setVisible(false);
            updateFlag();
        }
        else
        {
            rankText.setVisible(false);
            // A level of exactly 0 hides the label, so "level 0" is never printed.
            if (data.getLevel() == 0)
            {
                levelText.setVisible(false);
            } else
            {
                levelText.setVisible(true);
            }
            if (data.getOwnerIndex() == -1 && data.getLevel() <= 0)
            {
                flag.setVisible(true);
                flag.setText(RES.new_flag);
            }
        }
    }
}
