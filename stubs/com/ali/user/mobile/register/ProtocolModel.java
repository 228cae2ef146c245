// Stand-in for the account SDK's protocol text (com.ali.user.mobile, not served): the text, the
// agreement names in it with their pages, and the colour of those links.
package com.ali.user.mobile.register;

import java.util.Map;

public class ProtocolModel {
    public String protocolTitle;
    public Map<String, String> protocolItems;
    public int protocolItemColor;
}
