/*
 * Saves a DataGroup tree through a DataStore onto the SharedPreferences file "save" and checks
 * what the file holds. A fresh tree over a new store must load back each value. The stored entries
 * must hold neither the plain number or name nor the root key. A later save must write only the
 * items whose value changed, clearing each item's dirty flag.
 */
package com.zensarel.game.fw.data.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensarel.game.fw.utils.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataGroupTest
{
    /**
     * Robolectric's application is shared by the stores and prefs(), so both read and write the
     * same "save" file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A root group "root" holding a nested group and items of each kind, as a saver tree does. */
    private static class Tree extends DataGroup
    {
        /**
         * Field initialisers run in order, so stats joins the root before cash and time join
         * stats. time reuses id 1, the id of stats, one level down.
         */
        final DataGroup stats = add(new DataGroup(1));
        final SecureIntData cash = stats.add(new SecureIntData(0));
        final SecureLongData time = stats.add(new SecureLongData(1));
        final StringData name = add(new StringData(2));
        final BooleanData flag = add(new BooleanData(3));

        /**
         * Field initialisers run after super(0) and before the rest of this body, so the children
         * are added before the root gets its store and key.
         */
        Tree(DataStore store)
        {
            super(0);
            setStore(store);
            setKey("root");
        }
    }

    private SharedPreferences prefs()
    {
        return context.getSharedPreferences("save", Context.MODE_PRIVATE);
    }

    @Test
    public void savedTreeLoadsBackIntoNewInstances()
    {
        Tree tree = new Tree(new DataStore(context, "save"));
        tree.cash.setValue(12345);
        tree.time.setValue(9876543210L);
        tree.name.setValue("player");
        tree.flag.setValue(true);
        tree.save();

        // The new tree starts with nothing in memory, so the asserts below can pass only through
        // load reading the file.
        Tree loaded = new Tree(new DataStore(context, "save"));
        loaded.load();
        assertEquals(12345, loaded.cash.getValue());
        assertEquals(9876543210L, loaded.time.getValue());
        assertEquals("player", loaded.name.getValue());
        assertTrue(loaded.flag.isValue());

        // Neither the values nor the key may contain the plain number 12345, the name or "root".
        for (Object stored : prefs().getAll().values())
        {
            assertFalse(stored.toString().contains("12345"));
            assertFalse(stored.toString().contains("player"));
        }
        for (String key : prefs().getAll().keySet())
        {
            assertFalse(key.contains("root"));
        }
    }

    @Test
    public void flushWritesOnlyWhatChanged()
    {
        Tree tree = new Tree(new DataStore(context, "save"));
        tree.cash.setValue(5);
        tree.save();
        // Only cash was set, so the first save leaves exactly one entry.
        assertEquals(1, prefs().getAll().size());
        // Clearing the file leaves the tree's in-memory state alone, so the next count shows only
        // what the second save wrote.
        prefs().edit().clear().commit();

        // cash is set to the value it already holds and does not count as changed. Only name's new
        // value is written: 1 entry, and both flags end clear.
        tree.cash.setValue(5);
        tree.name.setValue("x");
        tree.save();
        assertEquals(1, prefs().getAll().size());
        assertFalse(tree.cash.isDirty());
        assertFalse(tree.name.isDirty());
    }
}
