/*
 * Holds a visibility flag, a URL and a list of Content pieces, each with text, an int font, bold
 * flag, type and color.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyInfoBean implements Serializable{
    public boolean visible;
    public List<Content> text;
    public String url;
    public static class Content implements Serializable{
        public String text;
        public int font;
        public boolean bold;
        public String type;
        public String color;
    }
}
