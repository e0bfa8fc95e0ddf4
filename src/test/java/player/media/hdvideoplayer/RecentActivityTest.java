/*
 * Checks that the recent list shows each recorded video once, with the latest play first, leaves
 * out videos never played, and opens the player with type "recent" from a row or from its
 * thumbnail.
 */
package player.media.hdvideoplayer;

import android.content.Intent;

import com.hdvideoplayer.best.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;

import static org.junit.Assert.assertEquals;

public class RecentActivityTest extends AppTestCase {

    @Test
    public void recentListsTheLastPlayedFirstAndPlaysOne() throws Exception {
        File a = video("Movies/a.mp4", 2048, 2, 61000);
        File b = video("Movies/b.mp4", 10, 1, 1000);
        video("Movies/c.mp4", 10, 3, 1000);
        startMain();
        AssetsDataBaseHelper db = new AssetsDataBaseHelper(application);
        // a is recorded again after b, so a must lead and appear only once; c is never recorded.
        db.addRecentData(id("a.mp4"));
        db.addRecentData(id("b.mp4"));
        db.addRecentData(id("a.mp4"));

        RecentActivity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
        // 2048 bytes shows as "2 KB" and 10 as "10 bytes"; 61000 ms is 61 s, shown as "01 : 01".
        assertEquals(Arrays.asList("a.mp4 | 2 KB | Resolution: 640X360 | 01 : 01", "b.mp4 | 10 bytes | Resolution: 640X360 | 00 : 01"), rows(activity.recyclerView));

        activity.recyclerView.getChildAt(0).performClick();
        Intent play = nextStarted(activity);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("recent", play.getStringExtra("type"));
        assertEquals(a.getPath(), play.getStringExtra("filepath"));
        activity.recyclerView.getChildAt(1).findViewById(R.id.ivPhoto).performClick();
        assertEquals(b.getPath(), nextStarted(activity).getStringExtra("filepath"));
    }
}
