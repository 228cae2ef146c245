/*
 * Event object carrying one mutable home page index as a public int.
 */
package com.youku.crazytogether.app.event;

public class ChangeHomePageIndexEvent {

    public int index;
}
