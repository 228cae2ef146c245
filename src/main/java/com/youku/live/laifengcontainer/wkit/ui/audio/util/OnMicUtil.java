/*
 * Parses a play-control JSON string into LaifengPlayCtrl through the IDeserialize service obtained
 * from Dsl, checking the result, its data and its mcs list for null before touching the list.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.util;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengPlayCtrl;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

public class OnMicUtil {

    /**
     * Holds one slot per mic seat, up to nine, and every element starts as null.
     */
    private VoiceMicRoleModel mMicRoleModels[] = new VoiceMicRoleModel[MAX_MIC_COUNT];
    private static final int MAX_MIC_COUNT = 9; //最多9个位麦

    private void parsePlayCtrl(String json){
        LaifengPlayCtrl playCtrl = Dsl.getService(IDeserialize.class).deserialize(json, LaifengPlayCtrl.class);
        if(playCtrl != null && playCtrl.data != null && playCtrl.data.mcs != null){

            playCtrl.data.mcs.size();
        }
    }

    private boolean isOnMic(String yyIds){
        parsePlayCtrl(yyIds);
        return false;
    }
}
