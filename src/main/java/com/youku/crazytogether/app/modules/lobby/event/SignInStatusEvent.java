package com.youku.crazytogether.app.modules.lobby.event;

/**
 * Posted by the home screen when the sign-in state of today is known.
 */
public class SignInStatusEvent {
    public boolean signed;

    public SignInStatusEvent(boolean signed) {
        this.signed = signed;
    }
}
