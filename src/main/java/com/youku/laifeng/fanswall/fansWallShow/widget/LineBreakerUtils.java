/*
 * Keeps a process-wide record, keyed by a notice id string, of whether that notice's text needed
 * an ellipsis. Callers check a key with isHaveContent, read the stored flag with
 * getrequiredEllipsis and store it with addKeyValue. updateTextViewSize clears every entry when
 * the reported text size changes.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件名： LineBreakerUtils
 * 包名： com.youku.laifeng.fanswall.fansWallShow.widget
 * 作用：用来作为记录 哪一个notice是否放回了省略号
 */
public class LineBreakerUtils {
    /**
     * The map is static but is created in the private constructor, so it exists once getInstance
     * has run.
     */
    private static LineBreakerUtils instance = null;
    // 字体的大小, 有变化视为模式有变化
    private static int mCurrentTextSize = 0;
    // Map<noticeId,是否返回省略号>
    private static Map<String, Boolean> lineBreakerMap;


    private LineBreakerUtils() {
        lineBreakerMap = new HashMap<String, Boolean>();
    }

    public static LineBreakerUtils getInstance() {
        if (instance == null) {
            synchronized (LineBreakerUtils.class) {
                instance = new LineBreakerUtils();
            }
        }
        return instance;
    }


    /**
     * 作用:判断一个number是否包含在map中的key中
     *
     * @param string 要判断的number
     * @return true 包含，false 不包含
     */
    public boolean isHaveContent(String string) {
        if (lineBreakerMap.containsKey(string)) {
            return true;
        }
        return false;
    }

    /**
     * 从map中的value中获取  是否返回了省略号
     *
     * @param string number
     * @return 是否返回了省略号
     */
    public boolean getrequiredEllipsis(String string) {
        // Intended to be read after isHaveContent returns true for the same key; the stored
        // Boolean is unboxed on return.
        return lineBreakerMap.get(string);
    }

    /**
     * 添加键值对，key为number，值为 是否返回了省略号
     */
    public void addKeyValue(String number, boolean ellipsis) {
        lineBreakerMap.put(number, ellipsis);
    }


    /**
     * For example, going from 14 to 16 clears every stored flag, while a repeated 16 keeps them.
     */
    public void updateTextViewSize(int size) {
        //比较textview的模式是否有变化
        if (mCurrentTextSize != size) {
            mCurrentTextSize = size;
            //清空这个map
            lineBreakerMap.clear();
        }
    }

}
