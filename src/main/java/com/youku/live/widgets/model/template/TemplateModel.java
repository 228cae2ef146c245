package com.youku.live.widgets.model.template;

import java.util.List;

/**
 * A page template: the root widget and the page's plugins.
 */
public class TemplateModel {
    public WidgetModel widget;
    public List<PluginModel> plugins;
}
