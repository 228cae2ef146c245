package com.youku.crazytogether.widget;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a room of the home's three-room module. In no file of the tree; written from its call. */
class BroadcastViewHolder {
    ImageView faceView;
    TextView peopleNumView;
    TextView nameView;
}
