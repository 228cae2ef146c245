/*
 * Share content of title, description, image, link, mode and target; each setter returns a
 * ShareInfo for chaining, and getExtra reads an extra value by key.
 */
package com.youku.live.dsl.share;

public interface IShareInfo {
    ShareInfo setTitle(String title);
    ShareInfo setDescription(String description);
    ShareInfo setImage(String image);
    ShareInfo setLinkUrl(String linkUrl);
    ShareInfo setMode(ShareMode shareMode);
    ShareInfo setTarget(ShareTarget shareTarget);
    String getExtra(String key);
    String getTitle();
    String getDescription();
    String getImage();
    String getLinkUrl();
    ShareMode mode();
    ShareTarget target();
}
