/*
 * Empty marker event whose type alone signals a user login.
 */
package com.youku.crazytogether.app.modules.user.event;

public class UserLoginEvent {
}
