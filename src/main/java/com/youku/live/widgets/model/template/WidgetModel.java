package com.youku.live.widgets.model.template;

import java.util.List;

/**
 * A widget of a page template: its registered name, its id on the page, its placement and the
 * widgets it holds.
 */
public class WidgetModel {
    public String name;
    public String id;
    public WidgetAttributesModel atts;
    public List<WidgetModel> children;
}
