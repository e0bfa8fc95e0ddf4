/*
 * Drives the favourites screen on four videos, three of them marked: a tap plays from the
 * favourites list, the heart unmarks one everywhere, and the row menu deletes, renames and shares.
 * The marks are written straight to the table between two gallery loads.
 */
package player.media.hdvideoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.hdvideoplayer.best.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;
import player.media.hdvideoplayer.helper.MediaGalleryController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavouriteActivityTest extends AppTestCase {

    @Test
    public void favouritesPlayAndTheHeartRemovesOne() throws Exception {
        File a = markFavourites();
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), names(activity.recyclerView));

        activity.recyclerView.getChildAt(0).performClick();
        Intent play = nextStarted(activity);
        assertEquals("favourite", play.getStringExtra("type"));
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(a.getPath(), play.getStringExtra("filepath"));
        // The player's favourite list is expected to hold the three marked videos, not all four.
        assertEquals(3, MediaGalleryController.favPhotoSorted.size());

        // Unmarking a.mp4 must reach the rows, the All Videos entry's isFav and the table alike.
        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_fav).performClick();
        assertEquals(Arrays.asList("b.mp4", "c.mp4"), names(activity.recyclerView));
        assertFalse(MediaGalleryController.videoAlbumsSorted.get(0).photos.get(0).isFav);
        assertEquals(Arrays.asList(id("b.mp4"), id("c.mp4")), favourites());
    }

    @Test
    public void rowMenuDeletesRenamesAndShares() throws Exception {
        File a = markFavourites();
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        // Entry 0 is Delete; the dialog confirms it with its negative button.
        choosePopup(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.mp4", "c.mp4"), names(activity.recyclerView));

        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        choosePopup(1);
        // The name goes in without an extension; the old .mp4 is kept, giving trip.mp4.
        field(latestDialog()).setText("trip");
        press(DialogInterface.BUTTON_POSITIVE);
        File trip = new File(a.getParentFile(), "trip.mp4");
        assertTrue(trip.exists());
        assertEquals(Arrays.asList("trip.mp4", "c.mp4"), names(activity.recyclerView));

        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        choosePopup(2);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share sends the renamed path as a file Uri, so the rename must have updated the entry's
        // path.
        assertEquals(Uri.parse("file://" + trip.getPath()), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Marks a.mp4, b.mp4 and c.mp4 of four videos as favourites and reloads the gallery. */
    private File markFavourites() throws Exception {
        // Times 4 down to 1 match the order a, b, c that the favourites list is expected in; d
        // stays unmarked.
        File a = video("Movies/a.mp4", 10, 4, 1000);
        video("Movies/b.mp4", 10, 3, 1000);
        video("Movies/c.mp4", 10, 2, 1000);
        video("Movies/d.mp4", 10, 1, 1000);
        // The first start loads the gallery so id() can find each MediaStore id.
        startMain();
        AssetsDataBaseHelper db = new AssetsDataBaseHelper(application);
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            db.addFavData(id(name));
        }
        // The second start loads again, and the entries take isFav from the table.
        startMain();
        return a;
    }
}
