/*
 * Stand-in for the host player's event listener (com.youku.uplayer, not served): livehouse_new's video view hears
 * from it when the stream stalls to load and when it goes on.
 */
package com.youku.uplayer;

public interface PlayerEventListener {

    void onStartLoading();

    void onEndLoading();
}
