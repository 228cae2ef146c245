/*
 * Keeps a PK theme skin in step with a remote OrangeConfig entry and reports whether that skin's
 * files are on disk. checkPkThemeResource reads the configured skin id and download link, stores
 * both in the shared PK state from AppStateHolder, and starts a download into the PK theme
 * resource root when that skin is not present. needUseCustomTheme reads the same stored id and
 * checks the same root. getResourcePathByName builds file paths as root/skinId/name, using the
 * image names declared here.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.DownloadUtils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;

import java.io.File;

public class PkThemeResourceUtils {

    /**
     * Image file names looked up inside one skin's folder through getResourcePathByName.
     */
    public static final String PUNISH = "punish.png";
    public static final String COUNT_DOWN = "countdown.png";
    public static final String READY = "ready.png";
    public static final String BATTLE = "battle.png";
    public static final String WINNING_RECORD = "winningrecord.png";
    public static final String TIP = "tip.png";
    public static final String THEME = "theme.png";

    /**
     * 判断是动态皮肤是否可用
     */
    public static boolean needUseCustomTheme() {
        // A stored id of 0 or below means no skin is set. The disk check passes the id as a
        // decimal string, so id 12 checks resource "12" under the theme root.
        if (AppStateHolder.getPkState().getPkSkinId() > 0
                && DownloadUtils.isResourceExist(
                LFFilePathUtils.getInstance().getPkThemeresourcePath(),
                AppStateHolder.getPkState().getPkSkinId() + "")) {
            return true;
        }
        return false;
    }

    /**
     * 检测皮肤是否可用（橙汁同步皮肤信息）
     */
    public static void checkPkThemeResource() {
        String skinId = OrangeConfig.getInstance().getConfig(
                "android_garbeto_pk_dynamic_resource",
                "skinId",
                "");
        int id = ValueUtils.toInt(skinId);
        // A new id overwrites both the stored id and the link before any download starts, so the
        // state already names the new skin while its files may still be missing.
        if (id != AppStateHolder.getPkState().getPkSkinId()) {
            String link = OrangeConfig.getInstance().getConfig(
                    "android_garbeto_pk_dynamic_resource",
                    "link",
                    "");
            AppStateHolder.getPkState().setPkSkinId(id);
            AppStateHolder.getPkState().setPkLink(link);
            // The existence check uses the raw config string, while the download is given the
            // parsed int id.
            if (!DownloadUtils.isResourceExist(LFFilePathUtils.getInstance().getPkThemeresourcePath(),
                    skinId)) {
                DownloadUtils.downloadFiles(LFFilePathUtils.getInstance().getPkThemeresourcePath(),
                        link, id);
            }
        } else if ((AppStateHolder.getPkState().getPkSkinId() != 0)) {
            if (!DownloadUtils.isResourceExist(
                    LFFilePathUtils.getInstance().getPkThemeresourcePath(),
                    AppStateHolder.getPkState().getPkSkinId() + "")) {
                DownloadUtils.downloadFiles(
                        LFFilePathUtils.getInstance().getPkThemeresourcePath(),
                        AppStateHolder.getPkState().getPkLink(),
                        AppStateHolder.getPkState().getPkSkinId());
            }
        }
    }

    /**
     * 获取皮肤具体资源名
     *
     * @param skinId       皮肤id
     * @param resourceName 资源名
     */
    public static String getResourcePathByName(int skinId, String resourceName) {
        // The file is not checked for existence. For example, skinId 7 and READY give
        // <themeRoot>/7/ready.png.
        return LFFilePathUtils.getInstance().getPkThemeresourcePath() + File.separator + skinId + File.separator + resourceName;
    }

    /**
     * 判断皮肤资源是否存在
     *
     * @param filename 资源名
     */
    public static boolean isResourceExist(String filename) {
        // The name is resolved against the theme root, the same way the skin-id checks above are.
        return DownloadUtils.isResourceExist(LFFilePathUtils.getInstance().getPkThemeresourcePath(),
                filename);
    }
}
