/*
 * Holds a display's width, height and pixel format; width and height can be read back, while
 * pixFormat has only a setter.
 */
package com.huawei.PEPlayerInterface;

public class PEDisplay {
    private int width;
    private int height;
    private int pixFormat;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
