package core.app.main.event;

/**
 * Bus event: the user logged out.
 */
public class LogoutEvent {
}
