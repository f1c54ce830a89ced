/*
 * Drives the account settings screen against the in-process forum server. The test marks the first
 * stored user as QQ-bound, logs in as user 1 and reaches the screen by tapping "账号设置" in
 * SettingActivity. It then checks the three binding labels twice: once after a bind that cannot be
 * authorised, and once after a confirmed unbind. The bindings helper fixes the order in which
 * every expected label list is written.
 */
package com.telrerio.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * Account settings, from the My tab's settings: the server's bindings of QQ, WeChat and Weibo; binding
 * one goes through ShareSDK, whose stand-in answers "not installed"; unbinding one is stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountActivityTest {

    /**
     * Returns the labels of the qq, wx and weibo rows, in that order, so an expected list such as
     * ("已绑", "已绑", "绑定") reads qq bound, wx bound, weibo not bound.
     */
    private static List<String> bindings(SettingAccountActivity screen) {
        return Arrays.asList(((TextView) screen.findViewById(R.id.tv_bind_qq)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_bind_wx)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_bind_weibo)).getText().toString());
    }

    @Test
    public void theBoundAccountsShowBindingOneIsNotPossibleHereAndUnbindingOneIsStored() throws Exception {
        // The test edits this stored user before login, and reads it again at the end to see what
        // the unbind changed.
        final JSONObject user = ForumServer.store().getJSONArray("users").getJSONObject(0);
        user.put("qq_openid", "qq-openid-1");
        ForumTestSupport.login(1, "test");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, ForumTestSupport.tapMyTabRow("设置")).setup().get();
        ForumTestSupport.clickText(settings.getWindow().getDecorView(), "账号设置");
        final SettingAccountActivity screen = Robolectric.buildActivity(SettingAccountActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The wait matters because the bindings arrive after setup. qq is bound by the put above,
        // wx is already bound in the store's data, and weibo is not bound.
        ForumTestSupport.waitUntil(() -> bindings(screen).equals(Arrays.asList("已绑", "已绑", "绑定")));

        // Weibo's app is not on the device: ShareSDK cannot authorise
        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(screen.getWindow().getDecorView(), "微博");
        ForumTestSupport.waitUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed authorisation must leave all three labels exactly as they were.
        assertEquals(Arrays.asList("已绑", "已绑", "绑定"), bindings(screen));

        // The guard is passed before each tap on the screen, so that this tap counts on its own
        // and is not taken together with the previous one.
        ForumTestSupport.passTheDoubleTapGuard();
        ForumTestSupport.clickText(screen.getWindow().getDecorView(), "微信");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ForumTestSupport.waitForText(dialog, "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？");
        ForumTestSupport.clickText(dialog, "确定");
        // Only the wx label changes, so qq's binding from the put above survives the unbind.
        ForumTestSupport.waitUntil(() -> bindings(screen).equals(Arrays.asList("已绑", "绑定", "绑定")));
        // Unbinding removes the wx_openid key from the stored user rather than leaving it with an
        // empty value.
        assertFalse(user.containsKey("wx_openid"));
    }
}
