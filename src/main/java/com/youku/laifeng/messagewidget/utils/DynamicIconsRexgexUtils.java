/*
 * Loads a table from the dynamic_icons.properties asset that maps bracketed text tokens to
 * drawable resource names, and turns matching tokens in a TextView's text into image spans. The
 * constructor reads the table once and compiles one regex from the key bodies. setTextDynamic
 * scans text with that regex, keeps only hits that are exact keys, resolves each drawable by name
 * and loads it through the shared image loader, setting the span in the load callback. The static
 * readers each reopen and parse the asset themselves and swallow read errors.
 */
package com.youku.laifeng.messagewidget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.VerticalImageSpan;
import com.youku.laifeng.messagewidget.bean.DynamicIconBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicIconsRexgexUtils {

    /**
     * Asset read by all three static readers; each call opens and parses it again.
     */
    private static final String DYNAMIC_ICONS_FILE_NAME = "dynamic_icons.properties";
    private ImageLoader imageLoader;
    private DisplayImageOptions rectDynamicOptionsWithFadeIn;
    private Pattern pattern;
    private Context mContext;
    /**
     * Token-to-drawable-name table loaded in the constructor; its keys both build the regex and
     * serve as the exact-match filter in setTextDynamic.
     */
    private HashMap<String, String> hashMapConfig;


    public DynamicIconsRexgexUtils(Context context) {
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
        rectDynamicOptionsWithFadeIn = LFImageLoaderTools.getInstance().getDynamicRectOptionFadeIn();
        hashMapConfig = readPropertiesToMap(context);

        // Builds a bracket pattern from the key bodies: keys "[ab]" and "[c]" give "\[[ab|c]+\]",
        // which matches '[' then one or more characters from the set a, b, |, c, then ']'. So
        // "[ba]" also matches, and the containsKey check in setTextDynamic rejects it.
        Iterator<Map.Entry<String, String>> iter = hashMapConfig.entrySet().iterator();
        StringBuffer sb = new StringBuffer("\\[[");
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            // Each key must contain '[' before ']'; otherwise substring gets a negative or
            // reversed range and the constructor throws.
            String keyBody = key.substring(key.indexOf('[') + 1, key.indexOf(']'));
            sb.append(keyBody + "|");
        }
        // Drops the trailing '|' left by the last appended body.
        sb.deleteCharAt(sb.toString().length() - 1);
        sb.append("]+\\]");
        pattern = Pattern.compile(sb.toString());
    }

    /**
     * Offsets come from matching content but are applied to spannable, so both must hold the same
     * characters at the same positions. A spannable that is neither a SpannableString nor a
     * SpannableStringBuilder gets no span. Each matched token starts its own asynchronous load,
     * and each completion sets one span and reapplies the whole spannable to tv. The view
     * therefore fills in icon by icon, with width and height as the pixel bounds.
     */
    public void setTextDynamic(final TextView tv, String content, final Object spannable, final int width, final int height) {
        Matcher m = pattern.matcher(content);
        if (m != null) {
            while (m.find()) {
                final int start = m.start();
                final int end = m.end();
                String key = content.substring(start, end).toString();
                if (!TextUtils.isEmpty(key) && hashMapConfig.containsKey(key)) {
                    // The table value is a drawable name looked up in the app's own package;
                    // getIdentifier gives 0 when no such drawable exists, and the token then stays
                    // plain text.
                    int resId = mContext.getResources().getIdentifier(hashMapConfig.get(key), "drawable", mContext.getPackageName());
                    if (resId != 0) {
                        imageLoader.loadImage("drawable://" + resId, rectDynamicOptionsWithFadeIn, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                drawable.setBounds(0, 0, width, height);
                                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                                if(spannable instanceof SpannableString){
                                    ((SpannableString)spannable).setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    tv.setText((SpannableString)spannable);
                                }
                                if(spannable instanceof SpannableStringBuilder){
                                    ((SpannableStringBuilder)spannable).setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    tv.setText((SpannableStringBuilder)spannable);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
    /**
     * Returns the value for one key, or null when the key is absent or the asset cannot be read.
     */
    public static String readValue(Context context, String key) {
        Properties props = new Properties();
        try {
            InputStream inputStream = context.getAssets().open(DYNAMIC_ICONS_FILE_NAME);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            props.load(bf);
            String property = props.getProperty(key);
            inputStream.close();
            bf.close();
            return property;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns one bean per key in the enumeration order of Properties, which is not file order; if
     * the asset cannot be opened or parsed the list is empty.
     */
    public static ArrayList<DynamicIconBean> readPropertiesToList(Context context) {
        ArrayList<DynamicIconBean> list = new ArrayList<>();
        Properties props = new Properties();
        try {
            InputStream inputStream = context.getAssets().open(DYNAMIC_ICONS_FILE_NAME);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            props.load(bf);
            Enumeration<?> en = props.propertyNames();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                list.add(new DynamicIconBean(key, props.getProperty(key)));
            }
            inputStream.close();
            bf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same parsing as readPropertiesToList but keyed by token; an unreadable asset yields an empty
     * map, which the constructor then uses to build its pattern.
     */
    public static HashMap<String, String> readPropertiesToMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        Properties props = new Properties();
        try {
            InputStream inputStream = context.getAssets().open(DYNAMIC_ICONS_FILE_NAME);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            props.load(bf);
            Enumeration<?> en = props.propertyNames();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                map.put(key, props.getProperty(key));
            }
            inputStream.close();
            bf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
