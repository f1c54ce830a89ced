package app.forum.core.event.my;

/**
 * Bus event: the list of one type changed and reloads.
 */
public class TypeChangedEvent {
    private int type;

    /**
     * The type is set only here and has no setter, so it cannot change after posting.
     */
    public TypeChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
