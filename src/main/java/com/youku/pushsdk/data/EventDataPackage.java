/*
 * Carries one event name and its string key-value data for the data channel, and is serializable.
 * Each accessor reads or writes the field directly unless the static $ipChange hook is set; then
 * the call is forwarded to ipc$dispatch with a method descriptor and an array of the receiver plus
 * arguments.
 */
package com.youku.pushsdk.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 对应数据通道中发送的数据包
 */
public class EventDataPackage implements Serializable {
    /**
     * Shared by every instance; while null, all accessors act on the fields themselves.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Changing this value makes packages serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    private HashMap<String, String> data;
    private String event;

    /**
     * Both arguments are stored as given, without copying, and may be null.
     */
    public EventDataPackage(String event, HashMap<String, String> data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.event : (String) ipChange.ipc$dispatch("getEvent.()Ljava/lang/String;", new Object[]{this});
    }

    public void setEvent(String event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.event = event;
        } else {
            ipChange.ipc$dispatch("setEvent.(Ljava/lang/String;)V", new Object[]{this, event});
        }
    }

    public HashMap<String, String> getData() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.data : (HashMap) ipChange.ipc$dispatch("getData.()Ljava/util/HashMap;", new Object[]{this});
    }

    public void setData(HashMap<String, String> data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = data;
        } else {
            ipChange.ipc$dispatch("setData.(Ljava/util/HashMap;)V", new Object[]{this, data});
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // A null event prints as "null"; event "msg" with data {k=v} gives "msg: {k=v}".
        return (ipChange == null || !(ipChange instanceof IpChange)) ? String.valueOf(this.event) + ": " + this.data : (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
}
