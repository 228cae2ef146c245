/*
 * Holds one node of a tree of page data: a numeric id, level, type and more flag, plus a style,
 * render list, JSON data and raw JSON. It also links to children, a parent and a header node.
 * Fields are public and also reachable through getters and setters. Each accessor, like equals and
 * the comparison helpers, first offers the call to $ipChange and otherwise reads or writes the
 * field directly. equals compares the scalar fields, style data, node data and the header chain,
 * while hashCode uses only the scalar fields, which equal nodes always share.
 */
package com.youku.arch.v2.core;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class Node implements ValueObject {

    /**
     * One static dispatcher, consulted by the accessors of every Node and of subclasses such as
     * ItemValue.
     */
    private static transient IpChange $ipChange;

    public Node() {

    }

    /**
     * Shallow copy: the children list, style, header and rawJson are shared with the source, so
     * adding to the list through one node shows in the other. render, data, parent and the
     * deprecated styleList are not copied and stay null. A null source throws
     * NullPointerException.
     */
    public Node(Node node) {
        this.id = node.id;
        this.level = node.level;
        this.type = node.type;
        this.more = node.more;
        this.style = node.style;
        this.children = node.children;
        this.header = node.header;
        this.rawJson = node.rawJson;
    }


    /**
     * id, level, type and more are the only fields hashCode reads, and all four also take part in
     * equals.
     */
    public long id;
    public int level;

    public int type;

    public boolean more;
    public Style style;
    /**
     * Not copied by the copy constructor, not compared by equals, and without a setter in this
     * class.
     */
    @Deprecated
    public ArrayList<Style> styleList;

    public List<Render> render;
    public JSONObject data;

    /**
     * children and parent are set independently: setChildren does not assign parent on the listed
     * nodes, and equals compares neither field.
     */
    public List<Node> children;
    public Node parent;

    /**
     * Kept alongside data but ignored by equals, so two nodes that differ only in raw JSON compare
     * equal.
     */
    public JSONObject rawJson;

    public Node header;

    public long getId() {
        if (AndroidInstantRuntime.support($ipChange,"53864")) {
            // The dispatcher returns a boxed value that is unboxed here; a replacement that
            // returns anything other than a Long fails the cast with ClassCastException.
            return ((Long)$ipChange.ipc$dispatch("53864",new Object[]{ this  })).longValue();
        }
        return id;
    }

    public void setId(long id) {
        if (AndroidInstantRuntime.support($ipChange,"53865")) {
            $ipChange.ipc$dispatch("53865",new Object[]{ this, id });
            return;
        }
        this.id = id;
    }

    public int getLevel() {
        if (AndroidInstantRuntime.support($ipChange,"53866")) {
            return ((Integer)$ipChange.ipc$dispatch("53866",new Object[]{ this  })).intValue();
        }
        return level;
    }

    public void setLevel(int level) {
        if (AndroidInstantRuntime.support($ipChange,"53867")) {
            $ipChange.ipc$dispatch("53867",new Object[]{ this, level });
            return;
        }
        this.level = level;
    }

    public int getType() {
        if (AndroidInstantRuntime.support($ipChange,"53868")) {
            return ((Integer)$ipChange.ipc$dispatch("53868",new Object[]{ this  })).intValue();
        }
        return type;
    }

    public void setType(int type) {
        if (AndroidInstantRuntime.support($ipChange,"53869")) {
            $ipChange.ipc$dispatch("53869",new Object[]{ this, type });
            return;
        }
        this.type = type;
    }

    public boolean isMore() {
        if (AndroidInstantRuntime.support($ipChange,"53870")) {
            return ((Boolean)$ipChange.ipc$dispatch("53870",new Object[]{ this  })).booleanValue();
        }
        return more;
    }

    public void setMore(boolean more) {
        if (AndroidInstantRuntime.support($ipChange,"53871")) {
            $ipChange.ipc$dispatch("53871",new Object[]{ this, more });
            return;
        }
        this.more = more;
    }

    public Style getStyle() {
        if (AndroidInstantRuntime.support($ipChange,"53872")) {
            return (Style)$ipChange.ipc$dispatch("53872",new Object[]{ this  });
        }
        return style;
    }

    @Deprecated
    public ArrayList<Style> getStyleList() {
        if (AndroidInstantRuntime.support($ipChange,"53874")) {
            return (ArrayList<Style>)$ipChange.ipc$dispatch("53874",new Object[]{ this  });
        }
        return styleList;
    }

    public void setStyle(Style style) {
        if (AndroidInstantRuntime.support($ipChange,"53875")) {
            $ipChange.ipc$dispatch("53875",new Object[]{ this, style });
            return;
        }
        this.style = style;
    }

    public List<Render> getRender() {
        if (AndroidInstantRuntime.support($ipChange,"53876")) {
            return (List<Render>)$ipChange.ipc$dispatch("53876",new Object[]{ this  });
        }
        return render;
    }

    public void setRender(List<Render> render) {
        if (AndroidInstantRuntime.support($ipChange,"53877")) {
            $ipChange.ipc$dispatch("53877",new Object[]{ this, render });
            return;
        }
        this.render = render;
    }

    public JSONObject getData() {
        if (AndroidInstantRuntime.support($ipChange,"53878")) {
            return (JSONObject)$ipChange.ipc$dispatch("53878",new Object[]{ this  });
        }
        return data;
    }

    public void setData(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange,"53879")) {
            $ipChange.ipc$dispatch("53879",new Object[]{ this, data });
            return;
        }
        this.data = data;
    }

    public List<Node> getChildren() {
        if (AndroidInstantRuntime.support($ipChange,"53881")) {
            return (List<Node>)$ipChange.ipc$dispatch("53881",new Object[]{ this  });
        }
        return children;
    }

    public void setChildren(List<Node> children) {
        if (AndroidInstantRuntime.support($ipChange,"53882")) {
            $ipChange.ipc$dispatch("53882",new Object[]{ this, children });
            return;
        }
        this.children = children;
    }

    public Node getParent() {
        if (AndroidInstantRuntime.support($ipChange,"53883")) {
            return (Node)$ipChange.ipc$dispatch("53883",new Object[]{ this  });
        }
        return parent;
    }

    public void setParent(Node parent) {
        if (AndroidInstantRuntime.support($ipChange,"53884")) {
            $ipChange.ipc$dispatch("53884",new Object[]{ this, parent });
            return;
        }
        this.parent = parent;
    }

    public JSONObject getRawJson() {
        if (AndroidInstantRuntime.support($ipChange,"53887")) {
            return (JSONObject)$ipChange.ipc$dispatch("53887",new Object[]{ this  });
        }
        return rawJson;
    }

    public void setRawJson(JSONObject rawJson) {
        if (AndroidInstantRuntime.support($ipChange,"53889")) {
            $ipChange.ipc$dispatch("53889",new Object[]{ this, rawJson });
            return;
        }
        this.rawJson = rawJson;
    }

    public Node getHeader() {
        if (AndroidInstantRuntime.support($ipChange,"53893")) {
            return (Node)$ipChange.ipc$dispatch("53893",new Object[]{ this  });
        }
        return header;
    }

    public void setHeader(Node header) {
        if (AndroidInstantRuntime.support($ipChange,"53896")) {
            $ipChange.ipc$dispatch("53896",new Object[]{ this, header });
            return;
        }
        this.header = header;
    }

    @Override
    public boolean equals(Object obj) {

        if (AndroidInstantRuntime.support($ipChange,"53898")) {
            return ((Boolean)$ipChange.ipc$dispatch("53898",new Object[]{ this, obj })).booleanValue();
        }
        // instanceof also accepts subclasses, so a Node and an ItemValue with the same fields are
        // equal in both directions. Any other type falls through to Object.equals, which is
        // identity and so returns false.
        if (obj instanceof Node) {
            // render, children, parent, rawJson and styleList are not compared. Style is compared
            // only through its data, and the header by recursing into its own equals, so a chain
            // of headers is walked to its end.
            return this.id == ((Node)obj).id &&
                    this.level == ((Node)obj).level &&
                    this.type == ((Node)obj).type &&
                    this.more == ((Node)obj).more &&
                    equalStyle(this.style, ((Node)obj).style) &&
                    equals(this.data,((Node)obj).data) &&
                    equalHeader(this.header, ((Node)obj).header);
        }
        return super.equals(obj);

    }

    @Override
    public int hashCode() {
        // Unlike the other methods, this never consults $ipChange. It folds the 64-bit id to 32
        // bits by xoring its halves, then mixes in level, type and more with multiplier 31. For id
        // 5, level 1, type 2 and more true the steps are 5, 31*5+1 = 156, 31*156+2 = 4838 and
        // 31*4838+1 = 149979.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + level;
        result = 31 * result + type;
        result = 31 * result + (more ? 1 : 0);
        return result;
    }

    private boolean equalStyle(@Nullable Style style, @Nullable Style otherStyle) {
        if (AndroidInstantRuntime.support($ipChange,"53900")) {
            return ((Boolean)$ipChange.ipc$dispatch("53900",new Object[]{ this, style, otherStyle })).booleanValue();
        }
        // Two null styles match, and a null paired with a present style never matches; otherwise
        // only the styles' data objects are compared, using the JSON comparison below.
        if (style == null && otherStyle == null) {
            return true;
        }
        if (style == null || otherStyle == null) {
            return false;
        }
        return equals(style.data, otherStyle.data);

    }

    private boolean equalHeader(@Nullable Node header, @Nullable Node otherHeader) {
        if (AndroidInstantRuntime.support($ipChange,"53903")) {
            return ((Boolean)$ipChange.ipc$dispatch("53903",new Object[]{ this, header, otherHeader })).booleanValue();
        }
        // Same null handling as for styles; when both headers exist, header.equals may recurse
        // again into that header's own header.
        if (header == null && otherHeader == null) {
            return true;
        }
        if (header == null || otherHeader == null) {
            return false;
        }
        return header.equals(otherHeader);

    }



    private boolean equals(JSONObject data, JSONObject otherData) {
        if (AndroidInstantRuntime.support($ipChange,"53906")) {
            return ((Boolean)$ipChange.ipc$dispatch("53906",new Object[]{ this, data, otherData })).booleanValue();
        }
        // Compares JSON by text: two nulls match, and otherwise both objects are turned into
        // strings with toString, which must match exactly. The result therefore depends on how
        // each object serializes its entries.
        if (data == null && otherData == null) {
            return true;
        }
        if (data == null || otherData == null) {
            return false;
        } else {
            return data.toString().equals(otherData.toString());
        }
    }
}
