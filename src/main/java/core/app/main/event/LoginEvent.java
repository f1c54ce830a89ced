package core.app.main.event;

/**
 * Bus event: a user logged in.
 */
public class LoginEvent {
}
