package com.youku.laifeng.lib.gift.knapsack.event;

/**
 * The room's chat input box is shown (the room's chat input module receives it).
 */
public class InputBoxShowEvent {
}
