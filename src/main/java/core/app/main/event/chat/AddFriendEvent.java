package core.app.main.event.chat;

/**
 * Bus event: a friend was added, so the contacts list reloads.
 */
public class AddFriendEvent {
}
