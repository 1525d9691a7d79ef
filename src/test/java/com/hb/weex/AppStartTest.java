/*
 * Starts the app through AppStart.launch and checks that the launcher lands on the Weex page
 * activity under MyApplication, that the page shows the bundle URL served by the test backend, and
 * that the study-control and paper engines point at that backend's root and exam paths.
 */
package com.hb.weex;

import android.app.Activity;

import com.hb.backend.Backend;
import com.hb.paper.PaperEngine;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.weex.weex.WXPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppStart {

    @Test
    public void launcherOpensWeexPageWithLaunchUrl() throws Exception {
        Activity activity = AppStart.launch();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(activity instanceof WXPageActivity);
        assertSame(activity, WXPageActivity.getCurrentWxPageActivity());
        String screen = AppStart.screen(activity);
        // The screen dump is the assertion message, so a failure prints what the page actually
        // showed.
        assertTrue(screen, screen.contains("Weex page: " + Backend.start().url("/weex/index.js")));
        assertEquals(Backend.start().url("/"), StudyControlEngine.getInstance().getServerHost());
        assertEquals(Backend.start().url("/exam/"), PaperEngine.getInstance().getExamServerHost());
    }
}
