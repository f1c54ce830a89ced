package modules.app.core.event;

/**
 * Bus event: chat messages changed.
 */
public class ChatUpdateEvent {
}
