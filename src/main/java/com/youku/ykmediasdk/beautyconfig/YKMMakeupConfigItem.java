/*
 * Holds one makeup category's intensity and selected option, stored under its key and selectedKey
 * preference keys.
 */
package com.youku.ykmediasdk.beautyconfig;

import java.util.ArrayList;

public class YKMMakeupConfigItem implements Cloneable {
    public String key;
    public String itemName = "";
    public ArrayList<String> subItems = new ArrayList<>();
    public String selectedKey;
    public int selectedIndex;
    public float value;
}
