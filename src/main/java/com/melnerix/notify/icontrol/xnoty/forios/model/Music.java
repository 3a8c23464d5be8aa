package com.melnerix.notify.icontrol.xnoty.forios.model;

import com.melnerix.notify.icontrol.xnoty.forios.helper.MusicDataKt;

/**
 * One audio row of MediaStore. The album art path is looked up from the album on first use.
 */
public class Music {
    private int id;
    private String title;
    private String data;
    private String artis;
    private String album;
    private long duration;
    private String art;

    public Music(int id, String title, String data, String artis, String album, long duration) {
        this.id = id;
        this.title = title;
        this.data = data;
        this.artis = artis;
        this.album = album;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The file path (or uri) of the track. */
    public String getData() {
        return data;
    }

    public String getArtis() {
        return artis;
    }

    public String getAlbum() {
        return album;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    /**
     * Path of the album's art, "" when the album has none.
     */
    public String getArt() {
        if (art == null) {
            String path = album == null ? null : MusicDataKt.getArtMusic(album);
            art = path == null ? "" : path;
        }
        return art;
    }
}
