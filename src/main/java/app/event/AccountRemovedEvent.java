package app.event;

/**
 * Bus event: the logged-in account was removed or logged out by force.
 */
public class AccountRemovedEvent {
}
