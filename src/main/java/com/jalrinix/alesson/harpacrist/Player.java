/*
 * Plays one hymn recording at a time through a single static media player; every field is static
 * and is set by LeituraActivity before playAudio runs. playAudio requests audio focus and prepares
 * the source on a background thread. Once the source is prepared, the listener starts playback and
 * a one-second ticker keeps the seek bar in step until playback stops. pause keeps the prepared
 * player so play can resume it, while stop resets and replaces it so the next playAudio starts
 * fresh. Callers write the isPlaying flag as well as this class, and it tells them which of those
 * two paths to take.
 */
package com.jalrinix.alesson.harpacrist;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.io.IOException;

public class Player implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The player instance the class uses; stop replaces it with a fresh one and setMediaPlayer can
     * swap it.
     */
    private static CustomMediaPlayer mediaPlayer  = new CustomMediaPlayer();
    private static AudioManager audioManager;
    private static String url;
    private static Context context;
    /**
     * The reading screen whose buttons and title are used; it must be set before playAudio or
     * showNotification.
     */
    public static LeituraActivity _leitura;
    private static ProgressDialog dialog;
    public static SeekBar progressBar;
    /**
     * Track length in milliseconds, taken when prepared and used as the seek bar's maximum, so bar
     * progress is a position in milliseconds.
     */
    private static int duration;
    private static ImageButton play, pause;
    /**
     * Set by callers after playAudio and cleared by stop; true means the player holds a source
     * that play can resume.
     */
    public static boolean isPlaying = false;
    /**
     * Only stored and returned by its setter and getter.
     */
    private static int capitulo = 0;

    public static void playAudio() {
        _leitura.play.setVisibility(View.GONE);
        _leitura.pause.setVisibility(View.VISIBLE);
        if (dialog != null)
            dialog.show();

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Focus changes go to a new Player instance, whose callback only calls the static pause
        // and play.
        audioManager.requestAudioFocus(new Player(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // setDataSource and prepare run off the UI thread; an IOException there restores the play
        // button on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mediaPlayer.setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build()
                        );
                    }
                    else {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }

                    // Set before preparing, as the prepared event may come at once.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            duration = mp.getDuration();

                            mp.start();

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            progressBar.postDelayed(onEverySecond, 1000);
                            _leitura.play.setVisibility(View.GONE);
                            _leitura.pause.setVisibility(View.VISIBLE);
                        }
                    });
                    mediaPlayer.setDataSource(url);

                    // Remote URLs are prepared asynchronously, which returns at once and fires the
                    // prepared listener later; other paths use the blocking prepare on this
                    // thread.
                    if (url.startsWith("http")) {
                        mediaPlayer.prepareAsync();
                    } else {
                        mediaPlayer.prepare();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    _leitura.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            play.setVisibility(View.VISIBLE);
                            pause.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();

        // The notification is shown only when the stored "active" flag under "OURINFO" is false;
        // with no stored value it defaults to true and none is shown.
        SharedPreferences sharedPreferences = _leitura.getSharedPreferences("OURINFO", Context.MODE_PRIVATE);
        boolean active = sharedPreferences.getBoolean("active", true);

        if (!active) showNotification();
    }

    /**
     * Runs every second on the seek bar's handler while audio plays, moving the bar to the current
     * position; once playback stops or pauses it stops rescheduling and restores the play button.
     */
    private static Runnable onEverySecond = new Runnable() {
        public void run() {
            progressBar.setMax(duration);
            if (mediaPlayer != null)
                progressBar.setProgress(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                progressBar.postDelayed(onEverySecond, 1000);
            } else {
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only drags by the user seek, so the ticker's own setProgress calls don't loop back into
     * seekTo.
     */
    private static void setClickProgress() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Used on resume to restore the bar's maximum from a player that was prepared earlier.
     */
    public static void setDurationPlayer() {
        duration = mediaPlayer.getDuration();
        progressBar.setMax(duration);
    }

    public static void atualizarStatus() {
        progressBar.postDelayed(onEverySecond, 1000);
    }

    /**
     * The player is reset and replaced so the next playAudio can set a source again. A stop that
     * fails, as it does while preparing or before any source, is only logged.
     */
    public static void stop() {
        if (mediaPlayer != null) {
            try {
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer = null;
            mediaPlayer = new CustomMediaPlayer();
            isPlaying = false;
        }
    }

    /**
     * Keeps the prepared source, so play can resume from the same position.
     */
    public static void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        play.setVisibility(View.VISIBLE);
        pause.setVisibility(View.GONE);
    }

    /**
     * Resumes the existing player and restarts the ticker; an exception from start reaches the
     * caller, and the focus callback catches it.
     */
    public static void play() {

        if (mediaPlayer != null) {
            mediaPlayer.start();
            progressBar.postDelayed(onEverySecond, 1000);
            if (dialog != null) {
                dialog.dismiss();
            }
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * False when the player is null; otherwise whether it is actually playing, which is false
     * while paused or still preparing.
     */
    public static boolean getStatus() {
        return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // All audio focus loss codes are negative and gains are positive, so a transient or
        // duckable loss also pauses, and regaining focus resumes.
        if (focusChange <= 0) {
            //LOSS_AUDIOFOCUS
            pause();
        } else {
            try {
                play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ###### Setters and Getters
    public static void setDialog(ProgressDialog dialog) {
        Player.dialog = dialog;
    }

    public static void setContext(Context context) {
        Player.context = context;
    }

    public static void setUrl(String url) {
        Player.url = url;
    }

    public static void setMediaPlayer(CustomMediaPlayer mediaPlayer) {
        Player.mediaPlayer = mediaPlayer;
    }

    public static CustomMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static int getDuration() {
        return duration;
    }

    /**
     * Also installs the seek listener on the new bar, so the bar of each newly opened screen
     * seeks.
     */
    public static void setProgressBar(SeekBar progressBar) {
        Player.progressBar = progressBar;
        setClickProgress();
    }

    public static void setPlay(ImageButton play) {
        Player.play = play;
    }

    public static void setPause(ImageButton pause) {
        Player.pause = pause;
    }

    public static void setIsPlaying(boolean isPlaying) {
        Player.isPlaying = isPlaying;
    }

    public static void setCapitulo(int capitulo) {
        Player.capitulo = capitulo;
    }

    public static int getCapitulo() {
        return Player.capitulo;
    }

    /**
     * Names the hymn that plays, taken from the reading screen's title.
     */
    public static void showNotification() {
        // From Android 8.0 a channel is required, and creating it again with the same id leaves
        // the existing one in place; notification id 1 makes each call replace the previous
        // notification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("player", "Player", NotificationManager.IMPORTANCE_LOW));
        manager.notify(1, new NotificationCompat.Builder(context, "player")
                .setSmallIcon(R.drawable.btn_play)
                .setContentTitle(_leitura.getTitle())
                .build());
    }
}
