/*
 * Plays one video full screen through LibVLC, drawing into a SurfaceView, with overlay controls
 * for seeking, speed, aspect mode, volume, brightness, audio track and a five-band equalizer. The
 * launching intent supplies the file path plus a list type, key and position, which the previous
 * and next buttons use to relaunch this activity on a neighbouring item. onResume builds or
 * replaces the player, and the player's Playing event sets the seek bar range and starts a 100 ms
 * ticker. The playback time is saved to shared preferences under "seekprogrss" on pause or audio
 * focus loss, and the flag ispaused makes the next Playing event seek back to it. Overlay panels
 * show on touch-down and hide 3 s after touch-up while the video plays.
 */
package player.media.hdvideoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.hdvideoplayer.best.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import player.media.hdvideoplayer.helper.ApplicationLoader;
import player.media.hdvideoplayer.helper.MediaGalleryController;
import player.media.hdvideoplayer.view.CustomTextView;
import player.media.hdvideoplayer.view.VerticalBrightnessSeekBar;
import player.media.hdvideoplayer.view.VerticalEquilizerSeekBar;
import player.media.hdvideoplayer.view.VerticalVolumeSeekBar;

/**
 * Implements the LibVLC video output callback so size changes reach onNewLayout. It also
 * implements the listener interfaces of the three vertical seek bars, which report through the
 * onVolume, onBrightness and onEquilizer methods below.
 */
public class VideoActivity extends Activity implements
        IVLCVout.Callback, VerticalVolumeSeekBar.VolumeListener, VerticalBrightnessSeekBar.BrightnessListener,
        VerticalEquilizerSeekBar.EquilizerListener {

    /**
     * Null until createPlayer first runs, and null again after releasePlayer. createPlayer uses
     * this null test to choose between building a new LibVLC instance and reusing the existing
     * one.
     */
    private LibVLC libvlc;
    /**
     * Replaced with a new instance on every createPlayer call. Most handlers in this class call it
     * without a null test, so they rely on createPlayer having run first.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Filled by onNewLayout: the full buffer size, the visible part of it, and the sample aspect
     * ratio as numerator and denominator. changeSurfaceLayout reads all six and returns early
     * while the width or height is still zero.
     */
    private int mVideoWidth, mVideoHeight, mVideoVisibleHeight, mVideoVisibleWidth, mSarNum, mSarDen;
    private String mFilePath;
    private SurfaceHolder holder;
    private SurfaceView mSurface;
    /**
     * Picks which gallery list the previous and next buttons walk: "media", "folder", "favourite"
     * or "recent".
     */
    String type = "";
    /**
     * Album index for "media", parsed with Integer.parseInt, or the map key for "folder".
     */
    String keyname = "";
    /**
     * Index of the current video inside the list that type and keyname select. The value -1 with
     * type "recent" makes createPlayer parse the path as a Uri.
     */
    int position;
    /**
     * Set only when focus is lost while the video is playing, so a later focus gain recreates the
     * player only in that case.
     */
    boolean isLoss = false;
    /**
     * Reacts to audio focus changes for the focus request made in onCreate.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // On regaining focus the player is rebuilt from mFilePath. The Playing
                        // event that follows reaches getLengthMedia, which sees ispaused and seeks
                        // back to the saved time.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            try {
                                if (isLoss) {
                                    isLoss = false;
                                    createPlayer(mFilePath);
                                }
                            } catch (Exception e) {
                            }
                            break;
                        // Transient and permanent focus loss are handled the same way. The time is
                        // saved and the flags are set only if the video was playing, but pause is
                        // called in either case.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    // This key must stay spelled the same as in onPause and
                                    // getLengthMedia, which use it to write and read the resume
                                    // point in milliseconds.
                                    ApplicationLoader.sharedPreferences.edit().putLong("seekprogrss", mMediaPlayer.getTime()).commit();
                                    ispaused = true;
                                    isLoss = true;
                                }
                                mMediaPlayer.pause();
                            } catch (Exception e) {
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    ApplicationLoader.sharedPreferences.edit().putLong("seekprogrss", mMediaPlayer.getTime()).commit();
                                    ispaused = true;
                                    isLoss = true;
                                }
                                mMediaPlayer.pause();
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            };

    /**
     * Reads the intent extras, wires the views and asks for audio focus. The player itself is
     * built later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_player);
        // Hides the status bar and keeps the screen on while this activity is shown. onDestroy
        // clears the keep-on flag.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        // openVideo always puts "filepath" in them.
        mFilePath = intent.getExtras().getString("filepath");
        type = getIntent().getStringExtra("type");
        keyname = getIntent().getStringExtra("keyname");
        // position defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);

        mSurface = (SurfaceView) findViewById(R.id.surface);
        holder = mSurface.getHolder();
        // Must run after setContentView, because it looks up views from the layout.
        FindByID();

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests permanent focus on the music stream. Any later change in focus is delivered to
        // focusChangeListener.
        am.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Follows the device sensor and forces landscape or portrait while rotation is not locked.
     */
    OrientationEventListener myOrientationEventListener;
    /**
     * Tolerance in degrees around each target angle in isLandscape and isPortrait.
     */
    int THRESHOLD = 15;
    /**
     * Toggled by the lock button. While false, sensor readings leave the requested orientation
     * unchanged.
     */
    boolean isAllowedRotation = true;

    VerticalVolumeSeekBar volumeSeekBar;
    VerticalBrightnessSeekBar brightnessSeekBar;

    SeekBar mseekBar;

    boolean ispaused = false;

    private void FindByID() {

        // The angle in degrees decides the result: about 90 or 270 requests landscape, about 0 or
        // 360 requests portrait. Any other reading, such as 45, 180 or -1 when the device lies
        // flat, changes nothing.
        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (isAllowedRotation) {
                    if (isLandscape(orientation)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (isPortrait(orientation)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        };
        // The listener is enabled only on devices whose sensor can report orientation.
        if (myOrientationEventListener.canDetectOrientation()) {
            myOrientationEventListener.enable();
        } else {
            myOrientationEventListener.disable();
        }

        findViewById(R.id.ivbtn_play).setOnClickListener(onclickPlay);

        mseekBar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
        // Progress is kept in milliseconds, the same unit as MediaPlayer.getTime, so a drag passes
        // it straight to setTime. Updates from seekRunnable arrive with fromuser false and do not
        // seek.
        mseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                    if(fromuser) {
                        // Seeks on every progress step of a drag, not only when the drag ends. The
                        // left label shows the time in seconds.
                        mMediaPlayer.setTime(progress);
                        ((CustomTextView) findViewById(R.id.tv_seek_left)).setText("" + getDurationString(progress / 1000));
                    }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        volumeSeekBar = (VerticalVolumeSeekBar) findViewById(R.id.seek_volume);
        // Hands the activity to the bar, which implements that bar's listener interface.
        volumeSeekBar.initialise(this);
        brightnessSeekBar = (VerticalBrightnessSeekBar) findViewById(R.id.seek_brightness);
        brightnessSeekBar.initialise(this);

        findViewById(R.id.ivbtn_lock).setOnClickListener(onclickScreenOrientation);
        findViewById(R.id.ivbtn_fullscreen).setOnClickListener(onclickScreenRatio);
        findViewById(R.id.ivbtn_slow_spped).setOnClickListener(onclickSpeedMinus);
        findViewById(R.id.ivbtn_fast_speed).setOnClickListener(onclickSpeedPlus);
        findViewById(R.id.ivbtn_back).setOnClickListener(onclickBack);

        findViewById(R.id.tv_brightness).setOnClickListener(onclickBrightness);
        findViewById(R.id.tv_equilizer).setOnClickListener(onclickAudioEquiLizer);
        findViewById(R.id.tv_volume_mute).setOnClickListener(onclickVolumeMute);
        findViewById(R.id.tv_share).setOnClickListener(onclickShare);
        findViewById(R.id.tv_sound_track).setOnClickListener(onclickAudioTrack);
        findViewById(R.id.ivbtn_prev_track).setOnClickListener(onclickPreviousTrack);
        findViewById(R.id.ivbtn_next_track).setOnClickListener(onclickNextTrack);
    }

    /**
     * The back button on screen follows the same path as the system back key, so it first closes
     * an open equalizer panel.
     */
    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Last non-zero music volume, restored on unmute. It starts at 0, so if the stream is already
     * at 0 on the first press the volume stays at 0.
     */
    int volumesave;
    /**
     * Toggles mute on the music stream. A volume of 0 means muted: the button restores volumesave,
     * otherwise it saves the current level and sets the stream to 0. The icon follows the new
     * state.
     */
    View.OnClickListener onclickVolumeMute = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (streamVolume == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumesave, 0);
                ((CustomTextView) findViewById(R.id.tv_volume_mute)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_player_mute_unpressed, 0, 0);
            } else {
                volumesave = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                ((CustomTextView) findViewById(R.id.tv_volume_mute)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_player_mute_pressed, 0, 0);
            }
        }
    };

    /**
     * Cycles through three presets based on the current percentage: up to 35 goes to 50, 36 to 75
     * goes to 100, and above 75 goes to 25. From 25 it runs 50, then 100, then back to 25.
     */
    View.OnClickListener onclickBrightness = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int percent = brightnessSeekBar.getProgress();

            if (percent <= 35) {
                brightnessSeekBar.setProgress(50);
                brightnessSeekBar.updateBrightnessProgress();
            } else if (percent > 35 && percent <= 75) {
                brightnessSeekBar.setProgress(100);
                brightnessSeekBar.updateBrightnessProgress();
            } else {
                brightnessSeekBar.setProgress(25);
                brightnessSeekBar.updateBrightnessProgress();
            }
        }
    };

    /**
     * Pauses playback and opens a chooser to send the file as a video stream with request code
     * 188.
     */
    View.OnClickListener onclickShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // Builds a file URI from the plain path; the path is expected to start with a slash.
            Uri VideoUri = Uri.parse("file://" + mFilePath);
            sharingIntent.setType("video/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, VideoUri);
            startActivityForResult(Intent.createChooser(sharingIntent, "Share Video"), 188);
        }
    };

    /**
     * Starts a new instance of this activity with the same list keys and the new path, then
     * finishes this one. onDestroy of this instance releases its player.
     */
    private void openVideo(String path, String type) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyname", "" + keyname);
        intent.putExtra("position", position);
        intent.putExtra("filepath", path);
        startActivity(intent);
        finish();
    }

    /**
     * Steps back one item, stopping at 0. At the first item the same file is reopened. Type
     * "recent" does nothing.
     */
    View.OnClickListener onclickPreviousTrack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (type.equals("media")) {
                if (position > 0) {
                    position--;
                } else {
                    position = 0;
                }
                // For "media", keyname is parsed as an int index into videoAlbumsSorted, and
                // position selects a video in that album.
                String strvideo = MediaGalleryController.videoAlbumsSorted.get(Integer.parseInt(keyname)).photos.get(position).path;
                openVideo(strvideo, "media");
            } else if (type.equals("folder")) {
                if (position > 0) {
                    position--;
                } else {
                    position = 0;
                }
                // For "folder", the full path is the entry's filepath, a slash, and its videoname.
                openVideo(MediaGalleryController.mapFolder.get(keyname).get(position).filepath + "/" + MediaGalleryController.mapFolder.get(keyname).get(position).videoname, "folder");
            } else if (type.equals("favourite")) {
                if (position > 0) {
                    position--;
                } else {
                    position = 0;
                }
                String strvideo = MediaGalleryController.favPhotoSorted.get(position).path;
                openVideo(strvideo, "favourite");
            } else if (type.equals("recent")) {

            }
        }
    };

    /**
     * Steps forward one item, stopping at size - 1. With 5 items and position 4, the position
     * stays 4 and the same file reopens. Type "recent" does nothing.
     */
    View.OnClickListener onclickNextTrack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (type.equals("media")) {
                int size = MediaGalleryController.videoAlbumsSorted.get(Integer.parseInt(keyname)).photos.size();
                if (position < size - 1) {
                    position++;
                } else {
                    position = size - 1;
                }
                String strvideo = MediaGalleryController.videoAlbumsSorted.get(Integer.parseInt(keyname)).photos.get(position).path;
                openVideo(strvideo, "media");

            } else if (type.equals("folder")) {
                int size = MediaGalleryController.mapFolder.get(keyname).size();
                if (position < size - 1) {
                    position++;
                } else {
                    position = size - 1;
                }
                openVideo(MediaGalleryController.mapFolder.get(keyname).get(position).filepath + "/" + MediaGalleryController.mapFolder.get(keyname).get(position).videoname, "folder");
            } else if (type.equals("favourite")) {
                int size = MediaGalleryController.favPhotoSorted.size();
                if (position < size - 1) {
                    position++;
                } else {
                    position = size - 1;
                }
                String strvideo = MediaGalleryController.favPhotoSorted.get(position).path;
                openVideo(strvideo, "favourite");
            } else if (type.equals("recent")) {

            }
        }
    };

    /**
     * Toggles between playing and paused through playVideo.
     */
    View.OnClickListener onclickPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playVideo();
        }
    };

    /**
     * Main-thread handler that drives seekRunnable only. The overlay hide timer uses mHandler
     * instead.
     */
    Handler handler = new Handler();
    /**
     * Copies the player time into the seek bar and the left label, then reposts itself every 100
     * ms. It stops only when removeCallbacks is called in onPause, playVideo or releasePlayer.
     */
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            // setProgress from code reaches the change listener with fromuser false, so it does
            // not seek.
            mseekBar.setProgress((int) mMediaPlayer.getTime());
            ((CustomTextView) findViewById(R.id.tv_seek_left)).setText("" + getDurationString(mseekBar.getProgress() / 1000));
            handler.postDelayed(seekRunnable, 100);
        }
    };

    /**
     * Advances to the next aspect mode.
     */
    View.OnClickListener onclickScreenRatio = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resizeVideo();
        }
    };

    /**
     * Keeps the volume bar in step with volume changes made outside it, such as the hardware keys.
     * It is registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            volumeSeekBar.updateVolumeProgress();
        }
    };

    /**
     * Toggles the rotation lock and swaps the lock icon to match.
     */
    View.OnClickListener onclickScreenOrientation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAllowedRotation) {
                isAllowedRotation = false;
                ((ImageButton) findViewById(R.id.ivbtn_lock)).setImageResource(R.drawable.ic_player_lock);
            } else {
                isAllowedRotation = true;
                ((ImageButton) findViewById(R.id.ivbtn_lock)).setImageResource(R.drawable.ic_player_unlock);
            }
        }
    };

    /**
     * With THRESHOLD 15, this is true for 75 to 105 and for 255 to 285 degrees.
     */
    private boolean isLandscape(int orientation) {
        return ((orientation >= (90 - THRESHOLD) && orientation <= (THRESHOLD + 90)) || (orientation >= (270 - THRESHOLD) && orientation <= (THRESHOLD + 270)));
    }

    /**
     * With THRESHOLD 15, this is true for 345 to 360 and for 0 to 15 degrees. 180, upside down,
     * does not count.
     */
    private boolean isPortrait(int orientation) {
        return ((orientation >= (360 - THRESHOLD) && orientation <= 360) || (orientation >= 0 && orientation <= THRESHOLD));
    }
    /**
     * Holds the audio track dialog so its button handlers can dismiss it.
     */
    Dialog dialog;

    /**
     * A touch-down cancels any pending hide and shows every overlay panel. A touch-up schedules
     * them to hide 3 s later, so the controls stay up while a finger is down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                mHandler.removeCallbacks(hideViewRunnable);
            } catch (Exception e) {

            }

            ShowController();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            HideController();
        }
        return super.onTouchEvent(event);
    }

    /**
     * ispaused is set before the time is saved, so the Playing event that follows onResume seeks
     * back to the saved time. One try block covers every step, so an exception in any step skips
     * the steps after it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ispaused = true;
        try {
            unregisterVolumeReceiver();
            ApplicationLoader.sharedPreferences.edit().putLong("seekprogrss", mMediaPlayer.getTime()).commit();
            handler.removeCallbacks(seekRunnable);
            if (mMediaPlayer.isPlaying()) {
                ((ImageButton) findViewById(R.id.ivbtn_play)).setImageResource(R.drawable.btn_play);
                mMediaPlayer.pause();
            }
            mHandler.removeCallbacks(hideViewRunnable);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Recomputes the surface size for the new window dimensions after a rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeSurfaceLayout();
    }

    /**
     * Each resume registers the volume receiver and builds a fresh MediaPlayer that plays the file
     * from the start. getLengthMedia then restores the saved time when ispaused is set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            registerVolumeReceiver();
            createPlayer(mFilePath);
            ShowController();
        } catch (Exception e) {

        }
    }

    /**
     * Clears the screen-on flag, stops the orientation sensor, gives up audio focus and frees the
     * LibVLC objects.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myOrientationEventListener.disable();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
        releasePlayer();
    }

    /**
     * While the equalizer panel is open, back removes everything from its container and schedules
     * the controls to hide, so the activity stays open. Only a second back finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (isOpenEquilizer) {
            HideController();
            isOpenEquilizer = false;
            try {
                ((RelativeLayout) findViewById(R.id.rl_screen_lock)).removeAllViews();
            } catch (Exception e) {

            }
        } else {
            finish();
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds. 3725 gives "01 : 02 : 05". When the
     * hours round to zero they are left out, so 125 gives "02 : 05".
     */
    public String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours).equals("00") ? twoDigitString(minutes) + " : " + twoDigitString(seconds) : twoDigitString(hours) + " : " + twoDigitString(minutes) + " : " + twoDigitString(seconds);
    }

    /**
     * Pads 0 to 9 with a leading zero. Values of 10 and above come back unchanged, so 125 hours
     * gives "125".
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    @Override
    public void onVolumeStartedDragging() {

    }

    /**
     * Shows the volume bar's final value as a percentage.
     */
    @Override
    public void onVolumeFinishedDragging(int progress) {
        ((CustomTextView) findViewById(R.id.tv_seek_volume)).setText("" + progress + "%");
    }

    /**
     * Listens for the system volume-change broadcast by its action string. The filter has no other
     * conditions.
     */
    private void registerVolumeReceiver() {
        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    private void unregisterVolumeReceiver() {
        unregisterReceiver(volumeReceiver);
    }

    /**
     * Shows the percentage and sets the brightness icon and label using the same thresholds as
     * onclickBrightness. It then sets only this window's brightness to progress / 100: 50 becomes
     * 0.5f, and 100 becomes full.
     */
    @Override
    public void onBrightnessFinishedDragging(int progress) {
        ((CustomTextView) findViewById(R.id.tv_seek_brightness)).setText("" + progress + "%");
        if (progress <= 35) {
            ((CustomTextView) findViewById(R.id.tv_brightness)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_player_brightness25, 0, 0);
            ((CustomTextView) findViewById(R.id.tv_brightness)).setText("25%");
        } else if (progress > 35 && progress <= 75) {
            ((CustomTextView) findViewById(R.id.tv_brightness)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_player_brightness50, 0, 0);
            ((CustomTextView) findViewById(R.id.tv_brightness)).setText("50%");
        } else {
            ((CustomTextView) findViewById(R.id.tv_brightness)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_player_brightness100, 0, 0);
            ((CustomTextView) findViewById(R.id.tv_brightness)).setText("100%");
        }

        // The layout parameters are changed on a copy and then set again, which is what applies
        // the new brightness.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = progress / 100f;
        getWindow().setAttributes(lp);

    }

    /**
     * Lists LibVLC's audio tracks by name and preselects the one whose id matches the current
     * track. Playback is paused while the dialog is open. Picking a track switches to it and
     * resumes, and Cancel resumes without a change.
     */
    void openAudioTrackDialog() {
        final MediaPlayer.TrackDescription audioTrackInfo[] = mMediaPlayer.getAudioTracks();
        int trackposition = 0;

        if (audioTrackInfo != null) {
            int size_audio_array = audioTrackInfo.length;
            CharSequence items_catalog[] = new CharSequence[size_audio_array];
            for (int ii = 0; ii < size_audio_array; ii++) {
                items_catalog[ii] = audioTrackInfo[ii].name;
                // If no id matches, the first entry stays selected.
                if (mMediaPlayer.getAudioTrack() == audioTrackInfo[ii].id)
                    trackposition = ii;

            }
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            AlertDialog.Builder adb = new AlertDialog.Builder(VideoActivity.this, R.style.AppAlertDialogTheme);
            adb.setSingleChoiceItems(items_catalog, trackposition, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    mMediaPlayer.setAudioTrack(audioTrackInfo[which].id);
                    mMediaPlayer.play();
                    dialog.dismiss();
                }
            });
            adb.setNegativeButton("Cancel", (new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    mMediaPlayer.play();
                    dialog.dismiss();
                }
            }));
            adb.setTitle("Choose Audio Track:");
            // show() returns the dialog, which is stored so the click handlers can dismiss it.
            dialog = adb.show();
        } else {
            // Shown when LibVLC returns no track array.
            Toast.makeText(this, "No Audio Track ", Toast.LENGTH_SHORT).show();
        }
    }

    View.OnClickListener onclickAudioTrack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAudioTrackDialog();

        }
    };

    /**
     * Index into the speed tables of the two speed buttons. 2 is 1X, and createPlayer resets it to
     * 2 because each new player starts at rate 1.
     */
    int speedindex = 2;
    /**
     * Steps down one speed. From 1X (index 2) it goes to 1/2X and then 1/4X. At index 0 a toast
     * appears and 0.25 is set again. The new speed shows in the centre label for 2 s.
     */
    View.OnClickListener onclickSpeedMinus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final float speed_val[] = {0.25f, 0.5f, 1f, 2f, 4f};
            final String speed_disp[] = {"1/4X", "1/2X", "1X", "2X", "4X"};

            if (speedindex > 0) {
                speedindex = speedindex - 1;
            } else {
                speedindex = 0;
                Toast.makeText(getApplicationContext(), "limit exceed", Toast.LENGTH_SHORT).show();
            }
            mMediaPlayer.setRate(speed_val[speedindex]);
            CustomTextView tv_screen_fit = (CustomTextView) findViewById(R.id.tv_screen_fit);
            ShowTextController();
            tv_screen_fit.setText(speed_disp[speedindex]);
        }
    };

    /**
     * Steps up one speed, from 1X to 2X and then 4X. At index 4 it shows the toast and sets 4X
     * again.
     */
    View.OnClickListener onclickSpeedPlus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final float speed_val[] = {0.25f, 0.5f, 1f, 2f, 4f};
            final String speed_disp[] = {"1/4X", "1/2X", "1X", "2X", "4X"};
            if (speedindex < 4) {
                speedindex = speedindex + 1;
            } else {
                speedindex = 4;
                Toast.makeText(getApplicationContext(), "limit exceed", Toast.LENGTH_SHORT).show();
            }
            mMediaPlayer.setRate(speed_val[speedindex]);
            CustomTextView tv_screen_fit = (CustomTextView) findViewById(R.id.tv_screen_fit);
            ShowTextController();
            tv_screen_fit.setText(speed_disp[speedindex]);
        }
    };

    /**
     * Opens the equalizer panel; each press builds a new one.
     */
    View.OnClickListener onclickAudioEquiLizer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setupEqualizerFxAndUI();
        }
    };

    /**
     * Used only for hideViewRunnable, so removeCallbacks here leaves seekRunnable running, and the
     * reverse holds too.
     */
    final Handler mHandler = new Handler();

    /**
     * Makes all six overlay panels visible.
     */
    void ShowController() {
        findViewById(R.id.ll_seek_brightness).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_seek_volume).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_top_control).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_seek_view).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_mediabtn_controller).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_screen_change).setVisibility(View.VISIBLE);
    }

    /**
     * Hides all six panels, but only while the video is playing. When it runs during a pause the
     * controls stay visible.
     */
    Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer.isPlaying()) {
                findViewById(R.id.ll_seek_brightness).setVisibility(View.GONE);
                findViewById(R.id.ll_seek_volume).setVisibility(View.GONE);
                findViewById(R.id.ll_top_control).setVisibility(View.GONE);
                findViewById(R.id.ll_seek_view).setVisibility(View.GONE);
                findViewById(R.id.rl_mediabtn_controller).setVisibility(View.GONE);
                findViewById(R.id.rl_screen_change).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Each call adds one more pending run. A single removeCallbacks on mHandler clears all of
     * them.
     */
    void HideController() {
        mHandler.postDelayed(hideViewRunnable, 3000);
    }

    /**
     * Shows the centre label for 2 s. Each call uses its own Handler and cancels nothing, so a
     * second tap 1 s after the first loses its label 1 s later, when the first tap's timer fires.
     */
    void ShowTextController() {
        findViewById(R.id.tv_screen_fit).setVisibility(View.VISIBLE);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tv_screen_fit).setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Builds LibVLC once and then, on each call, a new MediaPlayer bound to the surface. It then
     * sets the media, resets the seek bar and starts playback. Any exception ends in a toast.
     */
    private void createPlayer(String media) {
        try {
            ArrayList<String> options = new ArrayList<String>();
            // OpenSL ES audio output. Time-stretch keeps the pitch when the rate changes, and -vvv
            // turns on verbose logging.
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            // The LibVLC instance is created once and reused. Each call still builds a new
            // MediaPlayer, at 1X, and attaches it to the same surface; the old one is released.
            speedindex = 2;
            if (libvlc == null) {

                libvlc = new LibVLC(options);
                // The surface pixel format and keep-screen-on are set only when the LibVLC
                // instance is first made.
                holder.setFormat(PixelFormat.RGBX_8888);
                holder.setKeepScreenOn(true);

                mMediaPlayer = new MediaPlayer(libvlc);
                mMediaPlayer.setRate(1);
                mMediaPlayer.setEventListener(mPlayerListener);

                final IVLCVout vout = mMediaPlayer.getVLCVout();
                vout.setVideoView(mSurface);
                vout.addCallback(this);
                vout.attachViews();
            } else {
                // The old player is stopped, unhooked from the surface and released before its
                // replacement attaches to the same surface.
                mMediaPlayer.stop();
                mMediaPlayer.getVLCVout().removeCallback(this);
                mMediaPlayer.getVLCVout().detachViews();
                mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer(libvlc);
                mMediaPlayer.setRate(1);
                mMediaPlayer.setEventListener(mPlayerListener);

                final IVLCVout vout = mMediaPlayer.getVLCVout();
                vout.setVideoView(mSurface);
                vout.addCallback(this);
                vout.attachViews();
                mSurface.invalidate();
            }

            final Media m;
            // "recent" entries opened with position -1 carry a URI string, which goes through
            // Uri.parse. Every other entry is a filesystem path.
            if (type.equals("recent") && position == -1) {
                m = new Media(libvlc, Uri.parse(media));
            } else {
                m = new Media(libvlc, media);
            }
            mMediaPlayer.setMedia(m);
            // The seek bar maximum is set later, by getLengthMedia, when the Playing event
            // arrives.
            mseekBar.setProgress(0);
            mMediaPlayer.play();
            mMediaPlayer.getLength();

        } catch (final Exception e) {
            Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on each Playing event. When ispaused is set, it first seeks to the saved time and
     * clears the flag. It then starts the ticker and sets the seek bar range to the media length
     * in ms. The labels show the elapsed and total time.
     */
    private void getLengthMedia() {
        if (ispaused) {
            mseekBar.setProgress((int) ApplicationLoader.sharedPreferences.getLong("seekprogrss", 0));
            mMediaPlayer.setTime(mseekBar.getProgress());
            ispaused = false;
            mSurface.invalidate();
        }

        // Every Playing event and every resume from playVideo posts one more ticker chain.
        // removeCallbacks removes all chains at once.
        handler.postDelayed(seekRunnable, 100);
        mseekBar.setProgress((int) mMediaPlayer.getTime());
        mseekBar.setMax((int) mMediaPlayer.getLength());
        ((ImageButton) findViewById(R.id.ivbtn_play)).setImageResource(R.drawable.btn_pause);
        ((CustomTextView) findViewById(R.id.tv_seek_left)).setText("" + getDurationString((int) mMediaPlayer.getTime() / 1000));
        ((CustomTextView) findViewById(R.id.tv_seek_right)).setText("" + getDurationString((int) mMediaPlayer.getLength() / 1000));
    }

    /**
     * Pausing shows the controls, stops the ticker and cancels the hide timer. Resuming schedules
     * the hide, starts playback and restarts the ticker.
     */
    private void playVideo() {
        if (mMediaPlayer.isPlaying()) {
            ShowController();
            mMediaPlayer.pause();
            handler.removeCallbacks(seekRunnable);
            mHandler.removeCallbacks(hideViewRunnable);
            ((ImageButton) findViewById(R.id.ivbtn_play)).setImageResource(R.drawable.btn_play);
        } else {
            HideController();
            mMediaPlayer.play();
            handler.postDelayed(seekRunnable, 100);
            ((ImageButton) findViewById(R.id.ivbtn_play)).setImageResource(R.drawable.btn_pause);
        }
    }

    /**
     * The null test makes a second call do nothing: after EndReached has released the player, the
     * call from onDestroy returns at once.
     */
    private void releasePlayer() {
        if (libvlc == null)
            return;
        // The video output is detached from the surface before the player and LibVLC are released.
        // libvlc is set to null so the next createPlayer builds a new instance.
        handler.removeCallbacks(seekRunnable);
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        holder = null;
        libvlc.release();
        libvlc = null;
        // With these reset, changeSurfaceLayout returns early until onNewLayout reports a size
        // again.
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Created again each time the panel opens. Band changes write to it and then reapply it to the
     * player.
     */
    MediaPlayer.Equalizer mEqualizer;
    /**
     * The scrolling strip of preset labels, scrolled to Custom when the user drags a band.
     */
    HorizontalScrollView hsEquilizer;

    @Override
    public void onEquilizerFinishedDragging(int progress, int band, boolean fromuser) {

        // Slider progress is offset by 1500 in hundredths of a dB, so 1500 sets a band to 0 dB,
        // 2100 to 6 dB and 900 to -6 dB. The updated equalizer is handed to the player again after
        // every band change.
        mEqualizer.setAmp((short) band, (progress - 1500) / 100f);
        mMediaPlayer.setEqualizer(mEqualizer);

        // A drag by the user scrolls the preset strip to the Custom label and highlights only
        // Custom.
        if (fromuser) {
            hsEquilizer.scrollTo((int) tvCustom.getX(), (int) hsEquilizer.getY());
            setDrawableEquilizer();
            tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
            tvCustom.setTextColor(Color.parseColor("#027dfb"));
        }
    }

    /**
     * Aspect modes cycled by resizeVideo, in this order, then back to 0.
     */
    private final static int SURFACE_BEST_FIT = 0;
    private final static int SURFACE_FIT_HORIZONTAL = 1;
    private final static int SURFACE_FIT_VERTICAL = 2;
    private final static int SURFACE_FILL = 3;
    private final static int SURFACE_16_9 = 4;
    private final static int SURFACE_4_3 = 5;
    private final static int SURFACE_ORIGINAL = 6;
    /**
     * Current aspect mode; it starts at best fit.
     */
    private int mCurrentSize = 0;

    /**
     * Preset labels found in setupEqualizerFxAndUI. setDrawableEquilizer and the drag handler need
     * that method to have run.
     */
    CustomTextView tvNormal, tvClassical, tvDance, tvFlat, tvRock, tvPopular, tvLatin, tvMetal, tvCustom;

    /**
     * Moves to the next mode, wrapping 6 to 0. It relays the surface out and shows the mode name
     * in the centre label for 2 s.
     */
    private void resizeVideo() {
        if (mCurrentSize < SURFACE_ORIGINAL) {
            mCurrentSize++;
        } else {
            mCurrentSize = 0;
        }
        changeSurfaceLayout();

        CustomTextView tv_screen_fit = (CustomTextView) findViewById(R.id.tv_screen_fit);

        switch (mCurrentSize) {
            case SURFACE_BEST_FIT:
                ShowTextController();
                tv_screen_fit.setText("Best Fit");
                break;
            case SURFACE_FIT_HORIZONTAL:
                ShowTextController();
                tv_screen_fit.setText("Fit Horizontally");
                break;
            case SURFACE_FIT_VERTICAL:
                ShowTextController();
                tv_screen_fit.setText("Fit Vertically");
                break;
            case SURFACE_FILL:
                ShowTextController();
                tv_screen_fit.setText("Fill");
                break;
            case SURFACE_16_9:
                ShowTextController();
                tv_screen_fit.setText("16:9");
                break;
            case SURFACE_4_3:
                ShowTextController();
                tv_screen_fit.setText("4:3");
                break;
            case SURFACE_ORIGINAL:
                ShowTextController();
                tv_screen_fit.setText("Original");
                break;
        }
    }

    /**
     * Sizes the SurfaceView from the window size, the visible video size and the sample aspect
     * ratio, according to mCurrentSize. It returns early until both the window and the video have
     * a size.
     */
    private void changeSurfaceLayout() {
        int sw;
        int sh;

        sw = getWindow().getDecorView().getWidth();
        sh = getWindow().getDecorView().getHeight();

        final IVLCVout vout = mMediaPlayer.getVLCVout();
        // LibVLC gets the full window size before any swap or scaling.
        vout.setWindowSize(sw, sh);

        double dw = sw;
        double dh = sh;
        boolean isPortrait;

        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Swaps the sides when the decor size does not match the configured orientation yet. A
        // 1920x1080 decor in portrait becomes dw 1080 and dh 1920.
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = sh;
            dh = sw;
        }

        // Also guards the divisions below against zero.
        if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0)
            return;

        double vw;
        double vh;
        double ar;

        // Square pixels use the visible width as is. Otherwise the width is scaled, so 720 wide at
        // 64/45 becomes 1024 and ar is 1024/576, about 1.78.
        if (mSarDen == mSarNum) {
            vw = mVideoVisibleWidth;
            vh = mVideoVisibleHeight;
            ar = vw / vh;
        } else {
            vw = mVideoVisibleWidth * (double) mSarNum / mSarDen;
            vh = mVideoVisibleHeight;
            ar = vw / vh;
        }
        // aspect ratio of the display area
        double dar = dw / dh;

        // Best fit on a 1920x1080 display (dar about 1.78) with a 4:3 video: dar > ar, so dw =
        // 1080 * 1.333 = 1440 and dh stays 1080, which pillarboxes the video.
        switch (mCurrentSize) {
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            // Keeps the full width. The height follows ar and can exceed the screen.
            case SURFACE_FIT_HORIZONTAL:
                dh = dw / ar;
                break;
            // Keeps the full height. The width follows ar and can exceed the screen.
            case SURFACE_FIT_VERTICAL:
                dw = dh * ar;
                break;
            // Keeps both display sides, stretching the picture to fill them.
            case SURFACE_FILL:
                break;
            // Forces a 16:9 frame that fits inside the display, whatever the video's own ratio.
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_4_3:
                // Same as 16:9, but fits a 4:3 frame.
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            // Uses the video's own visible size in pixels, with the width corrected for the aspect
            // ratio.
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = vw;
                break;
        }

        // set display size
        int width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        // The width and height scale from the visible size to the full buffer. A 1088-row buffer
        // with 1080 visible and dh 1080 gives a height of 1088.
        int height = (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight);

        // The new size goes back through the layout parameters, so the change shows on the next
        // layout pass.
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        lp.width = width;
        lp.height = height;

        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }

    /**
     * Ignores reports with a zero size and keeps the last valid geometry. A valid report is stored
     * and the surface is laid out again at once.
     */
    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

        if (width * height == 0)
            return;

        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mSarNum = sarNum;
        mSarDen = sarDen;
        changeSurfaceLayout();
    }

    /**
     * Nothing is needed when surfaces are created or destroyed; attach and detach happen in
     * createPlayer and releasePlayer.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    /**
     * Routes LibVLC player events back to the activity through a weak reference, so the listener
     * does not keep the activity alive. Playing calls getLengthMedia. EndReached releases the
     * player and closes the activity. Other event types are ignored.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<VideoActivity> mOwner;

        public MyPlayerListener(VideoActivity owner) {
            mOwner = new WeakReference<VideoActivity>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VideoActivity player = mOwner.get();
            switch (event.type) {
                case MediaPlayer.Event.Playing:
                    player.getLengthMedia();
                    break;

                case MediaPlayer.Event.EndReached:
                    player.releasePlayer();
                    player.finish();
                    break;

            }
        }
    }

    /**
     * Built with this as the field initialiser runs. createPlayer attaches it to every new player.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);
    /**
     * Set when the equalizer panel is added and cleared by onBackPressed, which checks it to close
     * the panel instead of the activity.
     */
    boolean isOpenEquilizer = false;

    /**
     * Creates a new Equalizer, inflates the panel into rl_screen_lock and binds the five sliders
     * to bands 0 to 4. It then selects the Normal preset and wires the close button and the preset
     * labels. Opening it again adds a second panel to the container, and onBackPressed removes
     * them all.
     */
    private void setupEqualizerFxAndUI() {

        mEqualizer = MediaPlayer.Equalizer.create();

        isOpenEquilizer = true;
        View view = getLayoutInflater().inflate(R.layout.view_equilizer, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) findViewById(R.id.rl_screen_lock)).addView(view);
        view.setLayoutParams(params);

        hsEquilizer = view.findViewById(R.id.hs_equilizer);
        VerticalEquilizerSeekBar eq1 = view.findViewById(R.id.seek_eq1);
        // The second argument is the band index that the bar reports in
        // onEquilizerFinishedDragging.
        eq1.initialise(this, 0);
        VerticalEquilizerSeekBar eq2 = view.findViewById(R.id.seek_eq2);
        eq2.initialise(this, 1);
        VerticalEquilizerSeekBar eq3 = view.findViewById(R.id.seek_eq3);
        eq3.initialise(this, 2);
        VerticalEquilizerSeekBar eq4 = view.findViewById(R.id.seek_eq4);
        eq4.initialise(this, 3);
        VerticalEquilizerSeekBar eq5 = view.findViewById(R.id.seek_eq5);
        eq5.initialise(this, 4);

        tvNormal = view.findViewById(R.id.tv_eq_normal);
        tvClassical = view.findViewById(R.id.tv_eq_classical);
        tvDance = view.findViewById(R.id.tv_eq_dance);
        tvFlat = view.findViewById(R.id.tv_eq_flat);
        tvRock = view.findViewById(R.id.tv_eq_rock);
        tvPopular = view.findViewById(R.id.tv_eq_popular);
        tvLatin = view.findViewById(R.id.tv_eq_latin);
        tvMetal = view.findViewById(R.id.tv_eq_metal);
        tvCustom = view.findViewById(R.id.tv_eq_custom);

        setDrawableEquilizer();
        tvNormal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
        tvNormal.setTextColor(Color.parseColor("#027dfb"));
        // The Normal preset starts as selected: 2100, 1700, 1500, 1700 and 2100 give +6, +2, 0, +2
        // and +6 dB.
        eq1.setProgress(2100);
        eq1.updateBandProgress(false);
        eq2.setProgress(1700);
        eq2.updateBandProgress(false);
        eq3.setProgress(1500);
        eq3.updateBandProgress(false);
        eq4.setProgress(1700);
        eq4.updateBandProgress(false);
        eq5.setProgress(2100);
        eq5.updateBandProgress(false);

        // Closing goes through onBackPressed, which removes the panel while isOpenEquilizer is
        // true.
        view.findViewById(R.id.ivbtn_eqclose).setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         onBackPressed();
                                                                     }
                                                                 }
        );

        // Each preset handler clears every highlight, marks its own label and moves the five
        // sliders to fixed values. Normal is +6, +2, 0, +2, +6 dB.
        tvNormal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setDrawableEquilizer();
                                            tvNormal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                            tvNormal.setTextColor(Color.parseColor("#027dfb"));
                                            eq1.setProgress(2100);
                                            eq1.updateBandProgress(false);
                                            eq2.setProgress(1700);
                                            eq2.updateBandProgress(false);
                                            eq3.setProgress(1500);
                                            eq3.updateBandProgress(false);
                                            eq4.setProgress(1700);
                                            eq4.updateBandProgress(false);
                                            eq5.setProgress(2100);
                                            eq5.updateBandProgress(false);
                                        }
                                    }
        );

        // Classical: 2000, 1800, 1200, 1300, 2000, which is +5, +3, -3, -2, +5 dB.
        tvClassical.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               setDrawableEquilizer();
                                               tvClassical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                               tvClassical.setTextColor(Color.parseColor("#027dfb"));
                                               eq1.setProgress(2000);
                                               eq1.updateBandProgress(false);
                                               eq2.setProgress(1800);
                                               eq2.updateBandProgress(false);
                                               eq3.setProgress(1200);
                                               eq3.updateBandProgress(false);
                                               eq4.setProgress(1300);
                                               eq4.updateBandProgress(false);
                                               eq5.setProgress(2000);
                                               eq5.updateBandProgress(false);
                                           }
                                       }
        );

        // Dance: 2700, 1500, 1900, 2300, 1700, which is +12, 0, +4, +8, +2 dB.
        tvDance.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           setDrawableEquilizer();
                                           tvDance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                           tvDance.setTextColor(Color.parseColor("#027dfb"));
                                           eq1.setProgress(2700);
                                           eq1.updateBandProgress(false);
                                           eq2.setProgress(1500);
                                           eq2.updateBandProgress(false);
                                           eq3.setProgress(1900);
                                           eq3.updateBandProgress(false);
                                           eq4.setProgress(2300);
                                           eq4.updateBandProgress(false);
                                           eq5.setProgress(1700);
                                           eq5.updateBandProgress(false);
                                       }
                                   }
        );

        // Flat puts every band at 1500, which is 0 dB.
        tvFlat.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          setDrawableEquilizer();
                                          tvFlat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                          tvFlat.setTextColor(Color.parseColor("#027dfb"));
                                          eq1.setProgress(1500);
                                          eq1.updateBandProgress(false);
                                          eq2.setProgress(1500);
                                          eq2.updateBandProgress(false);
                                          eq3.setProgress(1500);
                                          eq3.updateBandProgress(false);
                                          eq4.setProgress(1500);
                                          eq4.updateBandProgress(false);
                                          eq5.setProgress(1500);
                                          eq5.updateBandProgress(false);
                                      }
                                  }
        );

        // Rock: 2500, 2100, 1300, 2100, 2500, which is +10, +6, -2, +6, +10 dB.
        tvRock.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          setDrawableEquilizer();
                                          tvRock.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                          tvRock.setTextColor(Color.parseColor("#027dfb"));
                                          eq1.setProgress(2500);
                                          eq1.updateBandProgress(false);
                                          eq2.setProgress(2100);
                                          eq2.updateBandProgress(false);
                                          eq3.setProgress(1300);
                                          eq3.updateBandProgress(false);
                                          eq4.setProgress(2100);
                                          eq4.updateBandProgress(false);
                                          eq5.setProgress(2500);
                                          eq5.updateBandProgress(false);
                                      }
                                  }
        );

        // Popular: 1300, 1900, 2500, 2700, 1900, which is -2, +4, +10, +12, +4 dB.
        tvPopular.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             setDrawableEquilizer();
                                             tvPopular.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                             tvPopular.setTextColor(Color.parseColor("#027dfb"));
                                             eq1.setProgress(1300);
                                             eq1.updateBandProgress(false);
                                             eq2.setProgress(1900);
                                             eq2.updateBandProgress(false);
                                             eq3.setProgress(2500);
                                             eq3.updateBandProgress(false);
                                             eq4.setProgress(2700);
                                             eq4.updateBandProgress(false);
                                             eq5.setProgress(1900);
                                             eq5.updateBandProgress(false);
                                         }
                                     }
        );

        // Latin: 2700, 1900, 900, 1700, 2900, which is +12, +4, -6, +2, +14 dB.
        tvLatin.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           setDrawableEquilizer();
                                           tvLatin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                           tvLatin.setTextColor(Color.parseColor("#027dfb"));
                                           eq1.setProgress(2700);
                                           eq1.updateBandProgress(false);
                                           eq2.setProgress(1900);
                                           eq2.updateBandProgress(false);
                                           eq3.setProgress(900);
                                           eq3.updateBandProgress(false);
                                           eq4.setProgress(1700);
                                           eq4.updateBandProgress(false);
                                           eq5.setProgress(2900);
                                           eq5.updateBandProgress(false);
                                       }
                                   }
        );

        // Metal: 2300, 1700, 3000, 2100, 1500, which is +8, +2, +15, +6, 0 dB.
        tvMetal.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           setDrawableEquilizer();
                                           tvMetal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                           tvMetal.setTextColor(Color.parseColor("#027dfb"));
                                           eq1.setProgress(2300);
                                           eq1.updateBandProgress(false);
                                           eq2.setProgress(1700);
                                           eq2.updateBandProgress(false);
                                           eq3.setProgress(3000);
                                           eq3.updateBandProgress(false);
                                           eq4.setProgress(2100);
                                           eq4.updateBandProgress(false);
                                           eq5.setProgress(1500);
                                           eq5.updateBandProgress(false);
                                       }
                                   }
        );

        // Custom only moves the highlight and leaves the sliders where they are.
        tvCustom.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setDrawableEquilizer();
                                            tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.eq_highlighter_bg);
                                            tvCustom.setTextColor(Color.parseColor("#027dfb"));
                                        }
                                    }
        );
    }

    /**
     * Gives all nine preset labels the unselected border and grey text. Every caller then
     * highlights one label, so a single preset shows as selected.
     */
    public void setDrawableEquilizer() {
        tvNormal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvNormal.setTextColor(Color.parseColor("#6e6e6e"));

        tvClassical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvClassical.setTextColor(Color.parseColor("#6e6e6e"));

        tvDance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvDance.setTextColor(Color.parseColor("#6e6e6e"));

        tvFlat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvFlat.setTextColor(Color.parseColor("#6e6e6e"));

        tvRock.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvRock.setTextColor(Color.parseColor("#6e6e6e"));

        tvPopular.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvPopular.setTextColor(Color.parseColor("#6e6e6e"));

        tvLatin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvLatin.setTextColor(Color.parseColor("#6e6e6e"));

        tvMetal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvMetal.setTextColor(Color.parseColor("#6e6e6e"));

        tvCustom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_border);
        tvCustom.setTextColor(Color.parseColor("#6e6e6e"));
    }
}
