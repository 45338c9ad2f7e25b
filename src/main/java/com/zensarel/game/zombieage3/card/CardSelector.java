/*
 * Abstract card entity that keeps an ordered list of highlightable items and moves one selection
 * through them, skipping entries that are not selectable. Subclasses register items with addItem.
 * stepSelection and selectFirst move the cursor, applySelection pushes the selected flag to every
 * item, and setSelectedValue forwards a value to the selected item. The stored card size overrides
 * getWidth and getHeight and drives hit testing and the placement of the two border lines.
 */
package com.zensarel.game.zombieage3.card;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.Highlightable;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.TextureLoader;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class CardSelector extends Entity implements Selectable
{
	/**
	 * Index into items, or -1 when nothing is selected; any value outside 0..size-1 counts as no
	 * selection.
	 */
	private int selectedIndex;

	private Array<MappingUtils> items;

	protected AvatarSprite frame;

	protected float cardWidth;

	protected float cardHeight;

	protected UncoloredSprite topLine;

	protected UncoloredSprite bottomLine;

	/**
	 * The size is taken from the frame texture and must be stored before the lines are built,
	 * because getWidth and getHeight return these fields. Both lines are horizontal and full
	 * width, centred on the top and bottom edges by offsetting half their height.
	 */
	public CardSelector(ITextureRegion cardTexture)
	{
		frame = new AvatarSprite(0, 0, cardTexture, RGame.vbo);
		attachChild(frame);
		cardWidth = frame.getWidth();
		cardHeight = frame.getHeight();

		topLine = new UncoloredSprite(0, 0, getWidth(), TextureLoader.getRegion("line_2.png").getHeight(), TextureLoader.getRegion("line_2.png"),
				RGame.vbo);
		topLine.setY(-topLine.getHeight() * 0.5f);
		attachChild(topLine);

		bottomLine = new UncoloredSprite(0, 0, getWidth(), TextureLoader.getRegion("line_2.png").getHeight(), TextureLoader.getRegion("line_2.png"),
				RGame.vbo);
		bottomLine.setY(getHeight() - bottomLine.getHeight() * 0.5f);
		attachChild(bottomLine);

		items = new Array<MappingUtils>();
		clearSelection();
	}

	/**
	 * Frameless variant whose two lines are vertical, stretched to card height and centred on the
	 * left and right edges; contains falls back to the plain rectangle test.
	 */
	public CardSelector(float cardWidth, float cardHeight)
	{
		frame = null;

		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;

		topLine = new UncoloredSprite(0, 0, TextureLoader.getRegion("line_1.png"), RGame.vbo);
		topLine.setHeight(cardHeight);
		topLine.setX(-topLine.getWidth() * 0.5f);
		attachChild(topLine);

		bottomLine = new UncoloredSprite(0, 0, TextureLoader.getRegion("line_1.png"), RGame.vbo);
		bottomLine.setX(getWidth() - bottomLine.getWidth() * 0.5f);
		bottomLine.setHeight(cardHeight);
		attachChild(bottomLine);

		items = new Array<MappingUtils>();
		clearSelection();

	}

	private boolean isSelectionValid()
	{
		int size = items.size;
		return selectedIndex >= 0 && selectedIndex < size;
	}

	/**
	 * Steps one index at a time until it reaches a selectable item, and clears the selection at
	 * either end instead of wrapping. Multiplying by step lets one condition stop forward moves at
	 * size-1 and backward moves at 0. Example: index 0 with items [A, B not selectable, C] going
	 * forward skips B and selects C at 2.
	 */
	private void moveSelection(boolean forward)
	{
		int length = forward ? items.size - 1 : 0;
		int step = forward ? 1 : -1;
		MappingUtils item;

		while (selectedIndex * step < length)
		{
			selectedIndex += step;

			if (!isSelectionValid())
			{
				break;
			}

			item = items.get(selectedIndex);

			if (item != null && item.isSelectable())
			{
				applySelection();
				return;
			}
		}

		clearSelection();
	}

	/**
	 * Leaves only the item at selectedIndex marked selected; with -1 every item is turned off.
	 */
	private void applySelection()
	{
		MappingUtils item;

		for (int i = 0; i < items.size; i++)
		{
			item = items.get(i);
			if (i == selectedIndex)
			{
				item.setSelected(true);
			}
			else
			{
				item.setSelected(false);
			}
		}
	}

	protected void addItem(Highlightable item)
	{
		if (item != null)
			items.add(MappingUtils.of(item));
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Returns false when the move ran off an end and cleared the selection.
	 */
	public boolean stepSelection(boolean forward)
	{
		moveSelection(forward);
		return isSelectionValid();
	}

	/***
	 * Select first selectable (accessible) items
	 */
	public void selectFirst()
	{
		// Starting from -1 makes the forward walk test index 0 first.
		selectedIndex = -1;
		moveSelection(true);
	}

	public void setSelectedValue(Boolean accept)
	{
		if (isSelectionValid())
		{
			MappingManager.setValue(items.get(selectedIndex), accept);
		}
	}

	public void clearSelection()
	{
		selectedIndex = -1;
		applySelection();
	}

	public void onSceneAttached(Scene scene)
	{

	}

	/**
	 * Toggle visibility of the two border lines
	 */
	public void setLinesVisible(boolean visible)
	{
		topLine.setVisible(visible);
		bottomLine.setVisible(visible);
	}

	/**
	 * Hit test in local coordinates: the frame's own test when there is one, otherwise the card
	 * rectangle including its edges.
	 */
	@Override
	public boolean contains(float pX, float pY)
	{
		RectangularShape frame = this.frame;
		if (frame != null)
			return frame.contains(pX, pY);
		return pX >= 0 && pX <= cardWidth && pY >= 0 && pY <= cardHeight;
	}

	@Override
	public float getHeight()
	{
		return cardHeight;
	}

	@Override
	public float getWidth()
	{
		return cardWidth;
	}

	/**
	 * Changes only the stored size; the frame and border lines keep their current size and
	 * position.
	 */
	public void setHeight(float cardHeight)
	{
		this.cardHeight = cardHeight;
	}

	public void setWidth(float cardWidth)
	{
		this.cardWidth = cardWidth;
	}

}
