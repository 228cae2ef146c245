/*
 * Groups several tracking pages as nested UTPage subclasses, each reached through a lazily created
 * singleton. The outer UTPageHome singleton holds no state of its own. Each page reports a fixed
 * page name and spm B value and returns false from isActivity. Its factory methods build UTEntity
 * objects from the page itself, an event id, a block string, an item string, a full name string
 * and the caller's params map. Most factories take a slot index that is appended to both the item
 * and the name. Every method first asks the patch runtime whether its key is patched and, if so,
 * returns the dispatched result instead of running its body.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * The outer type serves only as a container for the page classes; its own singleton carries no
 * instance fields.
 */
public class UTPageHome {
    // Injected by the instant-patch runtime; when set, calls are routed to the patched code.
    private static transient IpChange $ipChange;
    /**
     * Returns the same instance on every call, unless a patch supplies another.
     */
    public static UTPageHome getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports this key as patched, the result of ipc$dispatch is cast to the
        // return type and returned, skipping the body below.
        if (AndroidInstantRuntime.support(ipChange, "8137")) {
            // A static method has no receiver, so the argument array is empty; instance methods
            // below put this first, then their parameters in declaration order.
            return (UTPageHome) ipChange.ipc$dispatch("8137", new Object[]{});
        }
        // Reading the holder's field triggers that class's initialization on first use, so the
        // singleton is created lazily and only once, and the JVM serializes concurrent first
        // calls.
        return UTPageInstance.instance;
    }

    /**
     * Holder idiom: nothing is built until getInstance first touches this class.
     */
    private static class UTPageInstance {
        private final static UTPageHome instance = new UTPageHome();
    }

    /**
     * Tracking page for the recommend tab. Entity names below hard-code "page_garbeto_recommend"
     * instead of calling getPageName(), so a patched page name does not change them.
     */
    public static class Recommend extends UTPage {
        /**
         * Each nested page declares its own hook field, so a patch set on one class does not
         * reroute another class's methods.
         */
        private static transient IpChange $ipChange;
        public static Recommend getInstance() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8075")) {
                return (Recommend) ipChange.ipc$dispatch("8075", new Object[]{});
            }
            return Recommend.RecommendInstanceHolder.instance;
        }

        @Override
        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8085")) {
                return (String) ipChange.ipc$dispatch("8085", new Object[]{this});
            }
            return "page_garbeto_recommend";
        }

        @Override
        public String getSpmB() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8081")) {
                return (String) ipChange.ipc$dispatch("8081", new Object[]{this});
            }
            // TeenagerWindow returns the same spm B value, so the two pages share it while
            // reporting different page names.
            return "13587933";
        }

        @Override
        public boolean isActivity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8091")) {
                // The dispatched Object is cast and unboxed to boolean; a null result would throw
                // NullPointerException at this cast.
                return (boolean) ipChange.ipc$dispatch("8091", new Object[]{this});
            }
            // Every page in this file reports false here.
            return false;
        }

        /**
         * The instance is assigned once, when this holder class is initialized on the first
         * getInstance call.
         */
        private static class RecommendInstanceHolder {
            private static Recommend instance = new Recommend();
        }

        /**
         * Takes no index, so every call yields block "showtime", item "livesing" and name
         * "page_garbeto_recommend_showtime_livesing". eventId and params are passed through
         * unchecked, including null params.
         */
        public UTEntity getRecommendShowTimeEntity(int eventId, Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8096")) {
                // eventId is boxed to an Integer in the dispatch array, and params goes in as the
                // same reference the caller passed.
                return (UTEntity) ipChange.ipc$dispatch("8096", new Object[]{this, eventId, params});
            }
            // Constructor arguments are, in order: owning page, event id, block, item, full name,
            // params; every factory in this file uses the same order.
            return new UTEntity(this, eventId, "showtime", "livesing", "page_garbeto_recommend_showtime_livesing",
                    params);
        }

        /**
         * index is appended as-is, with no range check. Index 2 gives "zj_2" and
         * "page_garbeto_recommend_lfdrawer_zj_2"; index -1 gives "zj_-1".
         */
        public UTEntity getRecommendDrawerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8102")) {
                // index is boxed and placed last, after params, matching the parameter order of
                // the method.
                return (UTEntity) ipChange.ipc$dispatch("8102", new Object[]{this, eventId, params, index});
            }
            // String concatenation accepts any int, and the item and the name always carry the
            // same suffix, so keep the two expressions in step when editing.
            return new UTEntity(this, eventId, "lfdrawer", "zj_" + index,
                    "page_garbeto_recommend_lfdrawer_zj_" + index, params);
        }

        /**
         * Same pattern under block "poster". For example, index 0 gives
         * "page_garbeto_recommend_poster_zj_0".
         */
        public UTEntity getRecommendPosterEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8110")) {
                return (UTEntity) ipChange.ipc$dispatch("8110", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "poster", "zj_" + index, "page_garbeto_recommend_poster_zj_" + index,
                    params);
        }

        /**
         * Index 3 gives item "zj_3" and name "page_garbeto_recommend_feed_zj_3".
         */
        public UTEntity getRecommendFeedEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8114")) {
                return (UTEntity) ipChange.ipc$dispatch("8114", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "feed", "zj_" + index, "page_garbeto_recommend_feed_zj_" + index, params);
        }

        /**
         * Block "odrawer"; index 7 gives item "zj_7" and name
         * "page_garbeto_recommend_odrawer_zj_7".
         */
        public UTEntity getRecommendOdrawerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8118")) {
                return (UTEntity) ipChange.ipc$dispatch("8118", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "odrawer", "zj_" + index, "page_garbeto_recommend_odrawer_zj_" + index,
                    params);
        }

        /**
         * Takes no index: the item is the fixed "pop" and the name is always
         * "page_garbeto_recommend_novicegift_pop", while eventId and params come from the caller.
         */
        public UTEntity getNoviceGiftEntity(int eventId, Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8120")) {
                return (UTEntity) ipChange.ipc$dispatch("8120", new Object[]{this, eventId, params});
            }
            return new UTEntity(this, eventId, "novicegift", "pop", "page_garbeto_recommend_novicegift_pop", params);
        }

        /**
         * Shares item "pop" with the novice gift entity but uses block "follow", giving
         * "page_garbeto_recommend_follow_pop".
         */
        public UTEntity getFollowPopEntity(int eventId, Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8121")) {
                return (UTEntity) ipChange.ipc$dispatch("8121", new Object[]{this, eventId, params});
            }
            return new UTEntity(this, eventId, "follow", "pop", "page_garbeto_recommend_follow_pop", params);
        }

        /**
         * The event id is fixed at 2201 rather than passed in, and the name drops the recommend
         * segment. The result therefore carries the same id, block, item and name as
         * TeenagerWindow.getTeenagerDialogShowEntity; the two differ only in the owning page
         * object and the patch key.
         */
        public UTEntity getTeenagerDialogShowEntity(Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8127")) {
                return (UTEntity) ipChange.ipc$dispatch("8127", new Object[]{this, params});
            }
            return new UTEntity(this, 2201, "teenager", "popup", "page_garbeto_teenager_popup", params);
        }
    }

    /**
     * Second-level category page; its page name and every entity name use the
     * "page_garbeto_subcategory" prefix rather than anything derived from the class name.
     */
    public static class Category2 extends UTPage {
        private static transient IpChange $ipChange;
        public static Category2 getInstance() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7699")) {
                return (Category2) ipChange.ipc$dispatch("7699", new Object[]{});
            }
            return Category2.Category2InstanceHolder.instance;
        }

        @Override
        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7707")) {
                return (String) ipChange.ipc$dispatch("7707", new Object[]{this});
            }
            return "page_garbeto_subcategory";
        }

        @Override
        public String getSpmB() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7703")) {
                return (String) ipChange.ipc$dispatch("7703", new Object[]{this});
            }
            // Category1 returns the same spm B value, so the two category pages differ only by
            // page name and entity name prefixes.
            return "13587954";
        }

        @Override
        public boolean isActivity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7708")) {
                return (boolean) ipChange.ipc$dispatch("7708", new Object[]{this});
            }
            return false;
        }

        private static class Category2InstanceHolder {
            private static Category2 instance = new Category2();
        }

        /**
         * Index 4 gives item "zj_4" and name "page_garbeto_subcategory_agdrawer_zj_4".
         */
        public UTEntity getCategory2AgdrawerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7738")) {
                return (UTEntity) ipChange.ipc$dispatch("7738", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "agdrawer", "zj_" + index,
                    "page_garbeto_subcategory_agdrawer_zj_" + index, params);
        }

        /**
         * Block "drawer", distinct from the "agdrawer" block above; index 1 gives
         * "page_garbeto_subcategory_drawer_zj_1".
         */
        public UTEntity getCategory2DrawerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7752")) {
                return (UTEntity) ipChange.ipc$dispatch("7752", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "drawer", "zj_" + index,
                    "page_garbeto_subcategory_drawer_zj_" + index, params);
        }

        /**
         * Index 6 gives item "zj_6" and name "page_garbeto_subcategory_feed_zj_6".
         */
        public UTEntity getCategory2FeedEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7762")) {
                return (UTEntity) ipChange.ipc$dispatch("7762", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "feed", "zj_" + index,
                    "page_garbeto_subcategory_feed_zj_" + index, params);
        }

        /**
         * The block and name use "poster", not "banner": index 2 gives
         * "page_garbeto_subcategory_poster_zj_2".
         */
        public UTEntity getCategory2BannerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7770")) {
                return (UTEntity) ipChange.ipc$dispatch("7770", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "poster", "zj_" + index,
                    "page_garbeto_subcategory_poster_zj_" + index, params);
        }
    }

    /**
     * Top-level category page. It mirrors Category2 with the name prefix "page_garbeto_category".
     */
    public static class Category1 extends UTPage {
        private static transient IpChange $ipChange;
        public static Category1 getInstance() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7810")) {
                return (Category1) ipChange.ipc$dispatch("7810", new Object[]{});
            }
            // Same lazy holder pattern as the other pages; the instance is built on the first
            // call.
            return Category1.Category1InstanceHolder.instance;
        }

        @Override
        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7815")) {
                return (String) ipChange.ipc$dispatch("7815", new Object[]{this});
            }
            return "page_garbeto_category";
        }

        @Override
        public String getSpmB() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7814")) {
                return (String) ipChange.ipc$dispatch("7814", new Object[]{this});
            }
            return "13587954";
        }

        @Override
        public boolean isActivity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7817")) {
                return (boolean) ipChange.ipc$dispatch("7817", new Object[]{this});
            }
            return false;
        }

        private static class Category1InstanceHolder {
            private static Category1 instance = new Category1();
        }

        /**
         * Index 0 gives item "zj_0" and name "page_garbeto_category_agdrawer_zj_0".
         */
        public UTEntity getCategory1AgdrawerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7820")) {
                return (UTEntity) ipChange.ipc$dispatch("7820", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "agdrawer", "zj_" + index,
                    "page_garbeto_category_agdrawer_zj_" + index, params);
        }

        /**
         * Block "drawer"; index 3 gives item "zj_3" and name "page_garbeto_category_drawer_zj_3".
         */
        public UTEntity getCategory1DrawerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7822")) {
                return (UTEntity) ipChange.ipc$dispatch("7822", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "drawer", "zj_" + index,
                    "page_garbeto_category_drawer_zj_" + index, params);
        }

        /**
         * Index 0 gives item "zj_0" and name "page_garbeto_category_feed_zj_0".
         */
        public UTEntity getCategory1FeedEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7851")) {
                return (UTEntity) ipChange.ipc$dispatch("7851", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "feed", "zj_" + index,
                    "page_garbeto_category_feed_zj_" + index, params);
        }

        /**
         * As in Category2, this factory emits block "poster": index 1 gives
         * "page_garbeto_category_poster_zj_1".
         */
        public UTEntity getCategory1BannerEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7858")) {
                return (UTEntity) ipChange.ipc$dispatch("7858", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "poster", "zj_" + index,
                    "page_garbeto_category_poster_zj_" + index, params);
        }

    }

    /**
     * Its factories cover only the poster and feed blocks, with names prefixed
     * "page_garbeto_novice".
     */
    public static class Novice extends UTPage {
        private static transient IpChange $ipChange;
        public static Novice getInstance() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8149")) {
                return (Novice) ipChange.ipc$dispatch("8149", new Object[]{});
            }
            return Novice.NoviceInstanceHolder.instance;
        }

        @Override
        public boolean isActivity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8156")) {
                return (boolean) ipChange.ipc$dispatch("8156", new Object[]{this});
            }
            return false;
        }

        @Override
        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8154")) {
                return (String) ipChange.ipc$dispatch("8154", new Object[]{this});
            }
            return "page_garbeto_novice";
        }

        @Override
        public String getSpmB() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8151")) {
                return (String) ipChange.ipc$dispatch("8151", new Object[]{this});
            }
            return "13587946";
        }

        private static class NoviceInstanceHolder {
            private static Novice instance = new Novice();
        }

        /**
         * Index 1 gives item "zj_1" and name "page_garbeto_novice_poster_zj_1".
         */
        public UTEntity getNovicePosterEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8159")) {
                return (UTEntity) ipChange.ipc$dispatch("8159", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "poster", "zj_" + index, "page_garbeto_novice_poster_zj_" + index,
                    params);
        }

        /**
         * Index 2 gives item "zj_2" and name "page_garbeto_novice_feed_zj_2".
         */
        public UTEntity getNoviceFeedEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8163")) {
                return (UTEntity) ipChange.ipc$dispatch("8163", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "feed", "zj_" + index, "page_garbeto_novice_feed_zj_" + index, params);
        }
    }

    /**
     * City page. It has the same poster and feed layout as Novice, with the "page_garbeto_city"
     * prefix.
     */
    public static class City extends UTPage {
        private static transient IpChange $ipChange;
        public static City getInstance() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8197")) {
                return (City) ipChange.ipc$dispatch("8197", new Object[]{});
            }
            return City.CityInstanceHolder.instance;
        }

        @Override
        public String getSpmB() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8200")) {
                return (String) ipChange.ipc$dispatch("8200", new Object[]{this});
            }
            return "13587940";
        }

        @Override
        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8202")) {
                return (String) ipChange.ipc$dispatch("8202", new Object[]{this});
            }
            return "page_garbeto_city";
        }

        @Override
        public boolean isActivity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8203")) {
                return (boolean) ipChange.ipc$dispatch("8203", new Object[]{this});
            }
            return false;
        }

        private static class CityInstanceHolder {
            private static City instance = new City();
        }

        /**
         * Index 0 gives item "zj_0" and name "page_garbeto_city_poster_zj_0".
         */
        public UTEntity getCityPosterEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8204")) {
                return (UTEntity) ipChange.ipc$dispatch("8204", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "poster", "zj_" + index, "page_garbeto_city_poster_zj_" + index,
                    params);
        }

        /**
         * Index 5 gives item "zj_5" and name "page_garbeto_city_feed_zj_5".
         */
        public UTEntity getCityFeedEntity(int eventId, Map<String, String> params, int index) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8215")) {
                return (UTEntity) ipChange.ipc$dispatch("8215", new Object[]{this, eventId, params, index});
            }
            return new UTEntity(this, eventId, "feed", "zj_" + index, "page_garbeto_city_feed_zj_" + index, params);
        }
    }

    /**
     * Has no indexed factories: both entities use fixed event ids and fixed names under the
     * "teenager" block, while getPageName reports a different string.
     */
    public static class TeenagerWindow extends UTPage {
        private static transient IpChange $ipChange;
        public static TeenagerWindow getInstance() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7920")) {
                return (TeenagerWindow) ipChange.ipc$dispatch("7920", new Object[]{});
            }
            return TeenagerWindow.TeenagerWindowInstanceHolder.instance;
        }

        @Override
        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7927")) {
                return (String) ipChange.ipc$dispatch("7927", new Object[]{this});
            }
            // The entity names below are not derived from this value; they are hard-coded with the
            // "page_garbeto_teenager" prefix.
            return "page_garbeto_TUIJIAN_JINGXUAN";
        }

        @Override
        public String getSpmB() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7925")) {
                return (String) ipChange.ipc$dispatch("7925", new Object[]{this});
            } return "13587933";
        }

        @Override
        public boolean isActivity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7933")) {
                return (boolean) ipChange.ipc$dispatch("7933", new Object[]{this});
            } return false;
        }

        private static class TeenagerWindowInstanceHolder {
            private static TeenagerWindow instance = new TeenagerWindow();
        }

        /**
         * Builds the same id, block, item and name as Recommend.getTeenagerDialogShowEntity, but
         * with this page as the owner.
         */
        public UTEntity getTeenagerDialogShowEntity(Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7952")) {
                return (UTEntity) ipChange.ipc$dispatch("7952", new Object[]{this, params});
            } return new UTEntity(this, 2201, "teenager", "popup", "page_garbeto_teenager_popup", params);
        }

        /**
         * Same block as the show entity, but with event id 2101 and item "confirm", giving
         * "page_garbeto_teenager_confirm".
         */
        public UTEntity getTeenagerDialogConfirmClickEntity(Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7957")) {
                return (UTEntity) ipChange.ipc$dispatch("7957", new Object[]{this, params});
            } return new UTEntity(this, 2101, "teenager", "confirm", "page_garbeto_teenager_confirm", params);
        }
    }
}
