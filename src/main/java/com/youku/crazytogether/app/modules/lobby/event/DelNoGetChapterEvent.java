/*
 * Has no members, so an instance carries nothing beyond its type.
 */
package com.youku.crazytogether.app.modules.lobby.event;

public class DelNoGetChapterEvent {
}
