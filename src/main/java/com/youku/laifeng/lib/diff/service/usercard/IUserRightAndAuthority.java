/*
 * Declares a single boolean query, haveAuthority, for implementations to answer.
 */
package com.youku.laifeng.lib.diff.service.usercard;

public interface IUserRightAndAuthority {
    boolean haveAuthority();
}
