package com.telrerio.forum;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/** What the tests share: the forum server stand-in on the port of R.string.host, waiting for the app, reading the screen. */
public final class ForumTestSupport {
    private ForumTestSupport() {
    }

    /** A chat call's callback for a test that waits on the app, not on the call. */
    public static final com.hyphenate.EMCallBack IGNORED = new com.hyphenate.EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    /** The server's stored row of the list whose key holds the value. */
    public static com.alibaba.fastjson.JSONObject storedRow(String list, String key, int value) {
        // The first match wins. If no row matches, the test fails here instead of getting null.
        for (Object o : forum.server.ForumServer.store().getJSONArray(list)) {
            if (((com.alibaba.fastjson.JSONObject) o).getIntValue(key) == value) {
                return (com.alibaba.fastjson.JSONObject) o;
            }
        }
        throw new AssertionError("no " + key + " " + value + " in " + list);
    }

    /** Runs the main looper, its clock moving on (frames, delayed posts), until the condition holds, for at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s of real time, while each round moves the looper's clock 50 ms. Delayed
        // posts therefore run long before the real limit.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked before the deadline, so a condition that holds on the last
            // round still passes.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // A real pause gives other threads time to post their results before the next round.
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
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the lists compare against the shown words only.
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
        // Writes the session directly, with no server call. The token is derived from uid: uid 1
        // gives "token-1".
        com.wangjing.dbhelper.model.UserDataEntity user = new com.wangjing.dbhelper.model.UserDataEntity();
        user.setUid(uid);
        user.setUserName(name);
        user.setToken("token-" + uid);
        lib.account.UserSession.getInstance().login(user);
    }

    /** Logs in on the login screen that intent opens (null: the plain login screen), as the user does. */
    public static void logIn(android.content.Intent intent, String name, String password) throws Exception {
        org.robolectric.android.controller.ActivityController<com.telrerio.forum.activity.LoginActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.telrerio.forum.activity.LoginActivity.class, intent).setup();
        final com.telrerio.forum.activity.LoginActivity login = controller.get();
        // The button may appear only after setup's posted work has run.
        waitUntil(() -> login.findViewById(R.id.btn_login) != null);
        ((android.widget.EditText) login.findViewById(R.id.et_login_username)).setText(name);
        ((android.widget.EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishes only on a successful login; a failed one times out here.
        waitUntil(login::isFinishing);
        controller.pause().stop().destroy();
    }

    /** Launches the main screen, opens the My tab (the shipped config's fifth) and taps its row showing text: the Intent it starts. */
    public static android.content.Intent tapMyTabRow(String text) throws Exception {
        MainTabActivity main = org.robolectric.Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ViewGroup tabs = main.findViewById(R.id.bottomTabLayout);
        // Six children (five named tabs) means the bar has been built from the config.
        waitUntil(() -> tabs.getChildCount() == 6);
        // Index 4 is the fifth child.
        tabs.getChildAt(4).performClick();
        waitForText(main.findViewById(R.id.fl_maintab), text);
        clickText(main.findViewById(R.id.fl_maintab), text);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The shown text view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        // A view that is not visible hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly. The search is depth-first, so the first match in layout
        // order wins.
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
        // Climbs while no listener is set and stops at the root. The tap then goes to the last
        // view reached, even if it has no listener.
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
            // After a scroll, the row is laid out on the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row still not bound after scrolling counts as empty, so list positions stay
            // aligned with adapter positions.
            rows.add(holder == null ? new ArrayList<String>() : visibleTexts(holder.itemView));
        }
        return rows;
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File file) throws Exception {
        // A view not yet laid out has width or height 0, which createBitmap rejects. It gets a 1
        // by 1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates the folder so the write below can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets the app's clock run past DensityUtils' double-tap guard, as a user's pause between two taps would. */
    public static void passTheDoubleTapGuard() {
        // Moves only the looper's clock, by 2 s; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A browser on the device: links (http, https) then open in it rather than nowhere. */
    public static void installBrowser() {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Robolectric's package manager knows no browser unless one is added, so a view intent
        // would otherwise resolve to nothing.
        android.content.ComponentName browser = new android.content.ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(pm).addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(browser, filter);
    }

    /**
     * Launches the app, opens its "我的" tab and taps the row titled row there; answers the screen
     * that the row's link opens (it must be screen), started with that link's Intent.
     */
    public static <T extends android.app.Activity> T openMyTabRow(final String row, Class<T> screen) throws Exception {
        MainTabActivity main = org.robolectric.Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View tabs = main.findViewById(R.id.bottomTabLayout);
        waitForText(tabs, "我的");
        clickText(tabs, "我的");
        final View content = main.findViewById(R.id.fl_maintab);
        waitForText(content, row);
        clickText(content, row);
        android.content.Intent link = shadowOf(main).getNextStartedActivity();
        // Resolves through the package manager, so the link must lead to an activity the app
        // declares for it.
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        if (target == null || !screen.getName().equals(target.activityInfo.name)) {
            throw new AssertionError(link + " opens " + (target == null ? "nothing" : target.activityInfo.name));
        }
        // Built with the link itself, so the screen reads the same data and extras a device would
        // give it.
        return org.robolectric.Robolectric.buildActivity(screen, link).setup().get();
    }

    /** Starts the launcher, opens its message tab and waits for the contacts; answers the launcher. */
    public static MainTabActivity openMessageTab() throws Exception {
        final MainTabActivity activity = org.robolectric.Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final View tabs = activity.findViewById(R.id.bottomTabLayout);
        waitUntil(() -> findText(tabs, "消息") != null);
        clickText(tabs, "消息");
        waitUntil(() -> activity.findViewById(R.id.listview) != null);
        return activity;
    }

    /** Starts the screen that `from` asked for last (it must be of type screen) with the Intent it built. */
    public static <T extends android.app.Activity> T openNext(android.app.Activity from, Class<T> screen) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent fails here rather than with a null dereference on getComponent.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the row of the list that shows text, scrolling to it first. */
    public static void clickRow(android.support.v7.widget.RecyclerView list, String text) {
        // Reading all rows scrolls the list, possibly past row i, so the list is scrolled back
        // before the tap.
        List<List<String>> rows = rowTexts(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                // After the scroll and idle, row i is bound and its holder exists.
                clickText(list.findViewHolderForAdapterPosition(i).itemView, text);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows);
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
     * Gives the app a site's own config: the shipped one with these modules (JSON objects) added after its
     * tabs, in the app's files, where ConfigProvider looks before the asset.
     */
    public static void siteConfigWith(String... modules) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.alibaba.fastjson.JSONObject config;
        // With "\\A" as the delimiter, next() returns the whole stream as one token.
        try (java.util.Scanner in = new java.util.Scanner(app.getAssets().open("config.json"), "UTF-8")) {
            config = com.alibaba.fastjson.JSON.parseObject(in.useDelimiter("\\A").next());
        }
        for (String module : modules) {
            // Expects layout_setting.modules to exist in the shipped config. New modules are
            // appended, so the shipped ones keep their order.
            config.getJSONObject("layout_setting").getJSONArray("modules").add(com.alibaba.fastjson.JSON.parseObject(module));
        }
        // Written to the files dir, so it takes the place of the asset from the next config read
        // on.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "config.json"))) {
            out.write(config.toJSONString().getBytes("UTF-8"));
        }
    }

    /** The Intent that a tapped push of `type` for `id` starts: the main screen's MainTabActivity.openPushTarget. */
    public static android.content.Intent pushTarget(String type, String id) {
        MainTabActivity main = org.robolectric.Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Drains every activity the launch itself started, so the Intent returned below is the
        // push's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the launch itself started
        }
        main.openPushTarget(type, id, "");
        return shadowOf(main).getNextStartedActivity();
    }

    /** Gives the app a site's own config: the shipped one with the setting at path (a JSONPath) set to value. */
    public static void siteConfigSetting(String path, Object value) throws Exception {
        // With no modules, this only copies the shipped config into the files dir. The setting is
        // then applied on top of that copy.
        siteConfigWith();
        java.nio.file.Path file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath();
        com.alibaba.fastjson.JSONObject config = com.alibaba.fastjson.JSON.parseObject(new String(java.nio.file.Files.readAllBytes(file), "UTF-8"));
        com.alibaba.fastjson.JSONPath.set(config, path, value);
        java.nio.file.Files.write(file, config.toJSONString().getBytes("UTF-8"));
    }
}
