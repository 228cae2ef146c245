/*
 * Lifecycle stages of the video view; only PREPARED accepts a new play request.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

enum State {
	INIT,
	PREPARED,
	CONNECTING,
	RECONNECTING,
	PLAYING,
	PAUSE
}
