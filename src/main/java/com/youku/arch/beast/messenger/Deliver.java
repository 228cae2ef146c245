/*
 * Serializes a messenger message to JSON, logs it under the beast tag, and sends its bytes as an
 * ACCS request to the accs-youku-scheduler service.
 */
package com.youku.arch.beast.messenger;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.youku.arch.util.Logger2;

public class Deliver {

    public static void delive(Messenger.Message message) {
        String jsonString = message.formJSONString();
        Logger2.d("beast",jsonString);

        ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(null, "accs-youku-scheduler", jsonString.getBytes(), null);
        try {
            ACCSClient.getAccsClient("youku").sendRequest(accsRequest);
        } catch (AccsException e) {
            e.printStackTrace();
        }

    }

}
