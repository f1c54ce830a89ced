package app.event.reply;

/**
 * Bus event: the user wants to reply in a module (post), to replyId (0: the post) quoting preText.
 */
public class ReplyPostedEvent {
    private int moduleId;
    private int replyId;
    private String preText;

    /**
     * A replyId of 0 replies to the post itself. The preText is the quoted text and may be null.
     */
    public ReplyPostedEvent(int moduleId, int replyId, String preText) {
        this.moduleId = moduleId;
        this.replyId = replyId;
        this.preText = preText;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getPreText() {
        return preText;
    }
}
