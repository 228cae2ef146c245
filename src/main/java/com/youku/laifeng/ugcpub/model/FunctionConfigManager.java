package com.youku.laifeng.ugcpub.model;

import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.ugcpub.ui.PictureImageGridActivity;

import java.util.List;

/**
 * Holds the options of the current media selection and the callback that receives its result,
 * and opens the album screen with them.
 */
public class FunctionConfigManager {
    private static FunctionConfigManager instance;

    public FunctionConfig config;
    public OnSelectListener selectCallback;

    public interface OnSelectListener {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

    public static synchronized FunctionConfigManager getInstance() {
        if (instance == null) {
            instance = new FunctionConfigManager();
        }
        return instance;
    }

    public void setConfig(FunctionConfig config) {
        this.config = config;
    }

    public FunctionConfig getConfig() {
        return config;
    }

    public OnSelectListener getSelectCallback() {
        return selectCallback;
    }

    /** Opens the album with the given options; the picked media go to the callback. */
    public void openSelector(Context context, FunctionConfig config, OnSelectListener callback) {
        setConfig(config);
        startAlbum(context, callback);
    }

    /** Opens the album with the options set last. */
    public void startAlbum(Context context, OnSelectListener callback) {
        this.selectCallback = callback;
        Intent intent = new Intent(context, PictureImageGridActivity.class);
        intent.putExtra("function_config", config);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
