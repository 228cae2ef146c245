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
        /**
         * Set to 1 by the players when they write the dimensions in screen pixels.
         */
        public double aspectRatio;

        /**
         * The margins on a parent of the given size, in pixels: each page-unit margin times ratio
         * (the parent's width over the page's standard width); a missing margin counts as 0.
         */
        public MarginModel compute(int parentWidth, int parentHeight, float ratio) {
            MarginModel result = new MarginModel();
            result.l = scale(margin != null ? margin.l : null, ratio);
            result.t = scale(margin != null ? margin.t : null, ratio);
            result.r = scale(margin != null ? margin.r : null, ratio);
            result.b = scale(margin != null ? margin.b : null, ratio);
            return result;
        }

        private static int scale(Integer value, float ratio) {
            return value == null ? 0 : Math.round(value * ratio);
        }
    }
}
