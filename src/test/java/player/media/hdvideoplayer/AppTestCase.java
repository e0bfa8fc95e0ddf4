package player.media.hdvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import player.media.hdvideoplayer.dbhelper.AssetsDataBaseHelper;
import player.media.hdvideoplayer.helper.MediaGalleryController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device as the start makes it: external storage in a temporary folder, the permissions granted
 * and the MediaStore stand-in registered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    Application application;

    @Before
    public void setUpDevice() {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The gallery's lists are static and outlive an activity, as in one process.
        MediaGalleryController.videoAlbumsSorted.clear();
        MediaGalleryController.favList.clear();
        MediaGalleryController.favPhotoSorted.clear();
        MediaGalleryController.mapFolder.clear();
        MediaGalleryController.folderList.clear();
    }

    /**
     * Writes a video of size bytes, modified at the given second; a decoder of the device reads a
     * 640x360 picture, the length in ms and one audio track per name.
     */
    File video(String path, int size, long modified, long length, String... audio) throws IOException {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modified * 1000);
        DataSource source = DataSource.toDataSource(file.getPath());
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 640, 360);
        picture.setLong(MediaFormat.KEY_DURATION, length * 1000);
        ShadowMediaExtractor.addTrack(source, picture, new byte[0]);
        for (String language : audio) {
            MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            sound.setString(MediaFormat.KEY_LANGUAGE, language);
            ShadowMediaExtractor.addTrack(source, sound, new byte[0]);
        }
        return file;
    }

    /** Runs the main looper while the app's background threads work, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits, running nothing, until a background thread has posted work to the main looper. */
    static void awaitPost() throws InterruptedException {
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper, with a frame's time for layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.spinnerVideo.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The rows of a list as the screen shows them: each row's texts joined by " | ". */
    static List<String> rows(RecyclerView list) {
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The video names that a list in its list form shows, in order. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    /** The MediaStore id of a video that the gallery loaded. */
    static int id(String name) {
        for (MediaGalleryController.PhotoEntry video : MediaGalleryController.videoAlbumsSorted.get(0).photos) {
            if (video.displayName.equals(name)) {
                return video.imageId;
            }
        }
        throw new AssertionError(name);
    }

    List<Integer> favourites() throws IOException {
        Cursor cursor = new AssetsDataBaseHelper(application).getFavData();
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        return ids;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.append(texts.length() > 0 ? " | " : "").append(text);
            }
        }
        return texts.toString();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks entry 0 (Delete), 1 (Rename) or 2 (Share) of the row menu that opened last. */
    static void choosePopup(int position) {
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        idle();
    }

    /** Presses a button of the latest dialog; its listener runs from the looper. */
    static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }

    /** The text field that a dialog asks with. */
    static EditText field(AlertDialog dialog) {
        return find(dialog.getWindow().getDecorView(), EditText.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
