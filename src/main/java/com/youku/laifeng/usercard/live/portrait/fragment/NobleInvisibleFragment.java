/*
 * Builds the card for an invisible noble from the LiveUserCardInfo that a caller stores in the
 * fragment's arguments under "bean". onCreateView reads that bundle back, loads the rank's
 * background and badge through the image service from ServiceLocator, and sets the rank name.
 * Nothing is kept in fields.
 */
package com.youku.laifeng.usercard.live.portrait.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.portrait.data.LiveUserCardInfo;

/**
 * The small card shown for a noble who browses the room invisibly: only the noble rank's look
 * (background, badge and name) and a line saying the user is invisible, nothing of the user.
 */
public class NobleInvisibleFragment extends Fragment {

    /**
     * The bundle is used as given; it should hold a Serializable LiveUserCardInfo under "bean", or
     * the card stays blank.
     */
    public static NobleInvisibleFragment newInstance(Bundle args) {
        NobleInvisibleFragment fragment = new NobleInvisibleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lf_user_card_noble_invisible, container, false);
        ImageView bgView = (ImageView) rootView.findViewById(R.id.lf_user_card_noble_invisible_bg);
        ImageView iconView = (ImageView) rootView.findViewById(R.id.lf_user_card_noble_invisible_icon);
        TextView nameView = (TextView) rootView.findViewById(R.id.lf_user_card_noble_invisible_name);
        // No arguments, no "bean" entry or no noble style all leave the inflated layout as it is.
        LiveUserCardInfo info = getArguments() == null ? null : (LiveUserCardInfo) getArguments().getSerializable("bean");
        if (info != null && info.nobleStyleConf != null) {
            // With no image service registered the images stay empty, but the name is still set.
            IImageFacotry imageFactory = ServiceLocator.getService(IImageFacotry.class);
            if (imageFactory != null) {
                imageFactory.displayRect(info.nobleStyleConf.bgUrl, bgView);
                imageFactory.displayRect(info.nobleStyleConf.icon, iconView);
            }
            nameView.setText(info.nobleStyleConf.name);
        }
        return rootView;
    }
}
