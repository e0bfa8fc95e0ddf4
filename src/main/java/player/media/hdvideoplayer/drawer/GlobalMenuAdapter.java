package player.media.hdvideoplayer.drawer;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows under the drawer's header; the entries are all in the header, so it holds none.
 */
public class GlobalMenuAdapter extends ArrayAdapter<String> {

    public GlobalMenuAdapter(Context context) {
        super(context, 0);
    }
}
