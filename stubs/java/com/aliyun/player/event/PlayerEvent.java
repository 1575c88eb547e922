// Stand-in for the Aliyun player SDK's PlayerEvent: a log event from the player, its kind and message.
package com.aliyun.player.event;

public class PlayerEvent {
    private final EventType type;
    private final String message;

    public PlayerEvent(EventType type, String message) {
        this.type = type;
        this.message = message;
    }

    public EventType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
