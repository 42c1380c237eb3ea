/*
 * Describes one row as three parallel arrays, where entry i of text, width and align belong to the
 * same cell. The defaults give three cells of "test" with width 1 and alignment 0.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class TableItem {
    private String[] text = { "test", "test", "test" };
    private int[] width = { 1, 1, 1 };
    private int[] align = { 0, 0, 0 };

    /**
     * The getters hand out the stored arrays and the setters keep the caller's arrays without
     * checking lengths. Edits through either change this object, and the three arrays must be kept
     * the same length.
     */
    public int[] getAlign() {
        return align;
    }

    public String[] getText() {
        return text;
    }

    public int[] getWidth() {
        return width;
    }

    public void setAlign(int[] align) {
        this.align = align;
    }

    public void setText(String[] text) {
        this.text = text;
    }

    public void setWidth(int[] width) {
        this.width = width;
    }
}
