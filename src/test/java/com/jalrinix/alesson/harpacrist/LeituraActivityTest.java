/*
 * Robolectric tests of the reading screen for hymn 1. Setup starts the launcher, taps the first
 * row and keeps the intent it produced, so each open() builds a fresh reading screen for the same
 * hymn. The static shared player is replaced and its playing flag cleared before each test, and
 * the shadow player is told the audio's duration. Because preparing happens on a loading thread,
 * tests poll the shadow player's state and then idle the main looper to let the prepared callback
 * and playback run.
 */
package com.jalrinix.alesson.harpacrist;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrinix.alesson.harpacrist.Conn.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeituraActivityTest {

    /**
     * The address the screen is expected to hand the player for hymn 1; the shadow player only
     * knows media registered for it.
     */
    private static final String URL = "https://hymns-audio.example/001.mp3";

    private MainActivity main;
    private Intent intent;

    /** Starts the app and taps the first hymn, Coração Agradecido. */
    @Before
    public void openFirstHymn() {
        // The player is static and outlives each test's app.
        Player.setMediaPlayer(new CustomMediaPlayer());
        // The flag is static too, so a value left by an earlier test would leak into this one.
        Player.isPlaying = false;
        // MediaInfo(60000, 0) gives a 60-second track and no preparation delay, so preparing
        // finishes as soon as the main looper runs; the seek bar's max of 60000 comes from here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.tap((RecyclerView) main.findViewById(R.id.fragment_list_rv), 0);
        // Under Robolectric the tap only records the intent; nothing starts until a test builds
        // the activity from it.
        intent = shadowOf(main).getNextStartedActivity();
    }

    private LeituraActivity open() {
        return Robolectric.buildActivity(LeituraActivity.class, intent).setup().get();
    }

    private static void click(LeituraActivity leitura, int id, int times) {
        for (int i = 0; i < times; i++)
            leitura.findViewById(id).performClick();
    }

    private static boolean shown(LeituraActivity leitura, int id) {
        return leitura.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the player's loading thread to start preparing, then lets the prepared audio start. */
    private static void awaitPrepared() throws InterruptedException {
        ShadowMediaPlayer player = shadowOf(Player.getMediaPlayer());
        // Polls up to 500 times 10 ms, about five seconds, for the loading thread to reach
        // PREPARING; if it never does, the loop just ends and the assertions that follow fail.
        for (int i = 0; i < 500 && player.getState() != ShadowMediaPlayer.State.PREPARING; i++)
            Thread.sleep(10);
        // With zero preparation delay, idling delivers the prepared callback, which is where
        // playback is expected to start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(int seconds) {
        // idleFor moves the shadow clock forward, which also moves the shadow player's position:
        // two seconds here gives a progress of 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void readingShowsTitleAndRenderedText() {
        LeituraActivity leitura = open();
        assertEquals("1 - Coração Agradecido", leitura.getTitle());
        String text = ((TextView) leitura.findViewById(R.id.txtHino)).getText().toString();
        assertTrue(text.startsWith("1. Meu coração te canta ao despertar,\npor cada dia novo"));
        // No angle bracket left means the HTML tags were rendered, not shown as text.
        assertFalse(text.contains("<"));
    }

    @Test
    public void favouriteIsStoredAndShownWhenReopened() {
        LeituraActivity leitura = open();
        DataBase db = new DataBase(leitura);
        click(leitura, R.id.btnfavorito, 1);
        assertTrue(shown(leitura, R.id.btnfavoritochecked));
        assertFalse(shown(leitura, R.id.btnfavorito));
        // The flag is persisted, not just shown: reopening reads it back and shows the checked
        // button.
        assertEquals(1, db.getHino("_id = 1").getFavorito());

        leitura = open();
        assertTrue(shown(leitura, R.id.btnfavoritochecked));
        click(leitura, R.id.btnfavoritochecked, 1);
        assertTrue(shown(leitura, R.id.btnfavorito));
        assertEquals(0, db.getHino("_id = 1").getFavorito());
    }

    @Test
    public void fontSizeStaysBetween1And40AndIsRestored() {
        LeituraActivity leitura = open();
        TextView text = (TextView) leitura.findViewById(R.id.txtHino);
        // Starts at 16. Thirty clicks up would reach 46 but stop at 40; forty-five down would
        // reach -5 but stop at 1; four up from 1 gives 5, and a new screen restores that 5.
        assertEquals(16f, text.getTextSize(), 0);
        click(leitura, R.id.btnaumentarfont, 30);
        assertEquals(40f, text.getTextSize(), 0);
        click(leitura, R.id.btndiminuirfont, 45);
        assertEquals(1f, text.getTextSize(), 0);
        click(leitura, R.id.btnaumentarfont, 4);

        text = (TextView) open().findViewById(R.id.txtHino);
        assertEquals(5f, text.getTextSize(), 0);
    }

    @Test
    public void playPauseResumeAndSeek() throws InterruptedException {
        LeituraActivity leitura = open();
        click(leitura, R.id.btnPlayer, 1);
        assertTrue(shown(leitura, R.id.playerFrame));

        click(leitura, R.id.btnPlay, 1);
        // A loading dialog is expected while preparing and must be gone once playback starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitPrepared();
        CustomMediaPlayer player = Player.getMediaPlayer();
        assertEquals(URL, player.getDataSource());
        assertTrue(player.isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(leitura, R.id.btnPause));
        assertFalse(shown(leitura, R.id.btnPlay));

        wait(2);
        SeekBar bar = (SeekBar) leitura.findViewById(R.id.progressBar2);
        assertEquals(60000, bar.getMax());
        assertEquals(2000, bar.getProgress());

        click(leitura, R.id.btnPause, 1);
        assertFalse(player.isPlaying());
        assertTrue(shown(leitura, R.id.btnPlay));
        // The position saved at pause must not move during the five seconds paused; the check
        // allows 100 ms of slack.
        int position = player.getCurrentPosition();
        wait(5);
        click(leitura, R.id.btnPlay, 1);
        assertTrue(player.isPlaying());
        assertEquals(position, player.getCurrentPosition(), 100);

        // Simulates the user dragging the bar to 30000 (fromUser true); idling runs anything the
        // listener posted before the position is checked.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player.getCurrentPosition(), 100);

        click(leitura, R.id.btnPlayer, 1);
        assertFalse(shown(leitura, R.id.playerFrame));
    }

    @Test
    public void playbackStartsWhenPreparedBeforeTheLoadingThreadGoesOn() throws InterruptedException {
        // A fast prepare: the prepared event is handled before the loading thread goes on.
        final CountDownLatch handled = new CountDownLatch(1);
        // This player blocks inside prepareAsync, holding the loading thread, until the test
        // releases the latch after the prepared callback has already run on the main looper;
        // playback must still start in that order. The five-second timeout keeps the test from
        // hanging.
        Player.setMediaPlayer(new CustomMediaPlayer() {
            @Override
            public void prepareAsync() {
                super.prepareAsync();
                try {
                    handled.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        LeituraActivity leitura = open();
        click(leitura, R.id.btnPlay, 1);
        awaitPrepared();
        handled.countDown();
        assertTrue(Player.getMediaPlayer().isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadErrorShowsThePlayButtonAgain() throws InterruptedException {
        // Makes loading this address fail with an IOException, so the screen has to recover from
        // the error path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("unreachable"));
        LeituraActivity leitura = open();
        // The player is open and laid out, as the user sees it.
        click(leitura, R.id.btnPlayer, 1);
        // Lets the opened player frame lay out before Play is tapped.
        wait(1);
        click(leitura, R.id.btnPlay, 1);
        // The error result comes from the loading thread, so the loop idles the main looper up to
        // about five seconds until the Play button returns.
        for (int i = 0; i < 500 && !shown(leitura, R.id.btnPlay); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown(leitura, R.id.btnPlay));
        assertFalse(shown(leitura, R.id.btnPause));
    }

    @Test
    public void closingWhileLoadingStopsTheLoadAndTheHymnPlaysWhenReopened() throws InterruptedException {
        // Android's player refuses stop() while it prepares.
        Player.setMediaPlayer(new CustomMediaPlayer() {
            @Override
            public void stop() {
                // Mimics a real player, which throws when stopped while preparing; the screen must
                // close cleanly even then.
                if (shadowOf(this).getState() == ShadowMediaPlayer.State.PREPARING)
                    throw new IllegalStateException();
                super.stop();
            }
        });
        // A 3000 ms preparation delay keeps the player in PREPARING while the first screen is torn
        // down.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 3000));
        ActivityController<LeituraActivity> first = Robolectric.buildActivity(LeituraActivity.class, intent).setup();
        click(first.get(), R.id.btnPlay, 1);
        awaitPrepared();
        // Destroying the screen mid-load, then letting the three-second delay pass, must leave the
        // player silent.
        first.pause().stop().destroy();
        wait(3);
        assertFalse(Player.getMediaPlayer().isPlaying());

        // A second screen for the same hymn must load it again and play; waiting three seconds
        // covers the preparation delay.
        LeituraActivity leitura = open();
        click(leitura, R.id.btnPlay, 1);
        awaitPrepared();
        wait(3);
        assertTrue(Player.getMediaPlayer().isPlaying());
        assertTrue(shown(leitura, R.id.btnPause));
    }

    @Test
    public void noNetworkShowsToastAndPlaysNothing() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network and both Wi-Fi and mobile entries so the screen sees no
        // connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        LeituraActivity leitura = open();
        click(leitura, R.id.btnPlay, 1);
        assertEquals(leitura.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // IDLE means no data source was ever set, so no load was attempted.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(Player.getMediaPlayer()).getState());
        assertTrue(shown(leitura, R.id.btnPlay));
    }

    @Test
    public void audioFocusLossPausesAndGainResumes() throws InterruptedException {
        LeituraActivity leitura = open();
        click(leitura, R.id.btnPlay, 1);
        awaitPrepared();
        AudioManager audio = (AudioManager) leitura.getSystemService(Context.AUDIO_SERVICE);
        // The listener the screen registered when it requested audio focus to start playback.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;

        // A transient loss must pause and restore Play; a later gain must resume and restore
        // Pause.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Player.getMediaPlayer().isPlaying());
        assertTrue(shown(leitura, R.id.btnPlay));
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Player.getMediaPlayer().isPlaying());
        assertTrue(shown(leitura, R.id.btnPause));
    }

    @Test
    public void playingPostsNotificationWhenNotActive() throws InterruptedException {
        // Sets the stored active flag to false; with it, playing is expected to post a
        // notification titled with the hymn.
        main.getSharedPreferences("OURINFO", Context.MODE_PRIVATE).edit().putBoolean("active", false).commit();
        LeituraActivity leitura = open();
        click(leitura, R.id.btnPlay, 1);
        awaitPrepared();
        NotificationManager manager = (NotificationManager) leitura.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("1 - Coração Agradecido", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void bannerStaysHiddenAndSecondBackCloses() {
        LeituraActivity leitura = open();
        // The banner must stay hidden. The first back press keeps the screen open and only the
        // second finishes it.
        assertFalse(shown(leitura, R.id.adView1));
        leitura.onBackPressed();
        assertFalse(leitura.isFinishing());
        leitura.onBackPressed();
        assertTrue(leitura.isFinishing());
    }
}
