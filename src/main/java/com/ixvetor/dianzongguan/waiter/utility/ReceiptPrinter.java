/*
 * Sends an order receipt to PrinterHelper as a series of printLine and setPrintMode calls. It
 * prints a header with the table name and day number, then one block per order line with name,
 * quantity and line amount, then combo children where present. A running total and the confirm
 * time follow. printReceipt drives the layout and calls printWrappedText to split long product
 * names into seven-character chunks.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;
import android.util.Log;

import com.ixvetor.dianzongguan.waiter.bean.OrderShowBean;

/**
 * 小票打印
 */

public class ReceiptPrinter {

    // 不足8个字符时补空格对齐，否则每7个字符换一行
    private void printWrappedText(PrinterHelper phelper,String text) {
        if (text.length() < 8) {
            // Each CJK ideograph becomes two characters, so padding counts it as two columns. For
            // 宫保鸡丁 the measured length is 8.
            String measured = text.replaceAll("[\\u4e00-\\u9fa5]", "aa");
            // Pads toward 15 measured columns, so 宫保鸡丁 gets 7 spaces. A name already measuring 15
            // or more gets none.
            for (int i = 0; i < 15 - measured.length(); i++) {
                text += " ";
            }
            phelper.printLine(text, 25, 0);

        } else {

            // A name of 8 or more characters prints its first 7 and recurses on the rest, so a
            // 10-character name prints as 7, then 3 padded. The last chunk is always under 8
            // characters, which ends the recursion.
            phelper.printLine(text.substring(0, 7), 25, 0);
            phelper.setPrintMode(0x01);
            text = text.substring(7, text.length());
            printWrappedText(phelper, text);
        }
    }

    /**
     * Prints nothing and reports nothing when the printer is not connected.
     */
    public void printReceipt(Context context, PrinterHelper printHelper, OrderShowBean orderShowBean) {

        Log.e("printTextString: ", "运行了");
        Log.e("printTextString: ", "运行了" + printHelper.isConnected());
        if (printHelper.isConnected()) {
            printHelper.printLine("小二打印", 40, 1);
            printHelper.setPrintMode(0x02);

            printHelper.printLine("桌号：", 25,0);
            printHelper.printLine(orderShowBean.getData().getTable_name(), 40, 0);
            printHelper.printLine("     取餐号：", 25,0);
            printHelper.printLine(orderShowBean.getData().getDay_number() + "\n", 40, 0);

            printHelper.printLine("-------------------------", 30,0);
            printHelper.setPrintMode(0x01);
            printHelper.printLine("商品名称       数量  金额", 25,0);

            printHelper.setPrintMode(0x01);
            printHelper.printLine("-------------------------",30, 0);
            // Kept as a formatted string and re-parsed on each pass, so the total sums the already
            // formatted line amounts.
            String total="0";
            for (int i = 0; i < orderShowBean.getData().getDetail().size(); i++) {
                // The line amount is unit price times quantity. price must parse as a double and
                // num as an int, or NumberFormatException is thrown. For price 12.5 and num 2, the
                // product is 25.0 before formatting.
                String price = NumberUtils.formatTwoDecimals(Double.valueOf(orderShowBean.getData().getDetail().get(i).getPrice()) * Integer.valueOf(orderShowBean.getData().getDetail().get(i).getNum()).intValue());
                String product_name;
                // Natures and specification are appended in parentheses when non-blank, natures
                // first. Rice with natures Spicy and specification Large prints as
                // Rice(Spicy,Large).
                if (orderShowBean.getData().getDetail().get(i).getSpecification().trim().length()>0){
                    if (orderShowBean.getData().getDetail().get(i).getNatures_name().trim().length()>0){
                        product_name=orderShowBean.getData().getDetail().get(i).getProduct_name()+"("+ orderShowBean.getData().getDetail().get(i).getNatures_name()+","+ orderShowBean.getData().getDetail().get(i).getSpecification()+")";
                    }else {
                        product_name=orderShowBean.getData().getDetail().get(i).getProduct_name()+"("+ orderShowBean.getData().getDetail().get(i).getSpecification()+")";
                    }

                }else {
                    if (orderShowBean.getData().getDetail().get(i).getNatures_name().trim().length()>0){
                        product_name=orderShowBean.getData().getDetail().get(i).getProduct_name()+"("+ orderShowBean.getData().getDetail().get(i).getNatures_name()+")";
                    }else {
                        product_name=orderShowBean.getData().getDetail().get(i).getProduct_name();
                    }
                }

                total= NumberUtils.formatTwoDecimals(Double.valueOf(price)+Double.valueOf(total));
                printWrappedText(printHelper,product_name);

                printHelper.printLine("x"+orderShowBean.getData().getDetail().get(i).getNum(), 25, 0);

                printHelper.printLine("  ￥"+price,25,0);

                printHelper.setPrintMode(0x01);
                // Only lines whose product type is the string "3" list their combo children, each
                // indented two spaces with its own quantity.
                if (orderShowBean.getData().getDetail().get(i).getProduct_type().equals("3")){
                    for (int j=0;j<orderShowBean.getData().getDetail().get(i).getCombosList().size();j++){

                        printWrappedText(printHelper,"  "+orderShowBean.getData().getDetail().get(i).getCombosList().get(j).getChild_product_name());
                        printHelper.printLine("x"+orderShowBean.getData().getDetail().get(i).getCombosList().get(j).getProduct_num(), 25, 0);
                        printHelper.setPrintMode(0x01);

                    }
                }
            }

            printHelper.printLine("-------------------------", 30,0);

            printHelper.setPrintMode(0x01);
            printHelper.printLine("合计："+ total, 25,0);

            printHelper.setPrintMode(0x01);
            printHelper.printLine("-------------------------", 30,0);

            printHelper.setPrintMode(0x01);
            // confirm_time must be epoch seconds as a string; it is printed to minute precision.
            printHelper.printLine("下单时间：" + DateUtils.formatMinuteTimestamp(orderShowBean.getData().getConfirm_time()), 25,0);
            printHelper.setPrintMode(0x01);
            printHelper.printLine("TYY", 25,0);
            printHelper.setPrintMode(0x05);
        }
    }
}
