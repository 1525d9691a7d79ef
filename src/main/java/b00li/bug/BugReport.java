/*
 * Installs a process-wide handler that, on an uncaught exception, prints the stack trace, opens
 * BugReportActivity with it as the "stack_trace" extra and then ends the process. initBugReport
 * registers it once.
 */
package b00li.bug;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BugReport implements Thread.UncaughtExceptionHandler {
    private Context _ctx;

    public void uncaughtException(Thread t, Throwable e) {
        StringWriter stackTrace = new StringWriter();
        e.printStackTrace(new PrintWriter(stackTrace));
        System.err.println(stackTrace);

        Intent intent = new Intent(_ctx, BugReportActivity.class);
        intent.putExtra("stack_trace", stackTrace.toString());
        // If the activity is not declared, the error is ignored so the process still reaches exit
        // below.
        try {
            _ctx.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }

        if (_ctx instanceof Activity) {
            ((Activity)_ctx).finish();
        }

        System.exit(10);
    }

    private BugReport(Context ctx) {
        _ctx = ctx;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private static BugReport _singleBugReport;
    public static void initBugReport(Context ctx) {
        // Later calls keep the first context, even if it is a different one.
        if (_singleBugReport != null)
            return;
        _singleBugReport = new BugReport(ctx);
    }
}
