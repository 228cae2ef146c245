/*
 * Plain data holders for one xspace configuration entry and its nested business, position and
 * material settings, filled by fastjson from cached JSON and read back by
 * YoukuPoplayerXspaceManager. An entry is stored in the manager's map under its activity name.
 * getScms reads scm and formatBizExtProperty.domain. setItemMap reads
 * materialInfo.formatMaterialValue.zipFilePath and writes fileName. No type here has behaviour of
 * its own.
 */
package com.youku.poplayer.xspace;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class XspaceConfigBaseItem {
    public static transient volatile IpChange $ipChange;
    public String bizExtProperty;
    public String endTime;
    public String metaId;
    public String pageName;
    public String positionProperty;
    public String positionTag;
    /**
     * Collected by getScms into a ';'-terminated list when the entry's domain matches the
     * requested poplayer type.
     */
    public String spm;
    public String scm;
    public String startTime;
    public String taskId;
    /**
     * Returned as is by getTaskType, so a missing value reaches the caller as null rather than "".
     */
    public String taskType;
    public String trackInfo;
    /**
     * getScms dereferences this without a null check, so an entry lacking it makes that whole call
     * fall back to "".
     */
    public BizExtProperty formatBizExtProperty;
    public PositionProperty formatPositionProperty;
    public MaterialInfo materialInfo;

    public static class PositionProperty {
        public static transient volatile IpChange $ipChange;
        public String[] uris;
    }

    public static class BizExtProperty {
        public static transient volatile IpChange $ipChange;
        public String actId;
        public String channelKey;
        public String domain;
        public String actPage;
        public String scmType;
        public String androidPageName;
        public boolean forcePopRespectingPriority;
        public boolean enqueue;
        public String viewuris;
        public String viewuri;
        public String layerType;
        public String poplayerType;
        public int priority;
        public int minInterval;
        public int times;
        public int periodDay;
        public String timesType;
        public String paramContains;
        public String operationName;
        public String uuid;
        public String customParams;
        public String marginMode;
        /**
         * Objects are built through the default constructor, so this 0.8 stays when the parsed
         * JSON has no such key.
         */
        public double modalThreshold = 0.8;
        public int enableSlidingHide;
        public boolean enableHardwareAcceleration;

        /**
         * Starts true for the same reason, so only an explicit false in the JSON turns it off.
         */
        public boolean enableFullScreenInImmersive = true;
        public boolean continuousSelect;
        public boolean selectFromCache;
        public boolean appear;
        public boolean embed;
        public boolean stopSelectAfterSuccess;
        public boolean openInteractiveH5;

        public boolean enableSpecialViewTouchIntercept;
        public List<String> formatViewUris;

    }

    public static class MaterialInfo {
        public static transient volatile IpChange $ipChange;
        public String url;
        public int materialId;
        public int taskMaterialId;
        public int materialType;
        public String materialValue;
        public MaterialValue formatMaterialValue;
        public boolean enableHardwareAcceleration;

        public static class MaterialValue {
            public static transient volatile IpChange $ipChange;
            public String url;
            public String weexUrl;
            public String templateId;
            public String type;
            public String resourceId;
            public String fileName;
            /**
             * When non-empty, setItemMap derives fileName from this path and registers the path as
             * a prefetch resource.
             */
            public String zipFilePath;
            public boolean loop;
            public boolean autoClose;
            public int autoCloseTime;
            public String autoTransitionUri;
            public int autoTransitionTime;
            public boolean autoTransition;
            public String background;
            /**
             * Nested object; stays null when the material JSON carries no such object.
             */
            public TrumpetInfo trumpetInfo;

            /**
             * Null rather than empty when the JSON carries no event list.
             */
            public List<CustomEvent> customEventList;
        }

        public static class TrumpetInfo {
            public static transient volatile IpChange $ipChange;
            public String content;
            public String img;
            public String style;
            public String title;
            public String url;

            public String special_style;

            public String special_style_img;
        }

        public static class CustomEvent {
            public static transient volatile IpChange $ipChange;
            public String eventType;
            public String transitionUri;
            public int width;
            public int height;
            public Object other;
            public int deviationX;
            public int deviationY;
        }
    }

}
