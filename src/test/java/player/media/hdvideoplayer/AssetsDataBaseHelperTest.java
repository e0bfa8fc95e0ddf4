/*
 * Checks the favourite and recent tables through the helper, on the test application's database.
 */
package player.media.hdvideoplayer;

import android.database.Cursor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;

import static org.junit.Assert.assertEquals;

public class AssetsDataBaseHelperTest extends AppTestCase {

    @Test
    public void aFavouriteIsStoredOnceAndDeletedForGood() throws Exception {
        AssetsDataBaseHelper db = new AssetsDataBaseHelper(application);
        db.addFavData(5);
        db.addFavData(7);
        // The second add of 5 is expected to leave one row, still ahead of 7.
        db.addFavData(5);
        assertEquals(Arrays.asList(5, 7), favourites());
        db.deleteFavData(5);
        assertEquals(Arrays.asList(7), favourites());
    }

    @Test
    public void aReplayedVideoMovesToTheTopOfRecent() throws Exception {
        AssetsDataBaseHelper db = new AssetsDataBaseHelper(application);
        // Replaying 1 replaces its row with one of the highest id, so newest first reads 1, 3, 2.
        for (int id : new int[]{1, 2, 3, 1}) {
            db.addRecentData(id);
        }
        // A second helper reads the rows back, so they are checked in the database and not in one
        // object.
        Cursor cursor = new AssetsDataBaseHelper(application).getLastRecentData();
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(1));
        }
        assertEquals(Arrays.asList(1, 3, 2), ids);
    }
}
