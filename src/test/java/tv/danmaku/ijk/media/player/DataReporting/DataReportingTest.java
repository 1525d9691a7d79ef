/*
 * Drives the playback data reporting through MyHandler messages and checks the reports a local
 * Backend receives. Static PeriodicReportDate settings are set first. The load, init, start,
 * periodic and end messages are then sent in order, and the main looper is idled, in simulated
 * time for the 60 s periodic tick. The test checks the types, service, shared flow id and body
 * fields of the six reports, and that no periodic report follows the end of play.
 */
package tv.danmaku.ijk.media.player.DataReporting;

import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hb.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataReportingTest {

    private static JSONArray awaitReports(Backend backend, int count) throws Exception {
        // The array is read on each poll, and the test later reads its growth through the same
        // object, so it relies on this being the live list the backend appends to. Polling stops
        // at 5 s (500 × 10 ms) and returns whatever has arrived.
        JSONArray reports = backend.data("reports").getJSONArray("reports");
        for (int i = 0; i < 500 && reports.size() < count; i++) {
            Thread.sleep(10);
        }
        return reports;
    }

    @Test
    public void playReportsItsEventsWithToken() throws Exception {
        Backend backend = Backend.start();
        JSONArray reports = backend.data("reports").getJSONArray("reports");
        // Entries from earlier runs are removed, so counts and positions start at zero.
        reports.clear();
        PeriodicReportDate.setIsDataReport(true);
        PeriodicReportDate.setIsLive(false);
        PeriodicReportDate.setPlayUrl("http://127.0.0.1/course/1.m3u8");
        PeriodicReportDate.setUserId("user1");
        MyHandler handler = new MyHandler(RuntimeEnvironment.getApplication());

        handler.sendEmptyMessage(MyHandler.LOAD_PLAYER);
        handler.sendEmptyMessage(MyHandler.PLAYER_INIT);
        handler.sendMessage(Message.obtain(handler, MyHandler.START_PLAY, "{\"resolution\":\"720p\"}"));
        ShadowLooper.idleMainLooper();
        awaitReports(backend, 4);
        PeriodicReportDate.setBufferTimes(2);
        // Simulated time of 60 s brings one periodic report, which must carry the bufferTimes
        // value 2 set just before.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        awaitReports(backend, 5);
        handler.sendMessage(Message.obtain(handler, MyHandler.END_PLAY, "{\"reason\":1}"));
        ShadowLooper.idleMainLooper();
        awaitReports(backend, 6);

        List<String> types = new ArrayList<String>();
        for (Object item : reports) {
            JSONObject report = (JSONObject) item;
            types.add(report.getString("type"));
            assertEquals("vod", report.getString("service"));
            assertEquals(reports.getJSONObject(0).getJSONObject("body").getString("flow_id"),
                    report.getJSONObject("body").getString("flow_id"));
        }
        // the first four are sent at once, each from its own thread
        java.util.Collections.sort(types.subList(0, 4));
        // As strings, "player10" < "player25" < "player30" < "player5", which gives the sorted
        // order of the first four; the periodic report and the end report follow in send order.
        assertEquals("[player10, player25, player30, player5, player30, player35]", types.toString());
        assertEquals(2, reports.getJSONObject(4).getJSONObject("body").getIntValue("bufferTimes"));
        JSONObject end = reports.getJSONObject(5).getJSONObject("body");
        assertEquals(2, end.getIntValue("periodicTimes"));
        assertEquals("user1", end.getString("user_id"));
        // Ending the play must mark the id for change before the next play.
        assertTrue(Data.getUuidShouldChange());

        // no more periodic reports once the play has ended
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The short sleep leaves time for any report thread that was started to reach the backend
        // before the count is checked.
        Thread.sleep(200);
        assertEquals(6, reports.size());
    }
}
