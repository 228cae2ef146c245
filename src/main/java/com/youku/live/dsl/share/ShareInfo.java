/*
 * Mutable share payload: chained setters store title, description, image, link, mode and target,
 * and the IShareInfo getters read them back. The string getters turn null into "", while mode and
 * target can come back null. Extras are looked up in a map created lazily on first access. Each
 * method first defers to the static IpChange hook when that hook supports the method's key.
 */
package com.youku.live.dsl.share;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ShareInfo implements IShareInfo {

    private static transient IpChange $ipChange;
    private String mDescription;
    /**
     * Null until the private getExtra() first runs; read it through that method rather than
     * directly.
     */
    private Map<String, String> mExtra;
    private String mImage;
    private String mLinkUrl;
    private ShareMode mMode;
    private ShareTarget mTarget;
    private String mTitle;

    private Map<String, String> getExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37566")) {
            return (Map) ipChange.ipc$dispatch("37566", new Object[]{this});
        }
        // Double-checked creation: the outer test skips locking once the map exists, and the inner
        // test under the lock stops two threads that both saw null from each making a map.
        if (this.mExtra == null) {
            synchronized (this) {
                if (this.mExtra == null) {
                    this.mExtra = new HashMap();
                }
            }
        }
        return this.mExtra;
    }

    /**
     * Returns this so setters chain, e.g. new ShareInfo().setTitle(t).setLinkUrl(u); a null title
     * is stored as given and read back as "".
     */
    public ShareInfo setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37575")) {
            return (ShareInfo) ipChange.ipc$dispatch("37575", new Object[]{this, title});
        }
        this.mTitle = title;
        return this;
    }

    public ShareInfo setDescription(String description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37581")) {
            return (ShareInfo) ipChange.ipc$dispatch("37581", new Object[]{this, description});
        }
        this.mDescription = description;
        return this;
    }

    public ShareInfo setImage(String image) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37584")) {
            return (ShareInfo) ipChange.ipc$dispatch("37584", new Object[]{this, image});
        }
        this.mImage = image;
        return this;
    }

    public ShareInfo setLinkUrl(String linkUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37590")) {
            return (ShareInfo) ipChange.ipc$dispatch("37590", new Object[]{this, linkUrl});
        }
        this.mLinkUrl = linkUrl;
        return this;
    }

    public ShareInfo setMode(ShareMode shareMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37598")) {
            return (ShareInfo) ipChange.ipc$dispatch("37598", new Object[]{this, shareMode});
        }
        this.mMode = shareMode;
        return this;
    }

    public ShareInfo setTarget(ShareTarget shareTarget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37603")) {
            return (ShareInfo) ipChange.ipc$dispatch("37603", new Object[]{this, shareTarget});
        }
        this.mTarget = shareTarget;
        return this;
    }

    /**
     * A null or empty key returns null without creating the map; otherwise the lazily created map
     * is consulted, which also gives null for an absent key.
     */
    public String getExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37607")) {
            return (String) ipChange.ipc$dispatch("37607", new Object[]{this, key});
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return getExtra().get(key);
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37615")) {
            return (String) ipChange.ipc$dispatch("37615", new Object[]{this});
        }
        // A null title comes back as "", so callers of getTitle never get null; the same rule
        // holds for description, image and link.
        String title = this.mTitle;
        return title != null ? title : "";
    }

    @Override
    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37620")) {
            return (String) ipChange.ipc$dispatch("37620", new Object[]{this});
        }
        String description = this.mDescription;
        return description != null ? description : "";
    }

    @Override
    public String getImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37625")) {
            return (String) ipChange.ipc$dispatch("37625", new Object[]{this});
        }
        String image = this.mImage;
        return image != null ? image : "";
    }

    @Override
    public String getLinkUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37628")) {
            return (String) ipChange.ipc$dispatch("37628", new Object[]{this});
        }
        String linkUrl = this.mLinkUrl;
        return linkUrl != null ? linkUrl : "";
    }

    @Override
    public ShareMode mode() {
        IpChange ipChange = $ipChange;
        // Unlike the string getters there is no default, so this is null if setMode was never
        // called.
        return AndroidInstantRuntime.support(ipChange, "37634") ? (ShareMode) ipChange.ipc$dispatch("37634", new Object[]{this}) : this.mMode;
    }

    @Override
    public ShareTarget target() {
        IpChange ipChange = $ipChange;
        // Null if setTarget was never called.
        return AndroidInstantRuntime.support(ipChange, "37637") ? (ShareTarget) ipChange.ipc$dispatch("37637", new Object[]{this}) : this.mTarget;
    }
}
