/*
 * Builds one chat-list row from a map. The top-level style fields (colors, border, font size) are
 * read first. Then each entry of the "cell" list becomes a typed segment, chosen by its "type"
 * string and appended to cell in list order. Each segment class parses its own keys through its
 * Map constructor. cloneSelf copies the row's style and identity into a new row with no segments,
 * while getType and getCellType report fixed values.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DagoCell extends BaseCellItem<DagoCell> implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Row-kind constants; of these, only TYPE_DEFAULT is returned by getCellType here.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_GIFT = 2;
    public static final int TYPE_CHAT = 3;
    public static final int TYPE_ENTER = 4;
    public static final int TYPE_FOLLOW = 5;
    public static final int TYPE_FATE_CARD = 6;
    public int cellType;
    public int fontSize = 14;
    public String bgColor;
    public String bgColorEnd;
    public String bgUrl;
    public int borderWidth;
    public String borderColor;
    public String pendantIcon;
    public String uid;

    /**
     * Ordered segments. parseCellItem only appends, so parsing twice into the same instance keeps
     * the earlier segments and adds new ones after them.
     */
    public List<BaseCellItem> cell = new ArrayList<>();

    public DagoCell() {
        super();
    }

    public DagoCell(Map map) {
        super();
        parseCellItem(map);
    }

    @Override
    public DagoCell parseCellItem(Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35450")){
            return (DagoCell)change.ipc$dispatch("35450",new Object[]{this,map});
        } else {
            // A null map leaves the row with its field defaults, such as fontSize 14 and an empty
            // cell list.
            if (map == null) {
                return this;
            }

            // These five reads have no containsKey check, so whatever the getters yield for an
            // absent key replaces the field, including the fontSize default of 14. Note that
            // "nBgColor" feeds bgColorEnd.
            bgColor = getColor(map.get("bgColor"));
            bgColorEnd = getColor(map.get("nBgColor"));
            borderWidth = getInt(map.get("borderWidth"));
            borderColor = getColor(map.get("borderColor"));
            fontSize = getInt(map.get("fontSize"));

            Object o = map.get("cell");
            // A missing or non-List "cell" value ends parsing with no segments but keeps the style
            // fields just set.
            if (!(o instanceof List)) {
                return this;
            }

            for (Object object : (List) o) {
                // Each element must be a Map. The type goes through String.valueOf, so a
                // non-string value such as 3 is compared as "3".
                Map mapItem = (Map) object;
                String type = null;
                if (mapItem.containsKey("type")) {
                    type = String.valueOf(mapItem.get("type"));
                }
                // An entry whose type is absent or matches none of these tags is skipped without
                // error; for example, {"type":"video"} adds nothing.
                if ("text".equals(type)) {
                    cell.add(new TextCellItem(mapItem));
                } else if ("image".equals(type)) {
                    cell.add(new ImageCellItem(mapItem));
                } else if ("face".equals(type)) {
                    cell.add(new FaceCellItem(mapItem));
                } else if ("gift".equals(type)) {
                    cell.add(new GiftCellItem(mapItem));
                } else if ("medal".equals(type)) {
                    cell.add(new MedalCellItem(mapItem));
                } else if ("lfAnchorLevel".equals(type)) {
                    cell.add(new AnchorLevelCellItem(mapItem));
                } else if ("lfnobleLevel".equals(type)) {
                    cell.add(new NobleLevelCellItem(mapItem));
                } else if ("lfUserLevel".equals(type)) {
                    cell.add(new UserLevelCellItem(mapItem));
                } else if ("button".equals(type)) {
                    cell.add(new ButtonCellItem(mapItem));
                } else if ("emoji".equals(type)) {
                    cell.add(new EmojiCellItem(mapItem));
                }
            }
            return this;
        }
    }

    public DagoCell cloneSelf() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35467")){
            return (DagoCell)change.ipc$dispatch("35467",new Object[]{this});
        } else {
            DagoCell dagoCell = new DagoCell();
            dagoCell.fontSize = this.fontSize;
            dagoCell.bgColor = this.bgColor;
            dagoCell.bgColorEnd = this.bgColorEnd;
            dagoCell.borderWidth = this.borderWidth;
            dagoCell.borderColor = this.borderColor;
            dagoCell.pendantIcon = this.pendantIcon;
            dagoCell.bgUrl = this.bgUrl;
            // The copy starts with a new empty list rather than this row's segments. Only the
            // scalar and String fields are carried over.
            dagoCell.cell = new ArrayList<>();
            dagoCell.cellType = this.cellType;
            dagoCell.uid = this.uid;
            dagoCell.src = this.src;
            return dagoCell;
        }
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35455")){
            return (String)change.ipc$dispatch("35455",new Object[]{this});
        } else {
            // Unlike the segment classes, the row reports no type tag.
            return null;
        }
    }

    public int getCellType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35448")){
            return (Integer)change.ipc$dispatch("35448",new Object[]{this});
        } else {
            // Returns TYPE_DEFAULT (1) without reading cellType, whatever value was stored there.
            return TYPE_DEFAULT;
        }
    }
}
