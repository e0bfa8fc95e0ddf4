/*
 * Stand-in for LibVLC's MediaPlayer (a native player engine that cannot run here). It decodes
 * nothing: it keeps the state that its callers set and sends, on the main thread, Playing after
 * play() and EndReached when the time reaches the media's length. The time moves on with
 * Android's clock while playing, times the rate.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

public class MediaPlayer {

    public static class Event {
        public static final int Playing = 1;
        public static final int EndReached = 2;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** The amplification of the five bands that the player's panel shows, in dB. */
    public static class Equalizer {
        private final float[] amps = new float[5];

        public static Equalizer create() {
            return new Equalizer();
        }

        /** An amplification outside -20 to 20 dB is refused and the band keeps its own. */
        public boolean setAmp(int index, float amp) {
            // An amplification outside -20 to 20 dB is refused with false here and the band keeps
            // its value, whereas LibVLC clamps it into that range.
            if (amp < -20 || amp > 20) {
                return false;
            }
            amps[index] = amp;
            return true;
        }

        public float getAmp(int index) {
            return amps[index];
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoOutput videoOutput = new VideoOutput();
    private EventListener eventListener;
    private Media media;
    private boolean playing;
    /** The time at startedAt, in milliseconds. */
    private long time;
    private long startedAt;
    private float rate = 1;
    private int audioTrack = -1;
    private Equalizer equalizer;
    private boolean released;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (getTime() >= media.length) {
                time = media.length;
                playing = false;
                send(Event.EndReached);
            } else {
                scheduleEnd();
            }
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return videoOutput;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setMedia(Media media) {
        stop();
        this.media = media;
        audioTrack = media.audioTracks.isEmpty() ? -1 : media.audioTracks.get(0).id;
    }

    public void play() {
        if (media == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoOutput.newLayout(media.width, media.height);
            }
        });
        send(Event.Playing);
        scheduleEnd();
    }

    public void pause() {
        time = getTime();
        playing = false;
        handler.removeCallbacks(endCheck);
    }

    public void stop() {
        pause();
        time = 0;
    }

    /** Stops the player; it sends no more events. */
    public void release() {
        stop();
        eventListener = null;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getLength() {
        return media.length;
    }

    public long getTime() {
        if (!playing) {
            return time;
        }
        long now = time + (long) ((SystemClock.uptimeMillis() - startedAt) * rate);
        return media.length > 0 ? Math.min(now, media.length) : now;
    }

    public void setTime(long time) {
        this.time = time;
        startedAt = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public void setRate(float rate) {
        time = getTime();
        startedAt = SystemClock.uptimeMillis();
        this.rate = rate;
        scheduleEnd();
    }

    public TrackDescription[] getAudioTracks() {
        return media.audioTracks.isEmpty() ? null : media.audioTracks.toArray(new TrackDescription[0]);
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    /**
     * Any index is taken and true is returned; nothing checks it against the media's tracks, and
     * the sound does not change.
     */
    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    /**
     * The equalizer is only kept; no sound is shaped by it in this stub.
     */
    public boolean setEqualizer(Equalizer equalizer) {
        this.equalizer = equalizer;
        return true;
    }

    /** With an unknown length (a stream), the media never ends. */
    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (playing && media.length > 0) {
            handler.postDelayed(endCheck, (long) Math.ceil((media.length - getTime()) / rate));
        }
    }

    private void send(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onEvent(new Event(type));
                }
            }
        });
    }

    private static class VideoOutput implements IVLCVout {
        private final ArrayList<Callback> callbacks = new ArrayList<>();
        private SurfaceView videoView;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void attachViews() {
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            attached = false;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        /**
         * The size is ignored here; nothing is scaled to it.
         */
        @Override
        public void setWindowSize(int width, int height) {
        }

        /** Tells the callbacks of the video's size once the surface has one to show it in. */
        void newLayout(final int width, final int height) {
            if (!attached || width * height == 0) {
                return;
            }
            if (videoView.getWidth() == 0) {
                videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        newLayout(width, height);
                    }
                });
                return;
            }
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onNewLayout(this, width, height, width, height, 1, 1);
            }
        }
    }
}
