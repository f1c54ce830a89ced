package modules.app.core.event.chat;

/**
 * Bus event: the chat state changed and the main screen refreshes its chat badge.
 */
public class ChatRefreshEvent {
}
