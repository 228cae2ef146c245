/*
 * Turns emoticon codes inside chat text into inline images, or swaps them between two naming
 * schemes. A shared case-insensitive pattern, facePatten, finds codes such as f001 or g012, and
 * the static block preloads 18dp drawables for known codes into sFaceDrawableMap. The span
 * builders either look each code up in that map or draw one image file for every match. They work
 * recursively: each pass marks the first match at or after a start offset, then calls itself from
 * that match's end. The String variants instead rewrite every match through ExpressionConfig
 * lookups and return plain text.
 */
package com.youku.laifeng.baselib.commonwidget.expression;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.VerticalImageSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularExpressionUtil {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the method's
     * string id, the arguments are boxed into an array and handed to ipc$dispatch, and the body
     * below is not run.
     */
    private static transient IpChange $ipChange;

    //新表情使用数据
    public static Map<String, Drawable> sFaceDrawableMap = new HashMap<String, Drawable>();

    /**
     * Reads the int constant named variableName from class c by reflection; the static block uses
     * it on R.drawable to turn "f005" into that drawable's id. Any failure, such as no field of
     * that name, prints the stack trace and yields -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        if (AndroidInstantRuntime.support($ipChange, "8930")) {
            return (Integer) $ipChange.ipc$dispatch("8930", new Object[]{variableName, c});
        }
        try {
            Field field = c.getDeclaredField(variableName);
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 当对表情进行递归的转义的时候，start的位置有用
     */
    private static void dealExpression(final SpannableString spannableString,
                                       Pattern patten, final int start) {
        if (AndroidInstantRuntime.support($ipChange, "8954")) {
            $ipChange.ipc$dispatch("8954", new Object[]{spannableString, patten, start});
            return;
        }
        final Context context = AppContext.getContext();
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            int resId = 0;
            try {
                Field field = R.drawable.class.getDeclaredField(key);
                Object idobject = field.get(null);
                resId = Integer.parseInt(idobject.toString());
                if (resId == 0) {
                    continue;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                continue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                continue;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            }

            final int drawableResId = resId;
            DynamicDrawableSpan imageSpan = new DynamicDrawableSpan() {
                private static transient IpChange $ipChange;

                @Override
                public Drawable getDrawable() {
                    if (AndroidInstantRuntime.support($ipChange, "8880")) {
                        return (Drawable) $ipChange.ipc$dispatch("8880", new Object[]{this});
                    }
                    Drawable drawable = Utils.convertBitmap2Drawable(BitmapFactory
                            .decodeResource(context.getResources(), drawableResId));
                    drawable.setBounds(0, 0, Utils.DpToPx(18),
                            Utils.DpToPx(18));
                    return drawable;
                }
            };
            int end = matcher.start() + key.length();
            spannableString.setSpan(imageSpan, matcher.start(), end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < spannableString.length()) {
                dealExpression(spannableString, patten, end);
            }
            break;
        }
    }

    /**
     * 判断业是不是表情
     */
    public static boolean isExpression(CharSequence text) {
        if (AndroidInstantRuntime.support($ipChange, "8976")) {
            return (boolean) $ipChange.ipc$dispatch("8976", new Object[]{text});
        }
        // find() searches anywhere in the text rather than requiring a whole-string match, so "hi
        // f001!" gives true; because of the flag, "F001" also counts, and an empty string gives
        // false.
        Matcher m = facePatten.matcher(text);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 处理新表情文字
     *
     * @param spannableString
     * @param patten
     * @param start
     * @param maxNew
     */
    private static void dealExpressionNew(final SpannableString spannableString,
                                          Pattern patten, final int start, int maxNew) {

        if (AndroidInstantRuntime.support($ipChange, "8981")) {
            $ipChange.ipc$dispatch("8981", new Object[]{spannableString, patten, start, maxNew});
            return;
        }

        // Each call builds a fresh matcher, rescans from the beginning and skips matches that
        // start before start. The first match at or after start gets its span, the method recurses
        // from that match's end, and the loop breaks. For "a f001 f002" the first call marks 2..6
        // and recurses with 6; that pass skips the match at 2 and marks 7..11, which is the
        // string's length, so recursion stops. Recursion depth grows with the number of codes.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            try {

                // The pattern ignores case, so a typed "F001" is lowered to "f001" before lookup;
                // Locale.US keeps that lowering independent of the device language.
                Drawable drawable = RegularExpressionUtil.sFaceDrawableMap
                        .get(key.toLowerCase(Locale.US));
                // A code the pattern accepts but the map lacks, such as "f050" when no configured
                // set loaded it, is shown with the "f000" image instead.
                if (null == drawable) {
                    drawable = RegularExpressionUtil.sFaceDrawableMap
                            .get("f000");

                }
                VerticalImageSpan imageSpan = new VerticalImageSpan(
                        drawable);
                // start plus the key's length equals matcher.end(); that index is both the span's
                // exclusive end and the start offset for the next pass.
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    dealExpressionNew(spannableString, patten, end, maxNew);
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

        }
    }

    /**
     * 处理明星表情文字
     *
     * @param spannableString
     * @param patten
     * @param start
     * @param resName
     */
    private static void dealExpression(final SpannableString spannableString,
                                       Pattern patten, final int start, String resName) {
        if (AndroidInstantRuntime.support($ipChange, "8990")) {
            $ipChange.ipc$dispatch("8990", new Object[]{spannableString, patten, start, resName});
            return;
        }
        // Same first-match-then-recurse walk as dealExpressionNew, but every match gets an image
        // from the file path resName, whatever the code text is, at 24dp square.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            /**
             * 将文件转 成可以用来显示的Drawable.
             */
            Drawable drawable = Drawable.createFromPath(resName);
            if (null == drawable) {
                drawable = Utils.convertBitmap2Drawable(BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.lf_default_gift));
            }
            drawable.setBounds(0, 0, Utils.DpToPx(24), Utils.DpToPx(24));
            VerticalImageSpan imageSpan = new VerticalImageSpan(
                    drawable);
            int end = matcher.start() + key.length();
            spannableString.setSpan(imageSpan, matcher.start(), end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < spannableString.length()) {
                dealExpression(spannableString, patten, end, resName);
            }
            break;
        }
    }

    /**
     *
     * @param content      传入的文本信息
     * @param patternStr   正则表达式
     * @param resName
     * @return
     */
    public static SpannableString getExpressionString(String content,
                                                      String patternStr, String resName) {
        if (AndroidInstantRuntime.support($ipChange, "8998")) {
            return (SpannableString) $ipChange.ipc$dispatch("8998", new Object[]{content, patternStr, resName});
        }
        // The pattern is compiled before the try, so an invalid patternStr throws
        // PatternSyntaxException to the caller. Failures while adding spans are only printed, and
        // the text comes back with whatever spans were set before the failure.
        SpannableString spannableString = new SpannableString(content);
        Pattern patten = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        try {
            // A null resName selects per-code images from the map; any other value is an image
            // file path used for every match.
            if (null == resName)
                dealExpressionNew(spannableString, patten, 0, 100000);
            else
                dealExpression(spannableString, patten, 0, resName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }



    /**
     * 转义为美贝转的表情
     */
    public static String getExpressionString(String str, String regularExpression,int type) {
        if (AndroidInstantRuntime.support($ipChange, "9004")) {
            return (String) $ipChange.ipc$dispatch("9004", new Object[]{str, regularExpression,type});
        }
        // Also compiled outside the try, so a bad expression reaches the caller; errors during
        // replacement instead make the result an empty string.
        Pattern facePatten = Pattern.compile(regularExpression,Pattern.CASE_INSENSITIVE);
        try {
            // type 0 replaces each match with the real name found by resource name; any other type
            // maps real names back to resource names.
            if(type == 0){
                str = dealStringExpression1(str, facePatten);
            }else {
                str = dealStringExpression2(str, facePatten);
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * 表情转换
     *
     * @param content
     * @param resName
     * @return
     */
    public static SpannableString getFaceExpressionString(String content,
                                                          int maxNew, String resName) {
        if (AndroidInstantRuntime.support($ipChange, "9010")) {
            return (SpannableString) $ipChange.ipc$dispatch("9010", new Object[]{content, maxNew, resName});
        }
        // Same as getExpressionString with a pattern, but uses the shared facePatten, so only n, f
        // and g codes from 000 to 107 are converted.
        SpannableString spannableString = new SpannableString(content);
        try {
            if (null == resName)
                dealExpressionNew(spannableString, facePatten, 0, maxNew);
            else
                dealExpression(spannableString, facePatten, 0, resName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 表情转换
     *
     * @param content
     * @param resName
     * @return
     */
    public static SpannableString getFaceExpressionString(String content,
                                                          String resName) {
        if (AndroidInstantRuntime.support($ipChange, "9018")) {
            return (SpannableString) $ipChange.ipc$dispatch("9018", new Object[]{content, resName});
        }
        SpannableString spannableString = new SpannableString(content);
        try {
            if (null == resName)
                dealExpressionNew(spannableString, facePatten, 0, 100000);
            else
                dealExpression(spannableString, facePatten, 0, resName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * 表情转换1
     *
     * @param str
     * @return
     */
    public static String getFaceExpressionString(String str,int type) {
        if (AndroidInstantRuntime.support($ipChange, "9022")) {
            return (String) $ipChange.ipc$dispatch("9022", new Object[]{str,type});
        }
        // Uses facePatten with the same type switch and the same empty-string-on-error rule as
        // getExpressionString(String, String, int).
        try {
            if(type == 0){
                str = dealStringExpression1(str, facePatten);
            }else {
                str = dealStringExpression2(str, facePatten);
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    private static String dealStringExpression1(String str, Pattern patten) {
        if (AndroidInstantRuntime.support($ipChange, "9027")) {
            return (String) $ipChange.ipc$dispatch("9027", new Object[]{str, patten});
        }
        // appendReplacement copies the text before each match and then the replacement, and
        // appendTail adds what follows the last match, so "hi f001 ok" becomes "hi " plus the real
        // name plus " ok". The looked-up name is read as a replacement template, so a dollar sign
        // or backslash in it is treated as a group reference or escape.
        Matcher matcher = patten.matcher(str);
        StringBuffer sbr = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < 0) {
                continue;
            } else {
                matcher.appendReplacement(sbr, ExpressionConfig.getInstance().findByResName(key).getRealName());
            }
        }
        matcher.appendTail(sbr);
        return sbr.toString();
    }
    /**
     * 表情转成资源名
     * @param str
     * @param patten
     * @return
     */
    private static String dealStringExpression2(String str, Pattern patten) {
        if (AndroidInstantRuntime.support($ipChange, "9030")) {
            return (String) $ipChange.ipc$dispatch("9030", new Object[]{str, patten});
        }
        // Reverse of dealStringExpression1: each match is taken as a real name and replaced by the
        // resource name from findByRealName, with the same handling between matches and after the
        // last one.
        Matcher matcher = patten.matcher(str);
        StringBuffer sbr = new StringBuffer();
        /**转义**/
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < 0) {
                continue;
            } else {
                matcher.appendReplacement(sbr, ExpressionConfig.getInstance().findByRealName(key).getResName());
            }
        }
        matcher.appendTail(sbr);
        return sbr.toString();
    }

    /**
     * Matches n, f or g followed by 000 to 107, ignoring case: 0[0-9]{2} covers 000–099 and
     * 10[0-7] covers 100–107. There are no boundaries, so in "f0123" only "f012" matches and "3"
     * stays as text, while "f108" matches nothing.
     */
    public static Pattern facePatten = Pattern
            .compile(
                    "n0[0-9]{2}|n10[0-7]|f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]",
                    Pattern.CASE_INSENSITIVE);

    static {
        /**
         * 根据表情配置 生成对应的表情
         */
        if (ExpressionConfig.isNewExpression()) {
            // When ExpressionConfig reports the new set, names from prefix+"000" up to maxIcon-1
            // are tried, with "00"+i below 10 and "0"+i otherwise; prefix "n" with maxIcon 12
            // loads n000 to n011.
            String fileName = ExpressionConfig.getPrefix();
            int maxIcon = ExpressionConfig.getMaxIcon();
            String key = null;
            for (int i = 0; i < maxIcon; i++) {
                if (i < 10) {
                    key = fileName + "00" + i;
                } else {
                    key = fileName + "0" + i;
                }
                Drawable drawable = null;
                // A name with no field gives -1, and getDrawable rejects that with
                // Resources.NotFoundException, which is caught and logged, so only names that
                // resolve enter the map.
                int resId = getResId(key, R.drawable.class);
                try {
                    // Resources come from AppContext.getContext(), so the class should first be
                    // used only after that context is available; this block runs once, when the
                    // class is initialized.
                    drawable = AppContext.getContext().getResources()
                            .getDrawable(resId);
                } catch (Resources.NotFoundException e) {
                    LogUtil.e("devuser", "文件 " + key + " 找不到");
                }

                if (drawable != null) {
                    drawable.setBounds(0, 0, Utils.DpToPx(18), Utils.DpToPx(18));
                    // Spans later reuse these same Drawable objects, so all spans for one code
                    // share one instance and its 18dp bounds.
                    sFaceDrawableMap.put(key, drawable);
                }
            }
        }

        // The f set is tried on every class load, whatever the config, covering f000 to f023; that
        // is where the "f000" fallback in dealExpressionNew comes from.
        String key = null;
        int maxIcon = 24;
        for (int i = 0; i < maxIcon; i++) {
            if (i < 10) {
                key = "f00" + i;
            } else {
                key = "f0" + i;
            }
            Drawable drawable = null;
            int resId = getResId(key, R.drawable.class);
            try {
                drawable = AppContext.getContext().getResources().getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                LogUtil.e("devuser", "文件 " + key + " 找不到");
            }

            if (drawable != null) {
                drawable.setBounds(0, 0, Utils.DpToPx(18), Utils.DpToPx(18));
                sFaceDrawableMap.put(key, drawable);
            }
        }

        // The g set, g000 to g017, is loaded the same way, reusing key from the f loop.
        for (int i = 0; i < 18; i++) {
            if (i < 10) {
                key = "g00" + i;
            } else {
                key = "g0" + i;
            }
            Drawable drawable = null;
            int resId = getResId(key, R.drawable.class);
            try {
                drawable = AppContext.getContext().getResources().getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                LogUtil.e("devuser", "文件 " + key + " 找不到");
            }

            if (drawable != null) {
                drawable.setBounds(0, 0, Utils.DpToPx(18), Utils.DpToPx(18));
                sFaceDrawableMap.put(key, drawable);
            }
        }
    }
}
