/*
 * A fieldless type, so only its class tells receivers anything at all.
 */
package com.youku.crazytogether.event;

public class SignInSuccessEvent {

}
