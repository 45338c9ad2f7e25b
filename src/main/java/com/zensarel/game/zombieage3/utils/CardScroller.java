package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A window of the given size over the cards of a CardAdapter, laid out in a grid: with columnCount
 * above 0 a list of that many columns that scrolls up and down, else rowCount rows that scroll
 * sideways. A finger drags it (snapping to the nearest card when let go), a tap goes to
 * onCardTapped, the gamepad moves a selection over the cards, and next/previous buttons step it by
 * one card. Only the cards in the window show.
 */
public class CardScroller<T extends IEntity> extends Entity implements ITouchArea, MappingUtils.MappingListener {

    protected float paddingLeft, paddingRight, paddingTop, spacing;
    protected int rowCount = 1, columnCount;
    protected int selectedIndex;
    protected float scrollOffset;

    private final float width, height;
    private final Entity container = new Entity();
    private CardAdapter<T> adapter;
    private float contentSize;
    private boolean snapEnabled = true, clipEnabled = true, focused, dragged, enabled = true;
    private float touchStart, offsetStart;
    private UiButton nextButton, prevButton;
    private float highlightX = Float.NaN, highlightY;

    public CardScroller(float width, float height, VertexBufferObjectManager vbo) {
        this.width = width;
        this.height = height;
        attachChild(container);
        initLayoutParams();
    }

    /**
     * Sets the layout fields; runs once, when the scroller is made.
     */
    protected void initLayoutParams() {
    }

    /**
     * A tap on a card, at the point in the card's own coordinates.
     */
    protected void onCardTapped(float x, float y, int index, T card) {
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public Entity getContentGroup() {
        return container;
    }

    public CardAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(CardAdapter<T> adapter) {
        this.adapter = adapter;
        refresh();
    }

    /**
     * Does nothing: a finger drags any list whose cards overflow its window, and one whose cards all
     * fit stays still.
     */
    public void setScrollEnabled(boolean enabled) {
    }

    /**
     * Off, the scroller takes no touches.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Selects the card at the index without scrolling; -1 selects none.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        placeHighlight();
    }

    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    public void setClipEnabled(boolean enabled) {
        clipEnabled = enabled;
        setOffset(scrollOffset);
    }

    /**
     * Lets the scene hand its touches to this scroller.
     */
    public void setScene(Scene scene) {
        scene.registerTouchArea(this);
    }

    public void setNavigationButtons(UiButton next, UiButton previous) {
        nextButton = next;
        prevButton = previous;
        next.setListener(new UiButton.ButtonListener() {
            @Override
            public void onClick(UiButton button) {
                scrollTo(getFirstVisible() + (isVertical() ? columnCount : rowCount));
            }
        });
        previous.setListener(new UiButton.ButtonListener() {
            @Override
            public void onClick(UiButton button) {
                scrollTo(getFirstVisible() - 1);
            }
        });
        setOffset(scrollOffset);
    }

    /**
     * Fills every card again and lays them out, keeping the scroll position as near as it can.
     */
    public void refresh() {
        scrollOffset = isVertical() ? -container.getY() : -container.getX();
        container.detachChildren();
        contentSize = 0;
        final int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final T card = adapter.bind(i);
            final int line = isVertical() ? i / columnCount : i / rowCount;
            final int cell = isVertical() ? i % columnCount : i % rowCount;
            final float w = card.getWidth() + spacing, h = card.getHeight() + spacing;
            card.setPosition(paddingLeft + (isVertical() ? cell * w : line * w),
                    paddingTop + (isVertical() ? line * h : cell * h));
            card.detachSelf();
            container.attachChild(card);
            contentSize = Math.max(contentSize, isVertical() ? card.getY() + card.getHeight()
                    : card.getX() + card.getWidth() + paddingRight);
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setOffset(scrollOffset);
    }

    /**
     * Scrolls so that the card at the index is the first one in view, as far as the cards reach.
     */
    public void scrollTo(int index) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(index, adapter.getCount() - 1));
        final T card = adapter.getItem(selectedIndex);
        setOffset(isVertical() ? card.getY() - paddingTop : card.getX() - paddingLeft);
    }

    public boolean hasFocus() {
        return focused;
    }

    /**
     * A finger is dragging the cards.
     */
    public boolean isScrolling() {
        return dragged;
    }

    /**
     * Selects the first card (the first shown one, with visibleOnly); false when there is none.
     */
    public boolean focusFirst(boolean visibleOnly) {
        final int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (!visibleOnly || adapter.getItem(i).isVisible()) {
                select(i);
                return true;
            }
        }
        return false;
    }

    public void selectNext() {
        select(selectedIndex + 1);
    }

    public void selectPrevious() {
        select(selectedIndex - 1);
    }

    /**
     * Shows the highlight on the selected card, scrolling it into view.
     */
    public void focusSelected() {
        select(selectedIndex);
    }

    private boolean isVertical() {
        return columnCount > 0;
    }

    private float getMaxOffset() {
        return Math.max(0, contentSize - (isVertical() ? height : width));
    }

    private void setOffset(float offset) {
        scrollOffset = Math.max(0, Math.min(offset, getMaxOffset()));
        container.setPosition(isVertical() ? 0 : -scrollOffset, isVertical() ? -scrollOffset : 0);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            final IEntity card = container.getChildByIndex(i);
            final float start = isVertical() ? card.getY() : card.getX();
            final float size = isVertical() ? card.getHeight() : card.getWidth();
            card.setVisible(!clipEnabled || start + size > scrollOffset
                    && start < scrollOffset + (isVertical() ? height : width));
        }
        if (nextButton != null) {
            nextButton.setEnabled(scrollOffset < getMaxOffset());
            prevButton.setEnabled(scrollOffset > 0);
        }
        placeHighlight();
    }

    /**
     * The first card at least half in view.
     */
    private int getFirstVisible() {
        final int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final T card = adapter.getItem(i);
            final float size = isVertical() ? card.getHeight() : card.getWidth();
            if ((isVertical() ? card.getY() - paddingTop : card.getX() - paddingLeft) + size * 0.5f >= scrollOffset) {
                return i;
            }
        }
        return 0;
    }

    private int findCard(float x, float y) {
        final int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final T card = adapter.getItem(i);
            final float cx = x - container.getX() - card.getX(), cy = y - container.getY() - card.getY();
            if (cx >= 0 && cy >= 0 && cx < card.getWidth() && cy < card.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(float x, float y) {
        final float[] local = convertSceneToLocalCoordinates(x, y);
        return isVisible() && local[0] >= 0 && local[1] >= 0 && local[0] < width && local[1] < height;
    }

    /**
     * Takes the moves of a drag and the end of it; a down, or an up with no drag, also goes on to
     * the buttons on the cards.
     */
    @Override
    public boolean onAreaTouched(TouchEvent event, float x, float y) {
        final float position = isVertical() ? y : x;
        if (!enabled) {
            return false;
        }
        if (event.isActionDown()) {
            touchStart = position;
            offsetStart = scrollOffset;
            dragged = false;
            return false;
        }
        if (event.isActionMove()) {
            dragged |= Math.abs(position - touchStart) > 10 * RGame.SCALE_FACTOR;
            if (dragged) {
                setOffset(offsetStart - (position - touchStart));
            }
            return dragged;
        }
        if (event.isActionUp()) {
            if (dragged) {
                dragged = false;
                if (snapEnabled) {
                    scrollTo(getFirstVisible());
                }
                return true;
            }
            final int index = findCard(x, y);
            if (index >= 0) {
                final T card = adapter.getItem(index);
                onCardTapped(x - container.getX() - card.getX(), y - container.getY() - card.getY(), index, card);
            }
        }
        return false;
    }

    /**
     * Moves the selection one card along the key's direction; off the ends the key goes on to the
     * mapping.
     */
    @Override
    public boolean onNavigate(boolean positive, int keyCode) {
        if (keyCode != KeyCode.HORIZONTAL && keyCode != KeyCode.VERTICAL || adapter == null) {
            return false;
        }
        final boolean along = (keyCode == KeyCode.VERTICAL) == isVertical();
        final int lineSize = isVertical() ? columnCount : rowCount;
        final int step = along ? lineSize : 1;
        final int next = selectedIndex + (positive ? step : -step);
        if (next < 0 || next >= adapter.getCount() || !along && next / lineSize != selectedIndex / lineSize) {
            return false;
        }
        select(next);
        return true;
    }

    @Override
    public void onFocusGained(Boolean positive, int keyCode) {
        focused = true;
        select(selectedIndex);
    }

    @Override
    public void onFocusLost() {
        focused = false;
    }

    /**
     * Presses the selected card as a finger would.
     */
    @Override
    public boolean onConfirm() {
        if (adapter == null || selectedIndex < 0 || selectedIndex >= adapter.getCount()) {
            return true;
        }
        final T card = adapter.getItem(selectedIndex);
        if (card instanceof ITouchArea) {
            final float[] scene = card.convertLocalToSceneCoordinates(card.getWidth() * 0.5f, card.getHeight() * 0.5f);
            ((ITouchArea) card).onAreaTouched(TouchEvent.obtain(scene[0], scene[1], TouchEvent.ACTION_DOWN, 0, null),
                    card.getWidth() * 0.5f, card.getHeight() * 0.5f);
            ((ITouchArea) card).onAreaTouched(TouchEvent.obtain(scene[0], scene[1], TouchEvent.ACTION_UP, 0, null),
                    card.getWidth() * 0.5f, card.getHeight() * 0.5f);
        }
        onCardTapped(card.getWidth() * 0.5f, card.getHeight() * 0.5f, selectedIndex, card);
        return true;
    }

    /**
     * Selects the card and scrolls it into view.
     */
    private void select(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        final T card = adapter.getItem(selectedIndex = index);
        final float start = isVertical() ? card.getY() : card.getX();
        final float size = isVertical() ? card.getHeight() : card.getWidth();
        if (start - scrollOffset < 0 || start + size - scrollOffset > (isVertical() ? height : width)) {
            scrollTo(index);
        }
        placeHighlight();
    }

    /**
     * Keeps the highlight (MappingUtils.highlight: a child of this scroller, placed for the first
     * card) on the selected card.
     */
    private void placeHighlight() {
        if (adapter == null || selectedIndex < 0 || selectedIndex >= adapter.getCount()) {
            return;
        }
        final T card = adapter.getItem(selectedIndex);
        final T first = adapter.getItem(0);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final IEntity child = getChildByIndex(i);
            if (child != container) {
                if (Float.isNaN(highlightX)) {
                    highlightX = child.getX() - first.getX();
                    highlightY = child.getY() - first.getY();
                }
                child.setPosition(highlightX + container.getX() + card.getX(),
                        highlightY + container.getY() + card.getY());
            }
        }
    }
}
