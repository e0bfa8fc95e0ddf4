package player.media.hdvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One equalizer band, 0 to 3000 where 1500 is 0.
 */
public class VerticalEquilizerSeekBar extends VerticalSeekBar {

    public interface EquilizerListener {
        void onEquilizerFinishedDragging(int progress, int band, boolean fromuser);
    }

    private EquilizerListener listener;
    private int band;

    public VerticalEquilizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialise(EquilizerListener listener, int band) {
        this.listener = listener;
        this.band = band;
    }

    /**
     * Hands the progress to the listener; fromuser is false after a preset's setProgress.
     */
    public void updateBandProgress(boolean fromuser) {
        listener.onEquilizerFinishedDragging(getProgress(), band, fromuser);
    }

    @Override
    void onDragged(int action) {
        updateBandProgress(true);
    }
}
