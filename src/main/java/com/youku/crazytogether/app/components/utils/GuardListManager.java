package com.youku.crazytogether.app.components.utils;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The guard list of the room that is open, as the last guard update gave it: the room screens
 * keep it here when an update comes in, and the anchor's room empties it when it closes.
 */
public class GuardListManager {
    private static final GuardListManager INSTANCE = new GuardListManager();

    private final List<GuardGodModel> guardList = new ArrayList<>();
    private final List<GuardGod> list = new ArrayList<>();

    /** What the anchor's chat tab hands its menu listener on as (sopcast's ViewTabChat); no member of it is called. */
    public interface RoomEventListener {
    }

    public static GuardListManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setGuardList(List<GuardGodModel> guards) {
        guardList.clear();
        if (guards != null) {
            guardList.addAll(guards);
        }
    }

    public synchronized void setList(List<GuardGod> guards) {
        list.clear();
        if (guards != null) {
            list.addAll(guards);
        }
    }

    public synchronized void clear() {
        guardList.clear();
        list.clear();
    }
}
