package com.telrerio.forum;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import forum.server.ForumServer;

/** What the tests share: the forum server stand-in on the port of R.string.host, waiting for the app, reading the screen. */
public final class ForumTestSupport {
    private ForumTestSupport() {
    }

    /** Starts the server stand-in with a fresh store, where the app looks for its host. */
    public static void startServer() throws Exception {
        // A call that failed in an earlier test (its server stopped) moved the app to a spare host: back, as at a launch.
        app.network.api.SpareHostSwitcher.setCurrentHost(app.network.api.SpareHostSwitcher.defaultHost);
        ForumServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host)).getPort());
    }

    public static void stopServer() {
        ForumServer.stop();
    }

    /** Runs the main looper, its clock moving on (frames, delayed posts), until the condition holds, for at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Logs in seed user uid (the local user row a finished login leaves). */
    public static void login(int uid, String name) {
        com.wangjing.dbhelper.model.UserDataEntity user = new com.wangjing.dbhelper.model.UserDataEntity();
        user.setUid(uid);
        user.setUserName(name);
        user.setToken("token-" + uid);
        lib.account.UserSession.getInstance().login(user);
    }

    /** The shown text view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text, or its nearest ancestor that takes taps, as a finger would. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text \"" + text + "\" in " + visibleTexts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible texts of each row of a list, scrolling it row by row as a user would (rows laid out lazily). */
    public static List<List<String>> rowTexts(android.support.v7.widget.RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? new ArrayList<String>() : visibleTexts(holder.itemView));
        }
        return rows;
    }

    /** Shows an adapter that no screen hosts in a vertical list filling a plain activity, laid out. */
    public static android.support.v7.widget.RecyclerView showList(android.app.Activity activity,
            android.support.v7.widget.RecyclerView.Adapter<?> adapter) {
        android.support.v7.widget.RecyclerView list = new android.support.v7.widget.RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list;
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets the app's clock run past DensityUtils' double-tap guard, as a user's pause between two taps would. */
    public static void passTheDoubleTapGuard() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A browser on the device: links (http, https) then open in it rather than nowhere. */
    public static void installBrowser() {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.ComponentName browser = new android.content.ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(pm).addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(browser, filter);
    }

    /** Waits until text is shown under root; on a timeout the failure names what is shown instead. */
    public static void waitForText(final View root, final String text) throws Exception {
        try {
            waitUntil(() -> findText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + visibleTexts(root));
        }
    }

    /**
     * Gives the app a site's config, as ConfigProvider reads one (config.json in the app's files): the shipped
     * config with the module (JSON) added as the tab at index. Call it before the launcher starts.
     */
    public static void useConfigWithTab(int index, String module) throws Exception {
        String shipped;
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json")) {
            shipped = new String(in.readAllBytes(), "UTF-8");
        }
        com.alibaba.fastjson.JSONObject config = com.alibaba.fastjson.JSON.parseObject(shipped, com.alibaba.fastjson.parser.Feature.OrderedField);
        config.getJSONObject("layout_setting").getJSONArray("modules").add(index, com.alibaba.fastjson.JSON.parseObject(module));
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json"))) {
            out.write(config.toJSONString().getBytes("UTF-8"));
        }
    }
}
