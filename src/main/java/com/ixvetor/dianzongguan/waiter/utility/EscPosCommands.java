/*
 * Builds ESC/POS printer commands as short strings from one shared instance. Each method joins a
 * control character, a command letter and a parameter cast to char.
 */
package com.ixvetor.dianzongguan.waiter.utility;

/**
 * 网络打印机的 ESC/POS 指令，以字符串返回，直接写进 GBK 编码的 PrintWriter（指令字节都小于 0x80，编码后不变）
 */
public class EscPosCommands {
    private static final char ESC = 0x1b;
    private static final char GS = 0x1d;

    // 字号 0..6 对应 GS ! n 的 n：普通、倍高、倍宽、倍高倍宽、四倍高、四倍宽、四倍宽倍高
    private static final int[] TEXT_SIZES = new int[]{0x00, 0x01, 0x10, 0x11, 0x03, 0x30, 0x31};

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EscPosCommands instance = new EscPosCommands();

    public static EscPosCommands getInstance() {
        return instance;
    }

    private EscPosCommands() {
    }

    /**
     * 初始化打印机，清除之前设置的格式（ESC @）
     */
    public String initPrinter() {
        return "" + ESC + '@';
    }

    /**
     * 字号，0..6 见 TEXT_SIZES（GS ! n）
     */
    public String setTextSize(int size) {
        // The size picks an entry of TEXT_SIZES: size 3 sends 0x11, and a size outside 0..6 throws
        // ArrayIndexOutOfBoundsException.
        return "" + GS + '!' + (char) TEXT_SIZES[size];
    }

    /**
     * 对齐：0 居左，1 居中，2 居右（ESC a n）
     */
    public String setAlignment(int align) {
        // The int is cast straight to char, so align 1 sends the byte 0x01, not the character '1'.
        return "" + ESC + 'a' + (char) align;
    }

    /**
     * 走纸 n 行（ESC d n）
     */
    public String feedLines(int lines) {
        return "" + ESC + 'd' + (char) lines;
    }

    /**
     * 切纸（GS V 1）
     */
    public String cutPaper() {
        return "" + GS + 'V' + (char) 1;
    }

    /**
     * 字体：0 标准字体，1 小字体（ESC M n）
     */
    public String selectFont(int font) {
        return "" + ESC + 'M' + (char) font;
    }
}
