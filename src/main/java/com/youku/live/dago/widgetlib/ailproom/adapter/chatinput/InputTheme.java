/*
 * Maps each of two input-box color schemes, black and white, to a fixed set of drawable,
 * color-resource and literal color values. The constructor records the chosen scheme and fills a
 * lookup table with both schemes' values. getThemeValue then returns the set for the chosen
 * scheme, so callers read all styling from one object instead of branching on the scheme
 * themselves.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput;

import android.graphics.Color;

import com.youku.live.dago.widgetlib.R;

import java.util.HashMap;
import java.util.Map;

public class InputTheme {

    public enum  Theme{
        BLACK,WHITE
    }

    /**
     * The int fields hold three kinds of value: bg, editBg, btnBg and every icon and indicator
     * field hold drawable resource IDs, btnTextColor holds a color resource ID, and textColor,
     * hintColor and emojiPanelColor hold ARGB colors to apply directly.
     */
    public static class Value{

        public int bg;
        public int editBg;
        public int textColor;
        public int hintColor;
        public int btnBg;
        public int btnTextColor;
        public int kbIcon;
        public int emojiIcon;
        public int emojiPanelColor;
        public int deleteIcon;
        public int indicatorSelect;
        public int indicatorUnselect;


        /**
         * Arguments must come in the same order as the fields; every one is an int, so swapping
         * two of them still compiles.
         */
        public Value(int bg, int editBg, int textColor, int hintColor, int btnBg, int btnTextColor, int kbIcon, int emojiIcon, int emojiPanelColor, int deleteIcon, int indicatorSelect, int indicatorUnselect){
            this.bg = bg;
            this.editBg = editBg;
            this.textColor = textColor;
            this.hintColor = hintColor;
            this.btnBg = btnBg;
            this.btnTextColor = btnTextColor;
            this.kbIcon = kbIcon;
            this.emojiIcon = emojiIcon;
            this.emojiPanelColor = emojiPanelColor;
            this.deleteIcon = deleteIcon;
            this.indicatorSelect = indicatorSelect;
            this.indicatorUnselect = indicatorUnselect;


        }

    }

    Theme theme = null;
    Map<Theme,Value> map = null ;

    /**
     * Both entries are built on every construction, whichever scheme is chosen, so a new
     * instance's table holds values for both schemes.
     */
    public InputTheme(Theme theme){
        this.theme = theme ;
        map = new HashMap<>();

        map.put(Theme.WHITE, new Value(
                R.drawable.dago_pgc_input_dialog_bg_w,// dialog bg
                R.drawable.dago_pgc_background_chatbox_w,// edit bg
                Color.BLACK,  // edit text color
                Color.parseColor("#FFCCCCCC"),   // edit hint text color
                R.drawable.dago_pgc_selector_btn_send_for_chatbox_bg_w, // send btn bg
                R.color.dago_pgc_selector_btn_send_for_chatbox_textcolor_w,//send btn text color
                R.drawable.dago_pgc_ic_jianpan_b,R.drawable.dago_pgc_ic_biaoqing_b,//icons
                Color.WHITE,// emoji panel color
                R.drawable.dago_pgc_ic_delete_b, //delete icon
                R.drawable.dago_pgc_indicator_black,R.drawable.dago_pgc_indicator_black50// indicator
        ));
        map.put(Theme.BLACK, new Value(
                R.drawable.dago_pgc_input_dialog_bg_b,// dialog bg
                R.drawable.dago_pgc_background_chatbox_b,// edit bg
                Color.WHITE,  // edit text color
                Color.parseColor("#FFC9CBD6"), // edit hint text color
                R.drawable.dago_pgc_selector_btn_send_for_chatbox_bg_b, // send btn bg
                R.color.dago_pgc_selector_btn_send_for_chatbox_textcolor_b,//send btn text color
                R.drawable.dago_pgc_ic_jianpan_w,R.drawable.dago_pgc_ic_biaoqing_w,//icons
                Color.parseColor("#FF1F2129"),// emoji panel color
                R.drawable.dago_pgc_ic_delete_w, //delete icon
                R.drawable.dago_pgc_indicator_write,R.drawable.dago_pgc_indicator_write50// indicator
        ));
    }

    public  Theme getTheme(){
        return this.theme;
    }

    /**
     * Looks up the scheme stored at construction; passing null to the constructor makes this
     * return null, since the constructor adds no null key.
     */
    public Value getThemeValue(){
        return map.get(this.theme);
    }
}
