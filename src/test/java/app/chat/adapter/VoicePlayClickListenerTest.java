/*
 * Opens the chat with contact "11" from the message tab and checks voice messages and resending.
 * Received voice messages are built on files in the cache directory; a present file is registered
 * with ShadowMediaPlayer for 3000 ms so it can play, and an absent one makes the tap start a
 * download instead. Playback state is read from the chat's playMsgId and AppEventBus's
 * isVoicePlaying. For the resend test the chat client is logged out before the chat opens, so the
 * first send fails, then logged back in before the failed row is tapped.
 */
package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.MainTabActivity;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.AppEventBus;

/**
 * A chat with a contact, opened from the message tab: a voice message plays on a tap
 * (MessageAdapter's voice row, VoicePlayClickListener); a message that failed to send is sent again
 * from its row (ItemChangeCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayClickListenerTest {

    @Before
    public void setUp() throws Exception {
        ForumTestSupport.login(1, "test");
    }

    /** The chat with Bob, as his row in the contacts opens it; offline: with the chat client logged out. */
    private static ChatActivity openBobsChat(boolean offline) throws Exception {
        MainTabActivity main = ForumTestSupport.openMessageTab();
        final RecyclerView contacts = main.findViewById(R.id.listview);
        ForumTestSupport.waitUntil(() -> contacts.getAdapter().getItemCount() > 1);
        if (offline) {
            EMClient.getInstance().logout(false, null);
        }
        ForumTestSupport.clickRow(contacts, "Bob");
        return ForumTestSupport.openNext(main, ChatActivity.class);
    }

    /**
     * A present file gets 3 bytes and a registered length of 3000 ms; an absent one is neither
     * written nor registered, so its path names a missing file.
     */
    private static File voiceFile(ChatActivity chat, String name, boolean present) throws Exception {
        File file = new File(chat.getCacheDir(), name);
        if (present) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        return file;
    }

    /** Bob sends a voice message of the file; answers its row's bubble once shown. */
    private static View receiveVoice(ChatActivity chat, File file, int seconds) throws Exception {
        // The message comes from "11" to "1", holding the file's path and the length in seconds
        // shown on its row.
        EMClient.getInstance().chatManager().deliverIncomingMessage(
                EMMessage.createReceiveMessage("11", "1", new EMVoiceMessageBody(file.getAbsolutePath(), seconds)));
        // The row shows the length followed by "″", for example "3″", which marks the row as laid
        // out.
        ForumTestSupport.waitForText(chat.recyclerView, seconds + "″");
        // The new message is the last one in chat.messages, so its row is at the last adapter
        // position.
        RecyclerView.ViewHolder row = chat.recyclerView.findViewHolderForAdapterPosition(chat.messages.size() - 1);
        return row.itemView.findViewById(R.id.ll_voice);
    }

    @Test
    public void aTapPlaysAReceivedVoiceMarksItHeardAndASecondTapStopsIt() throws Exception {
        ChatActivity chat = openBobsChat(false);
        View bubble = receiveVoice(chat, voiceFile(chat, "voice-1.amr", true), 3);
        EMMessage message = chat.messages.get(chat.messages.size() - 1);
        ImageView icon = bubble.findViewById(R.id.iv_voice);
        // A received voice not yet heard shows the unread dot.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.iv_unread_voice).getVisibility());

        // The first tap plays it: playMsgId is set to the message's id, the icon animates, the dot
        // hides, and the message is marked both listened and acked.
        bubble.performClick();
        assertEquals(message.getMsgId(), chat.playMsgId);
        assertTrue(AppEventBus.getInstance().isVoicePlaying);
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        assertEquals(View.INVISIBLE, bubble.findViewById(R.id.iv_unread_voice).getVisibility());
        assertTrue(message.isListened());
        assertTrue(message.isAcked());

        // A second tap on the same playing message stops it and clears the playing state.
        bubble.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chat.playMsgId);
        assertFalse(AppEventBus.getInstance().isVoicePlaying);
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);

        // played to the end, it stops by itself
        bubble.performClick();
        // 3500 ms is past the registered 3000 ms, so playback reaches its end and clears the state
        // with no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(chat.playMsgId);
        assertFalse(AppEventBus.getInstance().isVoicePlaying);
    }

    @Test
    public void aVoiceNotOnTheDeviceIsDownloadedAndATapOnItStopsTheOnePlaying() throws Exception {
        ChatActivity chat = openBobsChat(false);
        View first = receiveVoice(chat, voiceFile(chat, "voice-2.amr", true), 1);
        first.performClick();
        assertTrue(AppEventBus.getInstance().isVoicePlaying);

        // This file was never written, so its tap cannot play.
        View missing = receiveVoice(chat, voiceFile(chat, "not-there.amr", false), 2);
        final EMMessage message = chat.messages.get(chat.messages.size() - 1);
        // Tapping the missing voice shows the redownload toast and also stops the voice already
        // playing.
        missing.performClick();
        assertEquals("语音下载失败，正在重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse("the voice playing stops", AppEventBus.getInstance().isVoicePlaying);
        // The download has nothing to fetch, so its status ends as FAILED and nothing is left
        // playing.
        ForumTestSupport.waitUntil(() -> ((EMVoiceMessageBody) message.getBody()).downloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED);
        assertNull(chat.playMsgId);
    }

    @Test
    public void aMessageThatFailedToSendIsSentAgainFromItsRow() throws Exception {
        final ChatActivity chat = openBobsChat(true);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("在吗");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // With the client logged out the send fails, and the row shows the tap-to-resend text.
        ForumTestSupport.waitForText(chat.recyclerView, "发送失败，点击重发");
        EMMessage message = chat.messages.get(0);
        assertEquals(EMMessage.Status.FAIL, message.status());

        // Logging back in comes before the tap so the resend can succeed.
        EMClient.getInstance().login("1", "pwd", ForumTestSupport.IGNORED);
        ForumTestSupport.clickText(chat.recyclerView, "发送失败，点击重发");
        ForumTestSupport.waitUntil(() -> ForumTestSupport.findText(chat.recyclerView, "发送失败，点击重发") == null);
        assertEquals(EMMessage.Status.SUCCESS, message.status());
        // Resending reuses the failed message, so the conversation still holds one message, not
        // two.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("11", null, false).getAllMessages().size());
        assertTrue(ForumTestSupport.visibleTexts(chat.recyclerView).contains("在吗"));
    }
}
