/*
 * Builds the 9-byte printer command sent by PrinterHelper.sendCommand: seven fixed bytes followed
 * by the low 16 bits of code, high byte first.
 */
package com.ixvetor.dianzongguan.waiter.utility;

/**
 * 与打印机交互的指令
 */

public class PrinterCommands {
    public static byte[] buildPrintCommand(int code) {
        byte [] dst = new byte[9];
        dst[0] = 0x1d;//29
        dst[1] = 0x28;//40
        dst[2] = 0x45;//69
        dst[3] = 0x04;
        dst[4] = 0x00;
        dst[5] = 0x05;
        dst[6] = 0x05;
        //两个字节的code值
        dst[7] = (byte) (code >> 8);
        dst[8] = (byte) code;
        return dst;
    }
}
