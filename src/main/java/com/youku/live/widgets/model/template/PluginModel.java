package com.youku.live.widgets.model.template;

import java.util.Map;

/**
 * A plugin of a page template: its registered name and its attributes.
 */
public class PluginModel {
    public String name;
    public Map<String, String> atts;
}
