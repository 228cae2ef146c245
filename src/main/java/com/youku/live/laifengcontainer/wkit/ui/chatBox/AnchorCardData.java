package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import java.util.HashMap;
import java.util.Map;

/**
 * The anchor cards of the rooms, by room id.
 */
public class AnchorCardData {
    public static final Map<String, AnchorCard> cardDataHashMap = new HashMap<>();
}
