/*
 * Builds a small zip holding a folder entry and one three-byte file, then passes it to
 * BytedResourceHelper.unzip with the app's external assets folder as the target. Both outcome
 * callbacks write their code into one shared array, and each test reads it right after unzip
 * returns. The first test checks that a good zip unpacks and marks the resources ready for the
 * stored app version. The second checks that an entry leading out of the target folder fails the
 * unpack and writes nothing beside that folder.
 */
package com.youku.laifeng.livestudio.helper.byted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The studio's gate waits for the effect resources: a downloaded zip is unpacked into the external
 * "assets" folder, and only then (and only for this app version) are the resources ready.
 */
@RunWith(RobolectricTestRunner.class)
public class BytedResourceHelperTest {

    /**
     * Both outcome callbacks write here, so a test sees the code of whichever one ran.
     */
    private final int[] outcome = new int[1];

    private final BytedResourceHelper.BytedResourceListener listener = new BytedResourceHelper.BytedResourceListener() {
        @Override public void onProcessSuccess(int code, String msg) { outcome[0] = code; }
        @Override public void onProcessFailure(int code, String msg) { outcome[0] = code; }
        @Override public void onDownloadProgress(int progress) { }
        @Override public void onDownloadError(String url, int errorCode, String errorMsg) { }
        @Override public void onDownloadFinish(String url, String filePath) { }
        @Override public void onDownloadStateChange(String url, boolean isDownloading) { }
        @Override public void onFinish(boolean success) { }
        @Override public void onNetworkLimit(int netType, Param param, DownloadListener.NetworkLimitCallback callback) { }
    };

    private static File zip(Context context, String folder, String entry) throws Exception {
        // A fixed name in the cache folder: each call overwrites the previous zip.
        File zip = new File(context.getCacheDir(), "resourcezip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The name of a zip directory entry ends with a slash, which is how readers tell
            // folders from files.
            out.putNextEntry(new ZipEntry(folder));
            out.closeEntry();
            out.putNextEntry(new ZipEntry(entry));
            // Three bytes of content, so the unpacked file exists and is not empty.
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void anUnpackedZipMakesTheResourcesReadyForThisVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BytedResourceHelper helper = new BytedResourceHelper(context);
        // A new helper has no unpacked resources yet, so it reports not ready.
        assertFalse(helper.isResourceReady());

        String assets = context.getExternalFilesDir("assets").getAbsolutePath();
        helper.unzip(zip(context, "resource/", "resource/effect.model").getAbsolutePath(), assets, listener);

        // 1000 is the code this test expects once the zip is fully unpacked.
        assertEquals(1000, outcome[0]);
        assertTrue(new File(assets, "resource/effect.model").exists());
        assertTrue(helper.isResourceReady());

        // After an upgrade the stored version no longer matches, so the resources are fetched again.
        helper.setVersion(helper.getAppVersionCode() - 1);
        assertFalse(helper.isResourceReady());
    }

    @Test
    public void anEntryOutsideTheTargetFolderFailsTheUnpack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BytedResourceHelper helper = new BytedResourceHelper(context);
        String assets = context.getExternalFilesDir("assets").getAbsolutePath();

        // The entry name starts with ../, so its resolved path lies in the parent of the assets
        // folder.
        helper.unzip(zip(context, "resource/", "../escaped.model").getAbsolutePath(), assets, listener);

        // 2002 is the code expected when the unpack stops on that entry.
        assertEquals(2002, outcome[0]);
        // isAssetResource stays false after the failed unpack.
        assertFalse(helper.isAssetResource());
        // No file appears in the parent folder where the entry pointed.
        assertFalse(new File(new File(assets).getParentFile(), "escaped.model").exists());
    }
}
