package app.event;

/**
 * Bus event: a login succeeded.
 */
public class LoginSuccessEvent {
}
