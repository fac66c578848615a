/*
 * Shows one hymn, read from the local database by the id passed in the intent, with font size
 * buttons, a favourite toggle, a banner ad and an audio player for that hymn. onCreate builds the
 * stream URL from the id. Before any playback call it hands that URL, a loading dialog, the seek
 * bar, the play and pause buttons and this activity itself to the static Player. Play and pause
 * clicks go through startRadio and stopRadio, which choose between resuming, preparing anew and
 * stopping by reading Player's shared isPlaying flag and its status. onResume brings the buttons
 * and progress back in line with whatever Player is doing, and the chosen font size persists in
 * this activity's private preferences.
 */
package com.jalrinix.alesson.harpacrist;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalrinix.alesson.harpacrist.Conn.DataBase;
import com.jalrinix.alesson.harpacrist.Controller.FontSize;
import com.jalrinix.alesson.harpacrist.Model.Hino;
import com.jalrinix.alesson.harpacrist.Network.CheckNetwork;

public class LeituraActivity extends AppCompatActivity {

    /**
     * Static, so it keeps the last opened hymn's URL across instances; onResume compares it with
     * Player's current source to tell whether the loaded audio belongs to this hymn.
     */
    private static String STREAM_URL = "";
    private Context context;
    private Hino hino;
    private FontSize fontSize;
    private ProgressDialog dialog;
    private AdView mAdView;
    public ImageButton play, pause;
    /**
     * Set true at the end of onResume and false in onDestroy.
     */
    public boolean active = false;
    /**
     * Font size in dip, changed one step per click by the buttons, which stop at 40 and at 1, and
     * saved under the preference key "size".
     */
    private int size = 16;
    /**
     * False until the first back press, which loads an interstitial instead of leaving; the
     * following back press then closes the screen.
     */
    private boolean showAds = false;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    InterstitialAd mInterstitialAd;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leitura);
        // Defaults to 0 when the intent carries no id.
        int id = getIntent().getIntExtra("id", 0);

        DataBase dataBase = new DataBase(getApplicationContext());

        // The id goes straight into the where clause, e.g. id 7 gives "_id = 7".
        hino = dataBase.getHino("_id = " + (id));

        setTitle(hino.getId() + " - " + hino.getNome());

        TextView textView = findViewById(R.id.txtHino);
        textView.setText(Html.fromHtml(hino.getHino()));
        scrollView = findViewById(R.id.scollview);
        final ImageButton player = findViewById(R.id.btnPlayer);

        // Posted so the scroll to the top runs after the hymn text has been laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        fontSize = new FontSize();
        fontSize.setContext(this);
        fontSize.setTextView(textView);
        // Reads the size saved by the font buttons, 16 when none is stored; only a non-negative
        // value is applied.
        size = getPreferences(MODE_PRIVATE).getInt("size", 16);
        if (size > -1)
            fontSize.setSize(size);

        // The id is zero-padded to three digits, so id 7 gives a file named 007.mp3 and id 123
        // gives 123.mp3; ids of four or more digits are written in full.
        STREAM_URL = "https://hymns-audio.example/" + String.format("%03d", id) + ".mp3";

        play = findViewById(R.id.btnPlay);
        pause = findViewById(R.id.btnPause);

        context = getApplicationContext();
        // Player is wired with this activity, URL, dialog, context, seek bar and buttons before
        // any click can reach startRadio, since playAudio and its ticker use them directly.
        Player._leitura = this;
        Log.d("URL", STREAM_URL);
        Player.setUrl(STREAM_URL);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Carregando audio...");
        dialog.setCancelable(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Player.setDialog(dialog);
        Player.setContext(this);
        final SeekBar progressBar = findViewById(R.id.progressBar2);
        Player.setProgressBar(progressBar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRadio();
            }
        });

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRadio();
            }
        });

        final FrameLayout playerFrame = findViewById(R.id.playerFrame);
        Player.setPlay(play);
        Player.setPause(pause);

        ImageButton btnAumentar = findViewById(R.id.btnaumentarfont);
        ImageButton btnDiminuir = findViewById(R.id.btndiminuirfont);
        final ImageButton btnFavorito = findViewById(R.id.btnfavorito);
        final ImageButton btnFavoritoChecked = findViewById(R.id.btnfavoritochecked);

        btnFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFavorito.setVisibility(View.GONE);
                btnFavoritoChecked.setVisibility(View.VISIBLE);
                // Writes the flag "1" for this hymn's id, and the checked button writes "0",
                // matching the getFavorito() == 1 test at the end of onCreate.
                dataBase.setUpdateQuery("1", hino.getId());
            }
        });

        btnFavoritoChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFavorito.setVisibility(View.VISIBLE);
                btnFavoritoChecked.setVisibility(View.GONE);
                dataBase.setUpdateQuery("0", hino.getId());
            }
        });

        btnAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SIZE", "" + size);
                // At 40 the size stays put, otherwise it grows by one, e.g. 16 becomes 17; either
                // way the size is reapplied and saved.
                if (size >= 40) {

                } else {
                    size++;
                }
                Log.d("SIZE", "" + size);
                fontSize.setSize(size);
                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                editor.putInt("size", size);
                editor.apply();
            }
        });

        btnDiminuir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SIZE", "" + size);
                // Shrinks by one down to a floor of 1; unlike the increase, this also sets the
                // text view's size directly in dip besides going through FontSize.
                if (size <= 1) {

                } else {
                    size--;
                }
                Log.d("SIZE", "" + size);
                fontSize.setSize(size);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                editor.putInt("size", size);
                editor.apply();
            }
        });

        // Shows or hides the player controls frame on each tap.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerFrame.getVisibility() == View.VISIBLE) {
                    playerFrame.setVisibility(View.GONE);
                } else {
                    playerFrame.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts with the checked button when the stored hymn is already a favourite.
        if (hino.getFavorito() == 1) {
            btnFavorito.setVisibility(View.GONE);
            btnFavoritoChecked.setVisibility(View.VISIBLE);
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        // The banner stays hidden until an ad loads and is hidden again if loading fails.
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            /**
             * Called when an ad is clicked and going to start a new Activity that will leave the application (e.g. breaking out to the Browser or Maps application).
             */
            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    /**
     * Only called from the interstitial's load listener in onBackPressed, so the ad is shown once
     * it has loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void checkPermissionRead() {

        // Below Android 6.0 the permission is granted at install, so playback starts at once; from
        // 6.0 on it plays here only if read access is already held, and otherwise both branches
        // make the same request, differing only in the log tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    Log.d("ShowReq", "Entrou");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                } else {
                    Log.d("ElseReq", "Entrou");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }

            } else {
                playMusic();
            }
        } else {
            playMusic();
        }

    }

    @Override
    public void onBackPressed() {
        if (showAds) {
            super.onBackPressed();
        } else {
            // A new interstitial is built on the first back press and shown from its load
            // listener; showAds is set at once, so the next back press leaves even if the ad never
            // loads.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            showInterstitial();
                        }
                    });
            showAds = true;
        }
    }

    public void startRadio() {
        // A URL not starting with http is treated as a local file that needs read permission
        // first; otherwise playback needs a network connection.
        if (!STREAM_URL.startsWith("http")) {
            checkPermissionRead();
        } else if (CheckNetwork.isNetworkAvailable(context)) {
            if (active) {
            }
            // Acts as a toggle: starts or resumes when nothing is playing, otherwise stops.
            if (!Player.getStatus()) {
                playMusic();
            } else {
                stopRadio();
            }
        } else {
            // Without a network, anything playing is stopped before the toast.
            if (Player.getStatus())
                stopRadio();
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRadio() {
        if (dialog != null)
            dialog.dismiss();
        // With isPlaying set the player is only paused, keeping its source so playMusic can resume
        // it; otherwise it is stopped and replaced.
        if (Player.isPlaying) {
            Player.pause();
        } else {
            Player.stop();
        }
    }

    private void playMusic() {
        // isPlaying marks a player that already holds a source, so it is resumed; otherwise a
        // fresh prepare begins and the flag is set without waiting for it to finish.
        if (Player.isPlaying) {
            Player.play();
        } else {
            Player.playAudio();
            Player.isPlaying = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isPlaying makes the next screen prepare anew instead of resuming; audio that is
        // still running keeps going, and only an idle player is stopped.
        active = false;
        Player.isPlaying = false;
        if (!Player.getStatus())
            Player.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared player already holds this hymn's URL, isPlaying is set so the play
        // button resumes it instead of preparing it again.
        if (STREAM_URL.equals(Player.getMediaPlayer().getDataSource()))
            Player.isPlaying = true;
        // Closes any loading dialog still showing from before.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        // While audio plays, the pause button is shown and the seek bar's maximum and one-second
        // ticker are restarted.
        if (Player.getStatus()) {
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            Player.setDurationPlayer();
            Player.atualizarStatus();
        } else {
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
        }
        active = true;
        Log.d("Mesmo capitulo", "" + STREAM_URL.equals(Player.getMediaPlayer().getDataSource()));

    }
}
