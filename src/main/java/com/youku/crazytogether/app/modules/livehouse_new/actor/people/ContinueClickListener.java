package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;

/**
 * The show summary's continue listener. The older summary's listener had no method, and the summary view never calls
 * it, so it does nothing.
 */
class ContinueClickListener implements SopCastInfoForActorView.OnContinueClickListener {
    ContinueClickListener(PeopleActorFragment fragment) {
    }

    @Override
    public void onClick() {
    }
}
