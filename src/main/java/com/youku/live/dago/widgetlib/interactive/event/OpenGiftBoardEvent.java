/*
 * Declares a class with no fields or methods, so only its type carries meaning.
 */
package com.youku.live.dago.widgetlib.interactive.event;

public class OpenGiftBoardEvent {
}
