/*
 * Goes through the app's ContentResolver to the provider at the manifest's authority. It inserts
 * two people, reads one back by its row address, updates it with row-limited selections, deletes
 * the other, reads the table and checks that an unknown path is refused.
 */
package com.youku.crazytogether.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older user info provider, reached through the authority the manifest declares: a person inserted under its
 * table address is read, changed and removed through its row address, and a row address limits a selection to that row.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest {

    /**
     * This is the table address. The row address is this address plus the id that insert returns.
     */
    private static final Uri PERSON = Uri.parse("content://com.youku.crazytogether.provider/person");

    @Test
    public void aPersonIsKeptUnderTheProvidersAddress() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri first = resolver.insert(PERSON, person(7L, "seven"));
        Uri second = resolver.insert(PERSON, person(8L, "eight"));
        // Ids come out consecutive: the second insert's id is the first one's plus one.
        assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));

        // A query on the row address of the first insert returns only that row, the person with id
        // 7.
        try (Cursor cursor = resolver.query(first, new String[]{"id", "name"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(7L, cursor.getLong(0));
            assertEquals("seven", cursor.getString(1));
            assertFalse(cursor.moveToNext());
        }
        ContentValues coins = new ContentValues();
        coins.put("coins", 100L);
        // The row address of "seven" combined with name=eight matches nothing, because the row
        // limit applies together with the selection, so the count is 0.
        assertEquals(0, resolver.update(first, coins, "name=?", new String[]{"eight"}));
        assertEquals(1, resolver.update(first, coins, "name=?", new String[]{"seven"}));
        // With no selection, the row address alone limits the delete to the second person.
        assertEquals(1, resolver.delete(second, null, null));
        // Only "seven" is left, carrying the 100 coins from the update.
        try (Cursor cursor = resolver.query(PERSON, new String[]{"name", "coins"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(100L, cursor.getLong(1));
        }
        try {
            // An unmatched path must throw IllegalArgumentException. If it returns instead, fail
            // ends the test.
            resolver.query(Uri.parse("content://com.youku.crazytogether.provider/other"), null, null, null, null);
            fail("an address the provider does not serve");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Sets only id and name and leaves coins unset, so the later update supplies it.
     */
    private static ContentValues person(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        return values;
    }
}
