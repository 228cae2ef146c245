/*
 * Declares three constants, start, stop and drawing, with no fields or methods.
 */
package com.youku.laifeng.liblivehouse.widget.frameAnimation;

enum ActorRender$Enum_Count {
    Enum_Start, Enum_Stop, Enum_Drawing;
}
