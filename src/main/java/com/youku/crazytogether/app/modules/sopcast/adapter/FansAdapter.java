/*
 * Builds a list whose row 0 is a header with a hang-up button and whose later rows show users from
 * the shared ChatDataManager singleton. The adapter keeps no list of its own, so the count and
 * items are read fresh from that store on each call. addFans and clearData change the shared store
 * and then refresh the list. setRoomType and setPended only store flags that the header reads the
 * next time it is bound.
 */
package com.youku.crazytogether.app.modules.sopcast.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatDataManager;

import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The rows of the anchor room's fans tab (in no file; written from ViewTabFans_v2): a head row
 * whose hang-up button (rooms of type 0) asks the tab for its hang-up sheet, then the room's users
 * that ChatDataManager holds, on the older room's audience rows.
 */
public class FansAdapter extends BaseAdapter {
    /**
     * Both are read only when the header is bound; the setters do not refresh, so a change shows
     * at the next notifyDataSetChanged or rebind.
     */
    private int roomType;
    private boolean pended;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setPended(boolean pended) {
        this.pended = pended;
    }

    /** The fans answer's users ({"data": [...]}, as the socket's user list gives them) join the list. */
    public void addFans(Map<?, ?> data) {
        // Null data is skipped, and the list refreshes only when the shared store's add reports
        // true.
        if (data != null && ChatDataManager.getInstance().add(new JSONObject(data).optJSONArray("data"))) {
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        ChatDataManager.getInstance().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the user count, so the header shows even with no users; position p shows
        // user p - 1, so position 3 shows user 2.
        return ChatDataManager.getInstance().getUsers().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : ChatDataManager.getInstance().getUsers().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep a recycled header from being handed to a user row and the reverse,
        // which the plain null checks on convertView below rely on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (position == 0) {
            View head = convertView != null ? convertView : inflater.inflate(R.layout.lf_audience_head_item, parent, false);
            View hangUp = head.findViewById(R.id.hang_up_btn);
            hangUp.setVisibility(roomType == 0 ? View.VISIBLE : View.GONE);
            // The background shows the pended state, and a fresh click listener replaces the old
            // one on each bind.
            hangUp.setBackgroundResource(pended ? R.drawable.lf_btn_hangs_on : R.drawable.lf_btn_hang);
            hangUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted on the default EventBus, so the adapter needs no reference to whoever
                    // handles the hang-up.
                    EventBus.getDefault().post(new LiveRoomEvents.RoomHangUpEvent());
                }
            });
            return head;
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.lf_audience_item, parent, false);
        JSONObject user = (JSONObject) getItem(position);
        ((TextView) row.findViewById(R.id.audience_name_tv)).setText(user.optString("nickname"));
        setLevel((ImageView) row.findViewById(R.id.audience_user_level_iv), LevelStatic.getInstance().getUserLevelById(user.optString("level")));
        setLevel((ImageView) row.findViewById(R.id.audience_anchor_level_iv), LevelStatic.getInstance().getAnchorLevelById(user.optString("anchorLevel")));
        ImageView face = (ImageView) row.findViewById(R.id.audience_face_url_iv);
        // Cleared first so a recycled row does not keep the previous user's face while the new
        // avatar loads or when the user has none.
        face.setImageDrawable(null);
        if (!TextUtils.isEmpty(user.optString("avtarURL"))) {
            ImageLoader.getInstance().displayImage(user.optString("avtarURL"), face);
        }
        return row;
    }

    private static void setLevel(ImageView view, android.graphics.Bitmap level) {
        view.setImageBitmap(level);
        // A null level bitmap hides the icon rather than leaving an empty slot.
        view.setVisibility(level != null ? View.VISIBLE : View.GONE);
    }
}
