/*
 * Passes the right value kept by the SaveRoleAndRightUtil singleton, together with
 * authority_delete, to RoleAndAuthorityUtil.haveAuthority and returns its answer.
 */
package com.youku.crazytogether.app.diff.service.impl.usercard;

import com.youku.laifeng.lib.diff.service.usercard.IUserRightAndAuthority;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;

public class IUserRightAndAuthorityImpl implements IUserRightAndAuthority {
    @Override
    public boolean haveAuthority() {
        return RoleAndAuthorityUtil.haveAuthority(SaveRoleAndRightUtil.getInstance().getRight(),
                RoleAndAuthorityUtil.authority_delete);
    }
}
