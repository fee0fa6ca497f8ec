/*
 * Boots the app as the system would. The Application must be MyApplication, and the launch intent
 * from the package manager names the first activity. The single test then follows the user path:
 * it agrees to the privacy dialog, pages the welcome guide to its last page, opens MainActivity
 * and, with no stored token, the login screen. At each step it checks the next started activity
 * and prints the visible text of every screen it reaches. start builds an activity by class name
 * and runs the main looper; print and collect gather the texts.
 */
package com.garveria.jsz.safedoctor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.garveria.jsz.safedoctor.activity.LoginActivity;
import com.garveria.jsz.safedoctor.activity.MainActivity;
import com.garveria.jsz.safedoctor.activity.RealTabHostShadow;
import com.garveria.jsz.safedoctor.activity.WelcomeGuideActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: the Application and the launcher activity named by the
 * manifest, then follows the screens it opens. `mvn test -Dtest=StartTest` prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class StartTest {

    @Test
    public void startOpensLauncherThenLoginWithoutToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test's @Config names shadows but no application, so Robolectric builds the
        // Application named in the manifest.
        assertTrue(app instanceof MyApplication);
        // The launch intent resolves to the manifest's launcher activity, so the test starts
        // whatever that names instead of a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName launcher = launch.getComponent();
        Activity screen = start(launcher.getClassName(), launch);
        assertEquals(WelcomeGuideActivity.class, screen.getClass());
        print(screen);

        // The privacy dialog comes first; agreeing closes it.
        Dialog privacy = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(privacy.getWindow().getDecorView(), texts);
        System.out.println("[dialog] " + texts);
        privacy.findViewById(R.id.yes).performClick();
        assertTrue(!privacy.isShowing());

        // The last guide page's button opens the main screen.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide);
        // Jumps straight to the last page by index, which is count minus one. The idle lets the
        // pager settle on that page so btn_login can be found in it.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.btn_login).performClick();
        // Robolectric records started activities instead of launching them, so the next one is
        // read back and started by hand.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(MainActivity.class.getName(), next);
        print(main);

        // With no token stored, the home page's login button leads to the login screen.
        main.findViewById(R.id.mian_login_bt).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        print(start(LoginActivity.class.getName(), next));
    }

    // Loads the class by name so a caller can pass the launcher's component name. setup runs the
    // full start-up, and the idle runs any messages the screen posted.
    static Activity start(String className, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + texts);
    }

    // Depth-first walk that skips an invisible view together with its whole subtree, so hidden
    // parts add no text. Every TextView subclass with text counts, buttons and edit fields
    // included.
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
