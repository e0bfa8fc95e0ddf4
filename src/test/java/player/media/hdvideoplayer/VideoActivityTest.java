/*
 * Drives the video player screen through its controls: playback and seeking, speed, screen fit,
 * volume, brightness, equalizer, audio tracks, sharing, rotation lock, previous and next, and
 * audio focus. Each test opens the player the way a tap on the main list does, through play, then
 * moves the main looper's clock with run so that delayed work such as the seek-bar update fires.
 * Helpers read the state back: label text, a button's drawable resource id, the band slider
 * positions and the LibVLC player held in a private field.
 */
package player.media.hdvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hdvideoplayer.best.R;

import org.junit.Test;
import org.videolan.libvlc.MediaPlayer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoActivityTest extends AppTestCase {

    /**
     * Kept so a test can drive lifecycle steps such as pause, stop, restart and destroy on the
     * same activity.
     */
    ActivityController<VideoActivity> controller;
    VideoActivity player;

    @Test
    public void playsPausesSeeksAndClosesAtTheEnd() throws Exception {
        play(10000);
        assertEquals(10000, seekBar().getMax());
        assertEquals("00 : 10", text(R.id.tv_seek_right));
        assertEquals(R.drawable.btn_pause, image(R.id.ivbtn_play));
        run(3100);
        assertEquals("00 : 03", text(R.id.tv_seek_left));

        player.findViewById(R.id.ivbtn_play).performClick();
        assertEquals(R.drawable.btn_play, image(R.id.ivbtn_play));
        run(2000);
        assertEquals("00 : 03", text(R.id.tv_seek_left));
        MediaPlayer first = engine();
        // Going through pause, stop, restart and resume must release the first LibVLC player and
        // carry on at 3 s, playing.
        controller.pause().stop().restart().resume();
        run(100);
        assertTrue(first.isReleased());
        assertEquals("00 : 03", text(R.id.tv_seek_left));
        assertEquals(R.drawable.btn_pause, image(R.id.ivbtn_play));

        // Calls the listener as a user drag would, with fromUser true, to jump to 8000 ms of the
        // 10000 ms video.
        shadowOf(seekBar()).getOnSeekBarChangeListener().onProgressChanged(seekBar(), 8000, true);
        assertEquals("00 : 08", text(R.id.tv_seek_left));
        // 8000 + 1000 ms is still short of the end, so the activity stays; 1100 ms more runs past
        // 10000, so it finishes, releases the player and stops posting the seek-bar update.
        run(1000);
        assertFalse(player.isFinishing());
        run(1100);
        assertTrue(player.isFinishing());
        assertTrue(engine().isReleased());
        assertFalse(player.handler.hasCallbacks(player.seekRunnable));
    }

    /**
     * Slow halves the speed down to 1/4X and fast doubles it up to 4X; a step past either end
     * keeps the label and shows "limit exceed", and the toast is reset so the second check sees
     * only the fast button's toast.
     */
    @Test
    public void speedStepsWithinAQuarterAndFourTimes() throws Exception {
        play(60000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.ivbtn_slow_spped).performClick();
            labels.add(text(R.id.tv_screen_fit));
        }
        assertEquals("limit exceed", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        for (int i = 0; i < 5; i++) {
            player.findViewById(R.id.ivbtn_fast_speed).performClick();
            labels.add(text(R.id.tv_screen_fit));
        }
        assertEquals(Arrays.asList("1/2X", "1/4X", "1/4X", "1/2X", "1X", "2X", "4X", "4X"), labels);
        assertEquals("limit exceed", ShadowToast.getTextOfLatestToast());
        String before = text(R.id.tv_seek_left);
        run(2000);
        // substring(5) takes the seconds of "MM : SS"; at 4X, 2000 ms of clock moves the position
        // by 8 s, and the check holds only while the minutes stay the same.
        assertEquals(Integer.parseInt(before.substring(5)) + 8, Integer.parseInt(text(R.id.tv_seek_left).substring(5)));
    }

    @Test
    public void screenFitCyclesThroughSevenModesAndSizesTheSurface() throws Exception {
        play(10000);
        View decor = player.getWindow().getDecorView();
        View surface = player.findViewById(R.id.surface);
        assertEquals(decor.getWidth(), surface.getLayoutParams().width);
        // On opening, the 640 by 360 picture spans the window width and keeps its ratio, so a
        // 1080-pixel-wide window gives ceil(1080 × 360 / 640) = ceil(607.5) = 608.
        assertEquals((int) Math.ceil(decor.getWidth() * 360 / 640.0), surface.getLayoutParams().height);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            player.findViewById(R.id.ivbtn_fullscreen).performClick();
            labels.add(text(R.id.tv_screen_fit));
            // Only two of the seven modes get a size check: Fill must match the window height, and
            // Original the picture's own 640-pixel width.
            if (labels.get(i).equals("Fill")) {
                assertEquals(decor.getHeight(), surface.getLayoutParams().height);
            } else if (labels.get(i).equals("Original")) {
                assertEquals(640, surface.getLayoutParams().width);
            }
        }
        assertEquals(Arrays.asList("Fit Horizontally", "Fit Vertically", "Fill", "16:9", "4:3", "Original", "Best Fit"), labels);
        run(2100);
        assertEquals(View.GONE, player.findViewById(R.id.tv_screen_fit).getVisibility());
    }

    @Test
    public void volumeSliderAndMuteSetTheMusicVolume() throws Exception {
        play(10000);
        AudioManager audio = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The slider is vertical, so a touch halfway down gives 50% and half the maximum, rounded;
        // with a maximum of 15 that is round(7.5) = 8.
        drag(player.findViewById(R.id.seek_volume), 0.5f);
        assertEquals("50%", text(R.id.tv_seek_volume));
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Mute sets the stream to 0, and a second tap brings back the level from before.
        player.findViewById(R.id.tv_volume_mute).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.tv_volume_mute).performClick();
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A change made outside the player reaches it through the volume-changed broadcast once
        // the looper runs.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        application.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        run(10);
        assertEquals("100%", text(R.id.tv_seek_volume));
    }

    @Test
    public void brightnessTapCyclesAndTheSliderSetsTheWindow() throws Exception {
        play(10000);
        List<String> levels = new ArrayList<>();
        // Each tap moves to the next of 100%, 25% and 50%, and writes the same level as a fraction
        // to the window's screenBrightness.
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.tv_brightness).performClick();
            levels.add(text(R.id.tv_brightness) + " " + player.getWindow().getAttributes().screenBrightness);
        }
        assertEquals(Arrays.asList("100% 1.0", "25% 0.25", "50% 0.5"), levels);

        // A touch a fifth of the way down the vertical slider sets 80%, which is 0.8 for the
        // window.
        drag(player.findViewById(R.id.seek_brightness), 0.2f);
        assertEquals("80%", text(R.id.tv_seek_brightness));
        assertEquals("100%", text(R.id.tv_brightness));
        assertEquals(0.8f, player.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void equalizerPresetsMoveTheBandsADragSelectsCustomAndBackClosesIt() throws Exception {
        play(10000);
        player.findViewById(R.id.tv_equilizer).performClick();
        run(20);
        assertEquals(Arrays.asList(2100, 1700, 1500, 1700, 2100), bands());
        // Rock moves all five sliders and the equalizer's gains; the asserted pairs fit gain =
        // progress / 100 − 15, as 2500 gives 10 and 1300 gives −2.
        player.findViewById(R.id.tv_eq_rock).performClick();
        assertEquals(Arrays.asList(2500, 2100, 1300, 2100, 2500), bands());
        assertEquals(0xff027dfb, ((TextView) player.findViewById(R.id.tv_eq_rock)).getCurrentTextColor());
        assertEquals(10f, player.mEqualizer.getAmp(0), 0);
        assertEquals(-2f, player.mEqualizer.getAmp(2), 0);

        // A touch a quarter from the top of the third band gives 2250 and moves the highlight from
        // Rock to Custom.
        drag(player.findViewById(R.id.seek_eq3), 0.25f);
        assertEquals(2250, bands().get(2).intValue());
        assertEquals(0xff027dfb, ((TextView) player.findViewById(R.id.tv_eq_custom)).getCurrentTextColor());
        assertEquals(0xff6e6e6e, ((TextView) player.findViewById(R.id.tv_eq_rock)).getCurrentTextColor());

        // The first back closes the equalizer panel, which empties rl_screen_lock; only a second
        // back closes the activity.
        player.onBackPressed();
        assertEquals(0, ((RelativeLayout) player.findViewById(R.id.rl_screen_lock)).getChildCount());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void audioTrackDialogPicksATrackOrSaysThereIsNone() throws Exception {
        // The video is made with two audio tracks; opening the track dialog must not pause
        // playback, and its second entry reads "Track 2".
        play(10000, "eng", "fra");
        player.findViewById(R.id.tv_sound_track).performClick();
        assertEquals(R.drawable.btn_pause, image(R.id.ivbtn_play));
        assertEquals("Track 2", latestDialog().getListView().getAdapter().getItem(1));
        latestDialog().getListView().performItemClick(null, 1, 1);
        run(10);
        assertFalse(latestDialog().isShowing());

        // A network address opened from the recent list gets no track list, so the button only
        // shows a toast, whose expected text keeps its trailing space.
        Intent stream = new Intent(application, VideoActivity.class).putExtra("type", "recent").putExtra("keyname", "-1")
                .putExtra("position", -1).putExtra("filepath", "http://media.example.com/movie.mp4");
        player = Robolectric.buildActivity(VideoActivity.class, stream).setup().get();
        player.findViewById(R.id.tv_sound_track).performClick();
        assertEquals("No Audio Track ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndRotationLock() throws Exception {
        File video = play(10000);
        player.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("file://" + video.getPath()), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // A reading of 90 degrees turns the screen to landscape; while locked, a reading of 0
        // leaves it there, and after unlocking the same reading turns it to portrait.
        player.myOrientationEventListener.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.ivbtn_lock).performClick();
        assertEquals(R.drawable.ic_player_lock, image(R.id.ivbtn_lock));
        player.myOrientationEventListener.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.ivbtn_lock).performClick();
        assertEquals(R.drawable.ic_player_unlock, image(R.id.ivbtn_lock));
        player.myOrientationEventListener.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    @Test
    public void previousAndNextStayWithinTheAlbum() throws Exception {
        video("Movies/b.mp4", 10, 1, 10000);
        File a = play(10000);
        // Previous at the first video starts a again rather than leaving the album, and the
        // current activity finishes.
        player.findViewById(R.id.ivbtn_prev_track).performClick();
        assertEquals(a.getPath(), nextStarted(player).getStringExtra("filepath"));
        assertTrue(player.isFinishing());

        play(10000);
        player.findViewById(R.id.ivbtn_next_track).performClick();
        Intent next = nextStarted(player);
        assertEquals(new File(a.getParentFile(), "b.mp4").getPath(), next.getStringExtra("filepath"));
        assertEquals(1, next.getIntExtra("position", -1));
        player = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        player.findViewById(R.id.ivbtn_next_track).performClick();
        assertEquals(1, nextStarted(player).getIntExtra("position", -1));
    }

    @Test
    public void audioFocusLossPausesAndGainResumesWhereItWas() throws Exception {
        play(10000);
        run(3100);
        ShadowAudioManager audio = shadowOf((AudioManager) application.getSystemService(Context.AUDIO_SERVICE));
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        // A transient loss pauses, so 2000 ms later the label still shows 3 s; regaining focus
        // resumes from there, and 1100 ms more shows 4 s.
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        run(2000);
        assertEquals("00 : 03", text(R.id.tv_seek_left));
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        run(1100);
        assertEquals("00 : 04", text(R.id.tv_seek_left));

        // After a permanent loss and a pause the seek-bar update is no longer posted, and
        // destroying the activity abandons focus with the same listener it asked with.
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        controller.pause();
        assertFalse(player.handler.hasCallbacks(player.seekRunnable));
        controller.stop().destroy();
        assertSame(focus.listener, audio.getLastAbandonedAudioFocusListener());
    }

    /** Opens the player as a tap on the first video of the main list does; a.mp4 is the newest. */
    private File play(long length, String... audio) throws Exception {
        File file = video("Movies/a.mp4", 10, 2, length, audio);
        MainActivity main = startMain();
        main.recyclerView.getChildAt(0).findViewById(R.id.ll_list_row).performClick();
        // The intent the main screen started opens a new player, taken through create, start and
        // resume.
        controller = Robolectric.buildActivity(VideoActivity.class, nextStarted(main)).setup();
        player = controller.get();
        // 10 ms of clock lets work posted during start-up run before the views are read.
        run(10);
        return file;
    }

    /** The LibVLC player that the activity holds now. */
    private MediaPlayer engine() throws Exception {
        // Read on every call, so after a restart the test gets the player the field holds at that
        // moment.
        Field field = VideoActivity.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(player);
    }

    /** Lets the given time pass on the device's clock. */
    private static void run(long millis) {
        // idleFor moves the main looper's clock forward and runs each task that falls due, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SeekBar seekBar() {
        return player.findViewById(R.id.player_overlay_seekbar);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // The shadow records the resource a drawable was made from, which tells the play, pause
        // and lock icons apart.
        return shadowOf(((ImageButton) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private List<Integer> bands() {
        List<Integer> bands = new ArrayList<>();
        for (int id : new int[]{R.id.seek_eq1, R.id.seek_eq2, R.id.seek_eq3, R.id.seek_eq4, R.id.seek_eq5}) {
            bands.add(((SeekBar) player.findViewById(id)).getProgress());
        }
        return bands;
    }

    /** A finger down and up on a vertical slider, at the given fraction from its top. */
    private static void drag(View slider, float fromTop) {
        long now = SystemClock.uptimeMillis();
        // y is measured from the slider's top, x is fixed at 1, and down and up fall at the same
        // point with no move between them.
        float y = slider.getHeight() * fromTop;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
    }
}
