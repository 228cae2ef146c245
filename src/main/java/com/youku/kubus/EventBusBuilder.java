/*
 * Collects settings that the package-private EventBus constructor copies when build is called, and
 * each setter returns the builder so calls chain. Defaults are the name "default", logging off and
 * missing-subscriber messages on.
 */
package com.youku.kubus;

/**
 * Sets up a bus: its name, and whether it logs.
 */
@NoProguard
public class EventBusBuilder {
    boolean logNoSubscriberMessages = true;
    boolean sendNoSubscriberEvent = true;
    boolean loggable = false;
    String name = "default";

    public EventBusBuilder logNoSubscriberMessages(boolean log) {
        this.logNoSubscriberMessages = log;
        return this;
    }

    public EventBusBuilder sendNoSubscriberEvent(boolean send) {
        this.sendNoSubscriberEvent = send;
        return this;
    }

    public EventBusBuilder loggable(boolean loggable) {
        this.loggable = loggable;
        return this;
    }

    public EventBusBuilder name(String name) {
        this.name = name;
        return this;
    }

    public EventBus build() {
        return new EventBus(this);
    }
}
