package com.youku.laifeng.personalpage.personalsetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.commonwidget.base.activity.ClipImageActivity;

/**
 * Clips a picked photo of the personal settings' photo wall: opens the clip screen on the photo,
 * and hands the clipped picture (its uri, with the position of its cell) back to the settings
 * screen that is already open. A cancelled clip goes back to the picker.
 */
public class ClipPhotoActivity extends FragmentActivity {

    public static void launch(Activity activity, String path, int type, boolean cameraShot, int position) {
        Intent intent = new Intent(activity, ClipPhotoActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        intent.putExtra("cameraShot", cameraShot);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(ClipImageActivity.createIntent(this, getIntent().getStringExtra("path"),
                    getIntent().getIntExtra("type", 5)), ClipImageActivity.REQ_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ClipImageActivity.REQ_CODE && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            Intent intent = new Intent(this, PersonalSettingActivity.class);
            intent.setData(data.getData());
            intent.putExtra("position", getIntent().getIntExtra("position", 0));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
