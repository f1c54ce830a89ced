package app.event.reply;

/**
 * Bus event: a reply of a module (post) was deleted.
 */
public class ReplyDeletedEvent {
    private int moduleId;
    private int replyId;

    /**
     * Both ids are kept as given; the reply is found by the pair.
     */
    public ReplyDeletedEvent(int moduleId, int replyId) {
        this.moduleId = moduleId;
        this.replyId = replyId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getReplyId() {
        return replyId;
    }
}
