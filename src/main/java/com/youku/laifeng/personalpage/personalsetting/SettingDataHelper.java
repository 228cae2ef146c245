package com.youku.laifeng.personalpage.personalsetting;

import android.text.TextUtils;

import com.youku.laifeng.personalpage.model.PersonalModel;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.BaseSettingItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.CommonItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.PhotoWallItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.RecorderItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.TagInActivityItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SettingDicListModel;
import com.youku.laifeng.personalpage.utils.BirthdayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The rows of the personal settings screen built from the model, at the positions the screen
 * reads them (0 photo wall, 1 voice, 3 nickname, 8 signature, 10 tags, 12 gender, 13 age,
 * 14 zodiac, 15 height, 16 weight, 17 city, 18 hometown, 19 education, 20 profession,
 * 21 income, 22 marital status), and the options and codes of the dictionary.
 */
public class SettingDataHelper {

    /** Review status of a photo as it is first shown. */
    public static final String defaultPhotoStatus = "";

    /** Gender as shown; its code is its index (0 male, 1 female, as the user info keeps it). */
    private static final List<String> GENDERS = Arrays.asList("男", "女");

    public static List<String> extractPhotoUrls(List<String> urls) {
        List<String> result = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    result.add(url);
                }
            }
        }
        return result;
    }

    public static List<BaseSettingItem> buildSettingItems(boolean selfPage, PersonalModel model) {
        List<BaseSettingItem> items = new ArrayList<>();
        items.add(new PhotoWallItem(model.realPerson, null));
        items.add(model.voiceDesc == null ? new RecorderItem("", "")
                : new RecorderItem(model.voiceDesc.url, model.voiceDesc.time));
        items.add(header("账号信息"));
        items.add(new CommonItem("昵称", model.nickName));
        items.add(fixed("来疯ID", model.yid));
        items.add(new CommonItem("真颜认证", model.realPerson == 1 ? "已认证" : "未认证"));
        items.add(new CommonItem("实名认证", model.identity ? "已认证" : "未认证"));
        items.add(header("个性签名"));
        CommonItem sign = new CommonItem("填写你的签名让更多人认识你!", model.signature);
        sign.setType("个性签名");
        items.add(sign);
        items.add(header("我的标签"));
        List<String> tags = model.userTags;
        if (tags == null || tags.isEmpty()) {
            tags = new ArrayList<>();
            tags.add("还未添加自评标签哦");
        }
        items.add(new TagInActivityItem(tags));
        items.add(header("基础资料"));
        CommonItem gender = new CommonItem("性别", model.gender);
        gender.setGenderSetFlag(model.genderSetFlag);
        gender.setClickable(!model.genderSetFlag);
        items.add(gender);
        items.add(new CommonItem("年龄", model.age));
        items.add(fixed("星座", TextUtils.isEmpty(model.birthday) ? model.constellation
                : BirthdayUtil.getZodiac(model.birthday)));
        items.add(new CommonItem("身高", model.height));
        items.add(new CommonItem("体重", model.weight));
        items.add(fixed("所在城市", model.city));
        items.add(new CommonItem("家乡", model.hometown));
        items.add(new CommonItem("学历", model.education));
        items.add(new CommonItem("从事职业", model.profession));
        items.add(new CommonItem("年收入", model.annualIncome));
        items.add(new CommonItem("情感状态", model.marital));
        return items;
    }

    private static CommonItem header(String title) {
        CommonItem item = new CommonItem(title, "");
        item.setType(title);
        return item;
    }

    private static CommonItem fixed(String subject, String desc) {
        CommonItem item = new CommonItem(subject, desc);
        item.setClickable(false);
        return item;
    }

    /** The option names of the row at this position (10 the tags, 1 the voice prompts); null when there are none. */
    public static List<String> getDicItems(SettingDicListModel dic, int position) {
        if (position == 12) {
            return GENDERS;
        }
        if (dic == null) {
            return null;
        }
        switch (position) {
            case 1:
                return names(dic.voiceTips);
            case 10:
                return names(dic.userTags);
            case 15:
                return names(dic.height);
            case 16:
                return names(dic.weight);
            case 19:
                return names(dic.education);
            case 20:
                return names(dic.profession);
            case 21:
                return names(dic.annualIncome);
            case 22:
                return names(dic.marital);
            default:
                return null;
        }
    }

    private static List<String> names(List<SettingDicListModel.DicItem> items) {
        if (items == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (SettingDicListModel.DicItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    public static String toGenderCode(String text) {
        return String.valueOf(Math.max(GENDERS.indexOf(text), 0));
    }

    /** The code of the option shown as text; the text itself when the dictionary has no such option. */
    public static String toOptionCode(List<SettingDicListModel.DicItem> items, String text) {
        if (items != null) {
            for (SettingDicListModel.DicItem item : items) {
                if (TextUtils.equals(item.name, text)) {
                    return item.code;
                }
            }
        }
        return text;
    }

    public static String toHeightCode(List<SettingDicListModel.DicItem> items, String text) {
        return toOptionCode(items, text);
    }

    public static String toWeightCode(List<SettingDicListModel.DicItem> items, String text) {
        return toOptionCode(items, text);
    }

    public static String toProfessionCode(List<SettingDicListModel.DicItem> items, String text) {
        return toOptionCode(items, text);
    }

    /** Marital status is saved as shown: the method gets no dictionary to turn it into a code. */
    public static String toMaritalCode(String text) {
        return text;
    }

    /** The tags trimmed, without empty ones and repeats, in their order. */
    public static List<String> normalizeTags(List<String> tags) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && !TextUtils.isEmpty(tag.trim())) {
                    set.add(tag.trim());
                }
            }
        }
        return new ArrayList<>(set);
    }

    /** The tags to save: the dictionary's code for each tag it knows, the tag itself otherwise. */
    public static List<String> mergeTags(List<SettingDicListModel.DicItem> dicTags, List<String> tags) {
        List<String> result = new ArrayList<>();
        for (String tag : tags) {
            result.add(toOptionCode(dicTags, tag));
        }
        return result;
    }
}
