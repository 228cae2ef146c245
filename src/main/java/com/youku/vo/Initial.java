/*
 * Holds the app's startup configuration as a Serializable tree: feature switches, update and P2P
 * settings, pop-up and game data, decoder flags, and AdvMessage entries for ads and tip texts.
 * Nested value classes hold each section, and PlayTip carries the same AdvMessage names as the
 * top-level fields. all_switchs is static, so every instance shares it and Java serialization does
 * not write it; one assignment changes it for all readers.
 */
package com.youku.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 初始化配置信息
 *
 */
public class Initial implements Serializable {

    /**
     * Fixed at 1, so adding or removing fields keeps old streams readable. Fields absent from a
     * stream come back as 0, false or null rather than their initializers, because deserialization
     * skips this class's field initializers.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Static, so it is created once when the class loads and left out of each serialized Initial;
     * a deserialized object does not carry the sender's switches.
     */
    public static AllSwitchs all_switchs = new AllSwitchs();
    public int search_global_network_switch;
    public int recommanded_applications_switch;
    /**
     * Elements are typed Object, so serializing this list succeeds only when every element is
     * Serializable at run time; otherwise NotSerializableException is thrown.
     */
    public ArrayList<Object> home_init;
    public ArrayList<PlayTip> play_tips;
    public String HEVC_whitelist = "";
    public String status;
    public P2p p2p;
    public Update update;
    @Deprecated
    public int code;
    /**
     * 与应用市场相关的Control参数，用于不同的市场的展示
     */
    @Deprecated
    public String app_market_control;
    @Deprecated
    public int area_code;
    @Deprecated
    public String desc;
    @Deprecated
    public String format;
    @Deprecated
    public String guid;
    @Deprecated
    public String vipcenter_url;
    @Deprecated
    public String vippay_url;
    // 服务器的当前时间
    public long server_time;
    @Deprecated
    public String subscribe_url;
    /**
     * 默认开启软解
     */
    @Deprecated
    public boolean soft_decoder = true;
    @Deprecated
    public StartImg start_img;
    // 弹窗图片
    public PopPage pop_page;
    public int player_h265 = 0;
    public int hard_decoding = 0;
    /**
     * The same element rule as home_init applies here.
     */
    public ArrayList<Object> h5_configs;
    public String homeRefreshBgImage = "";
    /**
     * These AdvMessage fields mirror the names inside PlayTip, and each stays null until filled.
     */
    public PlayTip.AdvMessage at_youku;
    public PlayTip.AdvMessage uc_headline;
    public PlayTip.AdvMessage uc_browser;
    public PlayTip.AdvMessage alipay_adv_message;
    public PlayTip.AdvMessage adv_message;
    // 详情页合作广告
    public PlayTip.AdvMessage detail_cooperation;
    public PlayTip.AdvMessage introduction;
    public PlayTip.AdvMessage vioce_introduction;
    public PlayTip.AdvMessage middle_page_cooperation;
    // 话题微博提示语配置
    public PlayTip.AdvMessage topic_weibo;
    // 后台播放
    public PlayTip.AdvMessage backgroundWaitSeconds;
    public PlayTip.AdvMessage blackList;
    public PlayTip.AdvMessage whiteList;
    // 服务端配置拉取间隔
    public PlayTip.AdvMessage fetchServerConfigPeriodSeconds;
    public PlayTip.AdvMessage periodSeconds;
    // 是否为海外
    public int is_abroad = 0;
    public int localpush = 1;

    public int player_qxd = 0;

    @Deprecated
    public class StartImg implements Serializable {
        private static final long serialVersionUID = 2974938090915388942L;
        public long start;
        public long end;
        public String url;
    }

    // 标识p2p下载
    public class P2p implements Serializable {
        private static final long serialVersionUID = 3096568563897326835L;
        /**
         * p2p,是否需要SD卡
         */
        public int need_sd_card = 1;
        /**
         * p2p， 内存限制
         */
        public int memory_limit;
        /**
         * p2p，CPU限制
         */
        public int cpu_limit;
    }

    /**
     * Static nested, so it can be created and serialized on its own; type and vip_tab both default
     * to 1.
     */
    @Deprecated
    public static class Vip implements Serializable {
        private static final long serialVersionUID = -2725688537091118257L;
        public int type = 1;
        public int vip_tab = 1;
        /**
         * 跳转url
         */
        public String h5_url;
    }

    /**
     * Static nested, and one instance is created for all_switchs. The flags are ints, and where
     * their notes define them, 1 means on; several default to -1, which differs from both 0 and 1.
     */
    public static class AllSwitchs implements Serializable {

        private static final long serialVersionUID = -8153124512349996774L;
        @Deprecated
        public int push_service_recover_switch;

        @Deprecated
        public int create_desktop_icon_switch;

        @Deprecated
        public int personalized_homepage_switch;

        @Deprecated
        public int subscribe_update_info_switch;

        @Deprecated
        public int h5_subscription_switch;

        @Deprecated
        public int h5_subscription_tab_switch;

        @Deprecated
        public int subscribe_bubble;

        @Deprecated
        public int h5_personal_channel_switch;

        @Deprecated
        public int uc_content;

        @Deprecated
        public int alipay_push_sdk;

        @Deprecated
        public int yi_plus;

        @Deprecated
        public int xiaomi_push;
        @Deprecated
        public int xiaomi_push_wakeup;
        @Deprecated
        public int video_player_monitor_switch;
        @Deprecated
        public int player_switch;

    	/*
         * 1:开启, flow_package_switch为1时，显示流量包开关
    	 * 0:关闭
    	 */

        public int flow_package_switch;

        /**
         * 4G 消息提示
         */
        @Deprecated
        public int unicom_message;
        /**
         * 直播音频播放 1:开 0:关
         */
        @Deprecated
        public int allow_play_audio;
        /**
         * 激活后SM用户请求开关，
         * 1表示开，0表示关闭
         */
        @Deprecated
        public int sm_statistics_switch;

        @Deprecated
        public int offline_ad_switch = 1; //离线广告开关 1：打开 0：关闭

        public int android_account_modify = 1;
        @Deprecated
        public int android_account_wakeup_interval = 30;
        @Deprecated
        public int discover_switch = 0;
        /**
         * 应用内的小游戏功能tab页开关
         */
        @Deprecated
        public int game_switch;
        @Deprecated
        public int tv_telecontroller_switch;
        /**
         * 游戏中心入口
         */
        @Deprecated
        public int navigation_game_entrance;
        @Deprecated
        public int game_center_icon_switch;
        @Deprecated
        public Vip vip;
        /**
         * vip_tab_style and the P2P switches below start at -1. By their notes, p2p_switch is off
         * for anything under 1, and p2p_download and p2p_vod are off for anything but 1, so a new
         * object has all three off.
         */
        public int vip_tab_style = -1;
        /**
         * 1 = 云播开关从服
         * 小于1 = 关闭云播开关
         */
        public int p2p_switch = -1;

        /**
         * 获取p2p下载开关
         * 1：开启 其它：关闭
         */
        public int p2p_download = -1;

        /**
         * P2P直播点播开关
         * 1打开 其他关闭
         */
        public int p2p_vod = -1;
        /**
         * 播放时检测点播状态开关
         */
        @Deprecated
        public int switch_for_playerChange;

        public int adv_switch = 0;
        public int barrage;
        /**
         * 广播间隔时间
         */
        @Deprecated
        public int ad_time_interval = 0;
        /**
         * 广播间隔时间(仅限于可以在非wifi下重复的)
         */
        @Deprecated
        public int ad_time_interval_norepeat = 0;
        /**
         * 流量套餐开关
         */
        @Deprecated
        public FlowDistributionSwitch flow_distribution_switch;

        /**
         * intropush, scan_app and login_frequency_for_download have no initializer, so a new
         * object has them at 0. isHotStartEnabled and cms_switch start at 1, and
         * cms_playpage_switch starts at -1, which is neither of its two documented values.
         */
        public int intropush;

        @Deprecated
        public int youku_guess;

        public int scan_app;

        /**
         * 此开关控制个人中心页面游戏平台Logo的显示与隐藏 1为显示 0为隐藏。
         */
        @Deprecated
        public int personal_center_game_card;

        @Deprecated
        public int search_page_game_card;

        /**
         * 1: 开启, 校验流量需要激活多少次;
         * 0: 不校验
         */
        public int login_frequency_for_download;

        @Deprecated
        public int login_frequency_for_video_play;

        /**
         * 是否开启广告hotstart时间控制
         */
        public int isHotStartEnabled = 1;
        /**
         * cms开关
         */
        @Deprecated
        public int cms_switch = 1;

        /**
         * CMS 业务播放切换开关
         * 0：老框架，1：新框架
         */
        public int cms_playpage_switch = -1;

        @Deprecated
        public int planet_switch = 1;
    }

    // 流量套餐跳转界面
    @Deprecated
    public static class FlowDistributionSwitch implements Serializable {

        /**
         * Static nested, so serializing it carries no enclosing Initial.
         */
        private static final long serialVersionUID = 54525385313543513L;
        public int state;
        public String slogan;
    }

    /**
     * An inner class again, tied to an enclosing Initial; by its note, only type 1 means upgrade.
     */
    public class Update implements Serializable {

        private static final long serialVersionUID = 2L;
        /**
         * android 升级 1 = 升级  其他为不升级
         */
        public int type;
        /**
         * android 升级
         */
        public String version;
        /**
         * android 升级
         */
        public String desc;
        /**
         * android 升级
         */
        public String market;
        /**
         * android 升级
         */
        public String download;
    }

    /**
     * An inner class tied to an enclosing Initial. When game_information is set, the static
     * GameInformation it points to is serialized along with it.
     */
    public class PopPage implements Serializable {
        private static final long serialVersionUID = 7693404394971589316L;
        public int state;
        public String title;
        /**
         * 游戏id
         */
        public String activity_id;
        public String url;
        /**
         * 游戏封面
         */
        public String game_image;
        /**
         * 类型
         * apply  申请类型
         * launch 弹网类型
         * open   查看类型
         */
        public String pop_up_type;
        /**
         * 游戏数据
         */
        public GameInformation game_information;
    }

    /**
     * Static nested; every field is a string, the version code included, and each defaults to
     * null.
     */
    public static class GameInformation implements Serializable {
        private static final long serialVersionUID = 6007776210381771822L;
        /**
         * "game_description": "游戏描述",
         */
        public String game_description;
        /**
         * "game_id": "游戏ID",
         */
        public String game_id;
        /**
         * "game_logo": "游戏iconUrl",
         */
        public String game_logo;
        /**
         * "game_name": "游戏名"
         */
        public String game_name;
        /**
         * "game_package_name": "游戏包名"
         */
        public String game_package_name;
        /**
         * "game_type": "游戏类型"
         */
        public String game_type;
        /**
         * "game_type_name": "游戏类型Name"
         */
        public String game_type_name;
        /**
         * "game_url": "游戏跳转地址"
         */
        public String game_url;
        /**
         * 游戏versionCode
         */
        public String game_version_code;
        /**
         * 游戏versionName
         */
        public String game_version_name;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape and any field change
     * alters it for stored streams; the same holds for AdvMessage. All fields start null.
     */
    public static class PlayTip implements Serializable {
        public AdvMessage at_youku;
        public AdvMessage uc_headline;
        public AdvMessage uc_browser;
        public AdvMessage alipay_adv_message;
        public AdvMessage adv_message;
        // 详情页合作广告
        public AdvMessage detail_cooperation;
        public AdvMessage introduction;
        public AdvMessage vioce_introduction;
        public AdvMessage middle_page_cooperation;
        // 话题微博提示语配置
        public AdvMessage topic_weibo;
        // 后台播放
        public AdvMessage backgroundWaitSeconds;
        public AdvMessage blackList;
        public AdvMessage whiteList;
        // 服务端配置拉取间隔
        public AdvMessage fetchServerConfigPeriodSeconds;
        public AdvMessage periodSeconds;

        /**
         * Every field has a non-null default of an empty string or zero, so a fresh object has
         * jump_type 0 (no jump) and url_open_way 0 (built-in WebView).
         */
        public static class AdvMessage implements Serializable {

            public String content = "";
            /**
             * 跳转类型，0：无跳转，1：跳转游戏，2：跳转网页
             */
            public int jump_type = 0;
            // 1：打开普通浏览器，0：内置WebView
            public int url_open_way = 0;
            public String title = "";
            public String direct_url = "";
            public int state = 0;
            public String icon = "";

            @Override
            public String toString() {
                // Lists all seven fields and quotes the string ones, so a fresh object prints as
                // AdvMessage{content='', jump_type=0, ...}.
                return "AdvMessage{" +
                        "content='" + content + '\'' +
                        ", jump_type=" + jump_type +
                        ", url_open_way=" + url_open_way +
                        ", title='" + title + '\'' +
                        ", direct_url='" + direct_url + '\'' +
                        ", state=" + state +
                        ", icon='" + icon + '\'' +
                        '}';
            }
        }
    }
}
