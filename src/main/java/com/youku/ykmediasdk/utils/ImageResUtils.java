/*
 * Maps fixed string keys to remote image URLs and shows the matching image in an ImageView through
 * Phenix. The table is built once in a static initializer and only read afterwards. getImageUrl
 * does the lookup, and loadImage filters out bad arguments before handing that lookup's result to
 * Phenix. Keys come in pairs, a plain key and the same key with a _checked suffix, giving 25 pairs
 * and 50 entries.
 */
package com.youku.ykmediasdk.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;

import java.util.HashMap;
import java.util.Map;

public class ImageResUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Key-to-URL table, written only in the static block below, so every later call reads the same
     * 50 entries. HashMap keeps no order, and nothing here relies on one.
     */
    private static final Map<String, String> imgUrlMap;

    static {
        // Class initialization runs this block once, before any static method of the class
        // executes, so getImageUrl never sees a partly filled map.
        imgUrlMap = new HashMap<>();
        // Paired keys differ only by the _checked suffix and map to different URLs. A key added
        // without its partner leaves the partner's lookup returning null.
        imgUrlMap.put("yk_media_sdk_beauty_bichang_checked", "https://image.media.example/image/BBB2BA87ED72411AAD2AC844E3281AEF");
        imgUrlMap.put("yk_media_sdk_beauty_bichang", "https://image.media.example/image/59BD21C05FC64A64B8E89A0BB9CF6D57");
        imgUrlMap.put("yk_media_sdk_beauty_bikuan_checked", "https://image.media.example/image/2E7D1B9ED3AC41FBBED42D8E1FE3BF9F");
        imgUrlMap.put("yk_media_sdk_beauty_bikuan", "https://image.media.example/image/2833D9C24BCC45498E9E94DC99BAFED9");
        imgUrlMap.put("yk_media_sdk_beauty_dashu_checked", "https://image.media.example/image/6F9968ADCCED49F8B0684F6D99A9E63C");
        imgUrlMap.put("yk_media_sdk_beauty_dashu", "https://image.media.example/image/BFC67386F95442CBA210F7107BF3592C");
        imgUrlMap.put("yk_media_sdk_beauty_dayan_checked", "https://image.media.example/image/D894CF343F8E4E2FA9BA530DE06C7EA1");
        imgUrlMap.put("yk_media_sdk_beauty_dayan", "https://image.media.example/image/9E3E1DBBB5224D7E93330EC21951B16E");
        imgUrlMap.put("yk_media_sdk_beauty_fajixian_checked", "https://image.media.example/image/13770C999AA142CC9E202539D916A5C4");
        imgUrlMap.put("yk_media_sdk_beauty_fajixian", "https://image.media.example/image/A42FBE42EBB841ECBD21E9BC38B00440");
        imgUrlMap.put("yk_media_sdk_beauty_guangu_checked", "https://image.media.example/image/37A7262735B343E89A227FCE49A75E9E");
        imgUrlMap.put("yk_media_sdk_beauty_guangu", "https://image.media.example/image/FE0E123DBB634F53ADA9310C63120345");
        imgUrlMap.put("yk_media_sdk_beauty_hegu_checked", "https://image.media.example/image/EB09AB72730643B7AAEC84C756B1FC0C");
        imgUrlMap.put("yk_media_sdk_beauty_hegu", "https://image.media.example/image/56973C7B490448569D6D5DF7BA24DADD");
        imgUrlMap.put("yk_media_sdk_beauty_heiyanquan_checked", "https://image.media.example/image/D8FD2E826ED84DC29CBCF6871D3E3654");
        imgUrlMap.put("yk_media_sdk_beauty_heiyanquan", "https://image.media.example/image/1B0E2587908F4282B29B42AAE1D5A57B");
        imgUrlMap.put("yk_media_sdk_beauty_jingsong_checked", "https://image.media.example/image/6F8FA0EBA3524122818C2715B17D2229");
        imgUrlMap.put("yk_media_sdk_beauty_jingsong", "https://image.media.example/image/AF2ABFB47DBD42A5BBD2CC0C934E7B1A");
        imgUrlMap.put("yk_media_sdk_beauty_kongling_checked", "https://image.media.example/image/13963E12B85246DB969F1BDA94C2EDBA");
        imgUrlMap.put("yk_media_sdk_beauty_kongling", "https://image.media.example/image/F40BB3FE9769425BB64AA55FE70A3C32");
        imgUrlMap.put("yk_media_sdk_beauty_luoli_checked", "https://image.media.example/image/A8E4503405074C89B20A67A711288E6E");
        imgUrlMap.put("yk_media_sdk_beauty_luoli", "https://image.media.example/image/613BC87DBBEC46D1AA8826211F4CD023");
        imgUrlMap.put("yk_media_sdk_beauty_meibai_checked", "https://image.media.example/image/77665A922F174059B359F144A4DE2FE7");
        imgUrlMap.put("yk_media_sdk_beauty_meibai", "https://image.media.example/image/821A4443663F4B07A7BBEEDF12BC87B9");
        imgUrlMap.put("yk_media_sdk_beauty_meiya_checked", "https://image.media.example/image/7BD099114B81411494355C496AE721B4");
        imgUrlMap.put("yk_media_sdk_beauty_meiya", "https://image.media.example/image/2D558554FE0B431CADFE9F7F52E6EE94");
        imgUrlMap.put("yk_media_sdk_beauty_mopi_checked", "https://image.media.example/image/4DD9A7A5BE7F48CE9A47A09BF751C217");
        imgUrlMap.put("yk_media_sdk_beauty_mopi", "https://image.media.example/image/49BA437B4E644CD78C51B292262D4E1E");
        imgUrlMap.put("yk_media_sdk_beauty_renzhong_checked", "https://image.media.example/image/F25C1838763E474FA80874B44E90E034");
        imgUrlMap.put("yk_media_sdk_beauty_renzhong", "https://image.media.example/image/C1831E72F0CE4805A43CD529FE82379C");
        imgUrlMap.put("yk_media_sdk_beauty_shaya_checked", "https://image.media.example/image/74AA56707BB043BC8904910ED755A696");
        imgUrlMap.put("yk_media_sdk_beauty_shaya", "https://image.media.example/image/D3C687733CF64FD3BCEC43E9A9F3D2FF");
        imgUrlMap.put("yk_media_sdk_beauty_shoulian_checked", "https://image.media.example/image/117036FD2E6C4CBA85F50724C222AD76");
        imgUrlMap.put("yk_media_sdk_beauty_shoulian", "https://image.media.example/image/0210E75A740F494CA11182D1A5496148");
        imgUrlMap.put("yk_media_sdk_beauty_vlian_checked","https://image.media.example/image/F578FC4FDE544EC09C691503DBFC7E17");
        imgUrlMap.put("yk_media_sdk_beauty_vlian", "https://image.media.example/image/AD4F23D10F5E48FABD3382983DBA2DE3");
        imgUrlMap.put("yk_media_sdk_beauty_xiahegu_checked", "https://image.media.example/image/906432CC52644B6EB504EAB180830FB9");
        imgUrlMap.put("yk_media_sdk_beauty_xiahegu", "https://image.media.example/image/9ADE0410CFA548C3BFF61952ED7E5DC4");
        imgUrlMap.put("yk_media_sdk_beauty_xianming_checked", "https://image.media.example/image/FD3AB6B550214B0C9BFEC6448B86831B");
        imgUrlMap.put("yk_media_sdk_beauty_xianming", "https://image.media.example/image/6004BF120C214CCE96FB430091246CAD");
        imgUrlMap.put("yk_media_sdk_beauty_yanjiao_checked", "https://image.media.example/image/4ACE89C36F494632B3BD13504D8B1B7A");
        imgUrlMap.put("yk_media_sdk_beauty_yanjiao", "https://image.media.example/image/86AF11026FDD4891B96FAE7EA36E2836");
        imgUrlMap.put("yk_media_sdk_beauty_yanju_checked", "https://image.media.example/image/DD35AD6F536144B9A880952FA23F4C4E");
        imgUrlMap.put("yk_media_sdk_beauty_yanju", "https://image.media.example/image/E8461AB9A6DF4F2B920942F9C6766043");
        imgUrlMap.put("yk_media_sdk_beauty_yuantu_checked", "https://image.media.example/image/3A58010EEBF54B56B69AC72B884C1E46");
        imgUrlMap.put("yk_media_sdk_beauty_yuantu", "https://image.media.example/image/1D118CD5862D4701BE9ED215FD49E96F");
        imgUrlMap.put("yk_media_sdk_beauty_zuixing_checked", "https://image.media.example/image/B28FD8E5DABF4E4E8C4664D50A539D57");
        imgUrlMap.put("yk_media_sdk_beauty_zuixing", "https://image.media.example/image/CB0D2A3F1DED482AA2225173B848C9EA");
        imgUrlMap.put("yk_media_sdk_beauty_xiaba_checked", "https://image.media.example/image/A403DF8F4E01450DB886BD61A11E8A51");
        imgUrlMap.put("yk_media_sdk_beauty_xiaba", "https://image.media.example/image/182291EC923140048C0D9CC4558E6216");
    }

    /**
     * Returns the URL for an exact, case-sensitive key match, or null when the key is absent. A
     * null key also yields null, since HashMap allows null lookups and no null key is stored.
     */
    public static String getImageUrl(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1672")) {
            return (String) ipChange.ipc$dispatch("1672", new Object[]{key});
        } else {
            return imgUrlMap.get(key);
        }
    }

    /**
     * Does nothing when the view is null or the key is null or empty. A non-empty key missing from
     * the table still reaches Phenix, carrying the null URL from getImageUrl.
     */
    public static void loadImage(ImageView imageView, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1689")) {
            ipChange.ipc$dispatch("1689", new Object[]{imageView, key});
        } else if (imageView != null && !TextUtils.isEmpty(key)) {
            // Loading and display are left to Phenix's load-into chain; this method returns
            // nothing about the outcome.
            Phenix.instance().load(getImageUrl(key)).into(imageView);
        }
    }
}
