/*
 * Turns a serialized string into a ChiefPanelInfo using the IDeserialize service looked up from
 * Dsl.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import com.youku.laifeng.usercard.live.portrait.data.ChiefPanelInfo;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;

public class VoiceDataTransfrom {
    public static ChiefPanelInfo transfromChiefInfo(String data) {

        if(data == null){
            // Null input is rejected with IllegalArgumentException instead of yielding an empty
            // model.
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        ChiefPanelInfo model = new ChiefPanelInfo();
        if(data != null) {
            IDeserialize deserialize = Dsl.getService(IDeserialize.class);
            // The result is whatever the deserializer returns, and it replaces the empty model
            // created above.
            model = deserialize.deserialize(data,ChiefPanelInfo.class);
        }
        return model;
    }
}
