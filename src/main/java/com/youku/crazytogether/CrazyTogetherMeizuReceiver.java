/*
 * Subclasses the agoo Meizu push receiver without changes and inherits all of its behavior.
 */
package com.youku.crazytogether;

import org.android.agoo.mezu.MeizuPushReceiver;

public class CrazyTogetherMeizuReceiver extends MeizuPushReceiver {
}
