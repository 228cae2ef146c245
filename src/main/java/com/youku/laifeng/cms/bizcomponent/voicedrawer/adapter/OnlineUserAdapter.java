/*
 * Shows one square avatar per entry of a fastjson array, loading each entry's "userUrl" picture
 * with Phenix. The array is held as passed in. A null array yields no rows, and an entry that is
 * null or has no "userUrl" gets no picture loaded.
 */
package com.youku.laifeng.cms.bizcomponent.voicedrawer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.intf.Phenix;

/**
 * The avatars of the users in a voice room (each online user's "userUrl"), in a row.
 */
public class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.AvatarHolder> {

    private static final int AVATAR_DP = 24;

    private final JSONArray mUsers;

    public OnlineUserAdapter(JSONArray users) {
        mUsers = users;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts the 24 dp side to pixels by screen density, e.g. 24 × 3.0 = 72 px; the cast
        // drops any fraction.
        int size = (int) (AVATAR_DP * parent.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(parent.getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new AvatarHolder(avatar);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        // An entry can come back as null, hence the check before reading its url.
        JSONObject user = mUsers.getJSONObject(position);
        String url = user == null ? null : user.getString("userUrl");
        if (url != null) {
            Phenix.instance().load(url).into((ImageView) holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mUsers == null ? 0 : mUsers.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        AvatarHolder(View itemView) {
            super(itemView);
        }
    }
}
