/*
 * Builds, on first request, the default setting lists used by the rest of the module: 21 face and
 * body adjustments, 21 filters, 9 makeup categories with their style names, and 3 face stickers,
 * reading numeric defaults from the static float tables by fixed position. Every getter is a
 * synchronized static method that first offers the call to the $ipChange dispatcher, then returns
 * a cached list if one exists, and otherwise fills the matching static field once and returns it.
 * Because the cached list itself is returned, all callers share one instance per kind, and a
 * change made by one caller is seen by every later caller. No getter calls another, so they can be
 * used in any order.
 */
package com.youku.ykmediasdk.beautyconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class YKMBeautyConfigCenter {
    /**
     * String keys stored in YKMBeautyCustomItem.key by getDefaultBeauty; the string values, not
     * the constant names, are what ends up in the cached entries, so changing a value here changes
     * the key every caller receives.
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
     * Consulted at the top of each method: when AndroidInstantRuntime.support reports that it
     * handles the given id, the method body is skipped and the result of ipc$dispatch is returned
     * in its place.
     */
    private static transient IpChange $ipChange;
    /**
     * Defaults for getDefaultBeauty, read strictly by position: the entry built in block i takes
     * element i, so the array needs at least 21 elements and reordering it changes which
     * adjustment gets which value; for example element 11 (0.38) goes to eyeEnlarge and element 20
     * (0.0) to stretch. getDefaultBeauty reads it only while first building its list, so later
     * edits to this public array do not reach a list that is already built.
     */
    public static final float[] beautyDefaultValueArray =
            new float[]{0.5F, 0.45F, 0.3F, 0.2F, 0.3F, 0.3F, 0.2F, 0.3F, 0.5F, 0.5F, 0.1F, 0.38F, 0.5F, 0.5F, 0.1F, 0.25F, 0.5F, 0.42F, 0.5F, 0.5F, 0.0F};
    /**
     * Cache for getDefaultBeauty: null until the first call that is not dispatched, then the list
     * that every later call returns.
     */
    private static ArrayList<YKMBeautyCustomItem> mDefaultBeauty = null;
    /**
     * Filter strengths by filter index: element i goes to the filter whose filterIndex is i, so
     * 0.0 belongs to index 0 (原图), 0.38 to index 1, and 0.5 to indices 2 through 20; 21 elements
     * are required.
     */
    public static final float[] filterDefaultValueArray = {
            0.0f, 0.38f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
            0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f
    };
    /**
     * Cache for getFilterConfigs, built once and afterwards returned as is.
     */
    private static ArrayList<YKMFilterConfigItem> mFilterConfigs = null;
    /**
     * Intensities for the nine makeup categories in the order getMakeupConfigs builds them, from
     * lips (element 0, 0.3) through fullmakeup (element 5, 0.4) to eyeline (element 8, 0.5).
     */
    public static final float[] makeupDefaultValueArray = {
            0.3f,
            0.3f,
            0.5f,
            0.3f,
            0.3f,
            0.4f,
            0.5f,
            0.5f,
            0.5f,
    };
    /**
     * Caches for getMakeupConfigs and getStickerConfigs, each left null until its getter first
     * builds it.
     */
    private static ArrayList<YKMMakeupConfigItem> mMakeupConfigs = null;
    private static ArrayList<YKMStickerConfigItem> mStickerConfigs = null;
    private static ArrayList<YKMStickerConfigItem> mBytesStickerConfigs = null;

    /**
     * Returns the shared list of 21 adjustments, each with a display name, one of the key
     * constants and its default from beautyDefaultValueArray. Holding the class lock for the whole
     * method means two threads calling at once cannot both see a null cache and build two lists.
     */
    public static synchronized ArrayList<YKMBeautyCustomItem> getDefaultBeauty() {
        // When a handler is registered for id 1617 the built-in list is bypassed entirely; the
        // handler's result is cast to the list type and returned without being cached.
        if (AndroidInstantRuntime.support($ipChange, "1617")) {
            return (ArrayList<YKMBeautyCustomItem>)
                    $ipChange.ipc$dispatch("1617", new Object[0]);
        } else if (mDefaultBeauty != null) {
            return mDefaultBeauty;
        } else {
            // The cache field is assigned before the list is filled; because the method keeps the
            // class lock until it returns, no other caller can see the half-filled list through
            // this getter.
            mDefaultBeauty = new ArrayList<YKMBeautyCustomItem>();
            // One scratch item is reused for every entry: its three fields are overwritten per
            // block and only the result of clone() is stored, never the scratch object itself, so
            // the entries are separate only as far as clone() copies them.
            YKMBeautyCustomItem beautyItem = new YKMBeautyCustomItem();

            // 添加磨皮配置项
            beautyItem.itemName = "磨皮";
            beautyItem.key = kYKMBeautyDetailSkinSmooth;
            beautyItem.value = beautyDefaultValueArray[0];
            // First entry, position 0, pairs skinSmooth with element 0 of the defaults (0.5);
            // every block below follows the same pattern with the next position.
            mDefaultBeauty.add(beautyItem.clone());

            // 添加美白配置项
            beautyItem.itemName = "美白";
            beautyItem.key = kYKMBeautyDetailWhiten;
            beautyItem.value = beautyDefaultValueArray[1];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加鲜明配置项
            beautyItem.itemName = "鲜明";
            beautyItem.key = kYKMBeautyDetailSharpen;
            beautyItem.value = beautyDefaultValueArray[2];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加瘦脸配置项
            beautyItem.itemName = "瘦脸";
            beautyItem.key = kYKMBeautyDetailFaceSlim;
            beautyItem.value = beautyDefaultValueArray[3];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加削脸配置项
            beautyItem.itemName = "削脸";
            beautyItem.key = kYKMBeautyDetailFaceShape;
            beautyItem.value = beautyDefaultValueArray[4];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加小脸配置项
            beautyItem.itemName = "小脸";
            beautyItem.key = kYKMBeautyDetailFaceSmall;
            beautyItem.value = beautyDefaultValueArray[5];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加瘦颧骨配置项
            beautyItem.itemName = "瘦颧骨";
            beautyItem.key = kYKMBeautyDetailCheekBone;
            beautyItem.value = beautyDefaultValueArray[6];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加颌骨配置项
            beautyItem.itemName = "颌骨";
            beautyItem.key = kYKMBeautyDetailJawBone;
            beautyItem.value = beautyDefaultValueArray[7];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加下巴配置项
            beautyItem.itemName = "下巴";
            beautyItem.key = kYKMBeautyDetailChinShift;
            beautyItem.value = beautyDefaultValueArray[8];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加法令纹配置项
            beautyItem.itemName = "法令纹";
            beautyItem.key = kYKMBeautyDetailEyePouch;
            beautyItem.value = beautyDefaultValueArray[9];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加发际线配置项
            beautyItem.itemName = "发际线";
            beautyItem.key = kYKMBeautyDetailHead;
            beautyItem.value = beautyDefaultValueArray[10];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加大眼配置项
            beautyItem.itemName = "大眼";
            // Worked position: this is the twelfth block, so it reads element 11, which is 0.38,
            // giving eyeEnlarge a default of 0.38.
            beautyItem.key = kYKMBeautyDetailEyeEnlarge;
            beautyItem.value = beautyDefaultValueArray[11];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加眼距配置项
            beautyItem.itemName = "眼距";
            beautyItem.key = kYKMBeautyDetailEyeShift;
            beautyItem.value = beautyDefaultValueArray[12];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加眼角配置项
            beautyItem.itemName = "眼角";
            beautyItem.key = kYKMBeautyDetailEyeAngle;
            beautyItem.value = beautyDefaultValueArray[13];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加瘦鼻配置项
            beautyItem.itemName = "瘦鼻";
            beautyItem.key = kYKMBeautyDetailNoseSlim;
            beautyItem.value = beautyDefaultValueArray[14];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加鼻翼配置项
            beautyItem.itemName = "鼻翼";
            beautyItem.key = kYKMBeautyDetailNoseWing;
            beautyItem.value = beautyDefaultValueArray[15];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加长鼻配置项
            beautyItem.itemName = "长鼻";
            beautyItem.key = kYKMBeautyDetailNoseShift;
            beautyItem.value = beautyDefaultValueArray[16];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加嘴型配置项
            beautyItem.itemName = "嘴型";
            beautyItem.key = kYKMBeautyDetailMouthAdjust;
            beautyItem.value = beautyDefaultValueArray[17];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加人中配置项
            beautyItem.itemName = "人中";
            beautyItem.key = kYKMBeautyDetailPhiltrum;
            beautyItem.value = beautyDefaultValueArray[18];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加美牙配置项
            beautyItem.itemName = "美牙";
            beautyItem.key = kYKMBeautyDetailTeeth;
            beautyItem.value = beautyDefaultValueArray[19];
            mDefaultBeauty.add(beautyItem.clone());

            // 添加长腿配置项
            beautyItem.itemName = "长腿";
            beautyItem.key = kYKMBeautyDetailStretch;
            beautyItem.value = beautyDefaultValueArray[20];
            // Last entry, position 20, reads the final element (0.0), so stretch starts at zero;
            // the list ends with 21 entries in block order.
            mDefaultBeauty.add(beautyItem.clone());

            // Returns the cached field itself, so this caller and every later caller hold the same
            // list object.
            return mDefaultBeauty;
        }
    }

    /**
     * Returns the shared list of 21 filters; filterIndex runs from 0 to 20 and equals both the
     * entry's position in the list and the element read from filterDefaultValueArray. A handler
     * registered for id 1621 replaces the result without touching the cache.
     */
    public static synchronized ArrayList<YKMFilterConfigItem> getFilterConfigs() {
        if (AndroidInstantRuntime.support($ipChange, "1621")) {
            return (ArrayList<YKMFilterConfigItem>)
                    $ipChange.ipc$dispatch("1621", new Object[0]);
        } else if (mFilterConfigs != null) {
            return mFilterConfigs;
        } else {
            mFilterConfigs = new ArrayList<YKMFilterConfigItem>();
            // Same scratch-and-clone pattern as getDefaultBeauty: name, index and value are
            // overwritten per filter and only the clone is appended.
            YKMFilterConfigItem filterItem = new YKMFilterConfigItem();

            // 原图
            filterItem.itemName = "原图";
            // Index 0 takes 0.0 from the defaults array, the only filter whose default strength is
            // zero.
            filterItem.filterIndex = 0;
            filterItem.filterValue = filterDefaultValueArray[0];
            mFilterConfigs.add(filterItem.clone());

            // 美白
            filterItem.itemName = "美白";
            filterItem.filterIndex = 1;
            filterItem.filterValue = filterDefaultValueArray[1];
            mFilterConfigs.add(filterItem.clone());

            // 初恋
            filterItem.itemName = "初恋";
            filterItem.filterIndex = 2;
            filterItem.filterValue = filterDefaultValueArray[2];
            mFilterConfigs.add(filterItem.clone());

            // 非凡
            filterItem.itemName = "非凡";
            filterItem.filterIndex = 3;
            filterItem.filterValue = filterDefaultValueArray[3];
            mFilterConfigs.add(filterItem.clone());

            // 日系
            filterItem.itemName = "日系";
            filterItem.filterIndex = 4;
            filterItem.filterValue = filterDefaultValueArray[4];
            mFilterConfigs.add(filterItem.clone());

            // 韩系
            filterItem.itemName = "韩系";
            filterItem.filterIndex = 5;
            filterItem.filterValue = filterDefaultValueArray[5];
            mFilterConfigs.add(filterItem.clone());

            // 动感
            filterItem.itemName = "动感";
            filterItem.filterIndex = 6;
            filterItem.filterValue = filterDefaultValueArray[6];
            mFilterConfigs.add(filterItem.clone());

            // 清新
            filterItem.itemName = "清新";
            filterItem.filterIndex = 7;
            filterItem.filterValue = filterDefaultValueArray[7];
            mFilterConfigs.add(filterItem.clone());

            // 单纯
            filterItem.itemName = "单纯";
            filterItem.filterIndex = 8;
            filterItem.filterValue = filterDefaultValueArray[8];
            mFilterConfigs.add(filterItem.clone());

            // 曲奇
            filterItem.itemName = "曲奇";
            filterItem.filterIndex = 9;
            filterItem.filterValue = filterDefaultValueArray[9];
            mFilterConfigs.add(filterItem.clone());

            // 日光
            filterItem.itemName = "日光";
            filterItem.filterIndex = 10;
            filterItem.filterValue = filterDefaultValueArray[10];
            mFilterConfigs.add(filterItem.clone());

            // 动人
            filterItem.itemName = "动人";
            filterItem.filterIndex = 11;
            filterItem.filterValue = filterDefaultValueArray[11];
            mFilterConfigs.add(filterItem.clone());

            // 活泼
            filterItem.itemName = "活泼";
            filterItem.filterIndex = 12;
            filterItem.filterValue = filterDefaultValueArray[12];
            mFilterConfigs.add(filterItem.clone());

            // 萌系
            filterItem.itemName = "萌系";
            filterItem.filterIndex = 13;
            filterItem.filterValue = filterDefaultValueArray[13];
            mFilterConfigs.add(filterItem.clone());

            // 安静
            filterItem.itemName = "安静";
            filterItem.filterIndex = 14;
            filterItem.filterValue = filterDefaultValueArray[14];
            mFilterConfigs.add(filterItem.clone());

            // 知秋
            filterItem.itemName = "知秋";
            filterItem.filterIndex = 15;
            filterItem.filterValue = filterDefaultValueArray[15];
            mFilterConfigs.add(filterItem.clone());

            // 深秋
            filterItem.itemName = "深秋";
            filterItem.filterIndex = 16;
            filterItem.filterValue = filterDefaultValueArray[16];
            mFilterConfigs.add(filterItem.clone());

            // 蔷薇
            filterItem.itemName = "蔷薇";
            filterItem.filterIndex = 17;
            filterItem.filterValue = filterDefaultValueArray[17];
            mFilterConfigs.add(filterItem.clone());

            // 年华
            filterItem.itemName = "年华";
            filterItem.filterIndex = 18;
            filterItem.filterValue = filterDefaultValueArray[18];
            mFilterConfigs.add(filterItem.clone());

            // 冷美
            filterItem.itemName = "冷美";
            filterItem.filterIndex = 19;
            filterItem.filterValue = filterDefaultValueArray[19];
            mFilterConfigs.add(filterItem.clone());

            // 黑白
            filterItem.itemName = "黑白";
            // Index 20 reads the last array element; a filter added past this point needs a 22nd
            // element in filterDefaultValueArray, or this read throws
            // ArrayIndexOutOfBoundsException.
            filterItem.filterIndex = 20;
            filterItem.filterValue = filterDefaultValueArray[20];
            mFilterConfigs.add(filterItem.clone());

            return mFilterConfigs;
        }
    }

    /**
     * Returns the shared list of nine makeup categories. Each has a key, a default intensity from
     * makeupDefaultValueArray by position, a selectedKey formed from the key plus "Index", a
     * starting selectedIndex, and subItems, an ordered list of style names whose first element is
     * 无 in all nine.
     */
    public static synchronized ArrayList<YKMMakeupConfigItem> getMakeupConfigs() {
        if (AndroidInstantRuntime.support($ipChange, "1628")) {
            return (ArrayList<YKMMakeupConfigItem>)
                    $ipChange.ipc$dispatch("1628", new Object[0]);
        } else if (mMakeupConfigs != null) {
            return mMakeupConfigs;
        } else {
            // As in the other getters, the cache field is set first and then filled while the
            // class lock is held.
            mMakeupConfigs = new ArrayList<YKMMakeupConfigItem>();
            // Unlike the other getters, makeup items are not cloned: a new YKMMakeupConfigItem is
            // created after each category is added, because adding the same object again would
            // make every entry one object with one combined subItems list. The add calls rely on a
            // new YKMMakeupConfigItem already having a non-null subItems list.
            YKMMakeupConfigItem makeupItem = new YKMMakeupConfigItem();

            // 添加口红配置项
            makeupItem.itemName = "口红";
            makeupItem.key = "lips";
            makeupItem.value = makeupDefaultValueArray[0];
            makeupItem.selectedKey = "lipsIndex";
            makeupItem.selectedIndex = 0;
            // Lips list 20 names: 无 plus 19 shades.
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("豆沙粉");
            makeupItem.subItems.add("枫叶红");
            makeupItem.subItems.add("红丝绒");
            makeupItem.subItems.add("胡萝卜色");
            makeupItem.subItems.add("玫瑰色");
            makeupItem.subItems.add("蜜桃色");
            makeupItem.subItems.add("正宫红");
            makeupItem.subItems.add("奶茶色");
            makeupItem.subItems.add("橘红色");
            makeupItem.subItems.add("小辣椒");
            makeupItem.subItems.add("杏仁奶茶");
            makeupItem.subItems.add("西瓜红");
            makeupItem.subItems.add("豆沙棕");
            makeupItem.subItems.add("樱花粉");
            makeupItem.subItems.add("橘粉色");
            makeupItem.subItems.add("梅子色");
            makeupItem.subItems.add("亮橘色");
            makeupItem.subItems.add("肉桂橘");
            makeupItem.subItems.add("葡萄色");
            // The finished lips item is stored directly, and the next line points the local
            // variable at a fresh object, so the later blocks cannot change it through makeupItem.
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加腮红配置项
            makeupItem.itemName = "腮红";
            makeupItem.key = "blush";
            makeupItem.value = makeupDefaultValueArray[1];
            makeupItem.selectedKey = "blushIndex";
            makeupItem.selectedIndex = 0;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("黛紫");
            makeupItem.subItems.add("蜜橘");
            makeupItem.subItems.add("嫩粉");
            makeupItem.subItems.add("桃红");
            makeupItem.subItems.add("樱桃");
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加眉毛配置项
            makeupItem.itemName = "眉毛";
            makeupItem.key = "eyebrow";
            makeupItem.value = makeupDefaultValueArray[2];
            makeupItem.selectedKey = "eyebrowIndex";
            makeupItem.selectedIndex = 0;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("柳叶眉");
            makeupItem.subItems.add("韩式平眉");
            makeupItem.subItems.add("欧式挑眉");
            makeupItem.subItems.add("剑眉");
            makeupItem.subItems.add("一字眉");
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加修容配置项
            makeupItem.itemName = "修容";
            makeupItem.key = "highlight";
            makeupItem.value = makeupDefaultValueArray[3];
            makeupItem.selectedKey = "highlightIndex";
            // The only category whose selectedIndex starts at 2 rather than 0; its subItems hold
            // seven names, positions 0 to 6, so 2 falls within them.
            makeupItem.selectedIndex = 2;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("鼻影");
            makeupItem.subItems.add("鼻影2");
            makeupItem.subItems.add("少女感1");
            makeupItem.subItems.add("少女感2");
            makeupItem.subItems.add("小V脸1");
            makeupItem.subItems.add("小V脸2");
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加美瞳配置项
            makeupItem.itemName = "美瞳";
            makeupItem.key = "eyeball";
            makeupItem.value = makeupDefaultValueArray[4];
            makeupItem.selectedKey = "eyeballIndex";
            makeupItem.selectedIndex = 0;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("南沙紫");
            makeupItem.subItems.add("翡翠");
            makeupItem.subItems.add("灰绿");
            makeupItem.subItems.add("巧克力");
            makeupItem.subItems.add("水晶灰");
            makeupItem.subItems.add("混血");
            makeupItem.subItems.add("本能");
            makeupItem.subItems.add("初见");
            makeupItem.subItems.add("可可");
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加整妆配置项
            makeupItem.itemName = "整妆";
            makeupItem.key = "fullmakeup";
            makeupItem.value = makeupDefaultValueArray[5];
            makeupItem.selectedKey = "fullmakeupIndex";
            makeupItem.selectedIndex = 0;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("甜酒");
            makeupItem.subItems.add("气色");
            makeupItem.subItems.add("欧美");
            makeupItem.subItems.add("奶油");
            makeupItem.subItems.add("小烟熏");
            makeupItem.subItems.add("茶艺");
            makeupItem.subItems.add("葡萄柚");
            makeupItem.subItems.add("女团");
            makeupItem.subItems.add("白日梦");

            // The full-makeup list continues here and ends with 21 names, 无 plus 20 looks, the
            // longest subItems list of the nine.
            makeupItem.subItems.add("微醺");
            makeupItem.subItems.add("蜜糖");
            makeupItem.subItems.add("草莓");
            makeupItem.subItems.add("桃花");
            makeupItem.subItems.add("元气");
            makeupItem.subItems.add("蜜桃");
            makeupItem.subItems.add("梦幻");
            makeupItem.subItems.add("天真");
            makeupItem.subItems.add("无辜");
            makeupItem.subItems.add("樱花");
            makeupItem.subItems.add("心动");
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加睫毛配置项
            makeupItem.itemName = "睫毛";
            makeupItem.key = "eyelash";
            makeupItem.value = makeupDefaultValueArray[6];
            makeupItem.selectedKey = "eyelashIndex";
            makeupItem.selectedIndex = 0;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("卷翘");
            makeupItem.subItems.add("自然");
            makeupItem.subItems.add("浓密");
            makeupItem.subItems.add("纤长");
            makeupItem.subItems.add("温柔");
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加眼影配置项
            makeupItem.itemName = "眼影";
            makeupItem.key = "eyeshadow";
            makeupItem.value = makeupDefaultValueArray[7];
            makeupItem.selectedKey = "eyeshadowIndex";
            makeupItem.selectedIndex = 0;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("暖橙");
            makeupItem.subItems.add("烟熏");
            makeupItem.subItems.add("少女粉");
            makeupItem.subItems.add("初恋粉");
            makeupItem.subItems.add("欧美棕");
            mMakeupConfigs.add(makeupItem);
            makeupItem = new YKMMakeupConfigItem();

            // 添加眼线配置项
            makeupItem.itemName = "眼线";
            makeupItem.key = "eyeline";
            makeupItem.value = makeupDefaultValueArray[8];
            makeupItem.selectedKey = "eyelineIndex";
            makeupItem.selectedIndex = 0;
            makeupItem.subItems.add("无");
            makeupItem.subItems.add("妩媚");
            makeupItem.subItems.add("俏皮");
            makeupItem.subItems.add("自然");
            makeupItem.subItems.add("无辜");
            makeupItem.subItems.add("温柔");
            makeupItem.subItems.add("可爱");
            makeupItem.subItems.add("圆眼");
            makeupItem.subItems.add("气质");
            // Eyeline is the last category, so no new object follows it; the list now holds nine
            // items in the same order as makeupDefaultValueArray.
            mMakeupConfigs.add(makeupItem);

            return mMakeupConfigs;
        }
    }

    /**
     * Returns the shared list of three stickers, each with a display name, a resource name and an
     * id of the form face_sticker_N, where N equals the entry's position in the list (0, 1, 2).
     */
    public static synchronized ArrayList<YKMStickerConfigItem> getStickerConfigs() {
        if (AndroidInstantRuntime.support($ipChange, "1634")) {
            return (ArrayList<YKMStickerConfigItem>)
                    $ipChange.ipc$dispatch("1634", new Object[0]);
        } else if (mStickerConfigs != null) {
            return mStickerConfigs;
        } else {
            mStickerConfigs = new ArrayList<YKMStickerConfigItem>();
            // Stickers use the scratch-and-clone pattern with no defaults array; all three fields
            // of each entry are string literals.
            YKMStickerConfigItem stickerItem = new YKMStickerConfigItem();

            // 添加萌白猫耳配置项
            stickerItem.stickerItemName = "萌白猫耳";
            stickerItem.stickerResName = "ear_white";
            stickerItem.stickerId = "face_sticker_0";
            mStickerConfigs.add(stickerItem.clone());

            // 添加萌黑猫耳配置项
            stickerItem.stickerItemName = "萌黑猫耳";
            stickerItem.stickerResName = "ear_black";
            stickerItem.stickerId = "face_sticker_1";
            mStickerConfigs.add(stickerItem.clone());

            // 添加萌猫鼻须配置项
            stickerItem.stickerItemName = "萌猫鼻须";
            stickerItem.stickerResName = "beard";
            stickerItem.stickerId = "face_sticker_2";
            mStickerConfigs.add(stickerItem.clone());

            // Once built, the list is returned from the cache branch on every later call.
            return mStickerConfigs;
        }
    }
}
