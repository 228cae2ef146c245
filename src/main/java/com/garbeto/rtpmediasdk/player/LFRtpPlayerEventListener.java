/*
 * Callbacks reporting player loading, first picture, decoded video size, stuttering, errors and
 * playlists; most carry a code ec and a message em.
 */
package com.garbeto.rtpmediasdk.player;

public interface LFRtpPlayerEventListener {
    void onPlayerFirstPicture(int ec, String em);
    void onPlayerDecodeVideoSize(int width, int height);
    void onPlayerEndLoading(int ec, String em);
    void onPlayerError(int ec, String em);
    void onPlayerPlayList(String url, String json);
    void onPlayerStartLoading(int ec, String em);
    void onPlayerStuttering(int ec, String em);
}
