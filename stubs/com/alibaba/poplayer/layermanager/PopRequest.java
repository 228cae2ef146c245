// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): a request to show one layer, with the event that triggered it.
package com.alibaba.poplayer.layermanager;

public class PopRequest {
    public static class Event {
        public String uri;
        public String param;
    }

    private final Event event;

    public PopRequest(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
