package player.media.hdvideoplayer.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * The application named in the manifest. It holds the context, the main-thread handler and the
 * preferences that every screen reads.
 */
public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;
    public static volatile Handler applicationHandler;
    public static SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }
}
