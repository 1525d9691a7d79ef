package com.hb.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, as Android starts it: the manifest's application, then the
 * activity that the launcher intent resolves to, with the backend replacement running. Run by the README's start command; prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The backend replacement runs before the application is created, which reads its hosts. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** Starts the launcher activity of the running application. */
    public static Activity launch() throws Exception {
        // Other test classes call launch without this class's BeforeClass, so launch starts the
        // backend itself.
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is whatever the manifest's launcher intent names, loaded by name.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // This runs the work posted during setup before the screen is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The view tree with its texts, one view a line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // Starting at android.R.id.content leaves out the window decor around the app's own views.
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), 0, sb);
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        // The indent is two spaces per level of depth.
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as one made at runtime, is printed as its
                // number.
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            sb.append(" (hidden)");
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Application: " + MyApplication.class.getName() + " (Robolectric runs it as "
                + activity.getApplication().getClass().getSimpleName() + ")");
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        System.out.print(screen(activity));
    }
}
