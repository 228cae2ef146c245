/*
 * Holds the parsed body of an assign-red-pack reply; ViewCommunityCoffersV2 reads its e, at and ct
 * fields to time the assign countdown.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import java.io.Serializable;

class ViewCommunityCoffersV2$BeanAssignRedPack implements Serializable {

    public ViewCommunityCoffersV2$BeanAssignRedPack() {
    }

    public long id;
    public long c;
    public long rc;
    public long ac;
    public String s;
    public long e;
    public long at;
    public long ct;
}
