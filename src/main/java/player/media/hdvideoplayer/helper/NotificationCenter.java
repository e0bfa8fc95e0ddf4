/*
 * Callback through which MediaGalleryController reports a finished load, passing the album list.
 */
package player.media.hdvideoplayer.helper;

import java.util.ArrayList;

public interface NotificationCenter {
    void didMediaLoaded(ArrayList<MediaGalleryController.AlbumEntry> albumEntryArrayList);
}
