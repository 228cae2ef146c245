/*
 * Declares an empty model class with no fields or methods.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

public class MokeData {
}
