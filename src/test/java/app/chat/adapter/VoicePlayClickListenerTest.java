package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.activity.Chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.AppEventBus;

/**
 * A voice bubble of a chat: MessageAdapter shows voice messages as text and binds no player, so the
 * click listener is driven directly on the chat screen with a Hyphenate voice message.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayClickListenerTest {
    private ChatActivity chat;

    @Before
    public void setUp() {
        ForumTestSupport.login(1, "test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", "11").putExtra("nickname", "Bob");
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EMClient.getInstance().login("1", "pwd", new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private VoicePlayClickListener bubble(EMMessage message, ImageView unread) {
        return new VoicePlayClickListener(message, new ImageView(chat), unread, chat.adapter, chat, "11");
    }

    @Test
    public void aTapPlaysAReceivedVoiceMarksItHeardAndASecondTapStopsIt() throws Exception {
        File file = new File(chat.getCacheDir(), "voice-1.amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EMMessage message = EMMessage.createReceiveMessage("11", "1", new EMVoiceMessageBody(file.getAbsolutePath(), 3));
        EMClient.getInstance().chatManager().deliverIncomingMessage(message);
        ImageView unread = new ImageView(chat);
        VoicePlayClickListener listener = bubble(message, unread);

        listener.onClick(null);
        assertEquals(message.getMsgId(), chat.playMsgId);
        assertTrue(AppEventBus.getInstance().isVoicePlaying);
        assertTrue(listener.voiceIcon.getDrawable() instanceof AnimationDrawable);
        assertEquals(View.INVISIBLE, unread.getVisibility());
        assertTrue(message.isListened());
        assertTrue(message.isAcked());

        listener.onClick(null);
        assertNull(chat.playMsgId);
        assertFalse(AppEventBus.getInstance().isVoicePlaying);
        assertFalse(listener.voiceIcon.getDrawable() instanceof AnimationDrawable);

        // played to the end, it stops by itself
        listener.onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(chat.playMsgId);
        assertFalse(AppEventBus.getInstance().isVoicePlaying);
    }

    @Test
    public void aVoiceNotYetOnTheDeviceIsDownloadedAndATapOnAnotherStopsTheFirst() throws Exception {
        File file = new File(chat.getCacheDir(), "voice-2.amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EMMessage here = EMMessage.createReceiveMessage("11", "1", new EMVoiceMessageBody(file.getAbsolutePath(), 1));
        VoicePlayClickListener first = bubble(here, null);
        first.onClick(null);
        assertEquals(here.getMsgId(), chat.playMsgId);

        EMMessage missing = EMMessage.createReceiveMessage("11", "1",
                new EMVoiceMessageBody(new File(chat.getCacheDir(), "not-there.amr").getAbsolutePath(), 2));
        bubble(missing, null).onClick(null);
        assertEquals("语音下载失败，正在重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse("the voice playing stops", AppEventBus.getInstance().isVoicePlaying);
        ForumTestSupport.waitUntil(() -> ((EMVoiceMessageBody) missing.getBody()).downloadStatus() == com.hyphenate.chat.EMFileMessageBody.EMDownloadStatus.FAILED);
        assertNull(chat.playMsgId);
    }
}
