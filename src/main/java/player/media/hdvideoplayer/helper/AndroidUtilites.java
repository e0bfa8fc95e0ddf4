/*
 * Static helpers for the UI: dp-to-pixel conversion, display size, posting work to
 * ApplicationLoader.applicationHandler, and a connectivity check that warns with a toast. The
 * density is read once when the class loads, from ApplicationLoader.applicationContext. That
 * context must therefore be set before any member here is first used.
 */
package player.media.hdvideoplayer.helper;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class AndroidUtilites {
	
	public static float density = 1;
	
	static {
		density = ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * Rounds up, so a small positive value still gives at least one pixel. At density 1.5, dp(1)
	 * is ceil(1.5) = 2 and dp(16) is 24, while zero returns 0 directly.
	 */
	public static int dp(float value) {
		if (value == 0) {
			return 0;
		}
		return (int) Math.ceil(density * value);
	}

	public static int getScreenWidth() {
		// The width comes from the system resources, so it describes the whole display, not the
		// app window.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }
	
	/**
	 * A delay of 0 posts at once; any other value is a delay in milliseconds for postDelayed.
	 */
	public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            ApplicationLoader.applicationHandler.post(runnable);
        } else {
            ApplicationLoader.applicationHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance, so callers must keep the object
     * they posted.
     */
    public static void cancelRunOnUIThread(Runnable runnable) {
        ApplicationLoader.applicationHandler.removeCallbacks(runnable);
    }

    /**
     * Online means mobile or Wi-Fi is connected or connecting. Every false result also shows the
     * same toast, including a missing service or an exception.
     */
    public static boolean isInternetConnected(Context mContext) {
        boolean isOnline = true;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo resultMobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo resultWifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


                if ((resultMobile != null && resultMobile.isConnectedOrConnecting()) || (resultWifi != null && resultWifi.isConnectedOrConnecting())) {
                    isOnline = true;

                } else {
                    isOnline = false;
                    Toast.makeText(ApplicationLoader.applicationContext, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ApplicationLoader.applicationContext, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
                isOnline = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            isOnline = false;
            Toast.makeText(ApplicationLoader.applicationContext, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
        }
        return isOnline;
    }
	

}
