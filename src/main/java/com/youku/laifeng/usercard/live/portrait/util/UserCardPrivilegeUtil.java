package com.youku.laifeng.usercard.live.portrait.util;

/**
 * The user card's checks of the operator's rights ("or" of the card info) and role: each right and
 * role is one bit, as in {@link RoleAndAuthorityUtil}. The role of an anchor's manager is the
 * channel manager role there; the tree names no bit for the three rights, so each takes its own.
 */
public class UserCardPrivilegeUtil {
    /** May operate on (kick out, ban, set host for) the room's anchor. */
    public static final long PRIVILEGE_OPERATE = 1L;
    /** May force the anchor off the microphone. */
    public static final long PRIVILEGE_FORCE_STOP = 1L << 1;
    /** Holds the rights of the room's anchor. */
    public static final long ROOM_ACTOR_RIGHT = 1L << 2;
    public static final int ROLE_ANCHOR_MANAGER = RoleAndAuthorityUtil.role_channel;

    public static boolean hasPrivilege(long rights, long privilege) {
        return (rights & privilege) != 0;
    }

    public static boolean hasPermission(long rights, long permission) {
        return hasPrivilege(rights, permission);
    }

    public static boolean hasRole(int role, int roleType) {
        return RoleAndAuthorityUtil.haveRole(role, roleType);
    }
}
