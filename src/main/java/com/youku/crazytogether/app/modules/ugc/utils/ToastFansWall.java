/*
 * Builds custom-layout toasts without showing them, so the caller must call show(). One factory
 * shows a message and an optional user-level badge near the bottom; the other shows plain text
 * near the top.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.LevelStatic;

public class ToastFansWall {
    public static Toast makeText(Context mContext, CharSequence strmessage, int userlevelNow, int duration){

        Toast toast = new Toast(mContext);
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.lf_signtoast_layout, null);
        TextView textView = (TextView)toastRoot.findViewById(R.id.textView_name_id);
        textView.setText(strmessage);
        ImageView levelImage = (ImageView)toastRoot.findViewById(R.id.imageView_id);
        // The badge shows only for a positive level whose bitmap LevelStatic finds; otherwise the
        // image is hidden so no empty slot remains.
        if(userlevelNow > 0&&LevelStatic.getInstance().getUserLevelById(String.valueOf(userlevelNow))!=null){
            levelImage.setImageBitmap(LevelStatic.getInstance().getUserLevelById(String.valueOf(userlevelNow)));
        }else {
            levelImage.setVisibility(View.GONE);
        }

        toast.setView(toastRoot);
        // Both factories offset the toast 150 pixels from their edge: the bottom here and the top
        // below.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(duration);
        return toast;



    }
    /**
     * The duration is passed to setDuration unchanged, so Toast.LENGTH_SHORT or LENGTH_LONG is
     * expected.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast result = new Toast(context);
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.lf_toast_show_top, null);
        TextView textView = (TextView)toastRoot.findViewById(R.id.text0);
        textView.setText(text);

        result.setView(toastRoot);
        result.setGravity(Gravity.TOP, 0, 150);
        result.setDuration(duration);

        return result;
    }
}
