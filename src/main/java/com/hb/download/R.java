package com.hb.download;

public final class R {
    private R() {} // Prevent instantiation

    public static final class string {
        private string() {} // Prevent instantiation

        /** Application name */
        public static final int app_name = 2131558463;
    }

}
