/*
 * Gives Weex pages two album actions. save downloads an image by URL and writes it to a local
 * folder. pick opens the system gallery, resolves the chosen image to a file path through
 * MediaStore, uploads it with OssUploader and reports the resulting URL. Both actions first pass
 * checkNoPermission, and both do their work later through a posted Runnable. pick hands its
 * callback to the field mPickCallback, which onActivityResult and the upload callbacks read later,
 * so pick must run before a gallery result can be reported. Results are maps with "code" ("0" for
 * success, "-1" for failure), "msg" and, on upload success, "url".
 */
package com.youku.laifeng.lib.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.uploadoss.OssUploader;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baselib.utils.image.ImageDownloader;
import com.youku.laifeng.baselib.utils.image.ImageLoadCallback;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AlbumModule extends WXModule {
    private static transient IpChange $ipChange;
    /**
     * Work is posted here instead of run inline, so it runs after the current JS call has
     * returned.
     */
    private WeakHandler handler;
    /**
     * Set only inside pick's Runnable and read by onActivityResult and the upload callbacks.
     * Replies use invokeAndKeepAlive, so the callback stays usable after each report, and a later
     * pick replaces it.
     */
    private JSCallback mPickCallback = null;

    /**
     * Request code for the runtime permission request. onActivityResult returns at once for
     * results carrying it.
     */
    private static final int ACTION_STORAGE_PERMISSIONS = 1000;
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String TAG = "lf-album";
    /**
     * Request code 0x110 (272) for the gallery intent. Only results with this code are parsed as a
     * picked image.
     */
    private static final int ACTION_PICK = 0x110;
    /**
     * Stored flag meaning the permission explanation dialog has already been shown once. When it
     * is set, checkNoPermission opens the settings screen instead.
     */
    private static final String SP_SV_WX_ALBUM_STORAGE_PERMISSION = "sp_sv_wx_album_storage_permission";

    public AlbumModule() {
        this.handler = new WeakHandler();
    }

    @JSMethod(uiThread = true)
    public void save(Map<String, String> map, JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31310")) {
            ipChange.ipc$dispatch("31310", new Object[]{this, map, callback});
            return;
        }
        LogUtil.i(TAG, "AlbumModule save() url= " + map.get("url"));
        // A missing permission ends the call with "-1" right away, even though a dialog or
        // settings screen may have been opened. The page has to call save again after permission
        // is granted.
        if (checkNoPermission()) {
            callback.invoke(getCallbackMap("-1", "缺少存储权限"));
            return;
        }
        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31377")) {
                    ipChange.ipc$dispatch("31377", new Object[]{this});
                    return;
                }
                try {
                    String url = map.get("url");
                    if (!TextUtils.isEmpty(url)) {
                        // The load is asynchronous, so the callback is answered from onLoaded or
                        // onFailed, not from run.
                        ImageDownloader.loadBitmap(url, new ImageLoadCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onLoaded(String imageUri, Bitmap loadedImage) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "31393")) {
                                    ipChange.ipc$dispatch("31393", new Object[]{this, imageUri, loadedImage});
                                    return;
                                }
                                // Writes the bitmap with the fixed name "sginfile" into the
                                // directory from getSignGoldDirName. The success message names
                                // that same directory.
                                ImageFileUtil.saveBitmap(loadedImage, "sginfile", LFFilePathUtils.getSignGoldDirName());
                                callback.invoke(getCallbackMap("0", "图片已保存至" + LFFilePathUtils.getSignGoldDirName() + "文件夹"));
                                LogUtil.i(TAG, "AlbumModule save() success");
                            }

                            @Override
                            public void onFailed(String imageUri, int resultCode) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "31396")) {
                                    ipChange.ipc$dispatch("31396", new Object[]{this, imageUri, resultCode});
                                    return;
                                }
                                callback.invoke(getCallbackMap("-1", "图片保存失败，resultCode=" + resultCode));
                                LogUtil.e(TAG, "AlbumModule save() error resultCode= " + resultCode);
                            }
                        });
                    } else {
                        // An empty or missing url is reported as "-1", and the url text is
                        // included in the message.
                        callback.invoke(getCallbackMap("-1", "图片保存失败，url=" + url));
                        LogUtil.e(TAG, "AlbumModule save() error");
                    }
                } catch (Exception e) {
                    callback.invoke(getCallbackMap("-1", "图片保存异常"));
                    LogUtil.e(TAG, "AlbumModule save() error " + e.getMessage());
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void pick(Map<String, String> map, JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31317")) {
            ipChange.ipc$dispatch("31317", new Object[]{this, map, callback});
            return;
        }
        LogUtil.i(TAG, "AlbumModule pick()");
        if (checkNoPermission()) {
            callback.invoke(getCallbackMap("-1", "缺少存储权限"));
            return;
        }
        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31357")) {
                    ipChange.ipc$dispatch("31357", new Object[]{this});
                    return;
                }
                try {
                    // The callback is stored before the gallery opens so that onActivityResult can
                    // answer it. If the context is not an Activity, the cast throws and the catch
                    // reports "-1".
                    mPickCallback = callback;
                    goPhotoAlbum((Activity) mWXSDKInstance.getContext());
                } catch (Exception e) {
                    callback.invoke(getCallbackMap("-1", "图片保存异常"));
                }
            }
        });
    }

    private Map<String, String> getCallbackMap(String code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31320")) {
            return (Map) ipChange.ipc$dispatch("31320", new Object[]{this, code, msg});
        }
        // Delegates with a null url, so the map never gets a "url" key.
        return getCallbackMap(code, msg, null);
    }

    /**
     * Builds the reply map. "url" is added only when it is non-empty. For example, ("0", msg, a
     * non-empty url) yields three keys, while ("-1", msg, null) yields two.
     */
    private Map<String, String> getCallbackMap(String code, String msg, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31327")) {
            return (Map) ipChange.ipc$dispatch("31327", new Object[]{this, code, msg, url});
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (!TextUtils.isEmpty(url)) {
            map.put("url", url);
        }
        return map;
    }

    /**
     * Returns false only when the storage permission is already held. Otherwise it prompts and
     * returns true, so the caller always aborts the current request. On the first denial it sets
     * the stored flag and shows a dialog whose click requests the permission with code 1000. On
     * every later denial it opens the app settings instead.
     */
    private boolean checkNoPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31330")) {
            return ((Boolean) ipChange.ipc$dispatch("31330", new Object[]{this})).booleanValue();
        }
        if (PermissionChecker2.hasPermissions(mWXSDKInstance.getContext(), STORAGE_PERMISSIONS)) {
            return false;
        }
        if (AppStateHolder.getInstance().getBoolean(SP_SV_WX_ALBUM_STORAGE_PERMISSION, false)) {
            PermissionDialogHelper.openSettings((Activity) mWXSDKInstance.getContext());
        }else {
            // The flag is written before the dialog appears, so even if the user dismisses the
            // dialog, the next attempt goes to settings.
            AppStateHolder.getInstance().putBoolean(SP_SV_WX_ALBUM_STORAGE_PERMISSION, true);
            PermissionDialogHelper.showPermissionDialog(mWXSDKInstance.getContext(), new LFCommonPermissionDialog.ClickListener() {
                private static transient IpChange $ipChange;

                @RequiresApi(api = 23)
                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31267")) {
                        ipChange.ipc$dispatch("31267", new Object[]{this});
                        return;
                    }
                    ((Activity) mWXSDKInstance.getContext()).requestPermissions(STORAGE_PERMISSIONS, ACTION_STORAGE_PERMISSIONS);
                }
            });
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31332")) {
            ipChange.ipc$dispatch("31332", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Permission results also arrive here and are ignored.
        if (ACTION_STORAGE_PERMISSIONS == requestCode) {
            return;
        }
        // Any other foreign request code sends a failure reply to the stored pick callback, if
        // there is one.
        if (ACTION_PICK != requestCode) {
            if (mPickCallback != null) {
                mPickCallback.invokeAndKeepAlive(getCallbackMap("-1", "上传失败"));
            }
            return;
        }
        Cursor cursor = null;
        try {
            // A null intent, as when the user leaves the gallery without choosing, is reported as
            // an upload failure.
            if (data == null) {
                if (mPickCallback != null) {
                    mPickCallback.invokeAndKeepAlive(getCallbackMap("-1", "上传失败"));
                }
                return;
            }
            Uri selectedImage = data.getData();
            // Asks the content resolver for the DATA column of the chosen Uri, which holds the
            // image's file path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            if (selectedImage != null) {
                cursor = mWXSDKInstance.getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            }
            if (cursor != null) {
                // The moveToFirst result is not checked. If the cursor is empty, getString throws,
                // and the catch below turns that into a failure reply.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.getString(columnIndex);
                LogUtil.i(TAG, "imagePath= " + imagePath);
                uploadOss(imagePath);
            } else {
                if (mPickCallback != null) {
                    mPickCallback.invokeAndKeepAlive(getCallbackMap("-1", "上传失败"));
                }
            }
        } catch (Exception e) {
            if (mPickCallback != null) {
                mPickCallback.invokeAndKeepAlive(getCallbackMap("-1", "上传失败"));
            }
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Uploads the file at imagePath asynchronously. Success replies "0" with the returned url, and
     * failure replies "-1". Both go through the stored pick callback.
     */
    private void uploadOss(final String imagePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31347")) {
            ipChange.ipc$dispatch("31347", new Object[]{this, imagePath});
            return;
        }
        OssUploader.uploadFile(mWXSDKInstance.getContext(), imagePath, new OssUploader.UploadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void uploadSuccess(String path, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31285")) {
                    ipChange.ipc$dispatch("31285", new Object[]{this, path, url});
                    return;
                }
                LogUtil.d(TAG, "upload:uploadSuccess " + "uploadSuccess path= " + path + ", url= " + url);
                if (mPickCallback != null) {
                    mPickCallback.invokeAndKeepAlive(getCallbackMap("0", "上传成功", url));
                }
            }

            @Override
            public void uploadFail(String path) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31288")) {
                    ipChange.ipc$dispatch("31288", new Object[]{this, path});
                    return;
                }
                LogUtil.e(TAG, "upload:uploadSuccess " + "uploadFail");
                if (mPickCallback != null) {
                    mPickCallback.invokeAndKeepAlive(getCallbackMap("-1", "上传失败, 请重试"));
                }
            }
        });
    }

    private void goPhotoAlbum(Activity act) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31352")) {
            ipChange.ipc$dispatch("31352", new Object[]{this, act});
            return;
        }
        // A null or finishing Activity starts nothing, so the stored callback gets no reply for
        // this pick.
        if (act == null || act.isFinishing())
            return;
        Intent intent2 = new Intent();
        // Below KitKat a generic GET_CONTENT chooser for images is used. From KitKat on, the
        // intent is replaced with ACTION_PICK on the external images collection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent2.setAction(Intent.ACTION_GET_CONTENT);
            intent2.setType("image/*");
        } else {
            intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        // The result is expected back in onActivityResult under ACTION_PICK.
        act.startActivityForResult(intent2, ACTION_PICK);
    }

}
