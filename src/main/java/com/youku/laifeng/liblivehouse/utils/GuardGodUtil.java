/*
 * Builds a remaining-time label for a GuardGod, using ld when positive, else lh when positive,
 * else a fixed under-one-hour text.
 */
package com.youku.laifeng.liblivehouse.utils;

import com.youku.laifeng.liblivehouse.model.GuardGod;

public class GuardGodUtil {
    public static String getLeftTime(GuardGod procum) {
        String leftTime="";
        if(procum.ld>0){
            leftTime ="还有"+procum.ld+"天到期";
        }else{
            if(procum.lh>0){
                leftTime ="还有"+procum.lh+"小时到期";
            }else{
                leftTime ="不足1小时到期";
            }

        }


        return leftTime ;
    }

}
