/*
 * Ties a vertical slider to the music stream's volume in both directions: initialise reads the
 * volume in, a drag writes it back, and each reports the slider's progress to the listener.
 * initialise must run before either, since both use the listener and audio manager it sets.
 */
package player.media.hdvideoplayer.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The music stream's volume in percent of its maximum.
 */
public class VerticalVolumeSeekBar extends VerticalSeekBar {

    public interface VolumeListener {
        void onVolumeStartedDragging();

        void onVolumeFinishedDragging(int progress);
    }

    private VolumeListener listener;
    private AudioManager audioManager;

    public VerticalVolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialise(VolumeListener listener) {
        this.listener = listener;
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        updateVolumeProgress();
    }

    /**
     * Reads the stream volume back, for when it was changed outside this slider.
     */
    public void updateVolumeProgress() {
        // Integer division rounds down: with getMax() 100, volume 7 of 15 gives 700 / 15 = 46.
        setProgress(getMax() * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        listener.onVolumeFinishedDragging(getProgress());
    }

    @Override
    void onDragged(int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onVolumeStartedDragging();
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Rounds to the nearest step, so 46 with 15 steps gives 6.9, stored as 7; flags 0 shows no
        // system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((float) getProgress() * max / getMax()), 0);
        listener.onVolumeFinishedDragging(getProgress());
    }
}
