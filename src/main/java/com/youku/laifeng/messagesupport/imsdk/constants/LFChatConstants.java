/*
 * Holds the send-result codes and the extra text template id that LFChatAdapter compares against,
 * plus two string ids.
 */
package com.youku.laifeng.messagesupport.imsdk.constants;

public class LFChatConstants {
    public static final String IM_NAMESPACE = "1";
    public static final String IM_BIZTYPE = "2";
    public static final int RES_CODE_SUCCESS = 0;
    public static final int RES_CODE_FAILED = 11;
    public static final int RES_CODE_IM_LIMITED = 41;
    public static final int MESSAGE_TEMPLATE_ID_GARBETO_TEXT_RONG_YUN = 999;
}
