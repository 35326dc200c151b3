package com.xm.xmlog.bean;

/**
 * Stand-in for the log SDK's event (action, target id, name, code, two extras), built through its
 * Builder.
 */
public class LogEvent {

    String action;
    String targetId;
    String eventName;
    String code;
    String extra1;
    String extra2;

    public static class Builder {
        private final LogEvent event = new LogEvent();

        public Builder setAction(String action) {
            event.action = action;
            return this;
        }

        public Builder setTargetId(String targetId) {
            event.targetId = targetId;
            return this;
        }

        public Builder setEventName(String eventName) {
            event.eventName = eventName;
            return this;
        }

        public Builder setCode(String code) {
            event.code = code;
            return this;
        }

        public Builder setExtra1(String extra1) {
            event.extra1 = extra1;
            return this;
        }

        public Builder setExtra2(String extra2) {
            event.extra2 = extra2;
            return this;
        }

        public LogEvent build() {
            return event;
        }
    }
}
