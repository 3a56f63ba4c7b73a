/*
 * Robolectric tests of FavouritesDatabase, which lives in a file named hymnsDbs in the app's
 * database folder. The file is made by createDatabaseIfMissing and has to be opened before rows
 * are counted, added or removed; rows are matched by title.
 */
package com.daldara.sms.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesDatabaseTest {
    @Test
    public void missingFileIsCreatedWithItsTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FavouritesDatabase database = new FavouritesDatabase(context);
        // Robolectric gives each test a fresh data folder, so the file never exists at the start.
        assertFalse(context.getDatabasePath("hymnsDbs").exists());
        database.createDatabaseIfMissing();
        assertTrue(context.getDatabasePath("hymnsDbs").exists());
        database.openDatabase();
        // A count of zero on the new file shows its table was created with it.
        assertEquals(0, database.countByTitle("a"));
    }

    @Test
    public void countsAndRemovesEveryRowOfATitle() throws Exception {
        FavouritesDatabase database = new FavouritesDatabase(RuntimeEnvironment.getApplication());
        database.createDatabaseIfMissing();
        database.openDatabase();
        database.addFavourite("a", "a");
        // Adding a title twice keeps two rows, so its count is 2, not 1.
        database.addFavourite("a", "a");
        database.addFavourite("b", "b");
        assertEquals(2, database.countByTitle("a"));
        assertEquals(1, database.countByTitle("b"));

        // Every row of "a" goes at once, while the row of "b" stays.
        database.removeFavourite("a");
        assertEquals(0, database.countByTitle("a"));
        assertEquals(1, database.countByTitle("b"));
    }
}
