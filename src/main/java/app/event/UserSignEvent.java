package app.event;

/**
 * Bus event: the user's signature changed.
 */
public class UserSignEvent {
}
