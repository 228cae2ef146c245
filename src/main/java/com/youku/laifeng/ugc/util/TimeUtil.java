/*
 * Formats a millisecond duration as zero-padded hours:minutes:seconds text.
 */
package com.youku.laifeng.ugc.util;

/**
 * 时间戳转格式化时间工具类
 */

public class TimeUtil {



    //将整型的毫秒数转换成字符串：00：00：00（时，分，秒）
    public static final String millionSecondToTime(long millonTime){

        String timeText = "00:00:00";

        // Integer division drops leftover milliseconds, so input under 1000 ms, zero or negative
        // input returns "00:00:00".
        long seconds = millonTime/1000;//一秒=1000毫秒

        if (seconds > 0) {
            int minutes = (int)seconds / 60;

            // Under an hour, the hour field is fixed at 0; for example, 125000 ms gives
            // "00:02:05".
            if (minutes < 60){
                int second = (int)seconds % 60;

                timeText = String.format("%1$02d:%2$02d:%3$02d", 0, minutes, second);
            } else {
                // For example, 3725000 ms gives 3725 s and 62 minutes, so hours 1, minutes 2,
                // seconds 3725-3600-120=5, formatted "01:02:05".
                int hours = minutes / 60;
                minutes %= 60;
                int second = (int)(seconds - hours * 3600 - minutes * 60);

                timeText = String.format("%1$02d:%2$02d:%3$02d", hours, minutes, second);
            }

        }

        return timeText;

    }

}
