/*
 * Exercises CustomDialog and CustomListView inside a Robolectric activity. The dialog test shows a
 * modal on its own looper thread and ends it from a task posted into that modal loop, then checks
 * a plain show and a cancel. The list tests bind a data source of three or two rows, lay the list
 * out, and drive it with D-pad keys and the main looper's clock.
 */
package b00li.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomWidgetsTest {

    @Test
    public void modalDialogShowsItsViewAndReturnsWhenHidden() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 holds what the posted task sees while the modal runs; slot 1 holds what follows
        // the modal's return.
        final String[] seen = new String[2];
        // Robolectric's paused main looper can't be left by an exception: the modal runs on a looper thread
        Thread ui = new Thread(new Runnable() {
            @Override
            public void run() {
                // Preparing a looper here lets the Handler and the dialog bind to this thread.
                Looper.prepare();
                final CustomDialog dialog = new CustomDialog(activity, android.R.layout.simple_list_item_1, false);
                ((TextView) dialog.getContentView()).setText("Pick one");
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.text1);
                        // While the modal runs, isModaling is true and a second showModal returns
                        // false at once.
                        seen[0] = dialog.isModaling() + " " + shown.getText() + " " + dialog.showModal();
                        // Hiding the dialog ends the outer showModal, which then returns true with
                        // the dialog no longer showing.
                        dialog.hide();
                    }
                });
                seen[1] = dialog.showModal() + " " + dialog.isShowing() + " " + ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ui.start();
        // The join waits at most 10 s; if the modal never returns, the slots stay null and the
        // assertions fail.
        ui.join(10000);
        assertEquals("true Pick one false", seen[0]);
        assertEquals("true false false", seen[1]);

        CustomDialog dialog = new CustomDialog(activity, android.R.layout.simple_list_item_1, false);
        final int[] cancels = new int[1];
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancels[0]++;
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        // Cancelling the underlying dialog reaches the listener once, and once the looper runs,
        // the CustomDialog is no longer showing.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancels[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listLoopsWithDpadAndHidesItselfAfterIdle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        CustomListView list = new CustomListView(activity);
        parent.addView(list);
        activity.setContentView(parent);
        list.setDataAndView(new CustomListView.IDataList() {
            public int getCount() {
                return 3;
            }

            public Object getItem(int item) {
                return "item " + item;
            }

            public void fillView(View view, int pos, Object item) {
                ((TextView) view.findViewById(android.R.id.text1)).setText((String) item);
            }
        }, android.R.layout.simple_list_item_2);
        // With looping on, three rows wrap: up from 0 goes to 2, and down from 2 goes back to 0.
        // With looping off, up from 0 stays at 0.
        list.setLoop(true);
        list.layout(0, 0, 480, 800);
        // Idling the looper lets the rows be built, so row 1 shows item 1 in its text1 view.
        ShadowLooper.idleMainLooper();
        assertEquals("item 1", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        list.setSelection(0);
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getSelectedItemPosition());
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getSelectedItemPosition());
        list.setLoop(false);
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getSelectedItemPosition());

        list.setHideParent(true);
        // The hide timer restarts on each key. The key comes at 900 ms, and a further 900 ms still
        // leaves the parent visible. Another 100 ms, 1000 ms after the key, makes the parent
        // INVISIBLE.
        list.setAutoHide(1000);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, parent.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, parent.getVisibility());
    }

    @Test
    public void listFillsRowsWhoseLayoutIsOneWidget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListView list = new CustomListView(activity);
        activity.setContentView(list);
        list.setDataAndView(new CustomListView.IDataList() {
            public int getCount() {
                return 2;
            }

            public Object getItem(int item) {
                return "item " + item;
            }

            public void fillView(View view, int pos, Object item) {
                ((TextView) view).setText((String) item);
            }
        }, android.R.layout.simple_list_item_1);
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        assertEquals("item 1", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
