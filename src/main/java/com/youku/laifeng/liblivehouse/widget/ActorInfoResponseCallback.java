package com.youku.laifeng.liblivehouse.widget;

import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of the anchor's guard list (in no file; written from ActorInfoView's call): its data holds the guards
 * (`items`: `userId`, `faceUrl`, `endTime`) and the price of a guard (`price`); their faces go into the guard seats, the
 * seats get their taps, and a page that came from a guard push opens the purchase once they are in.
 */
class ActorInfoResponseCallback extends HttpCallback<String> {
    private final ActorInfoView view;

    ActorInfoResponseCallback(ActorInfoView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            view.guardianArray = object.optJSONArray("items");
            view.price = object.optLong("price");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JSONArray guards = view.guardianArray;
        for (int i = 0; guards != null && i < guards.length(); i++) {
            int id = view.getResources().getIdentifier("tiefen" + i, "id", view.getContext().getPackageName());
            if (id != 0) {
                ((NetworkImageView) view.findViewById(id)).setImageUrl(guards.optJSONObject(i).optString("faceUrl"));
            }
        }
        view.refreshGuardians();
        view.initialized = true;
        if (view.listener != null) {
            view.listener.onLoadFinish();
        }
        if (view.purchasePending) {
            view.purchasePending = false;
            view.purchaseGuardian();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (view.listener != null) {
            view.listener.onLoadFinish();
        }
    }
}
