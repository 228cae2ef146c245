package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto;

/**
 * Implemented by the player side to supply screenshots and video dimensions.
 */
public interface IPlayerAssistant {
    /**
     * 实现者此方法需要将播放器按指定时间截屏，
     *
     * @param time 指定时间
     * @return 截屏结果
     * */
    PlayerScreenShotBean takenScreenShot(String time);

    int getVideoWith();

    int getVideoHeight();
}
