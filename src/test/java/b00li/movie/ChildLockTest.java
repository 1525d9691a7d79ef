/*
 * Checks that ChildLock, once a password is stored, asks for it until the right one is given and
 * asks again after its period has passed. A second ChildLock on the same context sees the password
 * that the first one set.
 */
package b00li.movie;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChildLockTest {

    @Test
    public void asksForPasswordUntilRightOneThenAgainAfterItsTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChildLock lock = new ChildLock(context, 1);
        assertFalse(lock.getShowChildLock());
        lock.setPassword("1234");

        lock = new ChildLock(context, 1);
        assertTrue(lock.hasPassword());
        assertTrue(lock.getShowChildLock());
        assertFalse(lock.validatePassword("4321", true));
        assertTrue(lock.getShowChildLock());
        assertTrue(lock.validatePassword("1234", true));
        assertFalse(lock.getShowChildLock());

        // Sleeping 2.1 s outlasts the period passed to the constructor as 1.
        Thread.sleep(2100);
        assertTrue(lock.getShowChildLock());
    }
}
