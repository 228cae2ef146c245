package com.youku.crazytogether.app.modules.user.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户信息数据
 */
public class UserInfoDatas {

    /**
     * CONTENT_URI is built from this string, so changing it changes the URI every client queries.
     */
    public static final String AUTHORITY = "com.youku.crazytogether.app.modules.user.provider";

    private UserInfoDatas() {}

    /**
     * 用户信息
     *
     * 维护用户信息
     *
     */
    public static final class UserInfoData implements BaseColumns {
        // This class cannot be instantiated
        private UserInfoData() {
        }
        // 提供者用户信息的URI
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + UserInfoDatas.AUTHORITY + "/person");
        // 提供者用户信息的MIME
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of persons.
         */
         public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.youku.together.provider.person";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single
         * person.
         */
         public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.youku.together.provider.person";

        // 提供者用户信息的列

        public static final String ID = "id";
        /**
         * The constant name and column name differ; the stored column is "name", so always query
         * through NICKNAME.
         */
        public static final String NICKNAME = "name";
        public static final String FACEURL = "faceUrl";
        public static final String COINS = "coins";
        public static final String ANCHORLEVEL = "anchorLevel";
        public static final String NOBLELEVEL = "nobleLevel";
        public static final String ISANCHOR = "isAnchor";
        public static final String BANSPEAK = "banSpeak";
        /**
         * Column names are case-sensitive strings; renaming one here without matching stored data
         * breaks lookups.
         */
        public static final String KICKOUT = "kickOut";

    }

}
