package com.youku.live.widgets.model.template;

/**
 * Placement of a widget on the page, per orientation: margins and size in page units.
 */
public class WidgetAttributesModel {
    public OrientationModel portrait;
    public OrientationModel landscape;

    public static class MarginModel {
        public Integer l;
        public Integer t;
        public Integer r;
        public Integer b;
    }

    public static class DimensionsModel {
        public Integer w;
        public Integer h;
    }

    public static class OrientationModel {
        public MarginModel margin;
        public DimensionsModel dimensions;
    }
}
