/*
 * Declares the player contract that callers program against. A video described by PlayVideoInfo
 * goes to play, and transport calls such as start, pause, seekTo and stop control it. Release ends
 * the player, and listeners are added or removed for its events.
 */
package com.youku.alixplayershell;

import android.view.View;

import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.opensdk.IBusinessTrack;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.ups.data.Quality;
import com.youku.alixplayershell.data.Result;

import java.util.Map;

public interface IYoukuPlayer {

	public void play(PlayVideoInfo info);

	public void start();

	public void pause();

	public void stop();

	public void release();

	public void seekTo(int position);

	public void addPlayerEventListener(YoukuPlayerEventListener listener);

	public void removePlayerEventListener(YoukuPlayerEventListener listener);

	public boolean isMuted();

	public void setMuted(boolean muted);

	public float getPlaySpeed();

	public void setPlaySpeed(float speed);

	public void setIsLoopPlay(boolean looping);

	public int getDuration();

	public int getCurrentPosition();

	public View getView();

	public IAlixPlayer.State getCurrentState();

	/**
	 * The type parameter is inferred from the call site and the cast is unchecked, so a wrong
	 * expected type surfaces as ClassCastException in the caller.
	 */
	public <T> T getProperty(String key);

	public IBusinessTrack getBusinessTrack();

	public Result onAction(String tag, Map<String, String> params);

	public void setSurfaceView(View view);

    public void setViewCutMode(int mode);

	public void changeQuality(Quality quality);

	public void changeLanguage(String langCode);

}
