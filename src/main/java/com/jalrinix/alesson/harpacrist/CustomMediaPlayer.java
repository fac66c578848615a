package com.jalrinix.alesson.harpacrist;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that remembers the URL it was last given, so a screen can tell whether the shared
 * player already holds its hymn.
 */
public class CustomMediaPlayer extends MediaPlayer {

    private String dataSource;

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }
}
