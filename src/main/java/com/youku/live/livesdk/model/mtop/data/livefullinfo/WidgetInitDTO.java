package com.youku.live.livesdk.model.mtop.data.livefullinfo;

import java.io.Serializable;
import java.util.List;

/**
 * The widgets the live's page starts with.
 */
public class WidgetInitDTO implements Serializable {
    public List<SimpleWidgetDTO> widgetList;
}
