/*
 * Drives the main screen on the device AppTestCase prepares. The tests cover the storage
 * permission flow, the album spinner and its order, a background reload, the grid and list forms,
 * the sort dialog and search. They also cover the heart and the favourite table, the row menu, the
 * tap that records a recent video and plays it, the drawer's entries, the stream dialog, and the
 * back-press prompts with their counters. Most tests begin with startMain, which waits for the
 * spinner to show; list tests use startList, whose rows carry the name first as names() needs.
 */
package player.media.hdvideoplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hdvideoplayer.best.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;
import player.media.hdvideoplayer.helper.AndroidUtilites;
import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startAsksForStorageThenLoadsTheVideos() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        // With storage denied, the start must ask for that one permission and load nothing yet.
        shadowOf(application).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // A denial only shows a toast; the later grant is what loads the single video.
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_READ__EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_READ__EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.spinnerVideo.getVisibility() == View.VISIBLE);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void albumsAreAllVideosThenCameraThenTheOthersAndTheSpinnerPicksOne() throws Exception {
        video("Movies/a.mp4", 10, 3, 1000);
        video("Movies/b.mp4", 10, 4, 1000);
        video("DCIM/Camera/c.mp4", 10, 1, 1000);
        video("Download/d.webm", 10, 2, 1000);
        MainActivity activity = startMain();
        List<Object> albums = new ArrayList<>();
        for (int i = 0; i < activity.spinnerVideo.getCount(); i++) {
            albums.add(activity.spinnerVideo.getItemAtPosition(i));
        }
        // All Videos comes first and Camera second, though its video is the oldest, then the other
        // folders; a spinner position is the index into videoAlbumsSorted.
        assertEquals(Arrays.asList("All Videos", "Camera", "Movies", "Download"), albums);
        // The start shows the grid form, three columns wide, with all four videos.
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());

        // Position 2 is Movies, which holds a.mp4 and b.mp4.
        activity.spinnerVideo.setSelection(2);
        idle();
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aReloadReplacesTheAlbumsOnlyOnTheUiThread() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        boolean[] loaded = {false};
        // The loader works off the main thread and reports through the callback, which waitFor
        // waits on.
        MediaGalleryController.loadGalleryPhotosAlbums(albums -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        video("Movies/b.mp4", 10, 2, 1000);
        MediaGalleryController.loadGalleryPhotosAlbums(null);
        // awaitPost waits until the second load's result is queued without running it, so the old
        // one-video album must still be in place; only idle swaps the new one in.
        awaitPost();
        assertEquals(1, MediaGalleryController.videoAlbumsSorted.get(0).photos.size());
        idle();
        assertEquals(2, MediaGalleryController.videoAlbumsSorted.get(0).photos.size());
    }

    @Test
    public void catalogSwitchesToAListWithNameSizeResolutionDuration() throws Exception {
        // 3 MB plus 5 bytes shows as 3 MB, and 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as 01
        // : 02 : 05; 640X360 comes from the format that video() registers.
        video("Movies/a.mp4", 3 * 1024 * 1024 + 5, 1, 3725000);
        MainActivity activity = startList();
        assertEquals(1, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("a.mp4 | Size: 3 MB | Resolution: 640X360 | 01 : 02 : 05"), rows(activity.recyclerView));

        // A second catalog tap switches back to the three-column grid.
        menu(activity, R.id.action_media_catalog);
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void sortDialogSortsByEachKeyBothWays() throws Exception {
        video("Movies/b.mp4", 100, 1, 3000);
        video("Movies/a.mp4", 300, 3, 2000);
        video("Movies/c.mp4", 400, 2, 1000);
        MainActivity activity = startList();
        // Ascending rows per key: 0 by name, 1 by modification time (b 1, c 2, a 3), 2 by duration
        // (c 1000, a 2000, b 3000), 3 by size (b 100, a 300, c 400).
        String[][] ascending = {{"a.mp4", "b.mp4", "c.mp4"}, {"b.mp4", "c.mp4", "a.mp4"}, {"c.mp4", "a.mp4", "b.mp4"}, {"b.mp4", "a.mp4", "c.mp4"}};
        for (int key = 0; key < 4; key++) {
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                menu(activity, R.id.action_media_sort);
                AlertDialog dialog = latestDialog();
                dialog.getListView().performItemClick(null, key, key);
                // The negative button sorts ascending and the positive one descending; either
                // closes the dialog.
                press(button);
                List<String> expected = new ArrayList<>(Arrays.asList(ascending[key]));
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    Collections.reverse(expected);
                }
                assertEquals("key " + key, expected, names(activity.recyclerView));
                assertFalse(dialog.isShowing());
            }
        }
        menu(activity, R.id.action_media_sort);
        // Reopened, the dialog ticks the last key used, here 3, and the negative button sorts by
        // it again.
        int ticked = latestDialog().getListView().getCheckedItemPosition();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(ascending[ticked]), names(activity.recyclerView));
    }

    @Test
    public void searchFiltersAllVideosByNameAndCollapseRestoresTheAlbum() throws Exception {
        video("Movies/My_Clip.mp4", 10, 3, 1000);
        video("Movies/other.mp4", 10, 2, 1000);
        video("Download/clipped.mp4", 10, 1, 1000);
        MainActivity activity = startList();
        // Position 2 is Download here, since there is no Camera album; its only video is
        // clipped.mp4.
        activity.spinnerVideo.setSelection(2);
        idle();

        menu(activity, R.id.action_media_search);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_media_search);
        ((SearchView) search.getActionView()).setQuery("CLIP", false);
        // Search covers All Videos, not just the picked album, and ignores case.
        assertEquals(Arrays.asList("My_Clip.mp4", "clipped.mp4"), names(activity.recyclerView));
        // Collapsing the search restores the picked album's list and keeps the spinner's choice.
        search.collapseActionView();
        idle();
        assertEquals(Arrays.asList("clipped.mp4"), names(activity.recyclerView));
        assertEquals(2, activity.spinnerVideo.getSelectedItemPosition());
    }

    @Test
    public void heartStoresAndRemovesTheFavouriteInEveryAlbum() throws Exception {
        video("DCIM/Camera/a.mp4", 10, 1, 1000);
        MainActivity activity = startList();
        // A Camera video sits in All Videos (album 0) and in Camera (album 1), so one heart must
        // flag both entries.
        int id = MediaGalleryController.videoAlbumsSorted.get(0).photos.get(0).imageId;

        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_fav).performClick();
        assertEquals(Arrays.asList(id), favourites());
        assertTrue(MediaGalleryController.videoAlbumsSorted.get(1).photos.get(0).isFav);

        // A second tap on the same heart unmarks the video in the table and in album 1.
        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_fav).performClick();
        assertEquals(Arrays.asList(), favourites());
        assertFalse(MediaGalleryController.videoAlbumsSorted.get(1).photos.get(0).isFav);
    }

    @Test
    public void favouriteFollowsTheTableAcrossStarts() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        MainActivity activity = startList();
        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_fav).performClick();
        // A fresh start reloads the gallery, so the flag can only come from the stored row.
        startMain();
        assertTrue(MediaGalleryController.videoAlbumsSorted.get(0).photos.get(0).isFav);

        // The first activity's row still works after the restart and unmarks the video for the
        // next load.
        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_fav).performClick();
        startMain();
        assertFalse(MediaGalleryController.videoAlbumsSorted.get(0).photos.get(0).isFav);
    }

    @Test
    public void rowMenuDeletesRenamesAndShares() throws Exception {
        File a = video("Movies/a.mp4", 10, 2, 1000);
        File b = video("Movies/b.mp4", 10, 1, 1000);
        MainActivity activity = startList();

        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        choosePopup(0);
        // Delete is confirmed with the negative button and removes the file as well as the row.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.mp4"), names(activity.recyclerView));

        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        choosePopup(1);
        field(latestDialog()).setText("trip");
        press(DialogInterface.BUTTON_POSITIVE);
        File trip = new File(b.getParentFile(), "trip.mp4");
        assertTrue(trip.exists());
        assertEquals(Arrays.asList("trip.mp4"), names(activity.recyclerView));
        // The MediaStore must lose a.mp4's row and list b.mp4's row under its new path.
        assertEquals(Arrays.asList(trip.getPath()), mediaStorePaths());

        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        choosePopup(2);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share hands out the renamed path as a file Uri inside a chooser.
        assertEquals(Uri.parse("file://" + trip.getPath()), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameKeepsTheExtensionOnceAndRefusesAnEmptyName() throws Exception {
        File a = video("Movies/a.mp4", 10, 1, 1000);
        MainActivity activity = startList();
        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        choosePopup(1);
        // An empty name is refused with a toast and leaves the file untouched.
        field(latestDialog()).setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Enter Valid Name !", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());

        activity.recyclerView.getChildAt(0).findViewById(R.id.ivbtn_more).performClick();
        choosePopup(1);
        // A name that already ends in .mp4 gets no second extension: trip.mp4, not trip.mp4.mp4.
        field(latestDialog()).setText("trip.mp4");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("trip.mp4"), names(activity.recyclerView));
        assertTrue(new File(a.getParentFile(), "trip.mp4").exists());
    }

    @Test
    public void tapRecordsRecentAndPlaysTheVideo() throws Exception {
        video("Movies/a.mp4", 10, 2, 1000);
        File b = video("Download/b.mp4", 10, 1, 1000);
        MainActivity activity = startMain();
        // Position 2 is Download, whose only video is b.mp4.
        activity.spinnerVideo.setSelection(2);
        idle();
        activity.recyclerView.getChildAt(0).findViewById(R.id.ll_list_row).performClick();

        // The tap must also store the video as the newest recent one.
        Cursor recent = new AssetsDataBaseHelper(application).getLastRecentData();
        recent.moveToFirst();
        assertEquals(MediaGalleryController.videoAlbumsSorted.get(2).photos.get(0).imageId, recent.getInt(1));
        Intent play = nextStarted(activity);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("media", play.getStringExtra("type"));
        // keyname is the album's spinner position as a string; position is the row within that
        // album.
        assertEquals("2", play.getStringExtra("keyname"));
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(b.getPath(), play.getStringExtra("filepath"));
    }

    @Test
    public void drawerEntriesCloseTheDrawerAndOpenTheirScreens() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        MainActivity activity = startMain();
        // Folder, favourite and recent open activities, stream opens a dialog, rate us the store
        // page, tell a friend a share chooser, and more-by-developer a VIEW of that string
        // resource.
        int[] entries = {R.id.tv_folder, R.id.tv_favourite, R.id.tv_recent, R.id.tv_stream, R.id.tv_rateus, R.id.tv_tellafriend, R.id.tv_morebydeveloper};
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        List<String> opened = new ArrayList<>();
        for (int entry : entries) {
            // find takes the first ImageButton in the toolbar, the navigation button that opens
            // the drawer.
            find(activity.findViewById(R.id.toolbar), ImageButton.class).performClick();
            // The slide runs frame by frame, so settle must run before the drawer's state is read.
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            activity.findViewById(entry).performClick();
            settle(drawer);
            // Each entry must close the drawer as well as carry out its action.
            assertFalse(drawer.isDrawerVisible(Gravity.START));
            Intent intent = nextStarted(activity);
            // No intent means a dialog was shown; a component names an activity; otherwise the
            // result is the action with its data, or the inner action of a chooser.
            opened.add(intent == null ? latestDialog().isShowing() + " dialog"
                    : intent.getComponent() != null ? intent.getComponent().getShortClassName()
                    : intent.getAction() + " " + (intent.getData() != null ? intent.getData() : ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction()));
        }
        assertEquals(Arrays.asList("player.media.hdvideoplayer.FolderActivity", "player.media.hdvideoplayer.FavouriteActivity",
                "player.media.hdvideoplayer.RecentActivity", "true dialog",
                "android.intent.action.VIEW market://details?id=com.hdvideoplayer.best",
                "android.intent.action.CHOOSER android.intent.action.SEND",
                "android.intent.action.VIEW " + activity.getString(R.string.morebydeveloper)), opened);

        // With activity checks on, an intent that no app resolves can't start, and rate us must
        // then start nothing.
        shadowOf(application).checkActivities(true);
        activity.findViewById(R.id.tv_rateus).performClick();
        assertEquals(null, nextStarted(activity));
    }

    @Test
    public void streamPlaysAValidUrlAndRefusesAnInvalidOne() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        MainActivity activity = startMain();
        activity.openStramVideo();
        // The margin is a fraction of the screen width, so multiplied by the width it must come to
        // 8dp.
        assertEquals(AndroidUtilites.dp(8), latestDialog().getWindow().getAttributes().horizontalMargin * AndroidUtilites.getScreenWidth(), 0.01);
        // Text that isn't a URL gets a toast and starts nothing.
        field(latestDialog()).setText("not a url");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter valid stream url...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(activity));

        activity.openStramVideo();
        field(latestDialog()).setText("http://media.example.com/movie.mp4");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent play = nextStarted(activity);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://media.example.com/movie.mp4", play.getStringExtra("filepath"));
        assertEquals(-1, play.getIntExtra("position", 0));
        assertEquals("recent", play.getStringExtra("type"));
    }

    @Test
    public void streamAsksForNetworkPermissionAndNeedsAConnection() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        shadowOf(application).denyPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity activity = startMain();
        activity.openStramVideo();
        // The two network permissions are asked for under MY_PERMISSIONS_REQUEST_NETWORK.
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_NETWORK, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_NETWORK, new String[2], new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With neither Wi-Fi nor mobile info there is no connection, so even a grant ends in a
        // toast and no dialog.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_NETWORK, new String[2], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Please connect to Internet...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksToRateUsAndCountsTheAnswer() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        MainActivity activity = startMain();
        // With all counters at zero, back asks for a rating; No counts once and finishes.
        activity.onBackPressed();
        assertEquals("Please rate us 5 star to appreciate ! ", message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ApplicationLoader.sharedPreferences.getInt("counter_rateus_no", 0));
        assertTrue(activity.isFinishing());

        shadowOf(application).checkActivities(true);
        activity = startMain();
        activity.onBackPressed();
        // With activity checks on, the market page can't open, yet this Yes is still counted.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ApplicationLoader.sharedPreferences.getInt("counter_rateus_yes", 0));
    }

    @Test
    public void backPromptsFollowTheCounters() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        // The cases show rating asked at 4 no but ended by 2 yes or 5 no. Sharing is then asked
        // until 2 yes or 5 no, after which back finishes at once.
        assertEquals("rate", backPrompt(0, 0, 4, 0));
        assertEquals("share", backPrompt(2, 0, 0, 0));
        assertEquals("share", backPrompt(0, 0, 5, 0));
        assertEquals("finish", backPrompt(3, 0, 0, 5));
        assertEquals("finish", backPrompt(0, 3, 5, 0));
        assertEquals("finish", backPrompt(2, 2, 0, 0));
        assertEquals("finish", backPrompt(0, 0, 5, 5));
        // Clearing the counters starts the sequence below from zero.
        ApplicationLoader.sharedPreferences.edit().clear().commit();

        MainActivity activity = startMain();
        activity.onBackPressed();
        // Yes on the rate prompt opens the market page and counts once.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.hdvideoplayer.best", nextStarted(activity).getData().toString());
        assertEquals(1, ApplicationLoader.sharedPreferences.getInt("counter_rateus_yes", 0));
        activity = startMain();
        activity.onBackPressed();
        // The second rate prompt's neutral button adds 2, taking yes from 1 to 3, which ends
        // rating.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(3, ApplicationLoader.sharedPreferences.getInt("counter_rateus_yes", 0));
        activity = startMain();
        activity.onBackPressed();
        // With rating over, back shows the share prompt, whose Yes opens a chooser and counts a
        // share.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
        assertEquals(1, ApplicationLoader.sharedPreferences.getInt("counter_sharefriend_yes", 0));
    }

    @Test
    public void secondBackWithThePromptOpenFinishes() throws Exception {
        video("Movies/a.mp4", 10, 1, 1000);
        MainActivity activity = startMain();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A back while the prompt is still open finishes without an answer.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** What a back press shows with the given rate-yes, share-yes, rate-no and share-no counts. */
    private String backPrompt(int rateYes, int shareYes, int rateNo, int shareNo) throws Exception {
        // commit writes at once, so the start below reads these counts.
        ApplicationLoader.sharedPreferences.edit().putInt("counter_rateus_yes", rateYes).putInt("counter_sharefriend_yes", shareYes)
                .putInt("counter_rateus_no", rateNo).putInt("counter_sharefriend_no", shareNo).commit();
        // Forgets earlier dialogs, so message() reads only this start's prompt.
        ShadowDialog.reset();
        MainActivity activity = startMain();
        activity.onBackPressed();
        return activity.isFinishing() ? "finish" : message().startsWith("Please rate") ? "rate" : message().startsWith("Do you like to share") ? "share" : message();
    }

    private MainActivity startList() throws InterruptedException {
        MainActivity activity = startMain();
        // One catalog tap turns the start's three-column grid into the one-column list.
        menu(activity, R.id.action_media_catalog);
        return activity;
    }

    /** Taps an item of the toolbar's menu. */
    private static void menu(MainActivity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // Runs what the menu action posted, with a frame's time for layout.
        idle();
    }

    /** Lets the drawer's slide run: it moves as it is drawn, frame by frame. */
    private static void settle(View drawer) {
        // 50 rounds of 20 ms give the slide a second to finish.
        for (int i = 0; i < 50; i++) {
            idle();
            // computeScroll steps the drawer's drag animation, as drawing a frame would.
            drawer.computeScroll();
        }
    }

    private static String message() {
        // Reads the standard message view of the latest AlertDialog.
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private List<String> mediaStorePaths() {
        // DATA holds each video row's file path; the query goes through the provider that the
        // set-up registered.
        Cursor cursor = application.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        List<String> paths = new ArrayList<>();
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        return paths;
    }
}
