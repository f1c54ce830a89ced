package app.event.reload;

/**
 * Bus event: the listening screen reloads its data.
 */
public class ReloadEvent {
}
