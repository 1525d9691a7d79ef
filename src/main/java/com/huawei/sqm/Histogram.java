/*
 * Accumulates comma separated count histograms fetched from the client binder, keeping three
 * running copies indexed by HistogramTypeId. Each getHistogram call fetches the latest histogram
 * once and adds it element by element into all three copies. It then hands back the requested
 * copy, stores that copy's total in counts and resets the copy to "0". takeCount returns that
 * total once and zeroes it, so it reflects only the latest getHistogram for the same type. The
 * other types keep accumulating until they are requested.
 */
package com.huawei.sqm;

import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;

public class Histogram {

    private static final String ALL_ZERO = "0";

    /**
     * One accumulated histogram per type; getTypeId must yield 0, 1 or 2, or the array access
     * throws.
     */
    private String[] histograms = { ALL_ZERO, ALL_ZERO, ALL_ZERO };

    // sum of the last returned histogram of each type
    private int[] counts = { 0, 0, 0 };

    private ClientBinder clientBinder = null;

    private String sessionId = null;

    private int msgType;

    private static final String TAG = "Histogram";

    public Histogram(ClientBinder clientBinder, String sessionId, int msgType) {
        this.clientBinder = clientBinder;
        this.sessionId = sessionId;
        this.msgType = msgType;
    }

    /**
     * Adds the comma separated integers, skipping blank entries after trimming, so "3, 4,,5" gives
     * 12; null or empty input gives 0, and a non-numeric entry throws NumberFormatException.
     */
    private int sumValues(String histograms) {
        int sum = 0;
        if (TextUtils.isEmpty(histograms)) {
            return sum;
        }
        String[] strArray = histograms.split(",");
        for (String str : strArray) {
            str = str.trim();
            if (!str.isEmpty()) {
                sum += Integer.parseInt(str);
            }
        }
        return sum;
    }

    /**
     * Hands back the total stored by the last getHistogram for this type and clears it, so a
     * second call with no getHistogram in between returns 0.
     */
    public int takeCount(HistogramTypeId id) {
        int index = id.getTypeId();
        int ret = counts[index];
        counts[index] = 0;
        return ret;
    }

    public String getHistogram(HistogramTypeId id) {
        // merge the new histogram into every type, return the requested one
        // and reset it
        String histogram;
        // A single fetch is merged into all three copies, so no type misses data between its own
        // requests.
        String strHistogram = clientBinder.sqmExecute2(235, msgType, sessionId, String.valueOf(0));
        int index = id.getTypeId();
        histograms[0] = mergeHistogram(histograms[0], strHistogram);
        histograms[1] = mergeHistogram(histograms[1], strHistogram);
        histograms[2] = mergeHistogram(histograms[2], strHistogram);
        histogram = histograms[index];
        // The total is taken before the reset below, so takeCount reports the sum of exactly the
        // histogram being returned.
        counts[index] = sumValues(histograms[index]);
        // Resetting to "0" lets the next merge start from zero; for example "0" merged with "1,2"
        // gives "1,2".
        histograms[index] = ALL_ZERO;
        return histogram;
    }

    /**
     * Merge two histograms by adding their comma separated values one by one.
     * 
     * @param hist_1
     *            : the first histogram
     * @param hist_2
     *            : the second histogram
     * @return the merged histogram
     */
    private static String mergeHistogram(String hist_1, String hist_2) {
        DmpLog.i(TAG, "get histogram is :" + hist_1 + ";  " + hist_2);
        // An empty side yields the other unchanged; TextUtils.isEmpty treats null as empty, so two
        // nulls give null.
        if (TextUtils.isEmpty(hist_1)) {
            return hist_2;
        }
        if (TextUtils.isEmpty(hist_2)) {
            return hist_1;
        }

        String[] strArray1 = hist_1.split(",");
        String[] strArray2 = hist_2.split(",");
        int iTotalLength;
        // The result has as many entries as the longer input, with the shorter one padded by
        // zeros, so "1,2,3" plus "4,5" gives "5,7,3".
        if (strArray1.length > strArray2.length) {
            iTotalLength = strArray1.length;
        } else {
            iTotalLength = strArray2.length;
        }
        StringBuffer strAdd = new StringBuffer();
        for (int i = 0; i < iTotalLength; i++) {
            // Entries are parsed without trimming, so each must be a plain integer or
            // Integer.parseInt throws.
            strAdd.append(String.valueOf(((i < strArray1.length ? Integer.parseInt(strArray1[i]) : 0)
                    + (i < strArray2.length ? Integer.parseInt(strArray2[i]) : 0))));
            if (i < (iTotalLength - 1)) {
                strAdd.append(",");
            }
        }
        return strAdd.toString();
    }
}
