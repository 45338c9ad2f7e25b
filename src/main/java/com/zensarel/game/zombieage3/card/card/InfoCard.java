/*
 * Shows a texture in the card's frame with a value text pinned to its lower-right corner.
 * setContent supplies both, and setData does nothing, so this card is filled only through
 * setContent.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.CardSelector;

import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class InfoCard extends CardSelector
{
	private Text valueText;
	
	public InfoCard(ITextureRegion texture, float width)
	{
		super(texture);
		this.valueText = EntityFactory.createText("", 23, FontLoader.getFont("sfont60.fnt"), this);
		this.setWidth(width);
	}

	@Override
	public void setData(Object object)
	{
		
	}
	
	/**
	 * content[0] is a texture region name and content[1] the value text, so the array needs at
	 * least two entries. The text is set before positioning because its measured size sets the
	 * offsets.
	 */
	public void setContent(String[] content)
	{
		this.frame.setRegion(TextureLoader.getRegion(content[0]));
		TextUtils.setText(valueText, content[1]);
		// The value text sits 7.5 scaled units above the frame's bottom and 15 scaled units inside
		// the card's right edge.
		valueText.setY(frame.getHeight() - valueText.getHeight() - 7.5f * RGame.SCALE_FACTOR);
		valueText.setX(this.getWidth() - valueText.getWidth() - 15 * RGame.SCALE_FACTOR);
	}
}
