/*
 * Checks the EventBus rules the app relies on: subscribers are found by @Subcriber tag and
 * parameter type, private methods inherited from a superclass count, a second registration does
 * not double delivery, posts from a worker thread reach the subscriber on the main looper, and
 * nothing arrives after unregister.
 */
package org.android.eventbus.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The rules the app's event passing rests on. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Base {
        final List<String> got = new ArrayList<String>();

        @Subcriber(tag = ".LOGIN_STATE")
        private void onLogin(String state) {
            // The thread is recorded with the event, so the test can tell main-looper delivery
            // from worker delivery.
            got.add("login " + state + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
        }
    }

    static class Screen extends Base {
        @Subcriber(tag = ".EXAM_PAGER_BACK")
        private void onBack(Object o) {
            got.add("back " + o);
        }

        @Subcriber(tag = ".LOGIN_STATE")
        private void onLoginCount(Integer n) {
            got.add("count " + n);
        }
    }

    @Test
    public void deliversByTagAndTypeOnTheMainThreadOnce() throws Exception {
        Screen screen = new Screen();
        EventBus.getDefault().register(screen);
        // Registering the same object again must not make a second delivery appear in got.
        EventBus.getDefault().register(screen);

        EventBus.getDefault().post("2", ".LOGIN_STATE");
        EventBus.getDefault().post(3, ".EXAM_PAGER_BACK");
        EventBus.getDefault().post(3, ".OTHER");
        // "2" reaches only the String subscriber of its tag and not the Integer one; 3 reaches the
        // Object parameter; the untagged ".OTHER" post reaches nothing.
        assertEquals("[login 2 main, back 3]", screen.got.toString());

        screen.got.clear();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("1", ".LOGIN_STATE");
            }
        });
        worker.start();
        worker.join();
        // The post from the worker must be queued, not delivered on the worker thread.
        assertTrue(screen.got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals("[login 1 main]", screen.got.toString());

        EventBus.getDefault().unregister(screen);
        EventBus.getDefault().post("2", ".LOGIN_STATE");
        // Size stays 1 because the post after unregister adds nothing.
        assertEquals(1, screen.got.size());
    }
}
