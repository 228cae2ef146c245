package com.youku.crazytogether.app.modules.lobby.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;

import org.json.JSONObject;

/** A tap on an entry of the original list opens its link (in no file; written from its call). */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final GarbetoOriginalActivity activity;

    ItemClickListener(GarbetoOriginalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object entry = parent.getItemAtPosition(position);
        if (entry instanceof JSONObject && !TextUtils.isEmpty(((JSONObject) entry).optString("link"))) {
            AppProtocolManager.jumpActivityByProtocol(activity, ((JSONObject) entry).optString("link"));
        }
    }
}
