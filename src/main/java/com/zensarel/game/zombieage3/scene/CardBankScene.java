/*
 * Shows the player's available combo packs as a scrolling row of cards, with a note at the top
 * right that turns into a countdown while the catalog's combo timer runs. buildContent creates the
 * selection callback, the note text and a card adapter whose bindItem maps each grid position onto
 * the n-th available pack in the save data. show refreshes pack states, then calls that callback
 * with null, which resizes the grid or leaves for BankScene when no pack is available.
 * buildMapping adds controller groups for the grid and the back button.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.BundleCard;
import com.zensarel.game.zombieage3.data.ComboPack;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.ComboPackGroup;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class CardBankScene extends TabScene implements SceneCodes {

    private Text noteText;
    private CardScroller<BundleCard> cardGrid;
    private CardAdapter<BundleCard> cardAdapter;
    /**
     * Rebuilds the grid after pack states change; it is also handed to every bound card through
     * setBundle.
     */
    private Callback<ComboPack> onCardSelected;
    private MappingUtils mapping;

    public CardBankScene() {
        super(81);
    }

    /**
     * Binds the position-th available pack. offset counts the busy or hidden packs seen so far, so
     * the first available pack whose index is at least position + offset is chosen. Example with
     * packs [A available, B busy, C available] and position 1: A fails 0 >= 1, B raises offset to
     * 1, and C passes 2 >= 2 and is bound. If no pack qualifies, the card is left as it was.
     */
    private void assignCard(BundleCard card, int position) {
        DataGroup groups = GameData.getInstance().getSaveData().getComboPacks();
        int size = groups.size();
        int offset = 0;
        for (int i = 0; i < size; i++) {
            ComboPack combo = (ComboPack) groups.getAt(i);

            boolean available = !combo.isBusy() && combo.isVisible();

            if (!available) { // not available, skip
                offset++;
            } else if (available && i >= (position + offset)) {
                card.setBundle(combo, onCardSelected);
                break;
            }
        }
    }

    /**
     * Picks the countdown text while the combo timer exists and runs, and falls back to the plain
     * bank note otherwise.
     */
    private void updateNoteText() {
        TimeCounter tc = GameData.getInstance().getCatalog().getComboTimer();
        if (tc != null && tc.isRunning()) {
            String remain = TimeUtils.formatTime(tc.getRemaining());
            TextUtils.setFormattedText(noteText, RES.new_combo_in, remain);
            // The text width changes with its content, so after each update the right edge is
            // realigned to 24 scaled units from the camera edge.
            noteText.setX(RGame.CAMERA_WIDTH - noteText.getWidth() - 24 * RGame.SCALE_FACTOR);
        } else {
            TextUtils.setText(noteText, RES.bank_note);
            noteText.setX(RGame.CAMERA_WIDTH - noteText.getWidth() - 24 * RGame.SCALE_FACTOR);
        }
    }

    @Override
    public void show(final boolean refresh, final Callback<Void> callback) {
        // update group of combos
        GameData.getInstance().getSaveData().getComboPacks().updateComboStates();

        // update grid layout
        if (onCardSelected != null) {
            // A null pack scrolls to no card unless a card holds no bundle. The call recounts and
            // refreshes the grid, or switches to BankScene when nothing is available.
            onCardSelected.onCallback(null);
        }

        updateNoteText();
        noteText.setVisible(true);

        super.show(refresh, callback);
    }

    @Override
    public void back() {
        // A back scene of 20 is redirected to scene 10; any other back scene is shown directly.
        if (getBackScene() == 20) {
            SceneManager.showScene(10);
        } else {
            SceneManager.showScene(getBackScene());
        }
    }

    @Override
    protected void buildContent() {
        onCardSelected = new Callback<ComboPack>() {
            @Override
            public void onCallback(ComboPack pack) {
                ComboPackGroup bundles = GameData.getInstance().getSaveData().getComboPacks();
                // States are refreshed before counting so the count matches the packs that
                // assignCard will skip.
                bundles.updateComboStates();

                int count = bundles.countAvailableComboPacks();
                // With no available pack the player is sent to BankScene, with its back scene set
                // to 17.
                if (count <= 0) {
                    BankScene scene = SceneManager.getScene(BankScene.class);
                    scene.setBackScene(17);
                    SceneManager.showScene(scene);
                } else {
                    // The count is set before refresh so the grid rebinds with the new number of
                    // cards.
                    cardAdapter.setCount(count);
                    cardGrid.refresh();

                    // Scrolls to the first card now bound to the given pack, if there is one.
                    for (int i = 0; i < count; i++) {
                        BundleCard card = cardAdapter.getItem(i);
                        if (card.getBundle() == pack) {
                            cardGrid.scrollTo(i);
                            break;
                        }
                    }
                }
            }
        };

        Font font60 = FontLoader.getFont("sfont60.fnt");

        noteText = EntityFactory.createText(RES.bank_note, 50, font60, this);
        noteText.setX(RGame.CAMERA_WIDTH - noteText.getWidth() - 24 * RGame.SCALE_FACTOR);
        noteText.setY(defaultTopOffset * RGame.SCALE_FACTOR - noteText.getHeight() * .5f);
        updateNoteText();
        noteText.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Resetting makes the one-second timer repeat, so the countdown text updates every
                // second.
                pTimerHandler.reset();
                updateNoteText();
            }
        }));

        final float cardWidth = 360 * RGame.SCALE_FACTOR;
        // Cards take the full background height, and the 360 width is scaled like the other sizes
        // here.
        final float cardHeight = backgroundHeight;

        cardAdapter = new CardAdapter<BundleCard>() {

            @Override
            protected BundleCard createItem() {
                BundleCard card = new BundleCard(cardWidth, cardHeight);
                card.onSceneAttached(CardBankScene.this);
                return card;
            }

            @Override
            protected void bindItem(BundleCard card, int position) {
                assignCard(card, position);
            }
        };

        cardGrid = createCardGroup(cardWidth, 2);
        cardGrid.setAdapter(cardAdapter);

        MappingUtils.highlight(cardGrid, TextureLoader.getRegion("rec2_hl.png"), cardWidth, cardHeight);
    }



    @Override
    public ControllerMapping buildMapping() {
        final ControllerMapping controller = super.buildMapping();
        
        MappingBuilder mb = MappingBuilder.create();
        // The grid's scroller mapping is kept so the left and right bindings below can move focus
        // back to it.
        mapping = controller.addScroller(cardGrid, mb, false, true);
        controller.addGroup(MappingFactory.create().add(mb));
        controller.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(backButton))));
        
        controller.bind(ControllerButtons.left(), new Callback<Boolean>() {

            @Override
            public void onCallback(Boolean t) {
                // Left or right pulls focus to the grid only when the grid does not already have
                // it.
                if(!cardGrid.hasFocus()) {
                    controller.focus(mapping);
                }
            }
        });
        
        controller.bind(ControllerButtons.right(), new Callback<Boolean>() {

            @Override
            public void onCallback(Boolean t) {
                if(!cardGrid.hasFocus()) {
                    controller.focus(mapping);
                }
            }
        });
        
        return controller;
    }
}
