/*
 * Runs the app end to end under Robolectric. boot clears leftover singletons, starts the servers
 * and sets the running task. launch and open build real activities from intents. waitFor pumps the
 * main looper and runs requested services until a condition holds. tap, find and texts click and
 * read the view tree as a user would, and shot saves a screenshot with its texts. The static
 * services map and startId outlive single calls, and boot empties the map, so boot must run first
 * in each test.
 */
package com.dalmevio.beaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFDatabase;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.stubs.Servers;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: the stand-in servers, the launcher intent, the screens it opens. */
public class AppDriver {
    /**
     * Started services keyed by class name, so a later intent for the same service reaches the
     * existing instance instead of creating another.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Keeps growing across starts, so each onStartCommand call gets a new id, as the system gives
     * each start.
     */
    private static int startId;

    /** Starts the servers, writes their settings and makes this app the top task (TipTool asks for it); the windows are in touch mode, as on a phone. */
    public static void boot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Drops the previous test's service instances so none are reused.
        services.clear();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Runs before the servers start and before any screen opens, so this test's first use does
        // not find the previous test's instances.
        newInstall();
        Servers.start(app);
        top(new ComponentName(app, "com.dalmevio.beaver.activity.WelcomeActivity"));
    }

    /** The app keeps its chat store open in singletons, which outlive a test: a new install opens its own. */
    public static void newInstall() throws Exception {
        // Each pair names a class and one of its static fields; a wrong field name throws
        // NoSuchFieldException and the boot fails.
        clear(new Object[][] {{KFDatabase.class, "database"}, {KFDatabase.class, "databaseRO"}, {KFMessageHelper.class, "messageHelper"},
                {KFConversationHelper.class, "conversationHelper"}, {EALLGroupHelper.class, "groupHelper"}, {EALLUserHelper.class, "userHelper"}});
    }

    /** Sets each {class, name} static field to null. */
    public static void clear(Object[][] fields) throws Exception {
        for (Object[] f : fields) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            // setAccessible lets the write reach fields that are not public.
            field.setAccessible(true);
            // The target is null because the fields are static; a static final field would make
            // this throw.
            field.set(null, null);
        }
    }

    /** The app's task as the activity manager reports it, with the activity on top (KFMainService asks for it). */
    private static void top(ComponentName activity) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The base is always the welcome activity; only the top activity changes.
        task.baseActivity = new ComponentName(app, "com.dalmevio.beaver.activity.WelcomeActivity");
        task.topActivity = activity;
        // Replaces the shadow's task list with this single task, which getRunningTasks then
        // reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Makes the activity the top of the app's task, as ActivityManager.getRunningTasks reports it (the grab popup asks). */
    public static void front(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(activity, "com.dalmevio.beaver.activity.WelcomeActivity");
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the manifest's launcher activity is the one
        // opened.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The intent must name its component; an implicit intent has none and fails here.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The new activity is reported as the top before it is created, so its own lifecycle
            // code already sees itself in front.
            top(intent.getComponent());
            // setup drives the activity through create, start, resume and visible.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Boots, opens the launcher's login screen, logs in to company 8001 with a seed account and returns the main tabs. */
    public static Activity login(String account) throws Exception {
        boot();
        // The launcher screen starts the login screen, and follow waits for that and opens it.
        Activity login = follow(launch());
        ((android.widget.EditText) login.findViewById(R.id.login_num)).setText("8001");
        ((android.widget.EditText) login.findViewById(R.id.login_account)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.login_passwd)).setText("123456");
        // The click sends the login request; follow then pumps the looper and services until the
        // login screen starts the main tabs.
        login.findViewById(R.id.login_btn_commit).performClick();
        return follow(login);
    }

    /** Runs the main looper, with the controls' background threads, until the activity starts another one. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the found intent out; each check takes one
        // started intent from the shadow's queue.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static Activity follow(Activity activity) {
        return open(nextStarted(activity));
    }

    public static void waitFor(BooleanSupplier done) {
        // Gives up after 15 seconds of real time with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round delivers pending service starts, runs main-looper work due within the
            // next 200 ms of looper time, then sleeps 20 ms of real time so background threads can
            // progress.
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever is still queued, so callers see a settled main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app asked to start (as a device would): one instance per class, later intents to its onStartCommand. */
    @SuppressWarnings("unchecked")
    private static void runServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Drains every queued service start, including starts queued while this loop runs.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            android.content.pm.ResolveInfo r = app.getPackageManager().resolveService(i, 0);
            // An intent that matches no service in the manifest is skipped.
            if (r == null) continue;
            ServiceController<? extends Service> s = services.get(r.serviceInfo.name);
            if (s != null) {
                // An existing instance gets only onStartCommand, as a running service would.
                s.get().onStartCommand(i, 0, ++startId);
            } else try {
                // On the first start the service is created and then started, and its controller
                // is kept for later intents.
                services.put(r.serviceInfo.name, Robolectric.buildService((Class<? extends Service>) Class.forName(r.serviceInfo.name), i).create().startCommand(0, ++startId));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets running animations end, so that none is left half-way for the next test. */
    public static void settle() {
        // Moves the main looper's clock on by 5 seconds, running everything due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    }

    /** Taps what shows the text, as a finger would: the nearest view with a click listener, or the list or grid row that holds it, else the nearest clickable view. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The same within a window's root view (a dialog's, say). */
    public static void tap(View root, String text) {
        // The text must be showing; find ignores hidden matches.
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        // Walks up from the text: the first ancestor with a click listener gets the click, and a
        // child of an AdapterView is clicked as its row.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            // performItemClick reaches the adapter view's item listener with the row's position
            // and id, which a click on the row view itself would not.
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // With no listener and no row found, clicks the nearest clickable ancestor, or the topmost
        // view if none is clickable.
        for (View c = v; ; c = (View) c.getParent()) {
            if (c.isClickable() || !(c.getParent() instanceof View)) {
                c.performClick();
                return;
            }
        }
    }

    /** The first shown TextView under root that shows exactly the text, or null. */
    public static View find(View v, String text) {
        // A hidden view skips its whole subtree; isShown also checks the visibility of its
        // ancestors.
        if (!v.isShown()) return null;
        // Only a whole-text match counts; a partial text does not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            // Searches depth first in child order, so the earliest match in that order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts that the activity's window shows now. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that a view and its children show now. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out, so the list holds only what a user can read.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Writes target/screens/NAME.png (the window drawn, under native graphics) and NAME.txt (its texts). */
    public static void shot(Activity activity, String name) throws Exception {
        // The path is relative to the working directory; mkdirs does nothing when the directory
        // exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero size, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Draws the whole window's view tree onto the bitmap.
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One text per line, in UTF-8, in the order texts returns them.
        Files.write(new File(dir, name + ".txt").toPath(), String.join("\n", texts(activity)).getBytes(StandardCharsets.UTF_8));
    }
}
