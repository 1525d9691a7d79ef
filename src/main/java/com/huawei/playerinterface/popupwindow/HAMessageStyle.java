/*
 * Carries the text and look of one popup message or subtitle: its text or PESubtitle, font size,
 * bold and underline flags, opacity, colors, position, size, spacing and alignment. Every field
 * starts with a default (size 18, opacity 100, black text on white), so a caller sets only what
 * differs and the display code reads the values back through getters.
 */
package com.huawei.playerinterface.popupwindow;

import com.huawei.PEPlayerInterface.PESubtitle;

public class HAMessageStyle {
    /**
     * The horizontal and vertical alignment codes both run from 0 to 2, so an int on its own does
     * not say which axis it belongs to.
     */
    public static final int TEXT_HORLIGN_LEFT = 0;
    public static final int TEXT_HORLIGN_CENTER = 1;
    public static final int TEXT_HORLIGN_RIGHT = 2;

    public static final int TEXT_VALIGN_TOP = 0;
    public static final int TEXT_VALIGN_CENTER = 1;
    public static final int TEXT_VALIGN_BOTTOM = 2;

    private String text;
    private PESubtitle subtitle = null;

    private boolean bold = false;
    private boolean underline = false;
    private int opacity = 100;
    private int fontSize = 18;
    /**
     * Colors are held as "#RRGGBB" strings, and the setters store any string as given without
     * checking its form.
     */
    private String textColor = "#000000";

    private String backgroundColor = "#FFFFFF";

    /**
     * Position is set only through the two-int constructor; the no-argument constructor leaves it
     * at 0,0.
     */
    private int positionX = 0;
    private int positionY = 0;

    /**
     * No setter of this class writes width or height, so both stay 0.
     */
    private float width = 0.0f;
    private float height = 0.0f;

    private float lineSpacing = 0.0f;
    private float letterSpacing = 0.0f;
    private int alignment = 0;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PESubtitle getPESubtitle() {
        return subtitle;
    }

    public void setPESubtitle(PESubtitle subtitle) {
        this.subtitle = subtitle;
    }

    public HAMessageStyle() {
    }

    public HAMessageStyle(int x, int y) {
        this.positionX = x;
        this.positionY = y;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isUnderline() {
        return underline;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * The int field is widened to float on return.
     */
    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
