package app.event.login;

/**
 * Bus event: the login state changed.
 */
public class LoginStateEvent {
}
