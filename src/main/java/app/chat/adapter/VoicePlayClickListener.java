/*
 * Plays a chat voice message when its bubble is tapped, first stopping whatever AppEventBus
 * records as playing; AppEventBus holds isVoicePlaying and currentVoicePlayer, and the hosting
 * ChatActivity holds playMsgId. onClick either plays a local file or, for received messages whose
 * file is missing, starts a download that plays once done. playVoice sets up audio routing and the
 * MediaPlayer, and stopPlayback undoes all of it and refreshes the adapter. The activity passed in
 * must be a ChatActivity, since it is cast to one.
 */
package app.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import app.AppEventBus;
import common.log.LogUtils;

import java.io.File;

public
class VoicePlayClickListener implements View.OnClickListener {

    public EMMessage message;
    public EMVoiceMessageBody voiceBody;
    public ImageView voiceIcon;
    public ImageView unreadIcon;
    public AnimationDrawable animationDrawable = null;
    public MediaPlayer mediaPlayer = null;
    public MessageAdapter adapter;
    public Activity activity;
    public EMMessage.ChatType chatType;

    public VoicePlayClickListener(EMMessage message, ImageView v,
                                  ImageView iv_read_status, MessageAdapter adapter, Activity activity, String username) {
        this.message = message;
        voiceBody = (EMVoiceMessageBody) message.getBody();
        this.unreadIcon = iv_read_status;
        this.adapter = adapter;
        voiceIcon = v;
        this.activity = activity;
        chatType = message.getChatType();
    }

    /**
     * Picks the incoming or outgoing voice drawable and starts it; that resource must be an
     * AnimationDrawable for the cast to work.
     */
    public final void startAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
        animationDrawable.start();
    }

    /**
     * Resets the icon to a fixed frame, releases the player if still held, returns audio mode to
     * normal, then clears the shared playing flag and playMsgId before a full list refresh.
     * animationDrawable is only set by startAnimation, so this expects playback to have started.
     */
    public void stopPlayback() {
        animationDrawable.stop();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
        } else {
            voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        AppEventBus.getInstance().isVoicePlaying = false;
        ((ChatActivity)activity).playMsgId = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        String downloadingHint;
        downloadingHint = activity.getResources().getString(R.string.Is_download_voice_click_later);
        // A tap on the message already playing only stops it; a tap on another message stops the
        // old one and goes on to play this one.
        if (AppEventBus.getInstance().isVoicePlaying) {
            if (((ChatActivity)activity).playMsgId != null && ((ChatActivity)activity).playMsgId.equals(message.getMsgId())) {
                AppEventBus.getInstance().currentVoicePlayer.stopPlayback();
                return;
            }
            AppEventBus.getInstance().currentVoicePlayer.stopPlayback();
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            // for sent msg, we will try to play the file saved locally
            playVoice(voiceBody.getLocalUrl());
        } else {
            // For received messages
            EMFileMessageBody    body = (EMVoiceMessageBody) message.getBody();

            // A received message with status SUCCESS can still lack its file on disk, so the file
            // is checked before playing.
            if (message.status() == EMMessage.Status.SUCCESS) {
                File file = new File(body.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(body.getLocalUrl());
                } else {
                    LogUtils.log("VoicePlayClickListener", "file not exist");
                    // Missing file: PENDING and FAILED show a retry toast and download again,
                    // DOWNLOADING only shows the wait hint, and SUCCESSED downloads again without
                    // a toast.
                    EMFileMessageBody.EMDownloadStatus status = body.downloadStatus();
                    switch (status) {
                        case PENDING: // fall-through
                        case FAILED:
                            Toast.makeText(activity, "语音下载失败，正在重新下载", Toast
                                    .LENGTH_SHORT).show();
                            downloadVoice();
                            break;
                        case DOWNLOADING:
                            Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();
                            break;
                        case SUCCESSED:
                            downloadVoice();
                    }
                }
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();
            } else if (message.status() == EMMessage.Status.FAIL) {
                Toast.makeText(activity, downloadingHint, Toast.LENGTH_SHORT).show();
                EMFileMessageBody.EMDownloadStatus downloadStatus = body.downloadStatus();
                if (downloadStatus != EMFileMessageBody.EMDownloadStatus.DOWNLOADING) {
                    downloadVoice();
                }
            }
        }
    }

    /**
     * Returns quietly when the file doesn't exist, which lets downloadVoice call this even if the
     * download left no file.
     */
    public void playVoice(String filePath) {
        if (!(new File(filePath).exists())) {
            return;
        }
        ((ChatActivity)activity).playMsgId = message.getMsgId();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer = new MediaPlayer();
        // With the speaker setting on, sound goes to the speaker on the music stream unless a
        // wired headset is plugged in; otherwise it goes to the earpiece in in-call mode on the
        // voice-call stream.
        if (AppEventBus.getInstance().getSettings().isSpeakerOn()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (audioManager.isWiredHeadsetOn()) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(true);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            // play through the earpiece
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The completion listener releases and nulls mediaPlayer before calling stopPlayback,
            // so stopPlayback doesn't stop or release it a second time.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayback();
                }

            });
            // The playing flag and current player are set only after prepare has succeeded, so
            // stopPlayback can later be reached through currentVoicePlayer.
            AppEventBus.getInstance().isVoicePlaying = true;
            AppEventBus.getInstance().currentVoicePlayer = VoicePlayClickListener.this;
            mediaPlayer.start();
            startAnimation();

            if (message.direct() == EMMessage.Direct.RECEIVE) {
                try {
                    // The message is marked acked before the read ack is sent and unmarked if
                    // anything throws, so a later play tries again; read acks are sent only for
                    // one-to-one chats, not group chats or chat rooms.
                    if (!message.isAcked()
                            ) {
                        message.setAcked(true);
                        if (chatType != EMMessage.ChatType.GroupChat
                                && chatType != EMMessage.ChatType.ChatRoom) {
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(),
                                    message.getMsgId());
                        }
                    }
                } catch (Exception e) {
                    message.setAcked(false);
                }
                // The unread marker is hidden and the message set as listened only while the
                // marker is still visible, so this happens once per marker.
                if (!message.isListened() && unreadIcon != null) {
                    // hide the unread marker
                    if (unreadIcon != null && unreadIcon.getVisibility() == View.VISIBLE){
                        unreadIcon.setVisibility(View.INVISIBLE);
                        EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                    }
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs downloadAttachment off the UI thread; onPostExecute runs back on the UI thread,
     * refreshing the list and then trying to play the local file.
     */
    public final synchronized void downloadVoice() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                adapter.notifyDataSetChanged();
                playVoice(voiceBody.getLocalUrl());
            }
        }.execute();

    }
}
