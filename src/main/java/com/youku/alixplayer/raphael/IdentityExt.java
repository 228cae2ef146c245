/*
 * Identity built from a video id alone, with the source, period and playlist ids fixed at zero and
 * the category fixed to MAIN.
 */
package com.youku.alixplayer.raphael;

import com.youku.alixplayer.model.Identity;

public class IdentityExt extends Identity {
    public IdentityExt(long vid) {
        super(vid);
    }

    @Override
    public int getSourceId() {
        return 0;
    }

    @Override
    public int getPeriodId() {
        return 0;
    }

    @Override
    public int getPlayListId() {
        return 0;
    }

    @Override
    public Category getCategory() {
        return Category.MAIN;
    }
}
