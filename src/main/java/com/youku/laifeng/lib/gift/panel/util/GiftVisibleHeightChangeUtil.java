/*
 * Posts SendGiftHeightChange events on EventBus with the pixel height taken by the gift,
 * gift-config or keyboard panel. Room type 8 gets a shorter gift panel height than other rooms.
 */
package com.youku.laifeng.lib.gift.panel.util;

import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.lib.gift.panel.event.SendGiftEvents;

import de.greenrobot.event.EventBus;

public class GiftVisibleHeightChangeUtil {

    private int last_whenGiftConfigPanelShowHeight;

    private int roomType;

    public GiftVisibleHeightChangeUtil(int roomType){
        this.roomType = roomType;
    }

    private void updateImHeight(int height) {
        EventBus.getDefault().post(new SendGiftEvents.SendGiftHeightChange(height));
    }

    public void whenGiftPanelShowHeight(){
        if (roomType == 8){
            updateImHeight(Utils.DpToPx(210));
        }else{
            updateImHeight(Utils.DpToPx(272));
        }
    }

    /**
     * An h of zero or less reposts the last computed height, which is 0 before any positive call.
     * Otherwise h gains 55dp and is raised to at least 235dp; at 1dp per px, h=100 gives 235 and
     * h=300 gives 355.
     */
    public void whenGiftConfigPanelShowHeight(int h){
        int new_h;
        if(h <= 0){
            new_h = last_whenGiftConfigPanelShowHeight;
        }else{
            new_h = h + Utils.DpToPx(42) + Utils.DpToPx(13);
            if(new_h < Utils.DpToPx(235)){
                new_h = Utils.DpToPx(235);
            }
        }
        updateImHeight(new_h);
        last_whenGiftConfigPanelShowHeight = new_h;
    }

    public void whenKeyBoardPanelShowHeight(){
        updateImHeight(Utils.DpToPx(290));
    }
}
