/* Stand-in for the PDF SDK's document listener (com.hb.pdfsdk, not served): a tap on the page, a change of the view's size. */
package com.hb.pdfsdk.viewer;

public interface OnDocChangeListener {
    void onTapDocArea();

    void onDocSizeChange();
}
