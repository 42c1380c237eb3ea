/*
 * Sends kitchen tickets to networked printers over raw TCP sockets, built from the command strings
 * of EscPosCommands. In test mode, print sends a test page to one given IP. Otherwise print walks
 * the cached printer list and calls printToHost once for each printer, passing that printer's
 * summary flag, per-item flag and category ids. printToHost starts a new thread for each call; the
 * thread connects and writes a summary ticket, per-item slips, or the test page. If a connection
 * fails, the job becomes a PrintErrorBean, is appended to the "PrintError" list in PrefsCache, and
 * the print error screen is opened. The fields orderData, printers, ip, port and testMode are
 * shared by every thread one instance starts.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import android.content.Context;
import android.util.Log;

import com.ixvetor.dianzongguan.waiter.bean.OrderShowBean;
import com.ixvetor.dianzongguan.waiter.bean.PrintErrorBean;
import com.ixvetor.dianzongguan.waiter.bean.PrintMachinBean;
import com.ixvetor.dianzongguan.waiter.my_application.MyApplication;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class KitchenPrinter {
    /**
     * Order being printed; print and printToHost overwrite it on every call, and the printing
     * threads read it from this field rather than from their own copy.
     */
    OrderShowBean orderData;
    /**
     * Printer settings read from PrefsCache under "printMachinBeanList"; print treats null as no
     * printers configured, and the failure path uses it to find a printer's name by IP.
     */
    List<PrintMachinBean> printers;
    /**
     * IP of the printer most recently passed to printToHost; each thread connects using its own
     * final ip parameter, not this field.
     */
    String ip;
    /**
     * TCP port every printing thread connects to; print replaces this default with its port
     * argument before any thread starts.
     */
    int port = 9100;
    int printCopies = 0;
    /**
     * Number of '-' characters in the separator lines on order tickets; the test page uses fixed
     * widths of 48, 56, 64 and 72 instead.
     */
    int lineWidth = 48;
    /**
     * When true, threads print the test page instead of order tickets; the thread reads this field
     * at run time.
     */
    boolean testMode = false;

    /**
     * In test mode, sends a test page to the given ip; otherwise fans out to every cached printer
     * that has a non-null IP. It returns once the threads are started, so nothing here reports
     * whether printing succeeded.
     */
    public void print(final Context context, String ip, int port, Boolean testMode, OrderShowBean orderData) {
        this.orderData = orderData;
        this.port = port;
        this.printers = PrefsCache.getList(context, "printMachinBeanList");
        this.testMode = testMode;
        if (this.testMode) {
            this.ip = ip;
            // A null ip in test mode gets a toast asking the user to check the IP, and no thread
            // is started.
            if (this.ip == null) {
                MessageHelper.showShortToast("厨房打印机连接异常,请查看IP");
                return;
            }
            // Test calls pass no cut or count flags, null types and index 1000; printToHost uses
            // 1000 to tell a test failure apart from a configured printer's failure.
            printToHost(context, this.ip, false, false, null, 1000, orderData);
        } else {
            if (this.printers != null) {
                // One thread per printer: with two printers configured, printToHost is called with
                // index 0 and then 1, and both threads run at the same time, each with its own
                // flags and type ids.
                for (int j = 0; j < printers.size(); j++) {
                    this.ip = printers.get(j).getIP();
                    Log.e("printerSingle: dev", String.valueOf(this.ip));
                    boolean isCut = printers.get(j).isFoodCut();
                    boolean isCount = printers.get(j).isFoodCount();
                    // Category ids this printer handles; per-item slips go only to items whose
                    // type id matches one of them, while the summary ticket ignores them.
                    Integer[] types = printers.get(j).getAreaName();
                    // Printers without an IP are skipped with no toast.
                    if (this.ip != null) {
                        printToHost(context, this.ip, isCut, isCount, types, j, orderData);
                    }
                }
            } else {
                // With no printer list at all, a toast asks the user to set a printer IP first.
                MessageHelper.showShortToast("请先设置打印机ip地址！");
            }
        }
    }

    /**
     * Builds a string of lineWidth '-' characters by repeated concatenation; a width of 0 or less
     * gives an empty string. Example: dashLine(3) returns "---".
     */
    public String dashLine(int lineWidth) {
        String line = "";
        for (int i = 0; i < lineWidth; i++) {
            line = line + "-";
        }
        return line;
    }

    /**
     * Starts one background thread that connects to ip and prints; it first overwrites orderData
     * and reloads printers, and the thread reads those fields. Port and testMode are not
     * parameters: the thread reads them from the fields when it runs, so they hold whatever the
     * last print call set. machineIndex matters only on failure, where 1000 marks a test-page
     * call.
     */
    public void printToHost(final Context context, final String ip, final boolean foodCut, final boolean foodCount, final Integer[] types, final int machineIndex, final OrderShowBean data) {
        orderData = data;
        printers = PrefsCache.getList(context, "printMachinBeanList");
        new Thread() {

            // Chinese characters count as two columns; short names are padded to 20 columns,
            // longer ones are split after 7 characters and continued on the next line
            private void writeStringByLine(String text, PrintWriter pw, EscPosCommands ESCUtil) {
                String measured = text.replaceAll("[\\u4e00-\\u9fa5]", "aa");
                // Under 20 columns, the name is padded with spaces to 20 so the quantity written
                // next starts at a fixed column; "炒饭" gets 16 spaces. The padding count comes from
                // the measured width but is appended to the real text.
                if (measured.length() < 20) {
                    for (int i = 0; i < 20 - measured.length(); i++) {
                        text = text + " ";
                    }
                    pw.write(ESCUtil.setTextSize(3));
                    pw.write(text);
                } else {
                    // At 20 columns or more the text has at least 10 characters, because each
                    // character adds at most 2, so substring(0, 7) is always valid. The first 7
                    // characters go on their own line and the rest recurses: a 10-ideograph name
                    // prints 7, then 3 padded with 14 spaces. Recursion ends because any remainder
                    // of 6 characters or fewer measures at most 12.
                    pw.write(ESCUtil.setTextSize(3));
                    pw.write(text.substring(0, 7) + "\n");
                    writeStringByLine(text.substring(7, text.length()), pw, ESCUtil);
                }
            }

            @Override
            public void run() {
                super.run();
                Socket socket = null;
                // Each thread keeps its own result, so printers connecting at the same time do not
                // overwrite each other's.
                boolean connected;
                try {
                    socket = new Socket();
                    Log.e("--printer--", "ip=" + ip + "port=" + port);
                    // The connect timeout is 6 * 1000 ms, or 6 seconds; an unreachable host ends
                    // in an IOException and takes the failure path below.
                    socket.connect(new InetSocketAddress(ip, port), 6 * 1000);
                    connected = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    connected = false;
                }
                if (!connected) {
                    // A failure from a configured printer gets a toast naming the printer and is
                    // queued as a PrintErrorBean; the test path, which passes 1000, gets only a
                    // generic toast and nothing is stored.
                    if (machineIndex != 1000) {
                        if (printers != null) {
                            for (int i = 0; i < printers.size(); i++) {
                                // Finds the printer's display name by IP; if several entries share
                                // the IP, each one gets its own toast.
                                if (ip.equals(printers.get(i).getIP())) {
                                    MessageHelper.showShortToast("打印机:" + printers.get(i).getName() + "连接异常,请查看IP");
                                }
                            }
                        }
                        // The bean records this job's flags, type ids, IP, the current time from
                        // DateUtils and the order itself, so the stored entry describes the whole
                        // job.
                        PrintErrorBean bean = new PrintErrorBean();
                        bean.setFoodCountCut(foodCount);
                        bean.setFoodCut(foodCut);
                        bean.setFoodType(types);
                        bean.setIp(ip);
                        bean.setTime(DateUtils.nowFormattedMinute());
                        if (printers != null) {
                            for (int i = 0; i < printers.size(); i++) {
                                if (ip.equals(printers.get(i).getIP())) {
                                    // If several list entries share this IP, the name of the last
                                    // one is kept.
                                    bean.setName(printers.get(i).getName());
                                }
                            }
                        }
                        bean.setOrderShowBean(orderData);
                        // One failed thread at a time reads, appends to and saves the list, so
                        // printers failing together neither lose nor repeat an entry.
                        synchronized (MyApplication.getInstance()) {
                            MyApplication.getInstance().addPrintError(bean);
                            Log.e("goPrintText: ", MyApplication.getInstance().getPrintErrors().size() + "  收到的数据+++++++++++++++++++++++++++++");
                            List<PrintErrorBean> printDataGot = PrefsCache.getList(context, "PrintError");
                            // If nothing is stored yet, a new ArrayList is used, so the first
                            // failure still gets saved.
                            if (printDataGot == null) {
                                printDataGot = new ArrayList<>();
                            }
                            // Appends every pending in-memory error, then saves and clears, so
                            // each bean goes into the stored list once.
                            printDataGot.addAll(MyApplication.getInstance().getPrintErrors());
                            PrefsCache.putList(context, printDataGot, "PrintError");
                            MyApplication.getInstance().clearPrintErrors();
                        }
                    } else
                        MessageHelper.showShortToast("打印机连接异常,请查看IP或者网络");

                    // Opens the print error screen unless the most recently registered activity is
                    // already PrintErrorActivity, compared by class name. This applies to test
                    // failures too, and it needs the activity list to be non-empty.
                    if (!MyApplication.getInstance().getActivities().get(MyApplication.getInstance().getActivities().size() - 1).getClass().getName().equals("com.ixvetor.dianzongguan.waiter.activity.PrintErrorActivity")) {
                        MessageHelper.showPrintError(context);
                    }

                } else {
                    PrintWriter pw = null;

                    try {
                        // Text is encoded as GBK for the printer. Autoflush is on, but only
                        // println flushes, so most writes stay buffered until pw.close() at the
                        // end.
                        pw = new PrintWriter(new
                                OutputStreamWriter(socket.getOutputStream(),
                                "GBK"), true);
                        EscPosCommands ESCUtil = EscPosCommands.getInstance();
                        // testMode is read from the instance field here, not from a value fixed
                        // when the thread started.
                        if (testMode) {
                            // The test page prints a label next to each setTextSize level from 0
                            // to 6. Its printed instruction asks the reader to compare normal,
                            // double-height and double-width glyphs. Dash rows of 48, 56, 64 and
                            // 72 characters follow.
                            pw.write(ESCUtil.setAlignment(1));
                            pw.write(ESCUtil.setTextSize(4));
                            pw.println("打印测试页");
                            pw.write(ESCUtil.setTextSize(0));
                            pw.write(ESCUtil.setAlignment(0));

                            pw.println("1，字体检测：比较倍高，倍宽，倍高倍宽字符与普通字体是否符合高度和宽度倍数关系，如果符合则该打印机适用");


                            pw.write(ESCUtil.setTextSize(0));
                            pw.write(ESCUtil.setAlignment(0));
                            pw.print("普通效果：");
                            pw.write(ESCUtil.setTextSize(0));
                            pw.print("普通\n");

                            pw.print("倍高效果：");
                            pw.write(ESCUtil.setTextSize(1));
                            pw.print("倍高\n");
                            pw.write(ESCUtil.setTextSize(0));
                            pw.write(ESCUtil.setAlignment(0));

                            pw.print("倍宽效果：");
                            pw.write(ESCUtil.setTextSize(2));
                            pw.print("倍宽\n");


                            pw.write(ESCUtil.setTextSize(0));
                            pw.write(ESCUtil.setAlignment(0));
                            pw.print("倍高倍宽效果：");
                            pw.write(ESCUtil.setTextSize(3));
                            pw.print("倍高倍宽\n");
                            pw.write(ESCUtil.setTextSize(0));
                            pw.write(ESCUtil.setAlignment(0));

                            pw.print("四倍高效果：");
                            pw.print(ESCUtil.setTextSize(4));
                            pw.print("四倍高\n");
                            pw.write(ESCUtil.setTextSize(0));
                            pw.write(ESCUtil.setAlignment(0));

                            pw.print("四倍宽效果：");
                            pw.write(ESCUtil.setTextSize(5));
                            pw.print("四倍宽\n");

                            pw.write(ESCUtil.setTextSize(0));
                            pw.write(ESCUtil.setAlignment(0));
                            pw.print("四倍宽倍宽效果：");
                            pw.write(ESCUtil.setTextSize(6));
                            pw.print("四倍宽倍高\n");
                            pw.write(ESCUtil.setTextSize(0));

                            pw.print("48字符\n");
                            pw.print(dashLine(48) + "\n");
                            pw.write(ESCUtil.setTextSize(0));

                            pw.print("56字符\n");
                            pw.print(dashLine(56) + "\n");

                            pw.print("64字符\n");
                            pw.print(dashLine(64) + "\n");

                            pw.print("72字符\n");
                            pw.print(dashLine(72) + "\n");


                            pw.print("dev");
                            pw.write("\n");
                            // Six line feeds and a paper cut end the page, the same way every
                            // ticket below ends.
                            pw.write(ESCUtil.feedLines(6));
                            pw.write(ESCUtil.cutPaper());
                        } else {
                            // If neither summary nor per-item printing is enabled for this
                            // printer, nothing is sent and the connection is closed.
                            if (!foodCount && !foodCut) {
                                MessageHelper.showShortToast("未打开，打印菜单~");
                                socket.close();
                                return;
                            }
                            // Summary ticket: one ticket listing every order line, with table,
                            // pickup number and order memo, whatever this printer's type ids are.
                            if (foodCount) {
                                pw.write(ESCUtil.selectFont(0));
                                pw.write(ESCUtil.setAlignment(1));
                                pw.write(ESCUtil.setTextSize(4));
                                pw.println("-------厨房总单-------");
                                pw.write(ESCUtil.feedLines(1));
                                // initPrinter is sent after the title, so size and alignment are
                                // set again explicitly for every field that follows.
                                pw.write(ESCUtil.initPrinter());
                                pw.write(ESCUtil.setTextSize(0));
                                pw.write(ESCUtil.setAlignment(0));
                                pw.write("桌号：");
                                pw.write(ESCUtil.setTextSize(3));
                                pw.write(orderData.getData().getTable_name() + "\n");
                                pw.write(ESCUtil.setTextSize(0));
                                pw.write(ESCUtil.setAlignment(0));
                                pw.write("取餐号：");
                                pw.write(ESCUtil.setTextSize(3));
                                pw.write(orderData.getData().getDay_number() + "\n");
                                pw.write(ESCUtil.setTextSize(0));
                                pw.write(ESCUtil.setAlignment(0));
                                pw.write("总单备注：");
                                pw.write(ESCUtil.setTextSize(3));
                                // A null memo prints as the text "null", because Java string
                                // concatenation turns null into "null"; the same holds for the
                                // other concatenated fields.
                                pw.write(orderData.getData().getMemo() + "\n");
                                pw.write(ESCUtil.setTextSize(0));
                                pw.write(dashLine(lineWidth) + "\n");


                                pw.write(ESCUtil.setTextSize(0));
                                pw.write(ESCUtil.setAlignment(0));
                                pw.write("商品名称                             份数" + "\n");
                                pw.write(dashLine(lineWidth) + "\n");


                                for (int i = 0; i < orderData.getData().getDetail().size(); i++) {
                                    // The line name depends on which extras are non-blank: product
                                    // "面" with natures "辣" and specification "大" prints "面(辣,大)";
                                    // with only the specification it prints "面(大)"; with only
                                    // natures "面(辣)"; with neither, just "面".
                                    writeStringByLine(orderData.getData().getDetail().get(i).getSpecification().trim().length() > 0 ? orderData.getData().getDetail().get(i).getNatures_name().trim().length() > 0 ? orderData.getData().getDetail().get(i).getProduct_name() + "(" + orderData.getData().getDetail().get(i).getNatures_name() + "," + orderData.getData().getDetail().get(i).getSpecification() + ")" : orderData.getData().getDetail().get(i).getProduct_name() + "(" + orderData.getData().getDetail().get(i).getSpecification() + ")" : orderData.getData().getDetail().get(i).getNatures_name().trim().length() > 0 ? orderData.getData().getDetail().get(i).getProduct_name() + "(" + orderData.getData().getDetail().get(i).getNatures_name() + ")" : orderData.getData().getDetail().get(i).getProduct_name(), pw, ESCUtil);
                                    // The quantity follows an "x", with size 3 selected between
                                    // the two, after the name padded by writeStringByLine.
                                    pw.write("x" + ESCUtil.setTextSize(3));
                                    pw.write(orderData.getData().getDetail().get(i).getNum() + "\n");
                                    // Product type "3" marks combo lines: each child is printed
                                    // below the parent, indented two spaces, with its own
                                    // quantity.
                                    if (orderData.getData().getDetail().get(i).getProduct_type().equals("3")) {
                                        for (int j = 0; j < orderData.getData().getDetail().get(i).getCombosList().size(); j++) {
                                            writeStringByLine("  " + orderData.getData().getDetail().get(i).getCombosList().get(j).getChild_product_name(), pw, ESCUtil);
                                            pw.write("x" + ESCUtil.setTextSize(3));
                                            pw.write(orderData.getData().getDetail().get(i).getCombosList().get(j).getProduct_num() + "\n");
                                        }
                                    }
                                    pw.write(ESCUtil.setTextSize(0));
                                    pw.write(ESCUtil.setAlignment(0));
                                    pw.write("备注：");
                                    pw.write(ESCUtil.setTextSize(3));
                                    pw.write(orderData.getData().getDetail().get(i).getRemark() + "\n");
                                    pw.write(ESCUtil.setTextSize(0));
                                    pw.write(ESCUtil.setAlignment(0));
                                    pw.write(dashLine(lineWidth) + "\n");
                                }
                                pw.write(ESCUtil.feedLines(1));
                                pw.write(ESCUtil.setTextSize(0));
                                pw.write(ESCUtil.setAlignment(0));
                                pw.print("下单时间:");
                                pw.write(ESCUtil.setTextSize(0));
                                // The order's confirm_time is formatted by DateUtils; every ticket
                                // and slip ends with this time and the same footer.
                                pw.write(DateUtils.formatMinuteTimestamp(orderData.getData().getConfirm_time())+"\n");
                                pw.write(ESCUtil.setTextSize(0));
                                pw.write("dev");
                                pw.write(ESCUtil.feedLines(6));
                                pw.write(ESCUtil.cutPaper());
                            }

                            // Per-item slips: each order line, or each combo child, whose category
                            // id equals one of this printer's type ids gets its own cut slip. When
                            // the summary is also enabled, it goes first on the same socket. If
                            // types held the same id twice, a matching item would print twice.
                            if (foodCut) {
                                for (int ii = 0; ii < orderData.getData().getDetail().size(); ii++) {
                                    // Combo lines are matched child by child on
                                    // child_product_type_id, so children of one combo can go to
                                    // different printers. Each slip shows the combo's name and the
                                    // combo line's remark.
                                    if (orderData.getData().getDetail().get(ii).getProduct_type().equals("3")) {
                                        for (int j = 0; j < orderData.getData().getDetail().get(ii).getCombosList().size(); j++) {
                                            for (int i = 0; i < types.length; i++) {
                                                // types holds Integers while the ids are strings, so
                                                // each type is converted with String.valueOf; an id
                                                // of "5" matches a type of 5.
                                                if (orderData.getData().getDetail().get(ii).getCombosList().get(j).getChild_product_type_id().equals(String.valueOf(types[i]))) {
                                                    pw.write(ESCUtil.selectFont(0));
                                                    pw.write(ESCUtil.setAlignment(1));
                                                    pw.write(ESCUtil.setTextSize(4));
                                                    pw.println("厨房打印");
                                                    pw.write(ESCUtil.feedLines(1));
                                                    pw.write(ESCUtil.initPrinter());
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(ESCUtil.setAlignment(0));
                                                    pw.write("桌号：");
                                                    pw.write(ESCUtil.setTextSize(3));
                                                    pw.write(orderData.getData().getTable_name() + "\n");
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(ESCUtil.setAlignment(0));
                                                    pw.write("取餐号：");
                                                    pw.write(ESCUtil.setTextSize(3));
                                                    pw.write(orderData.getData().getDay_number() + "\n");
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(dashLine(lineWidth) + "\n");


                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(ESCUtil.setAlignment(0));
                                                    pw.write("套餐名称");
                                                    pw.write(ESCUtil.setTextSize(3));
                                                    pw.write(orderData.getData().getDetail().get(ii).getProduct_name() + "\n");

                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(ESCUtil.setAlignment(0));
                                                    pw.write(dashLine(lineWidth) + "\n");


                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(ESCUtil.setAlignment(0));
                                                    pw.write("商品名称                             份数" + "\n");
                                                    pw.write(dashLine(lineWidth) + "\n");

                                                    writeStringByLine(orderData.getData().getDetail().get(ii).getCombosList().get(j).getChild_product_name(), pw, ESCUtil);
                                                    pw.write("x" + ESCUtil.setTextSize(3));
                                                    pw.write(orderData.getData().getDetail().get(ii).getCombosList().get(j).getProduct_num() + "\n");
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(ESCUtil.setAlignment(0));
                                                    pw.write("备注：");
                                                    pw.write(ESCUtil.setTextSize(3));
                                                    pw.write(orderData.getData().getDetail().get(ii).getRemark() + "\n");
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(dashLine(lineWidth) + "\n");
                                                    pw.write(ESCUtil.feedLines(1));
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(ESCUtil.setAlignment(0));
                                                    pw.print("下单时间:");
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write(DateUtils.formatMinuteTimestamp(orderData.getData().getConfirm_time())+"\n");
                                                    pw.write(ESCUtil.setTextSize(0));
                                                    pw.write("dev");
                                                    pw.write(ESCUtil.feedLines(6));
                                                    pw.write(ESCUtil.cutPaper());
                                                }
                                            }
                                        }
                                    } else {
                                        for (int j = 0; j < types.length; j++) {
                                            // Ordinary lines match on type_id against the same
                                            // list; a line with no matching id prints nothing on
                                            // this printer.
                                            if (orderData.getData().getDetail().get(ii).getType_id().equals(String.valueOf(types[j]))) {
                                                pw.write(ESCUtil.selectFont(0));
                                                pw.write(ESCUtil.setAlignment(1));
                                                pw.write(ESCUtil.setTextSize(4));
                                                pw.println("厨房打印");
                                                pw.write(ESCUtil.feedLines(1));
                                                pw.write(ESCUtil.initPrinter());
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(ESCUtil.setAlignment(0));
                                                pw.write("桌号：");
                                                pw.write(ESCUtil.setTextSize(3));
                                                pw.write(orderData.getData().getTable_name() + "\n");
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(ESCUtil.setAlignment(0));
                                                pw.write("取餐号：");
                                                pw.write(ESCUtil.setTextSize(3));
                                                pw.write(orderData.getData().getDay_number() + "\n");
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(dashLine(lineWidth) + "\n");


                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(ESCUtil.setAlignment(0));
                                                pw.write("商品名称                             份数" + "\n");
                                                pw.write(dashLine(lineWidth) + "\n");


                                                // Same name rule as the summary ticket: extras in
                                                // brackets, natures before specification.
                                                writeStringByLine(orderData.getData().getDetail().get(ii).getSpecification().trim().length() > 0 ? orderData.getData().getDetail().get(ii).getNatures_name().trim().length() > 0 ? orderData.getData().getDetail().get(ii).getProduct_name() + "(" + orderData.getData().getDetail().get(ii).getNatures_name() + "," + orderData.getData().getDetail().get(ii).getSpecification() + ")" : orderData.getData().getDetail().get(ii).getProduct_name() + "(" + orderData.getData().getDetail().get(ii).getSpecification() + ")" : orderData.getData().getDetail().get(ii).getNatures_name().trim().length() > 0 ? orderData.getData().getDetail().get(ii).getProduct_name() + "(" + orderData.getData().getDetail().get(ii).getNatures_name() + ")" : orderData.getData().getDetail().get(ii).getProduct_name(), pw, ESCUtil);
                                                pw.write("x" + ESCUtil.setTextSize(3));
                                                pw.write(orderData.getData().getDetail().get(ii).getNum() + "\n");
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(ESCUtil.setAlignment(0));
                                                pw.write("备注：");
                                                pw.write(ESCUtil.setTextSize(3));
                                                pw.write(orderData.getData().getDetail().get(ii).getRemark() + "\n");
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(dashLine(lineWidth) + "\n");
                                                pw.write(ESCUtil.feedLines(1));
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(ESCUtil.setAlignment(0));
                                                pw.print("下单时间:");
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write(DateUtils.formatMinuteTimestamp(orderData.getData().getConfirm_time())+"\n");
                                                pw.write(ESCUtil.setTextSize(0));
                                                pw.write("dev");
                                                pw.write(ESCUtil.feedLines(6));
                                                pw.write(ESCUtil.cutPaper());
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        // Closing the writer flushes the buffered commands before the socket is
                        // closed.
                        pw.close();
                        socket.close();
                    } catch (UnknownHostException e) {
                        MessageHelper.showShortToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    } catch (IOException e) {
                        MessageHelper.showShortToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    }
                }
            }
        }.start();

        // Runs on the caller's thread right after start() and does not wait for the thread, so the
        // count it logs may not include this job.
        Log.e("goPrintText: ", MyApplication.getInstance().getPrintErrors().size() + "  收到的数据+++++++++++++++++++++++++++++");
    }



}
