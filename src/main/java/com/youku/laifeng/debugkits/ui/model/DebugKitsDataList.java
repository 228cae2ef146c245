/*
 * A serializable list of ItemBean entries, where each entry describes one item: a target Activity
 * class or page host, an icon given as a font string or a drawable int, a display name, and a set
 * of boolean flags. The outer class only holds the list, and ItemBean only stores values through
 * getters and setters, with no behaviour of its own.
 */
package com.youku.laifeng.debugkits.ui.model;

import android.app.Activity;

import java.io.Serializable;
import java.util.List;

public class DebugKitsDataList implements Serializable {
    /**
     * Null until setItemList runs; the getter hands back the same reference that was stored.
     * Serialization succeeds only if the stored List implementation is itself serializable.
     */
    private List<ItemBean> itemList;

    public List<ItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Every field keeps its Java default (null, 0 or false) until its setter is called, so an
     * entry built with no setters has a null name, a null class and every flag false.
     */
    public static class ItemBean implements Serializable {
        /**
         * Protected rather than private, so subclasses and classes in this package can assign it
         * directly. Its setter is named setClz, while the getter is getClazz.
         */
        protected Class<? extends Activity> clazz;
        private boolean isH5;
        /**
         * 如果是一个非页面的入口
         */
        private boolean isNotPage;
        private String pageHost;
        private String itemIconFont;
        /**
         * Defaults to 0 when setItemDrawable is never called.
         */
        private int itemDrawable;
        private String itemName;
        private boolean needLogin;
        private boolean needOpenCharles;
        private boolean needOpenMockResponse;
        private boolean isCleanCache;
        private boolean showDataBase;

        /**
         * Its accessor pair is isRouter and setRouter, following the same pattern as isNotPage and
         * isCleanCache.
         */
        private boolean isRouter;

        public Class<? extends Activity> getClazz() {
            return clazz;
        }

        public void setClz(Class<? extends Activity> clazz) {
            this.clazz = clazz;
        }

        public String getPageHost() {
            return pageHost;
        }

        public void setPageHost(String pageHost) {
            this.pageHost = pageHost;
        }

        public String getItemIconFont() {
            return itemIconFont;
        }

        public void setItemIconFont(String itemIconFont) {
            this.itemIconFont = itemIconFont;
        }

        public int getItemDrawable() {
            return itemDrawable;
        }

        public void setItemDrawable(int itemDrawable) {
            this.itemDrawable = itemDrawable;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public boolean isNeedOpenCharles() {
            return needOpenCharles;
        }

        public void setNeedOpenCharles(boolean needOpenCharles) {
            this.needOpenCharles = needOpenCharles;
        }

        public boolean isNeedOpenMockResponse() {
            return needOpenMockResponse;
        }

        public void setNeedOpenMockResponse(boolean needOpenMockResponse) {
            this.needOpenMockResponse = needOpenMockResponse;
        }

        public boolean isCleanCache() {
            return isCleanCache;
        }

        /**
         * The field and its getter share the name isCleanCache, which Java allows because fields
         * and methods live in separate namespaces.
         */
        public void setCleanCache(boolean cleanCache) {
            isCleanCache = cleanCache;
        }

        public boolean isShowDataBase() {
            return showDataBase;
        }

        public void setShowDataBase(boolean showDataBase) {
            this.showDataBase = showDataBase;
        }

        public boolean isH5() {
            return isH5;
        }

        /**
         * Named setIsH5, while its getter is isH5, so the two accessors do not share a common
         * suffix.
         */
        public void setIsH5(boolean isH5) {
            this.isH5 = isH5;
        }

        public boolean isNotPage() {
            return isNotPage;
        }

        public void setNotPage(boolean notPage) {
            isNotPage = notPage;
        }

        public boolean isRouter() {
            return isRouter;
        }

        public void setRouter(boolean router) {
            isRouter = router;
        }
    }
}
