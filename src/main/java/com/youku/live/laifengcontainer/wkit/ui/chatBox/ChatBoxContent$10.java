/*
 * Fixed table from MessageType ordinals to case numbers 1 to 15, so a switch can pick a branch for
 * each message type. Slots of types not listed here stay 0, which matches no numbered case. The
 * static initializer fills the table once, when the class loads.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;

public class ChatBoxContent$10 {
    public static transient volatile IpChange $ipChange;
    /**
     * Sized by the count of MessageType constants, so every ordinal has a slot. Index it with
     * ordinal() to read the case number; for example, if GIFT had ordinal 1, slot 1 would hold 2.
     */
    public static final int[] $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType = new int[MessageType.values().length];

    static {
        // Each entry sits in its own try. A constant missing from the MessageType loaded at
        // runtime then throws NoSuchFieldError for that entry only. That entry is skipped and its
        // case can never match, while the rest of the table still fills.
        try {
            // Case numbers follow the order of these statements, not the ordinal values, so
            // reordering the enum changes no case number.
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.CHAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.GIFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.MULTI_SEND_GIFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.ENTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.MANAGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.GUARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.ROB_PACKET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.ATTENTION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.ATTENTION_OTHER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.NOTICE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.SHARE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.VIEWER_REDPACKET.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.GRAB_REDPACKET.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.PRAISE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        // Last entry. A MessageType constant with no entry here keeps slot value 0 and matches
        // none of the numbered cases.
        try {
            $SwitchMap$com$youku$live$laifengcontainer$wkit$ui$chatBox$message$MessageType[MessageType.FIRST_SEND_STAR.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
    }
}
