/*
 * Contract constants for a content provider found under AUTHORITY. It has two tables, history and
 * log, and each has a content URI, MIME types for a directory and for a single item, a default
 * sort order and its column names. Both tables get the standard _id and _count columns from
 * BaseColumns. The log table also gets trace_id through TraceIdBaseColumns.
 */
package com.huawei.oneKey;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DIAGNOSE
{
    public static final String AUTHORITY = "com.huawei.diagnose.db";

    /**
     * This interface adds the trace_id column on top of the BaseColumns columns. Tables that rows
     * must be matched to by trace id implement it.
     */
    public static interface TraceIdBaseColumns extends BaseColumns
    {
        public static final String TRACE_ID = "trace_id";
    }

    public static final class History implements BaseColumns
    {
        /**
         * The private constructor prevents instances, so the class only holds constants.
         */
        private History()
        {
        }

        /**
         * The dir type describes a query result of many rows. The item type below describes one
         * row picked by _id.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.huawei.history";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.huawei.history";

        public static final String DEFAULT_SORT_ORDER = "_id ASC";

        /**
         * The URI is built from AUTHORITY plus the table path, so changing AUTHORITY moves both
         * tables.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + DIAGNOSE.AUTHORITY + "/history");

        public static final String HISTORY_TAG = "history_tag";

        public static final String HISTORY_TIME = "history_time";

        public static final String RE_NAME = "re_name";

        public static final String DIAGNOSE_COUNT = "diagnose_count";

        public static final String DATA1 = "data_1";

        public static final String DATA2 = "data_2";

        public static final String DATA3 = "data_3";

        public static final String DATA4 = "data_4";

        public static final String DATA5 = "data_5";
    }

    /**
     * Log rows carry trace_id through TraceIdBaseColumns, unlike history rows.
     */
    public static final class DiagnoseLog implements TraceIdBaseColumns
    {
        private DiagnoseLog()
        {
        }

        /**
         * The log table sorts by _id with no direction, which SQL treats as ascending.
         */
        public static final String DEFAULT_SORT_ORDER = "_id";

        public static final Uri CONTENT_URI = Uri.parse("content://" + DIAGNOSE.AUTHORITY + "/log");

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.huawei.log";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.huawei.log";

        /**
         * Description and solution each have a default text column and an _english column, which
         * matches the paired fields in DiagnoseModel.
         */
        public static final String LOG_Error_Code =
                "errorCode";

        public static final String LOG_DESCRIPTION =
                "description";

        public static final String LOG_DESCRIPTION_ENGLISH =
                "description_english";

        public static final String LOG_SOLUTION = "solution";

        public static final String LOG_SOLUTION_ENGLISH =
                "solution_english";

        public static final String LOG_STATUS = "status";

    }
}
