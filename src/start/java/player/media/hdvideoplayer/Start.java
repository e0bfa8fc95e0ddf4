package player.media.hdvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.hdvideoplayer.best.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

import mediastore.MediaStoreProvider;
import player.media.hdvideoplayer.helper.MediaGalleryController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, as a device does it: external storage is the folder named by
 * -Dvideos, the storage permission is granted as a user would and the network ones as an install
 * does, the MediaStore stand-in is registered, and the manifest's launcher intent is started. It prints the albums the spinner
 * shows with their videos, and writes the screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Path videos = Paths.get(System.getProperty("videos", ".")).toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(videos);
        ShadowEnvironment.setExternalStoragePublicDirectory(videos);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        Spinner albums = activity.findViewById(R.id.spinner_video);
        for (int i = 0; i < 200 && albums.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Videos in " + videos + ":");
        for (int i = 0; i < albums.getCount(); i++) {
            System.out.println(albums.getItemAtPosition(i));
            for (MediaGalleryController.PhotoEntry video : MediaGalleryController.videoAlbumsSorted.get(i).photos) {
                System.out.println("    " + video.displayName);
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png");
    }
}
