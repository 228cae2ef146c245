package com.youku.arch.v2.view.config;

import java.io.Serializable;

/**
 * A component's entry in the component config file; its style entries say which page style key
 * colours which view (by id name) through which setter.
 */
public class ComponentConfigBean implements Serializable {

    public static class StyleBean implements Serializable {

        private String cssKey;
        private String viewID;
        private String callMethod;

        public String getCssKey() {
            return cssKey;
        }

        public void setCssKey(String cssKey) {
            this.cssKey = cssKey;
        }

        public String getViewID() {
            return viewID;
        }

        public void setViewID(String viewID) {
            this.viewID = viewID;
        }

        public String getCallMethod() {
            return callMethod;
        }

        public void setCallMethod(String callMethod) {
            this.callMethod = callMethod;
        }
    }
}
