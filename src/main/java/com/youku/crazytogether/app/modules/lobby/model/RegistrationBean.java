/*
 * A BaseRecoveryBean that carries one flag, checkedIn, set by the constructor.
 */
package com.youku.crazytogether.app.modules.lobby.model;

public class RegistrationBean extends BaseRecoveryBean {

    public boolean checkedIn;

    public RegistrationBean(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }
}
