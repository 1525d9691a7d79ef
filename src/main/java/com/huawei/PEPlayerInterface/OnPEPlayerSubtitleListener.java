/*
 * Callback interface receiving an array of PESubtitle cues with a count.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerSubtitleListener {
    public void onPEPlayerSubtitle(PESubtitle[] subtitles, int num);
}
