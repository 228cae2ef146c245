/*
 * Event payload for a toolbar switch change, carrying the item type, its open flag and a label.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.event;

import com.youku.crazytogether.app.modules.livehouse.parts.control.model.ToolBarSwitchCell;

public class ToolBarEvent {

    public static class ToolBarSwitchEvent {

        public ToolBarSwitchCell.ItemType type;
        public boolean open;
        public String label;
    }
}
