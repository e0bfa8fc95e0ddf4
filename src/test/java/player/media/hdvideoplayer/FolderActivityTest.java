/*
 * Drives the folder screen and the scan behind it. Found videos are grouped by parent folder, a
 * folder opens its own list that plays with type folder, and back leaves the folder before it
 * finishes the screen. The scan test checks which paths count and that a reload swaps the lists
 * only on the main looper.
 */
package player.media.hdvideoplayer;

import android.content.Intent;
import android.view.View;

import com.hdvideoplayer.best.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import player.media.hdvideoplayer.helper.MediaGalleryController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FolderActivityTest extends AppTestCase {

    @Test
    public void foldersListTheirVideosPlayThemAndBackReturnsToTheFolders() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        video("Download/b.webm", 10, 1, 1000);
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // The progress view going away marks the end of the scan.
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        // Folder order isn't fixed here, so the rows are sorted before comparing.
        assertEquals(Arrays.asList("Download | 1 videos", "Movies | 1 videos"), sorted(rows(activity.recyclerView)));

        int movies = rows(activity.recyclerView).indexOf("Movies | 1 videos");
        activity.recyclerView.getChildAt(movies).performClick();
        assertEquals(Arrays.asList("a.mp4"), rows(activity.recyclerView));
        activity.recyclerView.getChildAt(0).performClick();
        Intent play = nextStarted(activity);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals("Movies", play.getStringExtra("keyname"));
        assertEquals(new File(storage.getRoot(), "Movies/a.mp4").getPath(), play.getStringExtra("filepath"));

        // The first back returns from the video list to the two folders; only the second back
        // finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, rows(activity.recyclerView).size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanSkipsAndroidDataAndObbAndMatchesExtensionsInAnyCase() throws Exception {
        // Android/data and Android/obb are skipped, but Android/media is scanned and grouped under
        // its parent name, media. A.MP4 matches in upper case, while notes.txt and a file named
        // mp4 don't.
        for (String path : new String[]{"Android/data/x.mp4", "Android/obb/y.mp4", "Android/media/z.mp4", "Movies/A.MP4", "Movies/notes.txt", "Movies/mp4"}) {
            File file = new File(storage.getRoot(), path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        boolean[] loaded = {false};
        MediaGalleryController.loadFolderVideo(albums -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        assertEquals(Arrays.asList("Movies", "media"), sorted(MediaGalleryController.folderList));
        assertEquals(1, MediaGalleryController.mapFolder.get("Movies").size());
        assertEquals("A.MP4", MediaGalleryController.mapFolder.get("Movies").get(0).videoname);

        new File(storage.getRoot(), "Clips").mkdirs();
        new File(storage.getRoot(), "Clips/c.mp4").createNewFile();
        MediaGalleryController.loadFolderVideo(null);
        // With no callback the scan still posts its result. Once the post is queued the old lists
        // stay, and only running the looper brings in Clips.
        awaitPost();
        assertEquals(Arrays.asList("Movies", "media"), sorted(MediaGalleryController.folderList));
        idle();
        assertEquals(Arrays.asList("Clips", "Movies", "media"), sorted(MediaGalleryController.folderList));
    }

    private static List<String> sorted(List<String> list) {
        List<String> sorted = new ArrayList<>(list);
        Collections.sort(sorted);
        return sorted;
    }
}
