// Stand-in for the PowerMsg SDK's client API (com.taobao.tao.powermsg.api, not served): a text message; it goes to
// every user of the topic unless toAll is cleared and tags name the users it is for.
package com.taobao.tao.powermsg.api;

public class TextMessage2 extends PowerMessage {
    public String text;
    public String[] tags;
    public boolean toAll = true;
    public boolean flag;
}
