package app.event;

import com.telrerio.forum.MyApplication;
import com.telrerio.forum.entity.pai.newpai.PaiReplyEntity;

/**
 * Tells the other pai (photo post) screens over the event bus that the user replied to or liked
 * a post, so that they update their copy of it.
 */
public class PaiEventTracker {

    /**
     * Posts on the app bus; listeners pick the post by paiId.
     */
    public static void postReply(int paiId, PaiReplyEntity reply) {
        MyApplication.getBus().post(new ReplyEvent(paiId, reply));
    }

    /**
     * The liked value is false for an unlike, so listeners should set their state from it rather
     * than toggle.
     */
    public static void postLike(int paiId, boolean liked) {
        MyApplication.getBus().post(new LikeEvent(paiId, liked));
    }

    /** Bus event: a reply was added to the pai post. */
    public static class ReplyEvent {
        /**
         * Final fields, so a listener cannot change the event on the way to other listeners.
         */
        private final int paiId;
        private final PaiReplyEntity reply;

        public ReplyEvent(int paiId, PaiReplyEntity reply) {
            this.paiId = paiId;
            this.reply = reply;
        }

        public int getPaiId() {
            return paiId;
        }

        public PaiReplyEntity getReply() {
            return reply;
        }
    }

    /** Bus event: the user liked (or unliked) the pai post. */
    public static class LikeEvent {
        private final int paiId;
        private final boolean liked;

        public LikeEvent(int paiId, boolean liked) {
            this.paiId = paiId;
            this.liked = liked;
        }

        public int getPaiId() {
            return paiId;
        }

        public boolean isLiked() {
            return liked;
        }
    }
}
