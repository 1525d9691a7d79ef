/*
 * Checks under Robolectric that BugReport's crash handler finishes the activity, starts
 * BugReportActivity with the stack trace and exits with status 10. A security manager turns the
 * exit into a SecurityException so the test run survives it.
 */
package b00li.bug;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    @Test
    public void crashOpensBugReportWithStackTraceThenExits() {
        // A fully set up activity is needed so that isFinishing and the started Intent can be
        // checked afterwards.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saved and restored in finally, so the handler BugReport installs does not carry over
        // into later tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // System.exit(10) must not end the test run: a security manager turns it into an exception
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            BugReport.initBugReport(activity);
            // Calls the installed handler directly instead of throwing, so the crash path runs
            // synchronously on this thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without trying to exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 10", e.getMessage());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue(activity.isFinishing());
        Intent report = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(BugReportActivity.class, report).setup().get();
        // BugReportActivity's content is a ScrollView holding one TextView, so the text sits two
        // children down.
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        String shown = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: boom"));
        // The exception was created in this method, so its trace must contain this frame.
        assertTrue(shown, shown.contains("at b00li.bug.BugReportTest.crashOpensBugReportWithStackTraceThenExits"));
    }
}
