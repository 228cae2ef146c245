/*
 * Builds the on-disk locations of downloaded music: one folder per user under the app's external
 * files directory, holding files named by track name plus extension. DownLoadManager writes into
 * getSavePath, and getMusicFile rebuilds the same path from a MusicBean so callers can find or
 * delete the file later.
 */
package com.youku.laifeng.ugcpub.musiclib.download;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;

import java.io.File;
import java.util.ArrayList;

public class MusicFileManager {
    /**
     * 下载目录
     */
    public static File getSavePath() {
        // getExternalFilesDir returns null when external storage is unavailable, and this line
        // then throws; DownLoadManager checks for that before downloading. mkdir creates only the
        // user-id folder level.
        String stringBuilder = LFBaseWidget.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                + File.separator + UserInfo.getInstance().getUserID();
        File file = new File(stringBuilder);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * @return 文件名
     */
    public static String getFileName(String url, String name) {
        return name+getExName(url);
    }

    public static File getMusicFile(MusicBean musicBean) {
        String path = LFBaseWidget.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                + File.separator + UserInfo.getInstance().getUserID() + File.separator + new File(musicBean.name + getExName(musicBean.url)).getName();
        return new File(path);
    }

    public static File getMusicAacFile(MusicBean musicBean) {
        String path = LFBaseWidget.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                + File.separator + UserInfo.getInstance().getUserID() + File.separator + new File(musicBean.name + ".aac").getName();
        return new File(path);
    }

    //获取扩展名
    public static String getExName(String str) {
        String exName = "";
        try {
            // Returns the text from the last dot on; for example, .../a.mp3 gives .mp3. With no
            // dot, substring(-1) throws and an empty string is returned, as it is for null input.
            exName = str.substring(str.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exName;
    }

    public static void deleteFile(MusicBean musicBean) {
        try {
            File musicFile = getMusicFile(musicBean);
            // The result of delete is ignored, so a missing file passes silently.
            musicFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(ArrayList<MusicBean> musicBeens) {
        for (MusicBean musicBean : musicBeens) {
            deleteFile(musicBean);
        }
    }
}
