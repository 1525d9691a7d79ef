package com.huawei.dmpbase;

/**
 * Player Log
 *
 */
public class PlayerLog {
    
    /**
     * Log debug flag
     *
     */
    public static final int LOG_DEBUG = 0;
    /**
     * Log info flag
     *
     */
    public static final int LOG_INFO = 1;
    /**
     * Log warn flag
     *
     */
    public static final int LOG_WARN = 2;
    /**
     * Log error flag
     *
     */
    public static final int LOG_ERROR = 3;

    /**
     * Print debug log
     * 
     * @param tag Tag string
     * @param msg Message string
     */
    public static void d(String tag, String msg) {
        DmpBase.writeLog(PlayerLog.LOG_DEBUG, tag, msg);
    }

    /**
     * Print information log
     * 
     * @param tag Tag string
     * @param msg Message string
     */
    public static void i(String tag, String msg) {
        DmpBase.writeLog(PlayerLog.LOG_INFO, tag, msg);
    }

    /**
     * Print warning log
     * 
     * @param tag Tag string
     * @param msg Message string
     */
    public static void w(String tag, String msg) {
        DmpBase.writeLog(PlayerLog.LOG_WARN, tag, msg);
    }

    /**
     * Print error log
     * 
     * @param tag Tag string
     * @param msg Message string
     */
    public static void e(String tag, String msg) {
        DmpBase.writeLog(PlayerLog.LOG_ERROR, tag, msg);
    }

    /**
     * Print error log with throwable
     * 
     * @param tag Tag string
     * @param t throwable
     */
    public static void e(String tag, Throwable t) {
        // A null message is logged as an empty string followed by the caller stack.
        PlayerLog.t(PlayerLog.LOG_ERROR, tag, t.getMessage());
    }

    /**
     * Log with caller stack
     * 
     * @param level Log level
     * @param tag Tag string
     * @param msg Message string
     */
    public static void t(int level, String tag, String msg) {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder((msg == null) ? "" : msg);
        int count = 0;
        for (StackTraceElement e : ste) {
            String eStr = e.toString();
            // Frames before the first PlayerLog frame, and every PlayerLog frame, are skipped.
            // count only records that a PlayerLog frame was seen.
            boolean self = PlayerLog.class.getName().equals(e.getClassName());
            if (self || count == 0) { // Skip ourself
                count = self ? 1 : count;
                continue;
            }
            // Stops at the first java. or android frame without appending it, so only frames above
            // the logging call are listed.
            if (eStr.startsWith("java.") || eStr.startsWith("android")) {
                // Exit loop if we reach Java package.
                break;
            }
            sb.append("\r\n");
            sb.append(eStr);
        }
        // Goes to DmpBase.writeLog rather than to the remote binder used by DmpLog.
        DmpBase.writeLog(level, tag, sb.toString());
    }
}
