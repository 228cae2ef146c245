/*
 * Carries one read-only boolean, set at construction and exposed through isChecked().
 */
package com.youku.crazytogether.app.modules.lobby.event;

public class SignInDataUpdateEvent {
    private boolean isChecked;

    public SignInDataUpdateEvent(boolean isCheck) {
        isChecked = isCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
