/*
 * Keeps a process-wide list of Scenario records and builds summary counters for chosen keys. Each
 * counter holds the total, success and failure counts, comma-joined durations, an integer average
 * and a delay histogram. Every access to the list is synchronized on the list itself. Counters are
 * built fresh for each query and are never stored. A scenario's duration is its end time minus its
 * start time, as an int.
 */
package com.huawei.ott.sqm;

import android.text.TextUtils;

import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SQMUICounter {

    private static final String logTag = "e";

    /**
     * Shared across all threads and used as the lock object. Entries are kept in insertion order.
     */
    private static List<Scenario> scenarios = new ArrayList<Scenario>();

    private int totalCount;

    private int successCount;

    private int failureCount;

    private int averageDuration;

    private int totalDuration;

    /**
     * Null until the first scenario is counted, then durations joined with commas in list order.
     */
    private String durations;

    /**
     * Null until the first count. It holds delayThreshold.length + 1 comma-separated bucket
     * values.
     */
    private String histogram;

    public int getTotalCount() {
        return totalCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public int getAverageDuration() {
        return averageDuration;
    }

    public String getDurations() {
        return durations;
    }

    public String getHistogram() {
        return histogram;
    }

    /**
     * Instances come only from the static query methods.
     */
    private SQMUICounter() {
    }

    public static void addScenario(Scenario scenario) {
        synchronized (scenarios) {
            scenarios.add(scenario);
            OTTSQMLog.debug(logTag, "[addScenario] size=" + scenarios.size());
        }
    }

    public static void clearAllScenarios() {
        synchronized (scenarios) {
            scenarios.clear();
            OTTSQMLog.debug(logTag, "[removeAllScenario] size=" + scenarios.size());
        }
    }

    /**
     * key must not be null because equals is called on it. With no matches, the counter has zero
     * counts and null strings.
     */
    public static SQMUICounter getUICounter(String key, int[] delayThreshold) {
        SQMUICounter uiCounter = new SQMUICounter();
        synchronized (scenarios) {
            OTTSQMLog.debug(logTag, "[getSQMUICounter] size=" + scenarios.size());
            for (Scenario scenario : scenarios) {
                if (key.equals(scenario.getKey())) {
                    uiCounter.countScenario(scenario, delayThreshold);
                }
            }
        }
        return uiCounter;
    }

    public static boolean containsScenario(String key) {
        synchronized (scenarios) {
            OTTSQMLog.debug(logTag, "[isContains] size=" + scenarios.size());
            for (Scenario scenario : scenarios) {
                if (key.equals(scenario.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Groups scenarios by key, but only for keys that Scenario.isOuterKey accepts. Each key gets
     * one counter that accumulates all of its scenarios.
     */
    public static Map<String, SQMUICounter> getUICountersByOuterKey(int[] delayThreshold) {
        Map<String, SQMUICounter> map = new HashMap<String, SQMUICounter>();
        synchronized (scenarios) {
            OTTSQMLog.debug(logTag, "[getSQMUICountersByOuterKey] size=" + scenarios.size());
            for (Scenario scenario : scenarios) {
                String key = scenario.getKey();
                if (Scenario.isOuterKey(key)) {
                    if (map.containsKey(key)) {
                        map.get(key).countScenario(scenario, delayThreshold);
                    } else {
                        SQMUICounter sqmUICounter = new SQMUICounter();
                        sqmUICounter.countScenario(scenario, delayThreshold);
                        map.put(key, sqmUICounter);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns the last matching scenario in insertion order, or null if there is none.
     */
    public static Scenario getLastScenario(String key) {
        Scenario latestScenario = null;
        synchronized (scenarios) {
            OTTSQMLog.debug(logTag, "[getLastScenario] size=" + scenarios.size());
            for (Scenario scenario : scenarios) {
                if (key.equals(scenario.getKey())) {
                    latestScenario = scenario;
                }
            }
        }
        return latestScenario;
    }

    /**
     * The average uses integer division over everything counted so far. Durations of 100 and 251
     * give 351 / 2 = 175.
     */
    private void countScenario(Scenario scenario, int[] delayThreshold) {
        if (scenario == null) {
            return;
        }

        totalCount++;
        if (scenario.isSuccess()) {
            successCount++;
        } else {
            failureCount++;
        }

        OTTSQMLog.debug(logTag, "[count] scenarioStr=" + scenario.toString());
        int duration = (int)(scenario.getEndTime() - scenario.getStartTime());
        if (TextUtils.isEmpty(durations)) {
            durations = String.valueOf(duration);
        } else {
            durations += ("," + duration);
        }

        totalDuration += duration;
        averageDuration = totalDuration / totalCount;
        countHistogram(duration, delayThreshold);
    }

    /**
     * Builds a one-hot row: the first bucket is duration ≤ t0, then (t[i-1], t[i]], and a final
     * bucket for > the last threshold. With thresholds {100,500} and a duration of 300 the row is
     * "0,1,0". The array must not be empty, because the last element is read.
     */
    private void countHistogram(int duration, int[] delayThreshold) {
        int len = delayThreshold.length;
        String delayHistogram = "";
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                if (duration <= delayThreshold[i]) {
                    delayHistogram += "1,";
                } else {
                    delayHistogram += "0,";
                }
            } else {
                if (delayThreshold[i - 1] < duration && duration <= delayThreshold[i]) {
                    delayHistogram += "1,";
                } else {
                    delayHistogram += "0,";
                }
            }
        }

        if (duration > delayThreshold[len - 1]) {
            delayHistogram += "1";
        } else {
            delayHistogram += "0";
        }
        if (histogram == null) {
            histogram = delayHistogram;
        } else {
            // Later rows are merged into the running histogram through
            // CommonUtils.statisticHistogram.
            histogram = CommonUtils.statisticHistogram(histogram, delayHistogram);
        }

        OTTSQMLog.debug(logTag, "[countHistogram] delayHistogram=" + histogram);
    }
}
