/*
 * Describes one splash-screen advert: a name, small and large image URLs, a begin and end time and
 * a link opened on tap. It implements Serializable so instances can be written to object streams,
 * with only the six instance fields as state. Values are set either through the six-argument
 * constructor, which has no dispatch check, or through the setters, each of which first lets the
 * IpChange hook take the call when AndroidInstantRuntime.support accepts its key. toString renders
 * every field for logging.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * 广告Bean
 */

public class AdvertSplashObject implements Serializable {
    /**
     * Static, so shared by all instances and never serialized; while it is null the accessors run
     * their plain bodies.
     */
    private static transient IpChange $ipChange;
    /**
     * 广告名
     */
    private String name;
    /**
     * 广告小分辨率的图片地址
     */
    private String smallUrl;
    /**
     * 广告大分辨率的图片地址
     */
    private String bigUrl;
    /**
     * 开始时间
     */
    private long beginTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 点击跳转链接
     */
    private String link;


    /**
     * Leaves every string null and both times 0 until setters fill them in.
     */
    public AdvertSplashObject() {
    }


    /**
     * Assigns each argument directly to its field, with no null or range checks on any of them.
     */
    public AdvertSplashObject(String name, String smallUrl, String bigUrl, long beginTime, long endTime, String link) {
        this.name = name;
        this.smallUrl = smallUrl;
        this.bigUrl = bigUrl;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.link = link;
    }


    public String getSmallUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14177")) {
            return (String) ipChange.ipc$dispatch("14177", new Object[]{this});
        }
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14189")) {
            ipChange.ipc$dispatch("14189", new Object[]{this, smallUrl});
            return;
        }
        this.smallUrl = smallUrl;
    }

    public String getBigUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14200")) {
            return (String) ipChange.ipc$dispatch("14200", new Object[]{this});
        }
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14212")) {
            ipChange.ipc$dispatch("14212", new Object[]{this, bigUrl});
            return;
        }
        this.bigUrl = bigUrl;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14216")) {
            return (String) ipChange.ipc$dispatch("14216", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14222")) {
            ipChange.ipc$dispatch("14222", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    /**
     * Times are kept as raw long values; nothing here fixes a unit, so writers and readers have to
     * agree on one.
     */
    public long getBeginTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14226")) {
            return ((Long) ipChange.ipc$dispatch("14226", new Object[]{this})).longValue();
        }
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14229")) {
            ipChange.ipc$dispatch("14229", new Object[]{this, Long.valueOf(beginTime)});
            return;
        }
        this.beginTime = beginTime;
    }

    public String getLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14250")) {
            return (String) ipChange.ipc$dispatch("14250", new Object[]{this});
        }
        return link;
    }

    public void setLink(String link) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14254")) {
            ipChange.ipc$dispatch("14254", new Object[]{this, link});
            return;
        }
        this.link = link;
    }

    /**
     * The dispatched value is cast to Long and unboxed, so the hook has to return a Long for this
     * key.
     */
    public long getEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14256")) {
            return ((Long) ipChange.ipc$dispatch("14256", new Object[]{this})).longValue();
        }
        return endTime;
    }

    public void setEndTime(long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14260")) {
            ipChange.ipc$dispatch("14260", new Object[]{this, Long.valueOf(endTime)});
            return;
        }
        this.endTime = endTime;
    }

    /**
     * Example: name "a", both URLs null, beginTime 1, endTime 2 and link "b" give
     * AdvertSplashObject{name='a', smallUrl='null', bigUrl='null', beginTime=1, endTime=2,
     * link='b'}; a null string prints as null inside the quotes.
     */
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14267")) {
            return (String) ipChange.ipc$dispatch("14267", new Object[]{this});
        }
        return "AdvertSplashObject{name='" + this.name + '\'' + ", smallUrl='" + this.smallUrl + '\'' + ", bigUrl='" + this.bigUrl + '\'' + ", beginTime=" + this.beginTime + ", endTime=" + this.endTime + ", link='" + this.link + '\'' + '}';
    }
}
