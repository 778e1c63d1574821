/*
 * Robolectric tests of three parts of the engine and the app. A content provider keeps download
 * records by path and thread, and leaves other paths alone. The first-day checks are kept in
 * preferences under separate keys. fetchSignature stores the signing certificate on Main.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.lemon.publish.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    static final Uri RECORDS = Uri.parse("content://freecellking/freecellking");

    static ContentValues record(String path, int threadId, int length) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("threadid", threadId);
        values.put("downloadlength", length);
        return values;
    }

    /** The download lengths of the rows that match, in _id order. */
    static String lengths(ContentResolver resolver, Uri uri, String selection, String... args) {
        // Rows come back sorted by _id, and try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, new String[]{"downloadlength"}, selection, args, "_id")) {
            StringBuilder lengths = new StringBuilder();
            while (cursor.moveToNext())
                lengths.append(cursor.getInt(0)).append(' ');
            return lengths.toString().trim();
        }
    }

    @Test
    public void providerKeepsDownloadRecords() {
        ContentResolver resolver = ConsentFlowTest.start(false).getContentResolver();
        resolver.insert(RECORDS, record("/a", 1, 10));
        resolver.insert(RECORDS, record("/a", 2, 20));
        resolver.insert(RECORDS, record("/b", 1, 30));
        assertEquals("10 20", lengths(resolver, RECORDS, "path=?", "/a"));
        // The update matches on both path and thread, so only the second record of "/a" changes to
        // 25.
        resolver.update(RECORDS, record("/a", 2, 25), "path=? and threadid=?", new String[]{"/a", "2"});
        resolver.delete(RECORDS, "path=?", new String[]{"/b"});
        assertEquals("10 25", lengths(resolver, RECORDS, null));

        Uri other = Uri.parse("content://freecellking/other");
        resolver.insert(other, record("/c", 1, 40));
        resolver.update(other, record("/a", 1, 0), null, null);
        resolver.delete(other, null, null);
        // Insert, update and delete on another path change no records, and querying it returns
        // null.
        assertNull(resolver.query(other, null, null, null, null));
        assertEquals("10 25", lengths(resolver, RECORDS, null));
    }

    @Test
    public void firstDaysAreKeptApart() {
        PrivacyPolicyDialog engine = ConsentFlowTest.start(false).engine;
        assertTrue(engine.isFirstDayToday());
        // A second call on the same day still answers true.
        assertTrue(engine.isFirstDayToday());
        assertFalse(engine.isNotFirstDayToday());
        // A different stored first year turns the answer to false.
        ConsentFlowTest.prefs().edit().putInt("FirstYear", 2000).commit();
        assertFalse(engine.isFirstDayToday());
        assertTrue(engine.isNotFirstDayToday());

        assertTrue(engine.isFirstGGDayToday());
        // The first-GG-day check uses its own key and leaves the stored year alone.
        assertEquals(2000, ConsentFlowTest.prefs().getInt("FirstYear", 0));
        ConsentFlowTest.prefs().edit().putInt("FirstGGDay", 0).commit();
        assertFalse(engine.isFirstGGDayToday());
    }

    @Test
    public void fetchSignatureKeepsSigningCertificate() {
        Main main = ConsentFlowTest.start(false);
        Signature certificate = new Signature("30820122");
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures =
                new Signature[]{certificate};
        // Index 0 of the package's signatures is expected to be kept in m_playid.
        main.engine.fetchSignature(0);
        assertEquals(certificate, main.m_playid);
    }
}
