package player.media.hdvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The window's brightness, 0 to 100; the listener applies it.
 */
public class VerticalBrightnessSeekBar extends VerticalSeekBar {

    public interface BrightnessListener {
        void onBrightnessFinishedDragging(int progress);
    }

    private BrightnessListener listener;

    public VerticalBrightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialise(BrightnessListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the progress to the listener, after a drag or a setProgress.
     */
    public void updateBrightnessProgress() {
        listener.onBrightnessFinishedDragging(getProgress());
    }

    @Override
    void onDragged(int action) {
        updateBrightnessProgress();
    }
}
