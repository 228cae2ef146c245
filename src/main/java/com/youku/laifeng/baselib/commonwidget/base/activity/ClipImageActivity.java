/*
 * Shows an image from the "path" extra in a crop view and returns the user's choice to the calling
 * activity through setResult. Callers start it with startForResult, which sends the "type" and
 * "path" extras under REQ_CODE. onCreate reads the type, builds the views, and then hands the path
 * to the crop layout. Type 4 gets a square crop style with no margins and hides the cover image,
 * while every other type gets inset margins and shows it. Every exit sets RESULT_OK, so callers
 * tell the outcomes apart by the data: a JPEG file Uri for a finished crop, or a "back" extra of
 * "back" or "cancel".
 */
package com.youku.laifeng.baselib.commonwidget.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.base.layout.ClipViewLayout;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code used by startForResult; the caller's onActivityResult should match on it.
     */
    public static final int REQ_CODE = 50;

    private ClipViewLayout clipViewLayout;
    private TextView cancelButton;
    private TextView okButton;
    private ImageView coverImage;

    /**
     * Read from the "type" extra; 4 selects the square layout, and the value also goes into the
     * cache file name and the cancel result.
     */
    private int clipType;

    private boolean isCropping = false;

    public static void startForResult(FragmentActivity activity, String path, int type){
        activity.startActivityForResult(createIntent(activity, path, type), REQ_CODE);
    }

    @NonNull
    public static Intent createIntent(FragmentActivity activity, String path, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("path", path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);

        // Defaults to 3 when the extra is missing; any value other than 4 takes the margined,
        // non-square layout.
        clipType = getIntent().getIntExtra("type", 3);
        Log.i("ClipImageActivity","onCreate: mType =" + clipType);

        // Must run before setImageSrc because it assigns clipViewLayout.
        initView();
        LogUtil.w("ClipDebug","clip pathc = " + getIntent().getStringExtra("path"));
        clipViewLayout.setImageSrc(getIntent().getStringExtra("path"));
    }

    /**
     * 加载布局
     */
    public void initView() {
        clipViewLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        okButton = (TextView) findViewById(R.id.btn_ok);
        coverImage = (ImageView) findViewById(R.id.iv_change_cover);
        // The cover image loads from a fixed remote address; tapping it finishes with "back".
        Phenix.instance().load("https://images.example/image/5D1862C829E34F0682E1DCF2F2037555").into(coverImage);

        coverImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        clipViewLayout.setVisibility(View.VISIBLE);
        // The clip type is passed on before the square style is applied for type 4.
        clipViewLayout.setClipType(clipType);
        if(clipType == 4){
            clipViewLayout.applySquareClipStyle();
        }
        // The cast assumes the crop layout sits in a RelativeLayout; if the params are null, all
        // margin, background and cover visibility setup is skipped.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)clipViewLayout.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            if(clipType == 4){
                params.setMargins(0,0,0,0);
                clipViewLayout.setLayoutParams(params);
                cancelButton.setBackgroundResource(R.drawable.lf_bg_crop_bg);
                okButton.setBackgroundResource(R.drawable.lf_bg_crop_bg);
                if(coverImage.getVisibility() == View.VISIBLE){
                    coverImage.setVisibility(View.GONE);
                }
            } else {
                // Non-square types inset the crop area by 68 dp at the top and 60 dp at the
                // bottom.
                params.setMargins(0,UIUtil.dip2px(68),0,UIUtil.dip2px(60));
                clipViewLayout.setLayoutParams(params);
                cancelButton.setBackgroundResource(R.drawable.background_transparent);
                okButton.setBackgroundResource(R.drawable.background_transparent);
                if(coverImage.getVisibility() == View.GONE) {
                    coverImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btn_cancel) {//点击裁剪页面上的关闭按钮
            finishWithCancel();
        } else if (vId == R.id.btn_ok) {//点击裁剪页面上的确定按钮
            saveCroppedBitmap();
        } else if (vId == R.id.iv_change_cover) {
            // Tapping the cover image does not cancel; it returns RESULT_OK with "back" set to
            // "back".
            finishWithBack("back");
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same path as the cancel button, so the caller gets
        // RESULT_OK with "back" set to "cancel" instead of RESULT_CANCELED.
        finishWithCancel();
    }

    /**
     * Crops the bitmap, writes it as a JPEG at quality 90 into the app cache directory, and
     * finishes with the file Uri as the result data; on any failure the activity stays open with
     * no result set.
     */
    private void saveCroppedBitmap() {
        //获取经过图片处理的bitmap
        Bitmap zoomedCropBitmap = clipViewLayout.clip();
        // A null crop leaves the screen open so the user can try again.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        final File[] outFile = new File[1];
        // The name joins the type and the current milliseconds, e.g. type 4 at time 123 gives
        // "lf_photo_4123.jpg", so repeated saves get different names.
        File file = new File(getCacheDir(), "lf_photo_" + clipType + System.currentTimeMillis() + ".jpg");
        outFile[0] = file;
        final Uri imageUri = Uri.fromFile(outFile[0]);
        if (imageUri != null) {
            OutputStream outputStream = null;
            boolean saved = false;
            try {
                outputStream = getContentResolver().openOutputStream(imageUri);
                if (outputStream != null) {
                    // compress returns false if encoding fails, which blocks the result below.
                    saved = zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + imageUri, ex);
            } finally {
                // A failure on close resets saved, so a file that may be incomplete is never
                // returned.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                }
            }
            if (!saved) {
                return;
            }

            Intent i = new Intent();
            // The result Uri is a file Uri inside this app's cache directory.
            i.setData(imageUri);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Puts its argument under the "back" extra; the only caller passes "back".
     */
    private void finishWithBack(String back) {
        Intent data = new Intent();
        data.putExtra("back", back);
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithCancel() {
        Intent data = new Intent();
        data.putExtra("back", "cancel");
        // Cancel also returns the clip type, so the caller knows which crop mode was abandoned.
        data.putExtra("type", clipType);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
