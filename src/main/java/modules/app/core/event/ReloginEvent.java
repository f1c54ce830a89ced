package modules.app.core.event;

/**
 * Bus event: the chat login must be made again.
 */
public class ReloginEvent {
}
