package app;

import android.app.Activity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.VoicePlayClickListener;
import app.lib.util.PreferenceHelper;
import lib.forum.base.notify.ChatNotifier;

/**
 * App-wide chat state: the activities in front (which get chat notices in place of system
 * notifications), the voice message that is playing (only one plays at a time), the chat settings
 * and the chat logout.
 */
public class AppEventBus {
    /**
     * Created when the class loads; every caller shares this one instance, its activity list and
     * its voice state.
     */
    private static final AppEventBus INSTANCE = new AppEventBus();

    /** Whether a voice message is playing now, and which one. */
    public boolean isVoicePlaying;
    public VoicePlayClickListener currentVoicePlayer;

    private final List<Activity> activities = new ArrayList<>();
    private final Settings settings = new Settings();
    private final Helper helper = new Helper();

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public Helper getHelper() {
        return helper;
    }

    /** The activity came to the front. */
    public void attach(Activity activity) {
        // Newest first: index 0 is the activity attached last. The contains check keeps each
        // activity in the list once, so a single detach removes it.
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    /** The activity left the front. */
    public void detach(Activity activity) {
        activities.remove(activity);
    }

    /** Logs out of chat (unbinding the device from pushes when asked) and stops voice playback. */
    public void reset(boolean unbindDeviceToken, EMCallBack callback) {
        // Playback stops before the logout. Both fields are cleared even when nothing was playing,
        // so no chat row draws a voice as playing afterwards.
        if (currentVoicePlayer != null && isVoicePlaying) {
            currentVoicePlayer.stopPlayback();
        }
        isVoicePlaying = false;
        currentVoicePlayer = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** Chat settings, kept in the app's settings. */
    public static class Settings {
        private static final String KEY_SPEAKER = "chat_speaker_on";

        /** Whether voice messages play on the speaker (else the earpiece); on by default. */
        public boolean isSpeakerOn() {
            // True when the setting was never saved.
            return PreferenceHelper.getInstance().getBoolean(KEY_SPEAKER, true);
        }
    }

    /** Chat notices of the app. */
    public static class Helper {
        /** The user is back in the app: the chat notifications shown so far are removed. */
        public void refresh() {
            ChatNotifier.getInstance().getNotifier().clear();
        }
    }
}
