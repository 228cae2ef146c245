/*
 * Holds three decoded layout strings (default, landscape and portrait) and turns each, on demand,
 * into the attribute model of the first widget named LivePlayback in its template tree.
 * updateLayout stores new strings and drops all cached models. After that, the next call to each
 * getter deserializes again. A getter parses only while its string is non-null and its cached
 * model is null.
 */
package com.youku.live.dago.liveplayback.widget.model;

import android.text.TextUtils;

import com.taobao.phenix.intf.PhenixTicket;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.widgets.model.template.TemplateModel;
import com.youku.live.widgets.model.template.WidgetAttributesModel;
import com.youku.live.widgets.model.template.WidgetModel;

public class LayoutVariables {

    public int statusBarHeight = 0;

    public String decodedLayout;
    public String decodedLandscapeLayout;
    public String decodedPortraitLayout;


    private WidgetAttributesModel layoutModel;
    private WidgetAttributesModel landscapeLayoutModel;
    private WidgetAttributesModel portraitLayoutModel;
    public PhenixTicket phenixTicket;

    public void updateLayout(String decodedLayout, String decodedLandscapeLayout, String decodedPortraitLayout) {
        this.decodedLayout = decodedLayout;
        this.decodedLandscapeLayout = decodedLandscapeLayout;
        this.decodedPortraitLayout = decodedPortraitLayout;

        //当layout重新解析后，对应的layoutModel清空
        layoutModel = null;
        landscapeLayoutModel = null;
        portraitLayoutModel = null;
    }

    public WidgetAttributesModel getLayoutModel() {
        // A null result is not cached, so if the template has no LivePlayback widget, every call
        // parses the string again.
        if (decodedLayout != null && layoutModel == null) {
            layoutModel = generateWidgetAttributesModel(decodedLayout);
        }
        return layoutModel;
    }

    public WidgetAttributesModel getLandscapeLayoutModel() {
        if (decodedLandscapeLayout != null && landscapeLayoutModel == null) {
            landscapeLayoutModel = generateWidgetAttributesModel(decodedLandscapeLayout);
        }
        return landscapeLayoutModel;
    }

    public WidgetAttributesModel getPortraitLayoutModel() {
        if (decodedPortraitLayout != null && portraitLayoutModel == null) {
            portraitLayoutModel = generateWidgetAttributesModel(decodedPortraitLayout);
        }
        return portraitLayoutModel;
    }

    /**
     * Deserializes the whole template through the IDeserialize service from Dsl into a
     * TemplateModel. Only the LivePlayback widget's attributes are kept; the rest of the tree is
     * dropped.
     */
    private WidgetAttributesModel generateWidgetAttributesModel(String decodedLayout) {
        return findWidgetAttributesByWidgetName(Dsl.getService(IDeserialize.class).deserialize(decodedLayout, TemplateModel.class).widget);
    }

    /**
     * Depth-first, pre-order search. A node named LivePlayback returns its atts without visiting
     * its children; otherwise its children are tried in list order and the first non-null result
     * wins. For example, with root "Container" and children [null, "Header" with no children,
     * "LivePlayback"], the null is skipped, Header yields null, and the third child's atts are
     * returned. A null node or an empty name yields null, and that node's children are not
     * searched.
     */
    private static WidgetAttributesModel findWidgetAttributesByWidgetName(WidgetModel widget) {
        WidgetAttributesModel rtn = null;
        if (widget != null && !TextUtils.isEmpty(widget.name)) {
            if ("LivePlayback".equals(widget.name)) {
                // If atts is null, the caller's loop goes on to the later siblings.
                rtn = widget.atts;
            } else if (widget.children != null) {
                for (WidgetModel child : widget.children) {
                    if (child == null) {
                        continue;
                    }

                    rtn = findWidgetAttributesByWidgetName(child);
                    if (rtn != null) {
                        break;
                    }
                }
            }
        }

        return rtn;
    }
}
