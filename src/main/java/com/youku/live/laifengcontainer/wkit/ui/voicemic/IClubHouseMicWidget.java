/*
 * Contract for a club-house mic widget: it accepts a user's imprint info and reports the ids it
 * shows.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.UserImprintInfo;

import java.util.List;

public interface IClubHouseMicWidget {

    void updatePrint(UserImprintInfo userImprintInfo);

    List<String> getShowIds();

}
