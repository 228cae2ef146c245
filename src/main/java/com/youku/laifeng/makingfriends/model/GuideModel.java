/*
 * Holds a list of guide entries, each giving a code, a button label, two button colours, content
 * text and a router URL.
 */
package com.youku.laifeng.makingfriends.model;

import java.io.Serializable;
import java.util.List;

public class GuideModel implements Serializable {
    public List<Guide> data;

    public static class Guide implements Serializable {
        public String guideCode;
        public String buttonText;
        public String buttonStartColor;
        public String buttonEndColor;
        public String content;
        public String routerURL;
    }
}
