/*
 * Robolectric tests for the shared widgets. Each builds a real activity, attaches the widget under
 * a LinearLayout root with screen, gives it a fixed size with layout where sizing matters, then
 * drives it by touch events, clicks or setters. Results are read back from texts, visibility, view
 * parents and listener calls that anonymous listeners append to local lists, so both which
 * callbacks fired and their order are checked. The tests share no state, and the HTTP test runs a
 * local server for the one image it loads and stops it afterwards.
 */
package com.hb.common.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hb.common.android.R;
import com.hb.common.android.util.ReflectionUtil;
import com.hb.common.android.view.widget.ListEmptyView;
import com.hb.common.android.view.widget.ListView;
import com.hb.common.android.view.widget.QuestionTextView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The shared widgets of com.hb.common in a running activity. */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {

    /**
     * Sets a fresh LinearLayout as the activity's content and returns it, so widgets added to it
     * are attached to the activity's window.
     */
    private static LinearLayout screen(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        return root;
    }

    /**
     * Measures with EXACTLY specs and lays out at the origin, so the view ends up exactly width by
     * height (for example 480 x 300) without waiting for a layout pass.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Looks up a descendant by id and returns its text; the cast fails if that id is not a
     * TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs one ListView through its empty states, a pull-to-refresh and a load-more, using an
     * adapter that only builds plain TextViews.
     */
    @Test
    public void listViewPullsToRefreshLoadsMoreAndShowsEmptyStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        screen(activity).addView(list, new LinearLayout.LayoutParams(480, 800));
        BaseAdapter<String> adapter = new BaseAdapter<String>(activity) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(mContext);
                view.setText((String) getItem(position));
                return view;
            }
            // Prepends the batch and notifies, so the list redraws with the new items first;
            // addDataToFooter appends instead.
            public void addDataToHeader(List<String> datas) { getData().addAll(0, datas); notifyDataSetChanged(); }
            public void addDataToFooter(List<String> datas) { getData().addAll(datas); notifyDataSetChanged(); }
        };
        list.setAdapter(adapter);
        final List<String> calls = new ArrayList<String>();
        list.setOnRefreshListener(new ListView.OnRefreshListener() {
            public void onRefreshTop() { calls.add("top"); }
            public void onRefreshBottom() { calls.add("bottom"); }
        });

        // setEmptyView hands back the empty view it installs; its third child, at index 2, holds
        // the state text checked below.
        ListEmptyView empty = list.setEmptyView();
        empty.setEmptyState(ListEmptyView.STATE_LOADING);
        assertEquals("加载中...", ((TextView) empty.getChildAt(2)).getText().toString());
        empty.setEmptyState(ListEmptyView.STATE_NETWORK_ERROR);
        assertEquals("连接失败", ((TextView) empty.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Two items make the list non-empty, which hides the empty view.
        adapter.setData(Arrays.asList("a", "b"));
        assertEquals(View.GONE, empty.getVisibility());
        // The adapter the list reports wraps ours, with the header view at position 0 and the
        // footer at the last position, so item "a" sits at position 1.
        ListAdapter wrapped = list.getAdapter();
        View header = wrapped.getView(0, null, list);
        View footer = wrapped.getView(wrapped.getCount() - 1, null, list);
        assertEquals("a", ((TextView) wrapped.getView(1, null, list)).getText().toString());

        // pull down past the header's height and let go
        list.setIsHeaderRefresh(true);
        // obtain takes down time, event time, action, x, y and meta state. The finger goes down at
        // y 0 and moves to 10 and then to 1000, a drag of 1000 px.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        assertEquals("松开可以刷新", text(header, R.id.head_tipsTextView));
        // Releasing past the threshold starts the header refresh, which calls onRefreshTop once.
        list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 1000, 0));
        assertEquals("[top]", calls.toString());
        assertTrue(list.getIsHeaderRefreshing());
        assertEquals("加载中 ...", text(header, R.id.head_tipsTextView));
        // Ending the refresh with false puts the failure text in the header.
        list.onRefreshHeaderComplete(false);
        assertEquals("加载失败", text(header, R.id.head_tipsTextView));

        // tap "load more"
        footer.performClick();
        // The footer click asks for the next page, so "bottom" follows "top" in the call order.
        assertEquals("[top, bottom]", calls.toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("加载中 ...", text(footer, R.id.footer_tipsTextView));
        // New data goes in before the completion call; completing with true hides the footer, and
        // the count is 3 for a, b and c.
        adapter.addDataToFooter(Arrays.asList("c"));
        list.onRefreshBottomComplete(true);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(3, adapter.getCount());
    }

    /**
     * Loads an HTML question whose image comes from a local server, then checks the link callback,
     * the scaled image size and the query string the image request carried.
     */
    @Test
    public void questionTextViewShowsHtmlWithItsImageAndLink() throws Exception {
        // A blank 20 x 10 image, written as PNG into memory, is what the server returns.
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final List<String> requests = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which getAddress reads back for the img src;
        // each request's query string is recorded.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/q.png", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.add(exchange.getRequestURI().getQuery());
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            QuestionTextView question = new QuestionTextView(activity);
            screen(activity).addView(question);
            layout(question, 480, 800);
            final List<String> clicks = new ArrayList<String>();
            question.setOnClickListener(new QuestionTextView.OnClickListener() {
                public void onClickHref(String url, int position) { clicks.add(url + " " + position); }
            });
            question.setText("<p>下图中<img src=\"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/q.png\"/>是什么？见<a href=\"http://example.test/answer\">解析</a></p>");

            Spanned text = (Spanned) question.getText();
            assertTrue(text.toString().startsWith("下图中"));
            // Calling the first clickable span directly reports the href and the position 0.
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(question);
            assertEquals("[http://example.test/answer 0]", clicks.toString());

            // The image span's drawable gets its bounds once the download ends.
            QuestionTextView.URLDrawable drawable = (QuestionTextView.URLDrawable)
                    text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable();
            float density = activity.getResources().getDisplayMetrics().density;
            // Polls at most 500 times, sleeping 10 ms and running the main looper each time, until
            // the width matches, so the wait is about 5 s at most. The target is the PNG's size in
            // dp, so at density 1.5 it is 30 by 15.
            for (int i = 0; i < 500 && drawable.getBounds().width() != (int) (20 * density); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals((int) (20 * density), drawable.getBounds().width());
            assertEquals((int) (10 * density), drawable.getBounds().height());
            // The img src had no query, yet the one request made carried tbtId=0&type=Mobile.
            assertEquals("[tbtId=0&type=Mobile]", requests.toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Pages a looping carousel of five images and checks the position reported for each page and
     * which image views stay attached.
     */
    @Test
    public void viewPagerHelpPagesItsCarouselInALoop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager_Help carousel = new ViewPager_Help(activity);
        screen(activity).addView(carousel);
        List<ImageView> images = new ArrayList<ImageView>();
        for (int i = 0; i < 5; i++) {
            images.add(new ImageView(activity));
        }
        final List<Integer> selected = new ArrayList<Integer>();
        carousel.setOnPageChangeListener(new ViewPager_Help.OnPageChangeListener() {
            public void onPageSelected(int position, int count) { selected.add(position); }
        });
        carousel.setLoop(true);
        carousel.setData(images);
        layout(carousel, 480, 300);

        // Page p selects image p % 5. The list's first 0 is recorded before this loop; pages 1 to
        // 7 then give 1, 2, 3, 4, 0, 1, 2, since for example 7 % 5 = 2.
        for (int page = 1; page <= 7; page++) {
            carousel.setCurrentItem(page);
        }
        assertEquals(7, carousel.getCurrentItem());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 0, 1, 2), selected);
        // With image 2 shown, the pager holds three children: image 2 and images 1 and 3 beside
        // it, while image 0 is detached.
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        assertEquals(3, pager.getChildCount());
        for (int image : new int[]{1, 2, 3}) {
            assertTrue(images.get(image).getParent() == pager);
        }
        assertFalse(images.get(0).getParent() == pager);

        // two images: the pages next to the shown one share a view, which stays on the pager
        images = images.subList(0, 2);
        carousel.setData(images);
        layout(carousel, 480, 300);
        for (int page = 1; page <= 4; page++) {
            carousel.setCurrentItem(page);
            assertTrue("page " + page, images.get(page % 2).getParent() == pager);
        }
    }

    /** The auto-matching call finds a method whose parameters are primitives. */
    @Test
    public void reflectionUtilCallsAMethodWithPrimitiveParameters() {
        Point point = new Point();
        // The boxed Integers 3 and 4 must be matched to Point.set(int, int).
        ReflectionUtil.invokeMethod(point, Point.class.getName(), "set", new Object[]{3, 4});
        assertEquals(new Point(3, 4), point);
    }

    /**
     * A looping carousel given an empty list reports a count of 0 and adds no pages.
     */
    @Test
    public void viewPagerHelpInALoopWithNoImagesShowsNoPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager_Help carousel = new ViewPager_Help(activity);
        screen(activity).addView(carousel);
        carousel.setLoop(true);
        carousel.setData(new ArrayList<ImageView>());
        layout(carousel, 480, 300);
        assertEquals(0, carousel.getCount());
        assertEquals(0, ((ViewPager) carousel.getChildAt(0)).getChildCount());
    }

    /**
     * A load-more started first blocks the header refresh: only onRefreshBottom is called, and the
     * header never enters its refreshing state.
     */
    @Test
    public void listViewPulledWhileLoadingMoreDropsItsHeaderBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        screen(activity).addView(list, new LinearLayout.LayoutParams(480, 800));
        list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a")));
        final List<String> calls = new ArrayList<String>();
        list.setOnRefreshListener(new ListView.OnRefreshListener() {
            public void onRefreshTop() { calls.add("top"); }
            public void onRefreshBottom() { calls.add("bottom"); }
        });
        list.startRefreshFooter();
        list.startRefreshHeader();
        assertEquals("[bottom]", calls.toString());
        assertFalse(list.getIsHeaderRefreshing());
    }

    /**
     * Public and static so the fragment manager can recreate it. It shows the title from its
     * arguments, which must be set before the view is created.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            view.setText(getArguments().getString("title"));
            return view;
        }
    }

    @Test
    public void baseFragmentPagerAdapterServesItsTabs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A fragment pager adapter adds its fragments into the container by view id, so the pager
        // needs one.
        pager.setId(View.generateViewId());
        screen(activity).addView(pager);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(activity.getSupportFragmentManager());
        for (String title : new String[]{"目录", "简介"}) {
            Bundle args = new Bundle();
            args.putString("title", title);
            Fragment fragment = new PageFragment();
            fragment.setArguments(args);
            adapter.addTab(fragment);
        }
        pager.setAdapter(adapter);
        layout(pager, 480, 800);
        // Runs the pending fragment transactions so the pages' views exist.
        ShadowLooper.idleMainLooper();

        assertEquals(2, adapter.getCount());
        // Tab 1, next to the shown tab 0, is created too, because ViewPager keeps one page on each
        // side by default.
        assertEquals("简介", ((TextView) adapter.getTabData().get(1).getView()).getText().toString());
        assertTrue(adapter.getItem(0).isAdded());
    }
}
