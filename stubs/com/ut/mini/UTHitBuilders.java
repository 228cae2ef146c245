// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): builders of hits, each a map
// of fields.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        protected final Map<String, String> hit = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null && value != null) {
                hit.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    setProperty(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String page, String control) {
            hit.put("_field_page", page);
            hit.put("_field_arg1", page + "_" + control);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            hit.put("_field_arg1", eventLabel);
            hit.put("_field_event_id", "19999");
        }

        public UTCustomHitBuilder setEventPage(String page) {
            hit.put("_field_page", page);
            return this;
        }
    }

    // The custom event builder as some callers name it (b, with pG for the event page).
    public static class b extends UTCustomHitBuilder {
        public b(String eventLabel) {
            super(eventLabel);
        }

        public b pG(String page) {
            setEventPage(page);
            return this;
        }
    }
}
