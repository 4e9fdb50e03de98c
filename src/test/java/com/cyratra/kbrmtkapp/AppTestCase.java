/*
 * Gives the app's Robolectric tests a shared backend, a fresh app state before each test, and
 * helpers to drive screens and read what they show. startBackend runs before every test in every
 * subclass: it starts BackendStandIn once, resets its data, points Variables.BaseUrl at its port
 * and drops the cached SharedPrefrense and SharedPrefrenseSystem instances. Network answers arrive
 * on other threads, so waitFor and settle keep idling the main looper until a condition holds. The
 * field helper reads private state by reflection, and wallet and destroyStopsPolling build on it.
 * The login and settings helpers call the API synchronously before any screen is built, which is
 * the order startHome follows.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port that
 * Variables.BaseUrl points at, and is re-seeded before each test, as are the app's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded demo user (stubs/backend/seed.json). */
    protected static final String DEMO_USERID = "demo", DEMO_PASSWORD = "demo1234", DEMO_MPIN = "1234";

    /**
     * Static, so one server serves the whole run across all subclasses; later tests reset it
     * rather than restart it.
     */
    protected static BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        // Only the first test starts the server; 0 is passed, and the real port is read back with
        // port() below.
        if (backend == null) {
            backend = BackendStandIn.start(0);
        }
        // Runs before every test so seeded data, failing codes and settings changed by a previous
        // test do not leak into this one.
        backend.reset();
        // Set on every test because the port is only known once the server is up, and this must
        // happen before any screen or API helper runs.
        Variables.BaseUrl = "http://localhost:" + backend.port() + "/";
        // Nulling the static mInstance drops the instance an earlier test cached against its own
        // application context.
        clearSingleton(SharedPrefrense.class);
        clearSingleton(SharedPrefrenseSystem.class);
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        // Throws NoSuchFieldException if the class has no field named mInstance, which fails the
        // test setup.
        Field field = type.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, for network answers; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // 10000 ms of wall-clock time, counted from the first call.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks already posted to the main looper, such as delivered
            // network answers, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws AssertionError, which ends the loop.
                fail("condition not met in time");
            }
            try {
                // A short sleep gives background network threads time to progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles until every call the app has made is answered and its callback has run. */
    protected static void settle() {
        // Reaches through NetworkClient's private retrofit field to its OkHttpClient and takes
        // that client's Dispatcher; the cast fails if the call factory is not an OkHttpClient.
        Dispatcher calls = ((OkHttpClient) ((Retrofit) field(NetworkClient.getmInstance(), "retrofit")).callFactory()).dispatcher();
        // Both conditions are needed: no call running or queued, and no callback still waiting on
        // the looper.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A field of the app's object that no view shows, declared in its class or a superclass. */
    protected static Object field(Object owner, String name) {
        // Walks from the runtime class up to Object; the first declaration found wins, so a
        // subclass field hides a superclass field of the same name.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                // Turned into AssertionError so the test fails instead of needing a checked
                // exception.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass().getName());
    }

    /** What a play screen leaves free to bet: the fetched balance less the cart's hold. */
    protected static int wallet(Activity play) {
        // Unboxing cast: a null field would throw NullPointerException here.
        return (Integer) field(play, "wallet_amount");
    }

    /** Whether a loader (a shown dialog with no message) is still up. */
    protected static boolean loaderShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The app's message dialogs carry an R.id.message view, so a showing dialog without
            // one counts as a loader.
            if (d.isShowing() && d.findViewById(R.id.message) == null) {
                return true;
            }
        }
        return false;
    }

    /** Destroys the screen; its once-a-second check of the market time must end. */
    protected static void destroyStopsPolling(ActivityController<?> screen) {
        // The screen's polling thread is asserted alive first, so the test proves it was running
        // before the destroy.
        Thread thread = (Thread) field(screen.get(), "thread");
        assertTrue(thread.isAlive());
        screen.pause().stop().destroy();
        // waitFor keeps idling and fails if the thread still runs after 10 s.
        waitFor(() -> !thread.isAlive());
    }

    /** Stores the seeded demo user as logged in, as LoginActivity does after a login. */
    protected static User loginDemoUser() throws Exception {
        // execute() runs on the test thread and blocks, so the user is saved before any activity
        // is built.
        User user = NetworkClient.getmInstance().getApi()
                .getAllUser(DEMO_USERID, Variables.app_id).execute().body();
        assertNotNull(user);
        SharedPrefrense.getmInstance(context()).SaveUser(user);
        return user;
    }

    /** Stores the allow settings as the splash screen does. */
    protected static void storeAllowSettings() throws Exception {
        // Fetched synchronously and saved before a screen reads the allow settings.
        SharedPrefrenseSystem.getmInstance(context()).SaveAllowSection(NetworkClient.getmInstance().getApi()
                .getAllowInformationData(Variables.app_id).execute().body());
    }

    /** Logs the demo user in, stores the allow settings as the splash does, opens the home. */
    protected static HomeActivity startHome() throws Exception {
        loginDemoUser();
        storeAllowSettings();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Lays the list out in full and returns the row at this position. */
    protected static View row(RecyclerView rv, int position) {
        // The width is fixed at 1080 and the height is left unspecified, so the list measures tall
        // enough for every row. Without this, findViewHolderForAdapterPosition returns null for
        // rows outside the laid-out area, and .itemView throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        // The decor view covers the whole window, so ids outside the content view are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Each row of the list, its views' texts joined by spaces. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static List<String> rows(RecyclerView list, int... ids) {
        // A raw adapter allows createViewHolder and bindViewHolder to be called with any holder
        // type.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is built and bound for each position instead of reading laid-out
            // rows, so every item is read whatever the list's size. An id that is missing or is
            // not a TextView throws.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // For example, two views with texts "A" and "open" give "A open".
                row.append(row.length() == 0 ? "" : " ").append(((TextView) holder.itemView.findViewById(id)).getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    /** Builds and starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Compared by class name, so the message names the screen that was actually started.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        // Built with the started intent, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
