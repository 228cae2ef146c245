/*
 * An empty type with no state, whose class alone serves as the message.
 */
package com.youku.crazytogether.event;

public class DelNoGetChapterEvent {

}
