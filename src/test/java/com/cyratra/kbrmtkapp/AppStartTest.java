/*
 * The screens are drawn with native graphics at w360dp-h640dp-xhdpi, so each PNG is 720×1280
 * pixels (density 2). show builds an activity from the given intent, makes it visible, idles the
 * looper and draws its decor view into a bitmap, which save writes out. The splash's started
 * intent is passed straight into show, so login is built with the same intent the app sent. After
 * login, the test checks that the allow settings stored by start-up match the backend's settings.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyratra.kbrmtkapp.Activitys.Login.LoginActivity;
import com.cyratra.kbrmtkapp.Activitys.SplashScreenActivity;
import com.cyratra.kbrmtkapp.Model.AllowSystemModel;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start (README "Start the app"), and the start-up's main path: with the backend stand-in
 * running, the launcher activity is started as the system would start it, and the app is followed
 * from the splash screen to the login screen. Each screen reached is saved under
 * target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTestCase {

    @Test
    public void launcherShowsSplashThenLoginWithAllowSettingsStored() throws Exception {
        // Resolved from the package's launcher entry, as the system does; a missing launcher fails
        // with "no launcher activity".
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull("no launcher activity", launch);
        Activity splash = show(launch, "splash.png");
        assertEquals(SplashScreenActivity.class, splash.getClass());

        // The splash moves on after 3 s (a real-time Timer) and the maintenance and version checks.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Consumes the splash's intent, so LoginActivity gets exactly the intent the splash sent.
        Activity login = show(shadowOf(splash).getNextStartedActivity(), "login.png");
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(splash.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_section).getVisibility());

        // Start-up must have stored each allow setting with the backend's value.
        AllowSystemModel allow = SharedPrefrenseSystem.getmInstance(context()).getAllowSection();
        assertEquals(backend.settings.get("number_session"), allow.getNumber_session());
        assertEquals(backend.settings.get("menu_section"), allow.getMenu_section());
        assertEquals(backend.settings.get("wallet_system"), allow.getWallet_system());
        assertEquals(backend.settings.get("game_play_section"), allow.getGame_play_section());
    }

    /** Starts the activity the intent names, as the host would, and saves a screenshot of it. */
    private static Activity show(Intent intent, String name) throws Exception {
        // Loads the class named by the intent's component; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches and lays out the window; without it the decor would be 0×0 and
        // createBitmap would throw.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        save(bitmap, name);
        return activity;
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        // The relative path resolves against the test run's working directory; mkdirs result is
        // ignored and existing files are overwritten.
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
