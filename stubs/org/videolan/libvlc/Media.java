/*
 * Stand-in for LibVLC's Media (a native player engine that cannot run here): the length, video
 * size and audio tracks of a file, read with Android's MediaExtractor. A network stream or an
 * unreadable file has none.
 */
package org.videolan.libvlc;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

public class Media {

    /** In milliseconds; 0 when unknown. */
    long length;
    int width;
    int height;
    final ArrayList<MediaPlayer.TrackDescription> audioTracks = new ArrayList<>();

    public Media(LibVLC libVLC, String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    length = Math.max(length, format.getLong(MediaFormat.KEY_DURATION) / 1000);
                }
                if (mime.startsWith("video/")) {
                    width = format.getInteger(MediaFormat.KEY_WIDTH);
                    height = format.getInteger(MediaFormat.KEY_HEIGHT);
                } else if (mime.startsWith("audio/")) {
                    audioTracks.add(new MediaPlayer.TrackDescription(i, "Track " + (audioTracks.size() + 1)));
                }
            }
        } catch (IOException e) {
            // An unreadable file plays with no length, size or tracks.
        } finally {
            extractor.release();
        }
    }

    public Media(LibVLC libVLC, Uri uri) {
    }
}
