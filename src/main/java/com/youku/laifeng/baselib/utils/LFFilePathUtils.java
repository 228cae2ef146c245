/*
 * Resolves the app's folders under the external storage root, creating any missing folder each
 * time its path is asked for. Every folder getter builds on getMainDirPath, whose folder name
 * comes from LFBaseWidget.mSDParentPath. The advert, anchor report and entry effects texts go
 * through the static writeFile and readFile, at a folder the caller gives or in the main folder.
 * Gift and red packet signs and data go through the instance write and read inside the gifts
 * folder. Also turns a picture uri into a file path and reads a picture's EXIF rotation.
 */
package com.youku.laifeng.baselib.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The app's folders on external storage (under the build's folder name, "garbeto" by default)
 * and the gift and red packet configuration files kept in them.
 */
public class LFFilePathUtils {

    /**
     * Folder names directly under the main folder; level badges sit one level deeper, under
     * levelSource/UserLevel and levelSource/AnchorLevel.
     */
    private static final String GIFTS_DIR_NAME = "gifts";
    private static final String GIFT_RESOURCES_NAME = "Resources";
    private static final String GIFT_ZIP_RESOURCES_NAME = "ZipResources";
    private static final String UGC_COMPRESS_RESOURCES_NAME = "UgcCompressFile";
    private static final String LEVEL_NAME = "levelSource";
    private static final String IMAGE_DIR_NAME = "image";
    private static final String HEAD_DIR_NAME = "head";
    private static final String ANCHOR_REPORT_DIR_NAME = "AnchorReport";
    private static final String SIGN_GOLD_DIR_NAME = "SignGold";
    private static final String SPLASH_DIR_NAME = "splash";
    private static final String SKIN_DIR_NAME = "skin";
    private static final String PRAISE_DIR_NAME = "praise";
    private static final String SCREEN_SHOT_DIR_NAME = "screenshot";
    /**
     * Names of files rather than folders: the advert list, the prefix of each anchor's report file
     * and the entry effects file.
     */
    private static final String SPLASH_SET_NAME = "advert";
    private static final String ANCHOR_REPORT_SET_NAME = "AnchorReport";
    private static final String ENTER_EFFECTS_FILE = "EnterEffects";

    /**
     * Files inside the gifts folder, written by write and read back by read.
     */
    private static final String GIFT_CONFIG_SIGN_FILE = "gift_config_sign";
    private static final String GIFT_DATA_FILE = "gift_data";
    private static final String RED_PACK_CONFIG_SIGN_FILE = "red_pack_config_sign";
    private static final String RED_PACK_DATA_FILE = "red_pack_data";

    /**
     * Volatile, so a thread that sees the field set in getInstance also sees a fully built
     * instance.
     */
    private static volatile LFFilePathUtils sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static LFFilePathUtils getInstance() {
        if (sInstance == null) {
            synchronized (LFFilePathUtils.class) {
                if (sInstance == null) {
                    sInstance = new LFFilePathUtils();
                }
            }
        }
        return sInstance;
    }

    /** A new file in the camera folder for a photo taken now. */
    public static File getCameraPhotoFile() {
        return Utils.getCameraPhotoFile();
    }

    /** The file path of a picture: the path of a file uri, else the media store's data column. */
    public String UriToPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the media store's DATA column is asked for, so column 0 of the cursor holds that
        // path.
        Cursor cursor = AppContext.getContext().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // ContentResolver.query can return null; the caller then gets null, as for an empty
        // result.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null; the finally block closes the cursor on every path,
            // including an exception from getString.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The folder of signed-in gold images, under the app's main folder. */
    public static String getSignGoldDirName() {
        return getInstance().dir(getInstance().getMainDirPath(), SIGN_GOLD_DIR_NAME);
    }

    /**
     * The path is returned even when mkdirs could not create the folder, so a later write there
     * fails with an IOException.
     */
    private String dir(String parent, String name) {
        File file = new File(parent, name);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    public synchronized String getMainDirPath() {
        // A null or empty name falls back to "garbeto"; the name is read on every call, so a
        // change to mSDParentPath moves every later path.
        String name = TextUtils.isEmpty(LFBaseWidget.mSDParentPath) ? "garbeto" : LFBaseWidget.mSDParentPath;
        return dir(Environment.getExternalStorageDirectory().getPath(), name);
    }

    public synchronized String getGiftsDirPath() {
        return dir(getMainDirPath(), GIFTS_DIR_NAME);
    }

    public synchronized String getGiftResourcesDirPath() {
        return dir(getMainDirPath(), GIFT_RESOURCES_NAME);
    }

    public synchronized String getGiftZipResourcesDirPath() {
        return dir(getMainDirPath(), GIFT_ZIP_RESOURCES_NAME);
    }

    public synchronized String getUGCCompressResourcesDirPath() {
        return dir(getMainDirPath(), UGC_COMPRESS_RESOURCES_NAME);
    }

    public synchronized String getUserlevelDirPath() {
        // The nested dir calls create levelSource first and then its subfolder, e.g.
        // <root>/garbeto/levelSource/UserLevel.
        return dir(dir(getMainDirPath(), LEVEL_NAME), "UserLevel");
    }

    public synchronized String getAnchorlevelDirPath() {
        return dir(dir(getMainDirPath(), LEVEL_NAME), "AnchorLevel");
    }

    public synchronized String getImageDirPath() {
        return dir(getMainDirPath(), IMAGE_DIR_NAME);
    }

    public synchronized String getHeadDirPath() {
        return dir(getMainDirPath(), HEAD_DIR_NAME);
    }

    public synchronized String getAnchorReportDirPath() {
        return dir(getMainDirPath(), ANCHOR_REPORT_DIR_NAME);
    }

    /** The folder of the splash advert list and its images. */
    public synchronized String getSplashDirPath() {
        return dir(getMainDirPath(), SPLASH_DIR_NAME);
    }

    /** in-room extras: the folder of the downloaded PK theme skins, one subfolder per skin id. */
    public synchronized String getPkThemeresourcePath() {
        return dir(getMainDirPath(), "pktheme");
    }

    /** The folder of the downloaded home tab skins, one subfolder per version. */
    public static String getSkinDirName() {
        return getInstance().dir(getInstance().getMainDirPath(), SKIN_DIR_NAME);
    }

    /** The folder of the downloaded room praise icons, one subfolder per version. */
    public static String getPraiseDirName() {
        return getInstance().dir(getInstance().getMainDirPath(), PRAISE_DIR_NAME);
    }

    public static String getScreenShotDirName() {
        return getInstance().dir(getInstance().getMainDirPath(), SCREEN_SHOT_DIR_NAME);
    }

    /** Replaces the saved advert list; empty text is not saved. */
    public static boolean saveAdvertJsonDataToSd(String dirPath, String jsonSrc) {
        // The && stops on null or empty text before any file is touched, so an already saved list
        // stays in place and false is returned.
        return !TextUtils.isEmpty(jsonSrc) && writeFile(new File(dirPath, SPLASH_SET_NAME), jsonSrc);
    }

    /** The saved advert list, "" when there is none. */
    public static String readAdvertJsonDataFromSd(String dirPath) {
        return readFile(new File(dirPath, SPLASH_SET_NAME));
    }

    /** One file per anchor, e.g. "AnchorReport_42"; empty text is not saved. */
    public static boolean saveAnchorReportJsonDataToSd(String dirPath, String anchorID, String jsonSrc) {
        // The anchor id goes into the name as given, so a null id gives the file
        // "AnchorReport_null".
        return !TextUtils.isEmpty(jsonSrc) && writeFile(new File(dirPath, ANCHOR_REPORT_SET_NAME + "_" + anchorID), jsonSrc);
    }

    public static String loadAnchorReportJsonDataFromSd(String dirPath, String anchorID) {
        return readFile(new File(dirPath, ANCHOR_REPORT_SET_NAME + "_" + anchorID));
    }

    /** The room entry effects configuration, kept in the main folder. */
    public static boolean saveEnterEffectsJsonDataToSd(String jsonSrc) {
        return !TextUtils.isEmpty(jsonSrc) && writeFile(new File(getInstance().getMainDirPath(), ENTER_EFFECTS_FILE), jsonSrc);
    }

    public static String getEnterEffectsJsonDataFromSd() {
        return readFile(new File(getInstance().getMainDirPath(), ENTER_EFFECTS_FILE));
    }

    /**
     * Creates missing parent folders, then overwrites the file (append false); true only when all
     * the bytes were written without an IOException.
     */
    private static boolean writeFile(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String readFile(File file) {
        // A missing file, or a folder at that path, reads as "", the same as a failed read, so
        // callers cannot tell the two apart.
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at open; read may return fewer bytes than
            // asked, so the loop keeps reading until the buffer is full or the stream ends.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank meanwhile gives its
            // shorter text rather than trailing zero bytes.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null text writes an empty file, which later reads as "" just like no file; the stream
     * truncates any earlier content, and an IOException is only printed, not reported to the
     * caller.
     */
    private void write(String fileName, String text) {
        File file = new File(getGiftsDirPath(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The saved text, "" when there is none. */
    private String read(String fileName) {
        // The same reading loop as readFile, but the file is resolved inside the gifts folder.
        File file = new File(getGiftsDirPath(), fileName);
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sign and data are kept in separate files, and each save replaces only its own file.
     */
    public void saveGiftConfigSign(String sign) {
        write(GIFT_CONFIG_SIGN_FILE, sign);
    }

    public String readGiftConfigSign() {
        return read(GIFT_CONFIG_SIGN_FILE);
    }

    public void saveGiftData(String data) {
        write(GIFT_DATA_FILE, data);
    }

    public String readGiftData() {
        return read(GIFT_DATA_FILE);
    }

    public void saveRedPackConfigSign(String sign) {
        write(RED_PACK_CONFIG_SIGN_FILE, sign);
    }

    public String readRedPackConfigSign() {
        return read(RED_PACK_CONFIG_SIGN_FILE);
    }

    public void saveRedPackData(String data) {
        write(RED_PACK_DATA_FILE, data);
    }

    public String readRedPackData() {
        return read(RED_PACK_DATA_FILE);
    }

    /** The rotation in degrees (0, 90, 180 or 270) that the picture's EXIF data asks for; 0 when unknown. */
    public static int getExifOrientation(String path) {
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(path);
            // A missing tag reads as 1 (normal) and falls to the default 0; mirrored and
            // transposed values also give 0.
            switch (exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1)) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be opened or parsed reads as no rotation.
            return 0;
        }
    }
}
