/*
 * Checks how chat text is cut into cells. Plain runs become text cells and bracketed expression
 * tags become emoji cells, kept in their original order, so "hi[微笑][鼓掌]yo" yields four cells:
 * text, emoji, emoji, text.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.EmojiCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.TextCellItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DagoChatContentSplitTest {

    @Test
    public void chatTextSplitsIntoTextAndExpressionCells() {
        List<BaseCellItem> cells = DagoChatContentSplit.splitText("hi[微笑][鼓掌]yo", "#ffffff");
        assertEquals(4, cells.size());
        assertEquals("hi", ((TextCellItem) cells.get(0)).text);
        assertEquals("[微笑]", ((EmojiCellItem) cells.get(1)).emojiTag);
        assertEquals("[鼓掌]", ((EmojiCellItem) cells.get(2)).emojiTag);
        assertEquals("yo", ((TextCellItem) cells.get(3)).text);
        // The one-argument overload given an empty string yields an empty list, not a single empty
        // text cell.
        assertTrue(DagoChatContentSplit.splitText("").isEmpty());
    }
}
