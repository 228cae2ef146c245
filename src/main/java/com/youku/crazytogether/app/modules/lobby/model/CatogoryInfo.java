package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;

/**
 * The lobby's live categories (channels).
 */
public class CatogoryInfo {

    /**
     * One category: its name, its tab icon and the link it opens.
     */
    public static class CatogoryItem implements Serializable {
        private String name;
        private String tabUrl;
        private String link;

        public String getName() {
            return name;
        }

        public String getTabUrl() {
            return tabUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
