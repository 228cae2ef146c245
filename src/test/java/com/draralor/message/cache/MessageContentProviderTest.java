/*
 * Registers the message cache provider with Robolectric under its authority and drives it through
 * a content resolver: one row is inserted, read back and deleted, and then an insert on an unknown
 * path is checked.
 */
package com.draralor.message.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message cache provider, as the manifest declares it: a message put under its address can be read back and
 * removed; an address it does not serve stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageContentProviderTest {

    @Test
    public void cachedMessagesAreKeptUnderTheProvidersAddress() {
        // Without this registration the resolver would have no provider to route this authority's
        // content URIs to.
        Robolectric.setupContentProvider(MessageContentProvider.class, "com.youku.android");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri cache = Uri.parse("content://com.youku.android/message_cache");
        ContentValues values = new ContentValues();
        values.put("message", "hello");

        Uri row = resolver.insert(cache, values);
        // The row address must extend the cache address by a slash and an id; the assertion
        // message shows the returned row if it does not.
        assertTrue(String.valueOf(row), row.toString().startsWith(cache + "/"));
        try (Cursor cursor = resolver.query(cache, new String[]{"message"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("hello", cursor.getString(0));
        }
        // Deleting by the stored text must report exactly one removed row.
        assertEquals(1, resolver.delete(cache, "message=?", new String[]{"hello"}));
        // An insert on a path the provider does not serve must give null rather than a row
        // address.
        assertNull(resolver.insert(Uri.parse("content://com.youku.android/other"), values));
    }
}
