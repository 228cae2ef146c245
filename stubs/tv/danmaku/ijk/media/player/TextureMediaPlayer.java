// Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java, not served; its decoder is native): keeps the
// player state that the project reads and reports prepare/complete to the listeners; no decoding, no frames.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

/** Wraps a player and hands every call on; snapShot has no frame to save here. */
public class TextureMediaPlayer implements IMediaPlayer {
    /**
     * Unlike ijkplayer's TextureMediaPlayer, which builds on MediaPlayerProxy and can keep a
     * SurfaceTexture of its own across views, this stub holds no texture. It forwards every call,
     * setSurface included, straight to this back-end player, and each listener is wrapped so that
     * it receives this wrapper rather than the back end.
     */
    private final IMediaPlayer mBackEndMediaPlayer;

    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        mBackEndMediaPlayer = backEndMediaPlayer;
    }

    public boolean snapShot(String path) {
        return false;
    }

    @Override
    public void setDataSource(String path) throws java.io.IOException {
        mBackEndMediaPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        mBackEndMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mBackEndMediaPlayer.start();
    }

    @Override
    public void pause() {
        mBackEndMediaPlayer.pause();
    }

    @Override
    public void seekTo(long msec) {
        mBackEndMediaPlayer.seekTo(msec);
    }

    @Override
    public void reset() {
        mBackEndMediaPlayer.reset();
    }

    @Override
    public void release() {
        mBackEndMediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mBackEndMediaPlayer.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return mBackEndMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mBackEndMediaPlayer.getVideoHeight();
    }

    @Override
    public long getDuration() {
        return mBackEndMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mBackEndMediaPlayer.getCurrentPosition();
    }

    @Override
    public void setSurface(Surface surface) {
        mBackEndMediaPlayer.setSurface(surface);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mBackEndMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mBackEndMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mBackEndMediaPlayer.setOnPreparedListener(listener == null ? null : new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onPrepared(TextureMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mBackEndMediaPlayer.setOnCompletionListener(listener == null ? null : new OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion(TextureMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mBackEndMediaPlayer.setOnInfoListener(listener == null ? null : new OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return listener.onInfo(TextureMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mBackEndMediaPlayer.setOnErrorListener(listener == null ? null : new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return listener.onError(TextureMediaPlayer.this, what, extra);
            }
        });
    }
}
