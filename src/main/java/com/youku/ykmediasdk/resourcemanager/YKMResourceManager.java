/*
 * Downloads a fixed set of beauty-image resources into a private files subdirectory and records in
 * SharedPreferences whether the whole set has arrived. startDownloadResource parses a JSON config
 * into mResourceList (key to URL), clears the completion flag and wipes the directory. It then
 * maps each distinct URL to an MD5-named target in mDownloadList and starts one asynchronous
 * download per entry, with this object as listener. onDownloadSuccess counts finished downloads
 * and sets the flag once the count matches mDownloadList; checkResourceDownloadState reads it
 * back, and checkResourceExists clears it when a path is gone. Each method first offers its call
 * to $ipChange and runs its own body only when AndroidInstantRuntime.support declines.
 */
package com.youku.ykmediasdk.resourcemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediafilterengine.Typedefs;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YKMResourceManager implements YKMDownloadUtils.onDownloadListener {
    /**
     * IpChange Support start, Don't Edit following lines!!!
     */
    private static transient IpChange $ipChange;

    /**
     * Used by getDownloadList when the caller passes an empty config string; it has the shape the
     * parser expects, a beautyImage object with filter and fullMarkup URL strings, plus an
     * mnnModel object that the parser never reads.
     */
    private final String mDefaultResourceConfigJson =
            "{" +
                    "\"beautyImage\":{" +
                        "\"filter\":\"http://media-resources.example/YKMLiveSDK%2FBeautyImage%2Ffilter.zip?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=1958929386&Signature=YOUR_FILTER_SIGNATURE\"," +
                        "\"fullMarkup\":\"http://media-resources.example/YKMLiveSDK%2FBeautyImage%2FfullMarkup.zip?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=1634581786&Signature=YOUR_MAKEUP_SIGNATURE\"" +
                    "}," +
                    "\"mnnModel\":{" +
                        "\"gesture\":\"\"" +
                    "}" +
            "}";
    private final String mResourceDirName = "MediaSDKResource";
    private final String mResourceDownloadProfile = "YKMResourceProfile";
    private final String mResourceCompleteKey = "YKMResourceComplete";
    /**
     * Absolute path of MediaSDKResource under the app's internal files directory; set once in the
     * constructor, and also the root that startDownloadResource deletes and recreates.
     */
    private String mResourceDownloadPath;
    private Map<String, String> mResourceList = new HashMap<>();                   //<resource key, url>
    /**
     * Keyed by URL, so two resource keys that share a URL produce one entry and one download; its
     * size is the success target checked in onDownloadSuccess.
     */
    private Map<String, String> mDownloadList = new HashMap<>();                   //<url, file-path>
    private YKMDownloadUtils mDownloader = new YKMDownloadUtils();
    /**
     * Reset to zero before each download batch and only incremented on success, so a single error
     * leaves it below mDownloadList.size() and the completion flag false.
     */
    private int mDownloadSuccessCounter = 0;
    private Context mContext;
    private final String mFilterKey = "filter";
    private final String mMakeupKey = "fullMarkup";
    private final String LOG_TAG = "[MediaRes]";

    public YKMResourceManager(Context context) {
        mContext = context;
        // Creates the directory up front so it exists before any download or removal touches it.
        mResourceDownloadPath = mContext.getFilesDir().getAbsolutePath() + "/" + mResourceDirName;
        File file = new File(mResourceDownloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public String getResourceDownloadPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1516")) {
            return (String) ipChange.ipc$dispatch("1516", new Object[]{this});
        } else {
            return mResourceDownloadPath;
        }
    }

    /**
     * Returns false when the preference was never written, and also while a batch is running,
     * after a batch failed part-way, or after checkResourceExists found a missing path.
     */
    public boolean checkResourceDownloadState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1520")) {
            return ((Boolean) ipChange.ipc$dispatch("1520", new Object[]{this})).booleanValue();
        }
        boolean isDone = false;
        SharedPreferences sp = mContext.getSharedPreferences(mResourceDownloadProfile, Context.MODE_PRIVATE);
        if (sp.contains(mResourceCompleteKey)) {
            isDone = sp.getBoolean(mResourceCompleteKey, false);
        }
        return isDone;
    }

    public void startDownloadResource(String resourceConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1522")) {
            ipChange.ipc$dispatch("1522", new Object[]{this, resourceConfig});
            return;
        }

        //parse resource config, 生成url列表
        getDownloadList(resourceConfig);

        //remove
        SharedPreferences sp = mContext.getSharedPreferences(mResourceDownloadProfile, Context.MODE_PRIVATE);
        // The flag is cleared and committed synchronously before the old files are deleted, so an
        // interruption during deletion or download does not leave a stale true.
        sp.edit().putBoolean(mResourceCompleteKey, false).commit();
        File downloadFile = new File(mResourceDownloadPath);
        // Deletes every file from earlier batches, then the root is recreated empty for the new
        // downloads.
        removeResourceDirectory(downloadFile);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }

        //生成最终文件目录路径, key-url, value-path/filename
        mDownloadList.clear();
        if (!mResourceList.isEmpty()) {
            for (Map.Entry<String, String> entry : mResourceList.entrySet()) {
                // The target file name is the hex MD5 of the URL, so the same URL maps to the same
                // file name on every run.
                String filename = generateMD5Hash(entry.getValue());
                mDownloadList.put(entry.getValue(), mResourceDownloadPath + "/" + filename);
            }
        }

        // Reached when the config had neither key or failed to parse; the flag stays false and the
        // directory stays empty.
        if (mDownloadList.isEmpty()) {
            Log.i(LOG_TAG, "download list is empty!");
            return;
        }

        //download
        mDownloadSuccessCounter = 0;
        for (Map.Entry<String, String> entry : mDownloadList.entrySet()) {
            // Each call gets the URL, the root directory and the full target path, and this object
            // receives onDownloadSuccess or onDownloadError for it.
            mDownloader.downloadAsync(entry.getKey(), mResourceDownloadPath, entry.getValue(), this);
        }
    }

    public void cancelDownloadResource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1571")) {
            ipChange.ipc$dispatch("1571", new Object[]{this});
            return;
        }

        mDownloader.cancelAllDownload();
    }

    /**
     * Depth-first delete: a file is removed directly, while a directory has its children removed
     * first, because File.delete does not remove a non-empty directory.
     */
    private void removeResourceDirectory(File directory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1573")) {
            ipChange.ipc$dispatch("1573", new Object[]{this, directory});
            return;
        }
        if (directory.isFile()) {
            directory.delete();
            return;
        }
        for (String subDir : directory.list()) {
            removeResourceDirectory(new File(directory, subDir));
        }
        directory.delete();
    }

    /**
     * Maps a resource type to the config key string it was stored under, not to a filesystem path;
     * e.g. RESOURCE_LUT gives "filter", and any type other than the two listed gives an empty
     * string.
     */
    public synchronized String getResourceEntryDirectory(Typedefs.ResourceType resourceType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1577")) {
            return (String) ipChange.ipc$dispatch("1577", new Object[]{this, resourceType});
        }

        switch (resourceType) {
            case RESOURCE_LUT:
                return mFilterKey;
            case RESOURCE_MAKEUP:
                return mMakeupKey;
            default:
                return "";
        }
    }

    public boolean checkResourceExists(String directory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1580")) {
            return ((Boolean) ipChange.ipc$dispatch("1580", new Object[]{this, directory})).booleanValue();
        }

        // A missing path marks the whole resource set incomplete, so the next
        // checkResourceDownloadState returns false and a caller can start a fresh download.
        File directoryFile = new File(directory);
        if (!directoryFile.exists()) {
            SharedPreferences sp = mContext.getSharedPreferences(mResourceDownloadProfile, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(mResourceCompleteKey, false);
            editor.commit();
            return false;
        }
        return true;
    }

    private synchronized void getDownloadList(String resourceConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1586")) {
            ipChange.ipc$dispatch("1586", new Object[]{this, resourceConfig});
            return;
        }

        // Cleared first so that a parse failure leaves the list empty rather than holding the
        // previous config's URLs.
        mResourceList.clear();
        if (resourceConfig.isEmpty()) {
            resourceConfig = mDefaultResourceConfigJson;
        }

        try {
            // Only the beautyImage object is read; a config without it throws JSONException and
            // yields no downloads.
            JSONObject jsonObject = new JSONObject(resourceConfig).getJSONObject("beautyImage");
            // Keys absent from beautyImage are simply left out, so a config holding only filter
            // produces a one-entry list.
            if (jsonObject.has(mFilterKey)) {
                mResourceList.put(mFilterKey, (String) jsonObject.get(mFilterKey));
            }
            if (jsonObject.has(mMakeupKey)) {
                mResourceList.put(mMakeupKey, (String) jsonObject.get(mMakeupKey));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    private String generateMD5Hash(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1651")) {
            return (String) ipChange.ipc$dispatch("1651", new Object[]{this, string});
        }

        try {
            byte[] b = string.getBytes("UTF-8");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(b);
            b = md5.digest();

            StringBuffer hashBuffer = new StringBuffer();
            for (int index = 0; index < b.length; index++) {
                // Masking turns the signed byte into 0..255; Integer.toHexString then writes one
                // or two lowercase digits, e.g. 0xFF gives "ff" and 0x0A gives "a".
                int value = b[index] & 0xFF;
                hashBuffer.append(Integer.toHexString(value));
            }
            return hashBuffer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public synchronized void onDownloadSuccess(String downloadFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1656")) {
            ipChange.ipc$dispatch("1656", new Object[]{this, downloadFile});
            return;
        }

        Log.i(LOG_TAG, "file(" + downloadFile + ") download success!");
        mDownloadSuccessCounter++;
        if (mDownloadSuccessCounter == mDownloadList.size()) {
            SharedPreferences sp = mContext.getSharedPreferences(mResourceDownloadProfile, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(mResourceCompleteKey, true);
            editor.commit();
            Log.i(LOG_TAG, "write success state to local!");
        }
    }

    @Override
    public void onDownloadError(String downloadFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1662")) {
            ipChange.ipc$dispatch("1662", new Object[]{this, downloadFile});
            return;
        }

        // Errors are only logged and the counter is untouched, so the completion flag for this
        // batch stays false.
        Log.i(LOG_TAG, "file:" + downloadFile + "download error!");
    }
}
