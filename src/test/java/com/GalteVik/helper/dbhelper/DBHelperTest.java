/*
 * Exercises the scan history database with a fresh DBHelper per test, opened before and closed
 * after each: adding, reading and updating fields by row id, listing rows, how ids follow
 * deletions, the rebuild on a version raise, and a refused null field.
 */
package com.GalteVik.helper.dbhelper;

import static org.junit.Assert.assertEquals;

import com.GalteVik.helper.data.QRData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper db;

    @Before
    public void open() {
        db = new DBHelper(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void keepsUpdatesAndListsTheScanHistory() {
        // addEntry returns the new row's id, which every getter below takes.
        long id = db.addEntry("Home", "WIFI:S:Home;;", 0, "wifi");
        db.addEntry("Site", "https://example.com", 2, "url");
        assertEquals("Home", db.getTitle(id));
        assertEquals("WIFI:S:Home;;", db.getConment(id));
        assertEquals("wifi", db.getType(id));
        assertEquals(0, db.getWebState(id));

        db.updateEntry(id, "Office", "WIFI:S:Office;;", 1, "wifi");
        assertEquals("Office", db.getTitle(id));
        assertEquals(1, db.getWebState(id));

        List<QRData> data = db.getData();
        assertEquals(2, db.getCount());
        // getData lists the rows in insertion order here: the first row added comes first.
        assertEquals(id, data.get(0).getId());
        assertEquals("Office", data.get(0).getTitle());
        assertEquals("WIFI:S:Office;;", data.get(0).getConment());
        assertEquals("url", data.get(1).getType());
    }

    @Test
    public void deletingDownToOneRowKeepsItAndIdsFollowTheLargest() {
        for (int i = 1; i <= 3; i++) db.addEntry("t" + i, "c" + i, 0, "text");
        db.delete(1);
        db.delete(3);
        assertEquals(1, db.getCount());
        assertEquals("t2", db.getTitle(2));
        // After deleting ids 1 and 3, the next id is 3: one past the largest id left (2), not past
        // the largest ever used.
        assertEquals(3, db.addEntry("t4", "c4", 0, "text"));

        db.delete(2);
        db.delete(3);
        assertEquals(0, db.getCount());
        // With the table empty, the ids start again at 1.
        assertEquals(1, db.addEntry("t5", "c5", 0, "text"));
    }

    @Test
    public void raisingTheVersionRebuildsAnEmptyTable() throws Exception {
        db.addEntry("t", "c", 0, "text");
        db.close();
        Field version = DBHelper.class.getDeclaredField("DATABASE_VERSION");
        version.setAccessible(true);
        // Raises the private static version through reflection so the reopen runs the upgrade; the
        // finally puts 1 back for the other tests.
        version.setInt(null, 2);
        try {
            db.open();
            assertEquals(0, db.getCount());
        } finally {
            version.setInt(null, 1);
        }
    }

    @Test
    public void anEntryWithANullFieldIsRefused() {
        assertEquals(-1, db.addEntry(null, "c", 0, "text"));
        assertEquals(0, db.getCount());
    }
}
