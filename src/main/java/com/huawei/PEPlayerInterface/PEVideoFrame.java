/*
 * Holds one video frame's width, height and pixel bytes, and exposes them through getters only.
 */
package com.huawei.PEPlayerInterface;

public class PEVideoFrame {
    private int width;
    private int height;
    private byte[] pixel;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getPixel() {
        return pixel;
    }
}
