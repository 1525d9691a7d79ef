/* Stand-in for the PDF SDK's page listener (com.hb.pdfsdk, not served): told the page index (0-based) shown. */
package com.hb.pdfsdk.viewer;

public interface OnPageChangeListener {
    void onPageChange(int pageNo);
}
