/*
 * RoomAdModel has no fields of its own and only namespaces the Serializable ItemsEntity, which
 * holds long start and end values and string ad details.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class RoomAdModel {

    public static class ItemsEntity implements Serializable {

        public String adPattern;
        public long start;
        public long end;
        public String midUrl;
        public String name;
        public String link;
    }
}
