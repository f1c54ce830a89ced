/*
 * Wraps one arrived push message for posting on the bus; listeners read it back through
 * getMessage.
 */
package modules.app.core.event;

import com.umeng.message.entity.UMessage;

/**
 * Bus event: a push message arrived.
 */
public class MessageReceivedEvent {
    private UMessage message;

    public MessageReceivedEvent(UMessage message) {
        this.message = message;
    }

    public UMessage getMessage() {
        return message;
    }
}
