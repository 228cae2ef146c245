/*
 * Converts image chat messages between their wire form and files cached on the device, as a
 * message handler for the messaging library. Before sending, encodeMessage reads the original
 * image location from the JSON extra, stores a small JPEG or raw thumbnail and a copy of the
 * original under a per-sender folder, and puts the thumbnail bytes into the content as Base64. On
 * receipt, decodeMessage writes the Base64 content back out as a thumbnail file, records its path
 * in the extra and clears the content. Both directions share the folder layout from
 * obtainMediaFileSavedUri and the extra keys localPath, thumbPath, imgW and imgH.
 */
package com.youku.laifeng.im.lib.message.rong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.utils.MyLog;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.common.SavePathUtils;
import io.rong.imlib.model.Message;
import io.rong.message.MessageHandler;
import io.rong.message.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra field is a JSON string carried with the message, and every path or size this handler
 * records is merged into it through insertDataToExtra.
 */
public class LFIMImageMessageHandler extends MessageHandler<RongIMPicMsg> {
    private static final String TAG = "LFIMClient";
    /**
     * Pixel bound on each side of the image, computed once when the class loads from
     * UIUtil.dip2px(120); it separates images sent nearly as they are from images that must be
     * shrunk.
     */
    private static int MAX_THUMB_SIZE = UIUtil.dip2px(120);

    public LFIMImageMessageHandler(Context context) {
        super(context);
    }

    /**
     * Restores a received thumbnail to disk. The file name is the message UId plus ".jpg", or the
     * message id when the UId is empty; for example, message id 42 with no UId gives <save
     * path>/<md5 of sender>/image/thumbnail/42.jpg.
     */
    @Override
    public void decodeMessage(Message message, RongIMPicMsg content) {
        // The Uri is used only through toString() as a plain filesystem path prefix, not as a
        // content Uri.
        Uri uri = obtainMediaFileSavedUri(message.getSenderUserId());
        String fileName = message.getUId() + ".jpg";
        if (TextUtils.isEmpty(message.getUId())) {
            fileName = message.getMessageId() + ".jpg";
        }
        String thumbPath = uri.toString() + "/image/thumbnail/";
        String localPath = uri.toString() + "/image/local/";
        MyLog.d("ImageMessageHandler", "decodeMessage >>>>>>>> thumbPath = " + thumbPath);
        MyLog.d("ImageMessageHandler", "decodeMessage >>>>>>>> local = " + localPath);
        File localFile = new File(localPath + fileName);
        // A full-size copy already on disk, for example one made by encodeMessage for the same
        // name, is re-announced in the extra so the UI can open it.
        if (localFile.exists()) {
            content.extra = insertDataToExtra(content.getExtra(), "localPath", localPath + fileName);

        }
        File thumbFile = null;
        try {
            // Creates the thumbnail folders and an empty placeholder file, so a later write has a
            // target; if that fails, the exists check below ends decoding with the extra unchanged
            // apart from localPath.
            File file = new File(thumbPath);
            file.mkdirs();
            thumbFile = new File(thumbPath + fileName);
            if (!thumbFile.exists()) {
                thumbFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!thumbFile.exists()) {
            MyLog.d("ImageMessageHandler", "decodeMessage >>>>>>>> thumbFile = null ");
            return;
        }
        // With empty content nothing is written, yet thumbPath is still recorded below, pointing
        // at the placeholder file.
        if (!TextUtils.isEmpty(content.getContent())) {
            byte[] data = null;
            try {
                // NO_WRAP matches the flag encodeMessage uses, so the line-free Base64 it produces
                // decodes here; malformed input leaves data null, which isImageFile rejects.
                data = Base64.decode(content.getContent(), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                BaseCommentModel.logError("ImageMessageHandler", "afterDecodeMessage Not Base64 Content!");
                BaseCommentModel.logException("ImageMessageHandler", "IllegalArgumentException ", e);
            }

            if (!isImageFile(data)) {
                BaseCommentModel.logError("ImageMessageHandler", "afterDecodeMessage Not Image File!");
                return;
            }
            // Overwrites the placeholder with the decoded bytes, named the same way as the file
            // created above.
            FileUtils.byte2File(data, thumbPath, fileName);
        }
        content.extra = insertDataToExtra(content.getExtra(), "thumbPath", thumbPath + fileName);
        // Content is cleared after decoding, so the Base64 copy of the image is not kept alongside
        // the file now named by thumbPath.
        content.setContent(null);
    }

    /**
     * Prepares an outgoing image. Nothing happens unless the extra holds a localPath; the
     * thumbnail and the local copy are both named by the message id, unlike decodeMessage, which
     * prefers the UId.
     */
    @Override
    public void encodeMessage(Message message) {
        // Only messages whose content is a RongIMPicMsg are handled; any other content returns
        // without change.
        if (message == null || !(message.getContent() instanceof RongIMPicMsg)) {
            return;
        }
        RongIMPicMsg imageMessage = (RongIMPicMsg) message.getContent();
        Uri savedUri = obtainMediaFileSavedUri(message.getSenderUserId());
        String fileName = message.getMessageId() + ".jpg";
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only mode: the decode on the non-cached path fills outWidth, outHeight and
        // outMimeType without allocating pixels.
        opts.inJustDecodeBounds = true;
        String localPath = getDataFromExtra(imageMessage.getExtra(), "localPath");
        MyLog.d("ImageMessageHandler", "start EncodeMessage Thumbnail thumbPath = " + localPath);
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(savedUri.toString() + "/image/thumbnail/" + fileName);
            // A thumbnail cached under this message id, for example from an earlier encode of the
            // same message, is reused as the content instead of being rebuilt.
            if (file.exists()) {
                MyLog.d("ImageMessageHandler", "start EncodeMessage Thumbnail exits = " + localPath);
                imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "thumbPath", savedUri.toString() + "/image/thumbnail/" + fileName);
                byte[] data = null;
                data = FileUtils.file2byte(file);

                if (data != null) {
                    imageMessage.setContent(Base64.encodeToString(data, Base64.NO_WRAP));
                }
            } else {

                try {
                    MyLog.d("ImageMessageHandler", "before EncodeMessage Thumbnail not save thumbPath = " + localPath);
                    BitmapFactory.decodeFile(localPath, opts);
                    String imageType = opts.outMimeType != null ? opts.outMimeType : "";
                    MyLog.d("ImageMessageHandler", "Image format:" + imageType + " outsize = " + opts.outWidth + " " + opts.outHeight);
                    // Small images take this branch: both sides within MAX_THUMB_SIZE. A file that
                    // cannot be decoded reports -1 for both sides and also lands here.
                    if (opts.outWidth <= MAX_THUMB_SIZE && opts.outHeight <= MAX_THUMB_SIZE) {
                        // process gif and webp
                        boolean isAnim_webp = false;
                        boolean isAnim_gif = false;
                        // Each flag is set true only when its case matches, so at most one is
                        // true; any other MIME type leaves both false.
                        switch (imageType) {
                            case "image/webp":
                                MyLog.d("ImageMessageHandler", "Image format 1:" + imageType);
                                isAnim_webp = imageType.equals("image/webp");
                                break;
                            case "image/gif":
                                MyLog.d("ImageMessageHandler", "Image format 2:" + imageType);
                                isAnim_gif = imageType.equals("image/gif");
                                break;
                            default:
                                break;
                        }
                        // A small GIF or WebP is decoded in full, with the bounds-only flag turned
                        // off, and re-encoded as JPEG at quality 100, so only a single frame is
                        // sent.
                        if (isAnim_gif || isAnim_webp) {
                            opts.inJustDecodeBounds = false;
                            Bitmap bitmap = BitmapFactory.decodeFile(localPath, opts);

                            if (bitmap != null) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                byte[] data = out.toByteArray();
                                out.close();
                                if (data != null) {
                                    imageMessage.setContent(Base64.encodeToString(data, Base64.NO_WRAP));
                                    FileUtils.byte2File(data, savedUri.toString() + "/image/thumbnail/", fileName);
                                    imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "thumbPath", savedUri.toString() + "/image/thumbnail/" + fileName);
                                }
                                // imgW and imgH record the decoded bitmap's size, even if
                                // compression produced no bytes.
                                imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "imgW", bitmap.getWidth());
                                imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "imgH", bitmap.getHeight());
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        } else {
                            // Other small images: the longer side is passed as the target size,
                            // and the 20 KB file-size test below chooses between a quality-30 JPEG
                            // and the raw file bytes.
                            file = new File(localPath);
                            long size = FileUtils.getFileSize(file);
                            MyLog.d("ImageMessageHandler", "Image fileSize = " + size);
                            int filetoBitMapWidth = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                            // Worked case: a 100x80 PNG of 30 KB gives a target of 100, and 30720
                            // > 20480 selects the JPEG branch; a 10 KB file of the same size sends
                            // its raw bytes and is copied as the thumbnail.
                            Bitmap thumbBmp = BitmapUtil.getThumbBitmap(getContext(), Uri.parse("file://" + localPath), filetoBitMapWidth, UIUtil.dip2px(60));
                            if (size > 20 * 1024) {
                                MyLog.d("ImageMessageHandler", "Image create thumbPath = file://" + localPath);
                                if (thumbBmp != null) {
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    thumbBmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
                                    byte[] data = out.toByteArray();
                                    MyLog.d("ImageMessageHandler", "Set Image conetent! ");
                                    imageMessage.setContent(Base64.encodeToString(data, Base64.NO_WRAP));
                                    MyLog.d("ImageMessageHandler", "Set Image conetent = " + imageMessage.getContent());
                                    out.close();
                                    FileUtils.byte2File(data, savedUri.toString() + "/image/thumbnail/", fileName);
                                    imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "thumbPath", savedUri.toString() + "/image/thumbnail/" + fileName);
                                } else {
                                    BaseCommentModel.logError("ImageMessageHandler", "create Image Thumb error! ");
                                }
                            } else {
                                // Files of 20 KB or less are sent as they are, so their original
                                // format is kept in the content.
                                byte[] data = FileUtils.file2byte(file);
                                if (data != null) {
                                    MyLog.d("ImageMessageHandler", "Set Image conetent 2 ! ");
                                    imageMessage.setContent(Base64.encodeToString(data, Base64.NO_WRAP));
                                    File newFile = FileUtils.copyFile(file, savedUri.toString() + "/image/thumbnail/", fileName);
                                    if (newFile != null) {
                                        imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "thumbPath", savedUri.toString() + "/image/thumbnail/" + fileName);
                                    }
                                } else {
                                    BaseCommentModel.logError("ImageMessageHandler", "create Image Thumb bytres error! ");
                                }
                            }

                            // The width and height come from the thumbnail bitmap, which is built
                            // in both size branches, and are skipped only if it could not be
                            // created.
                            if (thumbBmp != null) {
                                imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "imgW", thumbBmp.getWidth());
                                imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "imgH", thumbBmp.getHeight());
                                if (!thumbBmp.isRecycled()) {
                                    thumbBmp.recycle();
                                }
                            }
                        }

                    } else {
                        // Large images are scaled by BitmapUtil.getThumbBitmap with MAX_THUMB_SIZE
                        // as the target and compressed to JPEG at quality 30.
                        Bitmap thumbBmp = BitmapUtil.getThumbBitmap(getContext(),
                                Uri.parse("file://" + localPath), MAX_THUMB_SIZE, UIUtil.dip2px(60));

                        if (thumbBmp != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Retries compress once when the first call reports failure; both
                            // attempts write into the same stream.
                            if (!thumbBmp.compress(Bitmap.CompressFormat.JPEG, 30, out)) {
                                // 重试一次
                                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
                            }
                            byte[] data = out.toByteArray();
                            MyLog.i("ImageMessageHandler", "data =  " + data.length);
                            MyLog.d("ImageMessageHandler", "Set Image conetent 3 ! ");
                            String content = Base64.encodeToString(data, Base64.NO_WRAP);
                            imageMessage.setContent(content);
                            MyLog.i("ImageMessageHandler", "content =  " + content.length());
                            out.close();
                            FileUtils.byte2File(data, savedUri.toString() + "/image/thumbnail/", fileName);
                            imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "thumbPath", savedUri.toString() + "/image/thumbnail/" + fileName);
                            imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "imgW", thumbBmp.getWidth());
                            imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "imgH", thumbBmp.getHeight());
                            MyLog.d("ImageMessageHandler", "Set Image conetent 3 : w = " + thumbBmp.getWidth() + " , H = " + thumbBmp.getHeight());
                            if (!thumbBmp.isRecycled()) {
                                thumbBmp.recycle();
                            }
                        } else {
                            BaseCommentModel.logError("ImageMessageHandler", "Create big Image thumb Error ! ");
                        }
                    }
                } catch (Exception e) {
                    BaseCommentModel.logException("ImageMessageHandler", "Exception ", e);
                }
            }
        }
        // Re-reads the caller's original location; the thumbnail steps above write only thumbPath,
        // imgW and imgH, so localPath has not changed yet.
        localPath = getDataFromExtra(imageMessage.getExtra(), "localPath");
        if (!TextUtils.isEmpty(localPath)) {
            // An existing copy under this sender's image/local folder is reused, and the extra is
            // pointed at it instead of at the caller's path.
            File localFile = new File(savedUri.toString() + "/image/local/" + fileName);
            if (localFile.exists()) {
                imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "localPath", savedUri.toString() + "/image/local/" + fileName);
            } else {
                try {
                    MyLog.d("ImageMessageHandler", "Set Image loccal Image ! ");
                    // Otherwise the original is copied there; the extra keeps the caller's path if
                    // copyFile returns null or throws.
                    File newFile = FileUtils.copyFile(new File(localPath), savedUri.toString() + "/image/local/", fileName);
                    if (newFile != null) {
                        MyLog.d("ImageMessageHandler", "Set Image loccal Image ! " + savedUri.toString() + "/image/local/" + fileName);
                        imageMessage.extra = insertDataToExtra(imageMessage.getExtra(), "localPath", savedUri.toString() + "/image/local/" + fileName);
                    }
                } catch (Exception e) {
                    RLog.e("ImageMessageHandler", "IOException  ", e);
                    RLog.e("ImageMessageHandler", "beforeEncodeMessage IOException");
                }
            }
        }
    }

    /**
     * Accepts bytes only if BitmapFactory can read their header; on a decode failure it leaves
     * outWidth at -1. Null or empty input returns false without decoding.
     */
    private static boolean isImageFile(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth != -1) {
            return true;
        }
        return false;
    }

    /**
     * 向extra字段中插入数据
     *
     * @param extra 原额外字段
     * @param key   目标Key
     * @param data  要插入的数据
     * @return 返回插入之后的新额外字段
     */
    private String insertDataToExtra(String extra, String key, String data) {
        // With no extra yet, a one-key object is built by hand: the key is unquoted and the value
        // is always a quoted string.
        if (TextUtils.isEmpty(extra)) {
            return "{" + key + ":\"" + data + "\"}";
        }
        JSONObject extraJson = null;
        try {
            extraJson = new JSONObject(extra);
            extraJson.put(key, data);
            // An existing extra is parsed and the key is replaced or added; if the extra is not
            // valid JSON it is returned unchanged, so the new value is dropped.
            return extraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * 向extra字段中插入数据
     *
     * @param extra 原额外字段
     * @param key   目标Key
     * @param data  要插入的数据
     * @return 返回插入之后的新额外字段
     */
    private String insertDataToExtra(String extra, String key, int data) {
        // In this branch the int is written as a quoted string, while the JSON branch below stores
        // it as a number, so imgW and imgH can arrive with either type.
        if (TextUtils.isEmpty(extra)) {
            return "{" + key + ":\"" + data + "\"}";
        }
        JSONObject extraJson = null;
        try {
            extraJson = new JSONObject(extra);
            extraJson.put(key, data);
            return extraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }

    /**
     * Returns "" for an empty extra, for text that is not JSON, and for a missing key, since
     * getString throws JSONException on that key and the exception is caught.
     */
    private String getDataFromExtra(String extra, String key) {
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        JSONObject extraJson = null;
        try {
            extraJson = new JSONObject(extra);
            return extraJson.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取文件保存的Uri地址，用于保存图片。
     *
     * @return 返回保存 uri 地址。
     */
    private Uri obtainMediaFileSavedUri(String senderId) {
        // Without a context this returns null, and both encode and decode call toString() on the
        // result.
        if (getContext() == null) {
            return null;
        }
        // Hashing the sender id gives each sender a folder of its own below the library save path
        // under the app's files directory; the image/thumbnail and image/local subfolders are
        // appended by the callers.
        String id = MD5Util.ToMD5(senderId);
        return Uri.parse(SavePathUtils.getSavePath(
                getContext().getFilesDir().getAbsolutePath()) + File.separator
                + id);
    }
}
