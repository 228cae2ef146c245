package com.youku.crazytogether.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.R;

/**
 * The blank spacer that closes the timeline page's list. In no file of the tree; written from its call, the same
 * spacer as the recommend page's factory api/ReCommonGridViewFactory.buildSpace (an empty vertical row of the given
 * height), which is not built yet (see the README): once it is, the timeline's call points there and this goes.
 */
public class SpaceViewBuilder {

    private static final SpaceViewBuilder INSTANCE = new SpaceViewBuilder();

    public static SpaceViewBuilder getInstance() {
        return INSTANCE;
    }

    public View buildSpace(Context ctx, int spaceheight) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.empty_linearlayout_v, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spaceheight));
        return view;
    }
}
