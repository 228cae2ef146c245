/*
 * Supplies built-in defaults for face-beautification settings: a table of default strengths keyed
 * by adjustment name, plus lazily built lists of beauty items, makeup styles and two sets of 2D
 * stickers. getDefaultBeauty calls getBeautyDefaultValue once per row, so the beauty list holds
 * whatever the table contained when that list was first built. Each list getter fills its static
 * field on its first call while holding the class monitor, and returns that same list on every
 * later call. Each public method first asks the static $ipChange hook whether it handles the
 * method's key string; if it does, the hook's result is returned and the local code is skipped.
 */
package com.youku.ykmediasdk.beautyconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.bytedeffect.model.LFBeautyItem;
import com.youku.ykmediasdk.bytedeffect.model.LFMakeupStyleItem;
import com.youku.ykmediasdk.bytedeffect.model.LFSticker2DItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class keeps no per-instance state; the default table and the four
 * cached lists are shared by every caller in the process.
 */
public class LFBeautyConfigCenter {
    /**
     * Each public method passes this hook and its own key string ("1644", "1645", "1687", "1744",
     * "1757") to AndroidInstantRuntime.support. On a true result it forwards its arguments to
     * ipc$dispatch and casts the returned Object to its own return type, so the hook must return
     * an object of that type.
     */
    private static transient IpChange $ipChange;
    /**
     * These strings serve as keys both in mDefaultBeautyValues and in the beauty rows. nas,
     * noseWing and stretch are never seeded in the table, so getBeautyDefaultValue returns 0.0f
     * for them, and getDefaultBeauty builds no item for them.
     */
    public static final String kYKMBeautyDetailCheekBone = "cheekbone";
    public static final String kYKMBeautyDetailChinShift = "chinShift";
    public static final String kYKMBeautyDetailEyeAngle = "eyeAngle";
    public static final String kYKMBeautyDetailEyeEnlarge = "eyeEnlarge";
    public static final String kYKMBeautyDetailEyePouch = "eyepouch";
    public static final String kYKMBeautyDetailEyeShift = "eyeShift";
    public static final String kYKMBeautyDetailFaceShape = "faceShape";
    public static final String kYKMBeautyDetailFaceSlim = "faceSlim";
    public static final String kYKMBeautyDetailFaceSmall = "faceSmall";
    public static final String kYKMBeautyDetailHead = "head";
    public static final String kYKMBeautyDetailJawBone = "jawbone";
    public static final String kYKMBeautyDetailMouthAdjust = "mouthAdjust";
    public static final String kYKMBeautyDetailNas = "nas";
    public static final String kYKMBeautyDetailNoseShift = "noseShift";
    public static final String kYKMBeautyDetailNoseSlim = "noseSlim";
    public static final String kYKMBeautyDetailNoseWing = "noseWing";
    public static final String kYKMBeautyDetailPhiltrum = "philtrum";
    public static final String kYKMBeautyDetailSharpen = "sharpen";
    public static final String kYKMBeautyDetailSkinSmooth = "skinSmooth";
    public static final String kYKMBeautyDetailStretch = "stretch";
    public static final String kYKMBeautyDetailTeeth = "teeth";
    public static final String kYKMBeautyDetailWhiten = "whiten";
    /**
     * The map is public and mutable, so any caller can add or replace entries, and that changes
     * later results of getBeautyDefaultValue. An entry written after getDefaultBeauty has first
     * run does not reach that cached list, because each item's value is copied in as a plain float
     * at build time.
     */
    public static Map<String, Float> mDefaultBeautyValues = new HashMap();
    /**
     * Each of these four lists stays null until its getter is first called. It is assigned only in
     * that getter's null branch and never reset here, so each list is built at most once.
     */
    private static ArrayList<LFBeautyItem> mDefaultBeauty = null;
    private static ArrayList<LFMakeupStyleItem> mDefaultMakeupStyle = null;
    private static ArrayList<LFSticker2DItem> mBytesStickerConfigs = null;
    private static ArrayList<LFSticker2DItem> mPunishStickerConfigs = null;

    static {
        // Seeds 19 entries, matching the 19 rows in getDefaultBeauty. The first three keys are
        // string literals, but they equal the skinSmooth, whiten and sharpen constants, so they
        // are the same keys the rows look up.
        mDefaultBeautyValues.put("skinSmooth", Float.valueOf(0.6f));
        mDefaultBeautyValues.put("whiten", Float.valueOf(0.6f));
        mDefaultBeautyValues.put("sharpen", Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailFaceSlim, Float.valueOf(0.3f));
        mDefaultBeautyValues.put(kYKMBeautyDetailFaceShape, Float.valueOf(0.0f));
        mDefaultBeautyValues.put(kYKMBeautyDetailFaceSmall, Float.valueOf(0.0f));
        mDefaultBeautyValues.put(kYKMBeautyDetailCheekBone, Float.valueOf(0.0f));
        mDefaultBeautyValues.put(kYKMBeautyDetailJawBone, Float.valueOf(0.0f));
        mDefaultBeautyValues.put(kYKMBeautyDetailChinShift, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailEyePouch, Float.valueOf(0.0f));
        mDefaultBeautyValues.put(kYKMBeautyDetailHead, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailEyeEnlarge, Float.valueOf(0.3f));
        mDefaultBeautyValues.put(kYKMBeautyDetailEyeShift, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailEyeAngle, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailNoseSlim, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailNoseShift, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailMouthAdjust, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailPhiltrum, Float.valueOf(0.5f));
        mDefaultBeautyValues.put(kYKMBeautyDetailTeeth, Float.valueOf(0.0f));
    }

    /**
     * Returns the seeded or caller-supplied strength for id. A key with no entry, such as
     * "stretch" or null (HashMap accepts a null key), yields 0.0f instead of an exception.
     * Example: "faceSlim" gives 0.3f, and "eyeAngle" gives 0.5f. When the hook takes key "1644",
     * the Float it returns is unboxed instead.
     */
    public static float getBeautyDefaultValue(String id) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "1644")) {
            // The containsKey check is needed because get returns null for an absent key, and
            // calling floatValue on that null would throw a NullPointerException.
            return mDefaultBeautyValues.containsKey(id) ? mDefaultBeautyValues.get(id).floatValue() : 0.0f;
        }
        return ((Float) ipChange.ipc$dispatch("1644", new Object[]{id})).floatValue();
    }

    /**
     * Builds ten makeup styles on the first call. The synchronized method and the inner block lock
     * the same class monitor, so two threads racing on the first call cannot both build the list;
     * the second thread finds the field already set.
     */
    public static synchronized ArrayList<LFMakeupStyleItem> getDefaultMakeupStyle() {
        synchronized (LFBeautyConfigCenter.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1645")) {
                return (ArrayList) ipChange.ipc$dispatch("1645", new Object[0]);
            } else if (mDefaultMakeupStyle != null) {
                return mDefaultMakeupStyle;
            } else {
                // The field is assigned before any style is added. Because the whole build runs
                // under the class monitor, the other synchronized paths through this method cannot
                // observe the list half filled.
                mDefaultMakeupStyle = new ArrayList<>();
                // A JSON object whose single effectsdk_config field holds a second JSON document
                // as an escaped string. Every style below shares this one String instance.
                String makeupConfig = "{\"effectsdk_config\":\"{\\\"minV\\\":\\\"6.9.0\\\",\\\"FaceMakeupV2AMG\\\":true}\"}";
                // Each style gets its own new two-element array holding the same two tag strings.
                // The styles appear in the list in the order of these add calls.
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Qise", R.drawable.icon_qise, "气色", "style_makeup/qise", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Aidou", R.drawable.icon_aidou, "爱豆", "style_makeup/aidou", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Cwei", R.drawable.icon_cwei, "C位", "style_makeup/cwei", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Nuannan", R.drawable.icon_nuannan, "暖男", "style_makeup/nuannan", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Baixi", R.drawable.icon_baixi, "白皙", "style_makeup/baixi", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Shensui", R.drawable.icon_shensui, "深邃", "style_makeup/shensui", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Tianmei", R.drawable.icon_tianmei, "甜美", "style_makeup/tianmei", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Dianmei", R.drawable.icon_duanmei, "断眉", "style_makeup/duanmei", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Zhigan", R.drawable.icon_zhigan, "质感", "style_makeup/zhigan", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                mDefaultMakeupStyle.add(new LFMakeupStyleItem("Hanxi", R.drawable.icon_hanxi, "韩系", "style_makeup/hanxi", new String[]{"Filter_ALL", "Makeup_ALL"}, makeupConfig));
                return mDefaultMakeupStyle;
            }
        }
    }

    /**
     * Builds 19 LFBeautyItem objects from the table of rows below, using the same lazy,
     * monitor-guarded caching as the other getters. Each default strength is read through
     * getBeautyDefaultValue at build time. For example, the faceSlim row gets 0.3f unless a caller
     * changed that entry in mDefaultBeautyValues before the first call.
     */
    public static synchronized ArrayList<LFBeautyItem> getDefaultBeauty() {
        synchronized (LFBeautyConfigCenter.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1687")) {
                return (ArrayList) ipChange.ipc$dispatch("1687", new Object[0]);
            } else if (mDefaultBeauty != null) {
                return mDefaultBeauty;
            } else {
                // The field is set before the loop runs. If a row fails its cast partway through,
                // the exception leaves this field pointing at a partly filled list, and later
                // calls return that partial list instead of rebuilding it.
                mDefaultBeauty = new ArrayList<>();
                // Each row: name, key, default value, icon resource, icon key, checked icon key
                Object[][] beautyConfigs = {new Object[]{"磨皮", kYKMBeautyDetailSkinSmooth, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailSkinSmooth)), Integer.valueOf(R.drawable.ykm_beauty_mopi), "yk_media_sdk_beauty_mopi", "yk_media_sdk_beauty_mopi_checked"}, new Object[]{"美白", kYKMBeautyDetailWhiten, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailWhiten)), Integer.valueOf(R.drawable.ykm_beauty_meibai), "yk_media_sdk_beauty_meibai", "yk_media_sdk_beauty_meibai_checked"}, new Object[]{"鲜明", kYKMBeautyDetailSharpen, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailSharpen)), Integer.valueOf(R.drawable.ykm_beauty_xianming), "yk_media_sdk_beauty_xianming", "yk_media_sdk_beauty_xianming_checked"}, new Object[]{"V脸", kYKMBeautyDetailFaceShape, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailFaceShape)), Integer.valueOf(R.drawable.ykm_beauty_xuelian), "yk_media_sdk_beauty_vlian", "yk_media_sdk_beauty_vlian_checked"}, new Object[]{"瘦脸", kYKMBeautyDetailFaceSlim, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailFaceSlim)), Integer.valueOf(R.drawable.ykm_beauty_shoulian), "yk_media_sdk_beauty_shoulian", "yk_media_sdk_beauty_shoulian_checked"}, new Object[]{"下颌骨", kYKMBeautyDetailFaceSmall, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailFaceSmall)), Integer.valueOf(R.drawable.ykm_beauty_xiaolian), "yk_media_sdk_beauty_xiahegu", "yk_media_sdk_beauty_xiahegu_checked"}, new Object[]{"颧骨", kYKMBeautyDetailCheekBone, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailCheekBone)), Integer.valueOf(R.drawable.ykm_beauty_shouquangu), "yk_media_sdk_beauty_guangu", "yk_media_sdk_beauty_guangu_checked"}, new Object[]{"颌骨", kYKMBeautyDetailJawBone, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailJawBone)), Integer.valueOf(R.drawable.ykm_beauty_hegu), "yk_media_sdk_beauty_hegu", "yk_media_sdk_beauty_hegu_checked"}, new Object[]{"下巴", kYKMBeautyDetailChinShift, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailChinShift)), Integer.valueOf(R.drawable.ykm_beauty_xiaba), "yk_media_sdk_beauty_xiaba", "yk_media_sdk_beauty_xiaba_checked"}, new Object[]{"黑眼圈", kYKMBeautyDetailEyePouch, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailEyePouch)), Integer.valueOf(R.drawable.ykm_beauty_falingwen), "yk_media_sdk_beauty_heiyanquan", "yk_media_sdk_beauty_heiyanquan_checked"}, new Object[]{"发际线", kYKMBeautyDetailHead, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailHead)), Integer.valueOf(R.drawable.ykm_beauty_fajixian), "yk_media_sdk_beauty_fajixian", "yk_media_sdk_beauty_fajixian_checked"}, new Object[]{"大眼", kYKMBeautyDetailEyeEnlarge, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailEyeEnlarge)), Integer.valueOf(R.drawable.ykm_beauty_dayan), "yk_media_sdk_beauty_dayan", "yk_media_sdk_beauty_dayan_checked"}, new Object[]{"眼距", kYKMBeautyDetailEyeShift, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailEyeShift)), Integer.valueOf(R.drawable.ykm_beauty_yanju), "yk_media_sdk_beauty_yanju", "yk_media_sdk_beauty_yanju_checked"}, new Object[]{"眼角", kYKMBeautyDetailEyeAngle, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailEyeAngle)), Integer.valueOf(R.drawable.ykm_beauty_yanjiao), "yk_media_sdk_beauty_yanjiao", "yk_media_sdk_beauty_yanjiao_checked"}, new Object[]{"鼻宽", kYKMBeautyDetailNoseSlim, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailNoseSlim)), Integer.valueOf(R.drawable.ykm_beauty_shoubi), "yk_media_sdk_beauty_bikuan", "yk_media_sdk_beauty_bikuan_checked"}, new Object[]{"鼻长", kYKMBeautyDetailNoseShift, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailNoseShift)), Integer.valueOf(R.drawable.ykm_beauty_changbi), "yk_media_sdk_beauty_bichang", "yk_media_sdk_beauty_bichang_checked"}, new Object[]{"嘴型", kYKMBeautyDetailMouthAdjust, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailMouthAdjust)), Integer.valueOf(R.drawable.ykm_beauty_zuixing), "yk_media_sdk_beauty_zuixing", "yk_media_sdk_beauty_zuixing_checked"}, new Object[]{"人中", kYKMBeautyDetailPhiltrum, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailPhiltrum)), Integer.valueOf(R.drawable.ykm_beauty_renzhong), "yk_media_sdk_beauty_renzhong", "yk_media_sdk_beauty_renzhong_checked"}, new Object[]{"美牙", kYKMBeautyDetailTeeth, Float.valueOf(getBeautyDefaultValue(kYKMBeautyDetailTeeth)), Integer.valueOf(R.drawable.ykm_beauty_meya), "yk_media_sdk_beauty_meiya", "yk_media_sdk_beauty_meiya_checked"}};
                // Each row is read by fixed column index and cast to the expected type. A row with
                // fewer than six columns, or the wrong type in a column, fails on the first call
                // with an ArrayIndexOutOfBoundsException or a ClassCastException. List order
                // follows row order.
                for (int i = 0; i < beautyConfigs.length; i++) {
                    LFBeautyItem item = new LFBeautyItem();
                    item.name = (String) beautyConfigs[i][0];
                    item.key = (String) beautyConfigs[i][1];
                    // The default was boxed to Float when the row was created, and it is unboxed
                    // here. A later change to mDefaultBeautyValues therefore leaves this float
                    // unchanged.
                    item.value = ((Float) beautyConfigs[i][2]).floatValue();
                    item.resIcon = ((Integer) beautyConfigs[i][3]).intValue();
                    item.iconKey = (String) beautyConfigs[i][4];
                    item.checkedIconKey = (String) beautyConfigs[i][5];
                    mDefaultBeauty.add(item);
                }
                return mDefaultBeauty;
            }
        }
    }

    /**
     * Lazily builds three LFSticker2DItem entries and caches them, guarded by the class monitor
     * like the other getters. Each entry carries an id string, a display name, a path under
     * "stickers/" and a drawable resource.
     */
    public static synchronized ArrayList<LFSticker2DItem> getPunishStickerConfigs() {
        synchronized (LFBeautyConfigCenter.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1744")) {
                return (ArrayList) ipChange.ipc$dispatch("1744", new Object[0]);
            } else if (mPunishStickerConfigs != null) {
                return mPunishStickerConfigs;
            } else {
                mPunishStickerConfigs = new ArrayList<>();
                // Fields are assigned directly on a new item. Any LFSticker2DItem field not set
                // here keeps whatever initial value that class gives it.
                LFSticker2DItem item = new LFSticker2DItem();
                item.resId = "334001";
                item.name = "碎屏";
                item.path = "stickers/suiping";
                item.resIcon = R.drawable.icon_suiping;
                mPunishStickerConfigs.add(item);
                LFSticker2DItem item2 = new LFSticker2DItem();
                item2.resId = "334002";
                item2.name = "汉堡人";
                item2.path = "stickers/hanbaoren";
                item2.resIcon = R.drawable.icon_hanbaoren;
                mPunishStickerConfigs.add(item2);
                LFSticker2DItem item3 = new LFSticker2DItem();
                item3.resId = "334003";
                item3.name = "猪猪哭哭";
                item3.path = "stickers/zhuzhukuku";
                item3.resIcon = R.drawable.icon_zhuzhukuku;
                mPunishStickerConfigs.add(item3);
                return mPunishStickerConfigs;
            }
        }
    }

    /**
     * Lazily builds sixteen LFSticker2DItem entries with the same four fields as the punish set,
     * cached and guarded in the same way. The id strings rise from "333004" to "333021" but are
     * not consecutive, so code must look items up by resId rather than assume a list index.
     */
    public static synchronized ArrayList<LFSticker2DItem> getBytesStickerConfigs() {
        synchronized (LFBeautyConfigCenter.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1757")) {
                return (ArrayList) ipChange.ipc$dispatch("1757", new Object[0]);
            } else if (mBytesStickerConfigs != null) {
                return mBytesStickerConfigs;
            } else {
                // The field is assigned before the items are added, as in the other getters. The
                // whole build runs under the class monitor, so another call through this method
                // cannot see the list before all sixteen items are in it.
                mBytesStickerConfigs = new ArrayList<>();
                LFSticker2DItem item = new LFSticker2DItem();
                item.resId = "333004";
                item.name = "吃土少女";
                item.path = "stickers/chitushaonv";
                item.resIcon = R.drawable.icon_chitushaonv;
                mBytesStickerConfigs.add(item);
                LFSticker2DItem item2 = new LFSticker2DItem();
                item2.resId = "333005";
                item2.name = "黑猫眼睛";
                item2.path = "stickers/heimaoyanjing";
                item2.resIcon = R.drawable.icon_heimaoyanjing;
                mBytesStickerConfigs.add(item2);
                LFSticker2DItem item3 = new LFSticker2DItem();
                item3.resId = "333007";
                item3.name = "我超甜";
                item3.path = "stickers/wochaotian";
                item3.resIcon = R.drawable.icon_wochaotian;
                mBytesStickerConfigs.add(item3);
                LFSticker2DItem item4 = new LFSticker2DItem();
                item4.resId = "333008";
                item4.name = "招财猫";
                item4.path = "stickers/zhaocaimao";
                item4.resIcon = R.drawable.icon_zhaocaimao;
                mBytesStickerConfigs.add(item4);
                LFSticker2DItem item5 = new LFSticker2DItem();
                item5.resId = "333010";
                item5.name = "爱心Bling";
                item5.path = "stickers/aixinbling";
                item5.resIcon = R.drawable.icon_aixinbling;
                mBytesStickerConfigs.add(item5);
                LFSticker2DItem item6 = new LFSticker2DItem();
                item6.resId = "333011";
                item6.name = "爱心萌喵喵";
                item6.path = "stickers/aixinmengmiaomiao";
                item6.resIcon = R.drawable.icon_aixinmengmiaomiao;
                mBytesStickerConfigs.add(item6);
                LFSticker2DItem item7 = new LFSticker2DItem();
                item7.resId = "333012";
                item7.name = "凯西";
                item7.path = "stickers/Casie";
                item7.resIcon = R.drawable.icon_casie;
                mBytesStickerConfigs.add(item7);
                LFSticker2DItem item8 = new LFSticker2DItem();
                item8.resId = "333013";
                item8.name = "猫和熊";
                item8.path = "stickers/maohexiong";
                item8.resIcon = R.drawable.icon_maohexiong;
                mBytesStickerConfigs.add(item8);
                LFSticker2DItem item9 = new LFSticker2DItem();
                item9.resId = "333014";
                item9.name = "萌兔兔";
                item9.path = "stickers/mengtutu";
                item9.resIcon = R.drawable.icon_mengtutu;
                mBytesStickerConfigs.add(item9);
                LFSticker2DItem item10 = new LFSticker2DItem();
                item10.resId = "333015";
                item10.name = "七彩猫咪";
                item10.path = "stickers/qicaimaomi";
                item10.resIcon = R.drawable.icon_qicaimaomi;
                mBytesStickerConfigs.add(item10);
                LFSticker2DItem item11 = new LFSticker2DItem();
                item11.resId = "333016";
                item11.name = "头顶长草";
                item11.path = "stickers/toudingchangcao";
                item11.resIcon = R.drawable.icon_toudingchangcao;
                mBytesStickerConfigs.add(item11);
                LFSticker2DItem item12 = new LFSticker2DItem();
                item12.resId = "333017";
                item12.name = "兔子甜甜圈";
                item12.path = "stickers/tuzitiantianquan";
                item12.resIcon = R.drawable.icon_tuzitiantianquan;
                mBytesStickerConfigs.add(item12);
                LFSticker2DItem item13 = new LFSticker2DItem();
                item13.resId = "333018";
                item13.name = "小恶魔翅膀";
                item13.path = "stickers/xiaoemochibang";
                item13.resIcon = R.drawable.icon_xiaoemochibang;
                mBytesStickerConfigs.add(item13);
                LFSticker2DItem item14 = new LFSticker2DItem();
                item14.resId = "333019";
                item14.name = "小熊猫";
                item14.path = "stickers/xiaoxiongmao";
                item14.resIcon = R.drawable.icon_xiaoxiongmao;
                mBytesStickerConfigs.add(item14);
                LFSticker2DItem item15 = new LFSticker2DItem();
                item15.resId = "333020";
                item15.name = "星空兔";
                item15.path = "stickers/xingkongtu";
                item15.resIcon = R.drawable.icon_xingkongtu;
                mBytesStickerConfigs.add(item15);
                LFSticker2DItem item16 = new LFSticker2DItem();
                item16.resId = "333021";
                item16.name = "指尖爱心";
                item16.path = "stickers/zhijianaixin";
                item16.resIcon = R.drawable.icon_zhijianaixin;
                mBytesStickerConfigs.add(item16);
                // The cached field itself is returned, not a copy, matching the other getters. A
                // caller that sorts or trims this list changes it for every later caller.
                return mBytesStickerConfigs;
            }
        }
    }
}
