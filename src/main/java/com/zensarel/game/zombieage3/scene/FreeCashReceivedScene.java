/*
 * Popup announcing a received reward. It shows a large reward image, a title, a congratulation
 * line with the amount, and a small inline icon placed just before the number. showReward handles
 * plain cash, while showQuestReward picks images by quest reward type. Both set the icons first,
 * then let updateReward fill the text, position the inline icon and lay out the buttons, and only
 * then show the popup on the given parent scene. Nothing is shown for a non-positive amount, and
 * closing uses the same animation guard as the other popups.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager2;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.ITextureRegion;

public class FreeCashReceivedScene extends PopupScene
{
    private UiButton moreButton;
    private Text rewardText;
    /**
     * cashIcon is the small icon inside the congratulation line; rewardIcon is the large picture
     * above it.
     */
    private AvatarSprite cashIcon, rewardIcon;

    public FreeCashReceivedScene()
    {
        super(36, false, RGame.SCALE_FACTOR * 576, RES.free_cash_received, RES.free_cash_received.length());
    }

    /**
     * Fills the title, amount text and button layout for one reward, then returns this. A null
     * title falls back to the default received-cash title.
     */
    private FreeCashReceivedScene updateReward(int cash, String title, boolean hasMore)
    {
        if (title != null)
        {
            TextUtils.setText(titleText, title);
        }
        else
        {
            TextUtils.setText(titleText, RES.free_cash_received);
        }
        // The title and the reward image are both centred on the background's midline.
        EntityFactory.centerX(background.getWidth() * 0.5f, titleText, rewardIcon);

        TextUtils.setFormattedText(rewardText, RES.free_cash_congrats, new Object[] { TimeUtils.formatNumber(cash) });
        EntityFactory.centerX(background.getWidth() * 0.5f, rewardText);

        // update icon position
        String reward = TimeUtils.formatNumber(cash);
        // The amount is formatted again and the sentence rebuilt so that the position of the
        // number inside the sentence can be found.
        String text = TextUtils.format(RES.free_cash_congrats, reward);
        // i is -1 if the number is not found and 0 if it starts the line; in both cases the
        // default x is kept.
        int i = text.indexOf(reward);
        float x = RGame.SCALE_FACTOR * 84;
        float y = RGame.SCALE_FACTOR * -10;
        if (i > 0)
        {
            // Places the icon just left of the number: the width of the text before the number,
            // minus the icon's scaled width, minus 5 scaled units. With SCALE_FACTOR 1, a 200-wide
            // prefix and a 30-wide icon give x = 165.
            float w = FontUtils.measureText(rewardText.getFont(), text.subSequence(0, i));
            x = w - cashIcon.getWidthScaled() - RGame.SCALE_FACTOR * 5;
        }

        // Applies per-language nudges to the inline icon for CN, JP, TH and VI. Any other language
        // keeps the computed x and the default y of -10 scaled units.
        Country.Language lang = RGame.getContext().getGameRef().getLanguage();
        if (lang == Country.Language.CN)
        {
            x += RGame.SCALE_FACTOR * 4;
            y = RGame.SCALE_FACTOR * -14;
        }
        else if (lang == Country.Language.JP)
        {
            x += RGame.SCALE_FACTOR * 6.5f;
            y = RGame.SCALE_FACTOR * -14;
        }
        else if (lang == Country.Language.TH)
        {
            x += RGame.SCALE_FACTOR * 2;
        }
        else if (lang == Country.Language.VI)
        {
            x -= RGame.SCALE_FACTOR * 2;
            y = RGame.SCALE_FACTOR * -8;
        }

        cashIcon.setPosition(x, y);

        // With the more button shown, the two buttons sit 6 scaled units either side of the
        // centre. Without it, the more button is hidden and the close button is centred alone.
        if (hasMore)
        {
            moreButton.setVisible(true);
            moreButton.setPosition(background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - moreButton.getHeight()
                    * 0.5f);
            closeButton.setPosition(background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight()
                    * 0.5f);
        }
        else
        {
            moreButton.setVisible(false);
            closeButton.setPosition(background.getWidth() / 2.0f - closeButton.getWidth() / 2.0f, background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
        }
        return this;
    }

    @Override
    public void onClick(UiButton button)
    {
        // Clicks are ignored while the close button is still animating.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }
        if (closeButton == button)
        {
            back();
        }
        else if (button == moreButton)
        {
            // The more button closes the popup first, then calls AdManager2.release.
            back();
            AdManager2.release();
        }
    }

    @Override
    protected void initUi()
    {
        rewardIcon = EntityFactory.createSprite("cash_1.png", background);
        EntityFactory.center(rewardIcon, background);
        rewardIcon.setY(RGame.SCALE_FACTOR * 80);

        Font fSmall = FontLoader.getFont("font50.fnt");
        rewardText = EntityFactory.createText("", 90, fSmall, background, 0);

        rewardText.setPosition(RGame.SCALE_FACTOR * 185, RGame.SCALE_FACTOR * 202.5F);

        // The icon is created under rewardText, so the offsets set in updateReward are measured
        // from the text's own position.
        cashIcon = EntityFactory.createSprite("i_cash1", rewardText);
        cashIcon.setScale(0.75f);
        cashIcon.setPosition(RGame.SCALE_FACTOR * 340, RGame.SCALE_FACTOR * -10);

        moreButton = setExtraButton(EntityFactory.createButton("b_more", "b_more_hold", background, this, this));
        closeButton = EntityFactory.createButton("b_close", "b_close_hold", background, this, this);

        moreButton.setPosition(background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - moreButton.getHeight() * 0.5f);
        closeButton.setPosition(background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
    }

    /**
     * Calls the base back directly, skipping the animation guard in back; the sound flag is not
     * used.
     */
    protected void dismissNow(boolean sound)
    {
        super.back();
    }

    /**
     * Shows a plain cash reward; an amount of zero or less shows nothing. The icons are reset to
     * the cash images and scale because an earlier quest reward may have changed them. The default
     * title and the more button are used.
     */
    public void showReward(int cash, BaseScene p)
    {
        if (cash > 0)
        {
            rewardIcon.setRegion(TextureLoader.getRegion("cash_1"));
            cashIcon.setRegion(TextureLoader.getRegion("i_cash1"));
            cashIcon.setScale(0.75f);
            updateReward(cash, null, true);
            showOn(p);
        }
    }

    /**
     * Shows a quest reward on p only when the reward is non-null with a positive amount. Types 2,
     * 4, 5 and 6 set only rewardIcon, so cashIcon keeps the region and scale from the previous
     * showing. Unknown types change neither image.
     */
    public void showQuestReward(QuestReward reward, String title, boolean hasMore, BaseScene p)
    {
        if (reward != null)
        {
            int count = reward.getAmount();
            if (count > 0)
            {
                // reward type selects the big reward image and the small inline icon
                switch (reward.getType())
                {
                    case 1:
                    {
                        rewardIcon.setRegion(TextureLoader.getRegion("cash_1"));
                        cashIcon.setRegion(TextureLoader.getRegion("i_cash1"));
                        cashIcon.setScale(0.75f);
                        break;
                    }
                    case 0:
                    {
                        ITextureRegion texture = TextureLoader.getRegion("coin_1");
                        rewardIcon.setRegion(texture);
                        // The coin image is shown at 90% of its texture size.
                        rewardIcon.setSize(texture.getWidth() * 0.90f, texture.getHeight() * 0.90f);
                        cashIcon.setRegion(TextureLoader.getRegion("i_coin1"));
                        cashIcon.setScale(0.75f);
                        break;
                    }
                    case 2:
                    {
                        int id = reward.getId2();
                        // The item image is swapped in only when the catalog knows the id;
                        // otherwise the previous image stays.
                        if (GameData.getInstance().getItemCatalog().getItem(id) != null)
                        {
                            rewardIcon.setRegion(TextureLoader.getRegion("i_b_" + id));
                        }
                        break;
                    }
                    case 4:
                    {
                        int id = reward.getId2();
                        // Avatar file names are one-based, so id 0 loads mc1_avatar1.png.
                        rewardIcon.setRegion(TextureLoader.getRegion("mc"
                                + (id + 1) + "_avatar1.png"));
                        break;
                    }
                    case 5:
                    {
                        ITextureRegion texture = TextureLoader.getRegion(GameData.getInstance().getInventory().getGun(reward.getId2()).getIconName());
                        rewardIcon.setRegion(texture);
                        // The gun image is shown at 96% of its texture size.
                        rewardIcon.setSize(texture.getWidth() * 0.96f, texture.getHeight() * 0.96f);
                        break;
                    }
                    case 6:
                    {
                        int id = reward.getId2();
                        // Bike file names are one-based as well, so id 2 loads bike3_avatar1.png.
                        ITextureRegion texture = TextureLoader.getRegion("bike"
                                + (id + 1) + "_avatar1.png");
                        rewardIcon.setRegion(texture);
                        break;
                    }
                    case 3:
                    {
                        ITextureRegion texture = TextureLoader.getRegion("red_token4.png");
                        rewardIcon.setRegion(texture);
                        cashIcon.setRegion(TextureLoader.getRegion("i_red_token"));
                        cashIcon.setScale(0.75f);
                        break;
                    }
                    default:
                        break;
                }
                updateReward(count, title, hasMore);
                showOn(p);
            }
        }
    }

    @Override
    public void back()
    {
        // Close requests are refused while the close button's modifiers are running.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }
        super.back();
    }
}
