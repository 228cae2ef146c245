/*
 * Stand-in for the host player's info listener (com.youku.uplayer, not served): livehouse_new's video view hears
 * from it when the first frame of the stream is drawn.
 */
package com.youku.uplayer;

public interface PlayerInfoListener {

    void onRealVideoStart();
}
