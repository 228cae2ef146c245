/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.youku.laifeng.usercontent.event;

public class HomeAttentionRecommendPopForMyAttentionUi {
}
