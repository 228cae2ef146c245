/*
 * Serializable description of Flutter channels. The outer object holds a list of entries, and each
 * entry gives a channel name, a class name as a string, a description, a bundle location and an
 * untyped list of methods.
 */
package com.youku.laifeng.flutter.arch;

import java.io.Serializable;
import java.util.List;

public class ChannelConfigureBean implements Serializable {
    private List<FlutterChannelsBean> flutter_channels;

    public List<FlutterChannelsBean> getFlutter_channels() {
        return flutter_channels;
    }

    public void setFlutter_channels(List<FlutterChannelsBean> flutter_channels) {
        this.flutter_channels = flutter_channels;
    }


    /**
     * Also implements Serializable because Java serialization of the outer object writes each list
     * element, and a non-serializable element would make it fail.
     */
    public static class FlutterChannelsBean implements Serializable {
        private String channelName;
        private String channelClass;
        private String description;
        private String bundleLocation;
        /**
         * Elements are typed as Object, so readers must check or cast each method entry
         * themselves.
         */
        private List<Object> channelMethods;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelClass() {
            return channelClass;
        }

        public void setChannelClass(String channelClass) {
            this.channelClass = channelClass;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBundleLocation() {
            return bundleLocation;
        }

        public void setBundleLocation(String bundleLocation) {
            this.bundleLocation = bundleLocation;
        }

        public List<Object> getChannelMethods() {
            return channelMethods;
        }

        public void setChannelMethods(List<Object> channelMethods) {
            this.channelMethods = channelMethods;
        }
    }
}
