package modules.app.core.event;

/**
 * Bus event: a named click, e.g. "click_back".
 */
public class ClickEvent {
    private String action;

    public ClickEvent(String action) {
        // Any string is taken; nothing here checks it against a set of actions.
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
