/*
 * Callbacks for a reply added to or removed from a positioned item.
 */
package app.home.util;

public interface ReplyListener {
    void onReplyAdded(int position, String content, int replyNum, int posId);

    void onReplyRemoved(int position, String content, int replyNum, int posId);
}
