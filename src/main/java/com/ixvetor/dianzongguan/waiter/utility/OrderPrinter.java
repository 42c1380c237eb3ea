/*
 * Formats an order as receipt text mixed with EscPosCommands strings and sends it over TCP to each
 * printer saved in preferences. printOrder reads the saved printer list and calls printToMachine
 * once per printer that has an IP. Each printToMachine call starts its own worker thread, which
 * connects, writes the slips and closes. The fields order, port and printMachines are shared by
 * these calls: each call overwrites order, and worker threads read order and port from the
 * instance when they reach them, so port must be set by printOrder before a worker connects. A
 * failed connection shows a toast, appends a PrintErrorBean to the list saved under the PrintError
 * key and opens the print error prompt.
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

/**
 * Holds no socket of its own; each printToMachine call opens, uses and closes a separate socket on
 * its own thread.
 */
public class OrderPrinter {
    /**
     * Order currently being printed. Every printOrder and printToMachine call overwrites it, and
     * worker threads read it while building slips and error records.
     */
    OrderShowBean order;
    /**
     * Holds the IP of the printer printOrder handled last; each worker uses the ip captured as its
     * parameter instead.
     */
    String ip;
    /**
     * Set only by printOrder and read by every worker when it connects, so it applies to every
     * printer in the list.
     */
    int port;
    int copyCount=0;
    /**
     * Column count used for every dash separator line, so each separator fills one printed row.
     */
    int lineWidth=48;//宽度48字符
    /**
     * Saved printer list. It is reloaded from preferences by both printOrder and printToMachine
     * and is used to find printer names by IP.
     */
    List<PrintMachinBean> printMachines;
    /**
     * Builds a run of count dashes by repeated concatenation; count 48 gives 48 dashes, and count
     * 0 or less gives an empty string.
     */
    public String makeDashLine(int count){
        String dashLine="";
        for (int i=0;i<count;i++){
            dashLine+="-";
        }
        return dashLine;
    }
    /**
     * Sends the order to every saved printer with a non-null IP, one worker thread per printer
     * through printToMachine. printType selects the title and scope. 0 and 3 cover the whole order
     * and use the printer's own foodCount setting. 1 and 2 cover only the detail at index position and
     * force foodCount off, so only the per-type slips print. Any other value prints nothing.
     */
    public void printOrder(Context context, String ip, int port, OrderShowBean order, int printType, String position){
        this.order=order;
        this.port=port;
        // Returns null when nothing was saved under this key, which leads to the toast below. An
        // empty saved list prints nothing and shows no toast.
        this.printMachines = PrefsCache.getList(context,"printMachinBeanList");
        if(printMachines!=null){
            for(int i=0;i<printMachines.size();i++){
                this.ip=printMachines.get(i).getIP();
                Log.e("printerSingle: qvx",String.valueOf(this.ip));
                // The three settings are read per printer and passed by value, so each worker
                // thread prints with its own printer's options.
                boolean foodCut=printMachines.get(i).isFoodCut();
                boolean foodCount=printMachines.get(i).isFoodCount();
                // getAreaName supplies the type ids that foodCut slips are matched against;
                // printToMachine compares them as decimal strings.
                Integer[] foodType=printMachines.get(i).getAreaName();
                if(this.ip!=null){
                    switch (printType){
                        case 0:
                            // Passes the loop position i as index; printToMachine checks index
                            // against 1000 to decide how a connection failure is reported.
                            printToMachine(context,this.ip,foodCut,foodCount,foodType,i,order,"整单催菜","");
                            break;
                        case 1:
                            // Position names the single order detail to print; printToMachine
                            // parses it with Integer.valueOf, so it must be a decimal index inside
                            // the detail list.
                            printToMachine(context,this.ip,foodCut,false,foodType,i,order,"单品催菜",position);
                            break;
                        case 2:
                            printToMachine(context,this.ip,foodCut,false,foodType,i,order,"单品退菜",position);
                            break;
                        case 3:
                            printToMachine(context,this.ip,foodCut,foodCount,foodType,i,order,"整单退菜","");
                            break;
                    }
                }
            }
        }else{
            MessageHelper.showShortToast("请先设置打印机ip地址！");
        }
    }
    /**
     * Returns at once; connecting and printing happen on a new thread per call. title is the slip
     * title. position is "" for the whole order or a decimal detail index. foodCount prints the
     * full order slip, and foodCut prints one slip per item whose type is in foodType. Both can
     * print on one connection, in that order.
     */
    public void printToMachine(final Context context, final String ip, final boolean foodCut, final boolean foodCount, final Integer[] foodType, final int index
            , final OrderShowBean orderShowBean, final String title,final String position){
        // The worker reads the field, not orderShowBean, so the order printed is whatever the
        // field holds when the thread reaches it.
        this.order=orderShowBean;
        // Reloaded here so that a direct call, without printOrder, still has the list needed to
        // look up printer names on failure.
        printMachines = PrefsCache.getList(context,"printMachinBeanList");
        new Thread(){
            @Override
            public void run() {
                // Thread.run does nothing here because no Runnable was given; the real work
                // follows.
                super.run();
                Socket socket=null;
                // Each worker thread keeps its own connect result, so printers connecting at the
                // same time do not overwrite each other's.
                boolean connected;
                try {
                    // A fresh unconnected socket, so that connect can take the 6000 ms timeout
                    // below instead of the constructor's unbounded connect.
                    socket = new Socket();
                    Log.e("--zed--","ip="+ip+"port="+port);
                    //设置连接超时为6000ms
                    socket.connect(new InetSocketAddress(ip, port),6000);
                    connected = true;
                } catch (IOException e) {
                    // Any IOException from connect, whether a timeout, a refused connection or an
                    // unresolved host, ends in the failure branch below with the socket left
                    // unused.
                    e.printStackTrace();

                    connected = false;


                }

                if(!connected){
                    // With index 1000, only a generic toast is shown and no error record is
                    // stored. Every other index names the printer and persists a PrintErrorBean.
                    if(index==1000){
                        MessageHelper.showShortToast("打印机连接异常,请查看IP或者网络");
                    }else{
                        if(printMachines!=null){
                            for(int i=0;i<printMachines.size();i++){
                                // Printers are matched by IP, so if two saved printers share one
                                // IP, each of them gets its own toast.
                                if(ip.equals(printMachines.get(i).getIP())){
                                    MessageHelper.showShortToast("打印机:"+printMachines.get(i).getName()+"连接异常,请查看IP");

                                }
                            }
                        }
                        // Records the printer's settings, its IP and the current minute with the
                        // order. title and position are not stored in it.
                        PrintErrorBean bean = new PrintErrorBean();
                        bean.setFoodCountCut(foodCount);
                        bean.setFoodCut(foodCut);
                        bean.setFoodType(foodType);
                        bean.setIp(ip);
                        bean.setTime(DateUtils.nowFormattedMinute());
                        if(printMachines!=null){
                            for(int i=0;i<printMachines.size();i++){
                                // When several printers share this IP, the loop keeps going and
                                // the last match sets the name.
                                if(ip.equals(printMachines.get(i).getIP())){
                                    bean.setName(printMachines.get(i).getName());
                                }
                            }
                        }
                        // Reads the shared field at failure time, which may already hold an order
                        // from a later call rather than orderShowBean.
                        bean.setOrderShowBean(OrderPrinter.this.order);
                        // One failed thread at a time adds, saves and clears, so printers failing
                        // together neither lose nor repeat an error record.
                        synchronized (MyApplication.getInstance()){
                            MyApplication.getInstance().addPrintError(bean);

                            Log.e("goPrintText: ", MyApplication.getInstance().getPrintErrors().size()+"  收到的数据+++++++++++++++++++++++++++++");
                            // The saved list is read, extended with the in-memory errors, written
                            // back, and then the in-memory list is cleared. The next failure
                            // therefore adds only its own bean, and each error is saved once.
                            List<PrintErrorBean> errorBeans = PrefsCache.getList(context,"PrintError");
                            if(errorBeans==null){
                                errorBeans = new ArrayList<>();
                            }
                            errorBeans.addAll(MyApplication.getInstance().getPrintErrors());
                            PrefsCache.putList(context,errorBeans,"PrintError");
                            MyApplication.getInstance().clearPrintErrors();
                        }

                    }
                    // Compares the class name of the last activity in the application's activity
                    // list with the print error screen, and shows the error prompt only when they
                    // differ. This check runs for both failure paths, index 1000 included.
                    if(!(MyApplication.getInstance().getActivities().get(MyApplication.getInstance().getActivities().size()-1).getClass().getName().equals("com.ixvetor.dianzongguan.waiter.activity.PrintErrorActivity"))){
                        MessageHelper.showPrintError(context);
                    }

                }else{

                    try {
                        // GBK encodes each Chinese character as two bytes. With autoflush on, only
                        // println flushes, so text sent through write waits in the buffer until
                        // the next println or until close.
                        PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "GBK"), true);
                        // One shared EscPosCommands instance supplies the command strings; they
                        // are written inline with the text through the same writer.
                        EscPosCommands escPosCommands = EscPosCommands.getInstance();
                        // When neither option is on, nothing is printed, a toast is shown and the
                        // connected socket is closed.
                        if(foodCount||foodCut){
                            if(foodCount){
                                // The title line is written at alignment 1 and size 4. initPrinter
                                // then resets the printer before the body switches to size 0 and
                                // alignment 0.
                                out.write(escPosCommands.selectFont(0));
                                out.write(escPosCommands.setAlignment(1));
                                out.write(escPosCommands.setTextSize(4));
                                out.println("-------"+title+"-------");
                                out.write(escPosCommands.feedLines(1));
                                out.write(escPosCommands.initPrinter());
                                out.write(escPosCommands.setTextSize(0));
                                out.write(escPosCommands.setAlignment(0));
                                // Each field follows one pattern: a label at size 0, then its
                                // value at size 3 ending in a newline. The next label switches
                                // back to size 0 first.
                                out.write("桌号：");
                                out.write(escPosCommands.setTextSize(3));
                                out.write(order.getData().getTable_name()+"\n");

                                out.write(escPosCommands.setTextSize(0));
                                out.write(escPosCommands.setAlignment(0));
                                out.write("取餐号：");
                                out.write(escPosCommands.setTextSize(3));
                                out.write(order.getData().getDay_number()+"\n");

                                out.write(escPosCommands.setTextSize(0));
                                out.write(escPosCommands.setAlignment(0));
                                out.write("总单备注：");
                                out.write(escPosCommands.setTextSize(3));
                                // A null memo is written as the text "null", because string
                                // concatenation turns null into that text.
                                out.write(order.getData().getMemo()+"\n");

                                out.write(escPosCommands.setTextSize(0));
                                out.write(makeDashLine(lineWidth)+"\n");

                                out.write(escPosCommands.setTextSize(0));
                                out.write(escPosCommands.setAlignment(0));
                                // The spaces are fixed, so the quantity heading sits near where
                                // quantities land after writeWrapped pads names to 20 columns.
                                out.write("商品名称                             份数\n");

                                out.write(makeDashLine(lineWidth)+"\n");
                                // Each detail gets a name row, a quantity, any combo children, a
                                // remark and a separator, in the order the details appear in the
                                // list.
                                for(int i=0;i<order.getData().getDetail().size();i++){
                                    // The name adds the nature and specification in parentheses
                                    // when they are non-blank after trimming. For example, name
                                    // Noodle with nature hot and specification large prints
                                    // Noodle(hot,large), and with a blank nature prints
                                    // Noodle(large).
                                    if(order.getData().getDetail().get(i).getSpecification().trim().length()>0){
                                        if(order.getData().getDetail().get(i).getNatures_name().trim().length()>0){
                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name()+"("+
																	order.getData().getDetail().get(i).getNatures_name()+","+order.getData().getDetail().get(i).getSpecification()+")");
                                        }else{
                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name()+"("+order.getData().getDetail().get(i).getSpecification()+")");
                                        }
                                    }else{
                                        if(order.getData().getDetail().get(i).getNatures_name().trim().length()>0){
                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name()+"("+order.getData().getDetail().get(i).getNatures_name()+")");
                                        }else{
                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name());
                                        }
                                    }

                                    // writeWrapped has already switched to size 3, so x and the
                                    // quantity print on the padded name row at size 3.
                                    out.write("x"+(escPosCommands.setTextSize(3)));
                                    out.write(order.getData().getDetail().get(i).getNum()+"\n");
                                    // Only product_type "3" details carry combo children. Each
                                    // child is listed under the parent indented by two spaces,
                                    // with its own quantity.
                                    if(order.getData().getDetail().get(i).getProduct_type().equals("3")){
                                        for(int j=0;j<order.getData().getDetail().get(i).getCombosList().size();j++){
                                            writeWrapped(out,escPosCommands,"  "+order.getData().getDetail().get(i).getCombosList().get(j).getChild_product_name());

                                            out.write("x"+(escPosCommands.setTextSize(3)));
                                            out.write(order.getData().getDetail().get(i).getCombosList().get(j).getProduct_num()+"\n");
                                        }
                                    }

                                    // The remark is always printed, even when it is empty, so each
                                    // detail ends with a remark line and a separator.
                                    out.write(escPosCommands.setTextSize(0));
                                    out.write(escPosCommands.setAlignment(0));
                                    out.write("备注：");
                                    out.write(escPosCommands.setTextSize(3));
                                    out.write(order.getData().getDetail().get(i).getRemark()+"\n");

                                    out.write(escPosCommands.setTextSize(0));
                                    out.write(escPosCommands.setAlignment(0));
                                    out.write(makeDashLine(lineWidth)+"\n");
                                }

                                // After one blank line, the slip ends with the confirm time,
                                // formatted to the minute by DateUtils. Six feed lines then move
                                // the text past the cutter before cutPaper.
                                out.write(escPosCommands.feedLines(1));
                                out.write(escPosCommands.setTextSize(0));
                                out.write(escPosCommands.setAlignment(0));
                                out.print("下单时间:");
                                out.write(escPosCommands.setTextSize(0));
                                out.write(DateUtils.formatMinuteTimestamp(order.getData().getConfirm_time())+"\n");
                                out.write(escPosCommands.setTextSize(0));
                                out.write("qvx");
                                out.write(escPosCommands.feedLines(6));
                                out.write(escPosCommands.cutPaper());
                            }
                            // Runs after the order slip on the same connection, so with both
                            // options on, one printer gets the full slip and then the per-item
                            // slips.
                            if(foodCut){
                                // An empty position means the whole order; any other value is
                                // parsed as a single detail index in the else branch.
                                if(position.length()==0){
                                    for(int i=0;i<order.getData().getDetail().size();i++){
                                        // A combo is split into its children, and each child is
                                        // matched on its own type id. Children of one combo can
                                        // therefore go to different printers.
                                        if(order.getData().getDetail().get(i).getProduct_type().equals("3")){
                                            for(int j=0;j<order.getData().getDetail().get(i).getCombosList().size();j++){
                                                // Every entry of foodType is checked, so an id that
                                                // appears twice in foodType prints the same slip
                                                // twice.
                                                for(int k=0;k<foodType.length;k++){
                                                    // Type ids are compared as strings. For example,
                                                    // foodType entry 5 becomes "5" and matches a child
                                                    // type id of exactly "5", but not "05".
                                                    if((order.getData().getDetail().get(i).getCombosList().get(j).getChild_product_type_id().equals(String.valueOf(foodType[k])))){
                                                        out.write(escPosCommands.selectFont(0));
                                                        out.write(escPosCommands.setAlignment(1));
                                                        out.write(escPosCommands.setTextSize(4));
                                                        // The per-item title uses println, which also
                                                        // flushes everything written so far to the socket.
                                                        out.println(title);
                                                        out.write(escPosCommands.feedLines(1));
                                                        out.write(escPosCommands.initPrinter());
                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(escPosCommands.setAlignment(0));
                                                        out.write("桌号：");
                                                        out.write(escPosCommands.setTextSize(3));
                                                        out.write(order.getData().getTable_name()+"\n");

                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(escPosCommands.setAlignment(0));
                                                        out.write("取餐号：");
                                                        out.write(escPosCommands.setTextSize(3));
                                                        out.write(order.getData().getDay_number()+"\n");

                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(makeDashLine(lineWidth)+"\n");

                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(escPosCommands.setAlignment(0));
                                                        // Names the combo the child belongs to, so the
                                                        // reader of the slip can tell which set meal the
                                                        // item is from.
                                                        out.write("套餐名称");
                                                        out.write(escPosCommands.setTextSize(3));
                                                        out.write(order.getData().getDetail().get(i).getProduct_name()+"\n");

                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(escPosCommands.setAlignment(0));
                                                        out.write(makeDashLine(lineWidth)+"\n");

                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(escPosCommands.setAlignment(0));
                                                        out.write("商品名称                             份数\n");

                                                        out.write(makeDashLine(lineWidth)+"\n");
                                                        // The child is printed alone on this slip, padded to
                                                        // 20 columns and followed by its own quantity.
                                                        writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getCombosList().get(j).getChild_product_name());
                                                        out.write("x"+(escPosCommands.setTextSize(3)));
                                                        out.write(order.getData().getDetail().get(i).getCombosList().get(j).getProduct_num()+"\n");

                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(escPosCommands.setAlignment(0));
                                                        out.write("备注：");
                                                        out.write(escPosCommands.setTextSize(3));
                                                        // The remark comes from the parent combo detail,
                                                        // since children carry no remark of their own here.
                                                        out.write(order.getData().getDetail().get(i).getRemark()+"\n");

                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(makeDashLine(lineWidth)+"\n");

                                                        out.write(escPosCommands.feedLines(1));
                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(escPosCommands.setAlignment(0));
                                                        out.print("下单时间:");
                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write(DateUtils.formatMinuteTimestamp(order.getData().getConfirm_time())+"\n");
                                                        out.write(escPosCommands.setTextSize(0));
                                                        out.write("qvx");
                                                        out.write(escPosCommands.feedLines(6));
                                                        out.write(escPosCommands.cutPaper());
                                                    }
                                                }
                                            }
                                        }else{
                                            // Plain items are matched by the detail's type_id, and
                                            // each matching id prints one slip for that detail.
                                            for(int k=0;k<foodType.length;k++){
                                                if((order.getData().getDetail().get(i).getType_id().equals(String.valueOf(foodType[k])))){
                                                    out.write(escPosCommands.selectFont(0));
                                                    out.write(escPosCommands.setAlignment(1));
                                                    out.write(escPosCommands.setTextSize(4));
                                                    out.println(title);
                                                    out.write(escPosCommands.feedLines(1));
                                                    out.write(escPosCommands.initPrinter());
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("桌号：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getTable_name()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("取餐号：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getDay_number()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(makeDashLine(lineWidth)+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("商品名称                             份数\n");

                                                    out.write(makeDashLine(lineWidth)+"\n");
                                                    // Builds the name the same way as the order slip:
                                                    // product name plus non-blank nature and
                                                    // specification in parentheses.
                                                    if(order.getData().getDetail().get(i).getSpecification().trim().length()>0){
                                                        if(order.getData().getDetail().get(i).getNatures_name().trim().length()>0){
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name()+"("+
																			order.getData().getDetail().get(i).getNatures_name()+","+order.getData().getDetail().get(i).getSpecification()+")");
                                                        }else{
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name()+"("+order.getData().getDetail().get(i).getSpecification()+")");
                                                        }
                                                    }else{
                                                        if(order.getData().getDetail().get(i).getNatures_name().trim().length()>0){
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name()+"("+order.getData().getDetail().get(i).getNatures_name()+")");
                                                        }else{
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(i).getProduct_name());
                                                        }
                                                    }
                                                    out.write("x"+(escPosCommands.setTextSize(3)));
                                                    out.write(order.getData().getDetail().get(i).getNum()+"\n");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("备注：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getDetail().get(i).getRemark()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(makeDashLine(lineWidth)+"\n");

                                                    out.write(escPosCommands.feedLines(1));
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.print("下单时间:");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(DateUtils.formatMinuteTimestamp(order.getData().getConfirm_time())+"\n");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write("qvx");
                                                    out.write(escPosCommands.feedLines(6));
                                                    out.write(escPosCommands.cutPaper());
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // Single-detail mode applies the same matching and layout to
                                    // one detail only. Integer.valueOf(position) is parsed again
                                    // at each use, and it needs a decimal index below the detail
                                    // count.
                                    if(order.getData().getDetail().get(Integer.valueOf(position)).getProduct_type().equals("3")){
                                        // For a combo, each child is checked against every
                                        // foodType id and prints its own slip on a match.
                                        for(int i=0;i<order.getData().getDetail().get(Integer.valueOf(position)).getCombosList().size();i++){
                                            for(int j=0;j<foodType.length;j++){
                                                if((order.getData().getDetail().get(Integer.valueOf(position)).getCombosList().get(i).getChild_product_type_id().equals(String.valueOf(foodType[j])))){
                                                    out.write(escPosCommands.selectFont(0));
                                                    out.write(escPosCommands.setAlignment(1));
                                                    out.write(escPosCommands.setTextSize(4));
                                                    out.println(title);
                                                    out.write(escPosCommands.feedLines(1));
                                                    out.write(escPosCommands.initPrinter());
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("桌号：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getTable_name()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("取餐号：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getDay_number()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(makeDashLine(lineWidth)+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("套餐名称");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getDetail().get(Integer.valueOf(position)).getProduct_name()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write(makeDashLine(lineWidth)+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("商品名称                             份数\n");

                                                    out.write(makeDashLine(lineWidth)+"\n");
                                                    writeWrapped(out,escPosCommands,order.getData().getDetail().get(Integer.valueOf(position)).getCombosList().get(i).getChild_product_name());
                                                    out.write("x"+(escPosCommands.setTextSize(3)));
                                                    out.write(order.getData().getDetail().get(Integer.valueOf(position)).getCombosList().get(i).getProduct_num()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("备注：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getDetail().get(Integer.valueOf(position)).getRemark()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(makeDashLine(lineWidth)+"\n");

                                                    out.write(escPosCommands.feedLines(1));
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.print("下单时间:");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(DateUtils.formatMinuteTimestamp(order.getData().getConfirm_time())+"\n");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write("qvx");
                                                    out.write(escPosCommands.feedLines(6));
                                                    out.write(escPosCommands.cutPaper());
                                                }
                                            }
                                        }
                                    }else{
                                        // For a plain item, one slip prints per foodType entry
                                        // equal to the detail's type_id.
                                        for(int k=0;k<foodType.length;k++){
                                                if((order.getData().getDetail().get(Integer.valueOf(position)).getType_id().equals(String.valueOf(foodType[k])))){
                                                    out.write(escPosCommands.selectFont(0));
                                                    out.write(escPosCommands.setAlignment(1));
                                                    out.write(escPosCommands.setTextSize(4));
                                                    out.println(title);
                                                    out.write(escPosCommands.feedLines(1));
                                                    out.write(escPosCommands.initPrinter());
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("桌号：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getTable_name()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("取餐号：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getDay_number()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(makeDashLine(lineWidth)+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("商品名称                             份数\n");

                                                    out.write(makeDashLine(lineWidth)+"\n");
                                                    if(order.getData().getDetail().get(Integer.valueOf(position)).getSpecification().trim().length()>0){
                                                        if(order.getData().getDetail().get(Integer.valueOf(position)).getNatures_name().trim().length()>0){
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(Integer.valueOf(position)).getProduct_name()+"("+
																			order.getData().getDetail().get(Integer.valueOf(position)).getNatures_name()+","+order.getData().getDetail().get(Integer.valueOf(position)).getSpecification()+")");
                                                        }else{
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(Integer.valueOf(position)).getProduct_name()+"("+order.getData().getDetail().get(Integer.valueOf(position)).getSpecification()+")");
                                                        }
                                                    }else{
                                                        if(order.getData().getDetail().get(Integer.valueOf(position)).getNatures_name().trim().length()>0){
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(Integer.valueOf(position)).getProduct_name()+"("+order.getData().getDetail().get(Integer.valueOf(position)).getNatures_name()+")");
                                                        }else{
                                                            writeWrapped(out,escPosCommands,order.getData().getDetail().get(Integer.valueOf(position)).getProduct_name());
                                                        }
                                                    }
                                                    out.write("x"+(escPosCommands.setTextSize(3)));
                                                    out.write(order.getData().getDetail().get(Integer.valueOf(position)).getNum()+"\n");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.write("备注：");
                                                    out.write(escPosCommands.setTextSize(3));
                                                    out.write(order.getData().getDetail().get(Integer.valueOf(position)).getRemark()+"\n");

                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(makeDashLine(lineWidth)+"\n");

                                                    out.write(escPosCommands.feedLines(1));
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(escPosCommands.setAlignment(0));
                                                    out.print("下单时间:");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write(DateUtils.formatMinuteTimestamp(order.getData().getConfirm_time())+"\n");
                                                    out.write(escPosCommands.setTextSize(0));
                                                    out.write("qvx");
                                                    out.write(escPosCommands.feedLines(6));
                                                    out.write(escPosCommands.cutPaper());
                                            }
                                        }
                                    }
                                }
                            }
                            // Closing out flushes the remaining buffered text and closes the
                            // socket stream; the socket is closed after that.
                            out.close();
                            socket.close();
                        }else{
                            // Both flags are off, so nothing was printed for this printer.
                            MessageHelper.showShortToast("未打开，打印菜单~");
                            socket.close();
                        }
                    } catch (UnknownHostException e) {
                        MessageHelper.showShortToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    } catch (IOException e) {
                        MessageHelper.showShortToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    }
                }
            }

            // 汉字按两个字符计，不足20补空格，超长则每7个字符换行
            private void writeWrapped(PrintWriter out, EscPosCommands escPosCommands, String productName) {
                // Only the copy in measured is counted: each CJK ideograph in U+4E00..U+9FA5 becomes two
                // letters there, so measured.length() is the printed width in columns, while productName
                // keeps the real text. Example: "宫保鸡丁" measures 8, so 12 spaces are appended and
                // the quantity written next starts at column 20.
                String regex = "[\\u4e00-\\u9fa5]";
                // The regex covers U+4E00 to U+9FA5. Other wide characters count as one column in
                // measured.
                String measured = productName.replaceAll(regex, "aa");
                // Names shorter than 20 columns are padded so the next write starts at column 20.
                // A name of exactly 20 columns goes to the wrapping branch.
                if(measured.length()<20){
                    // The bound is recomputed from measured, which does not change while
                    // productName grows, so exactly 20 minus the measured width of spaces is
                    // added.
                    for(int i=0;i<20-measured.length();i++){
                        productName+=" ";
                    }
                    // Size 3 stays set after this call, so the x and quantity written next by the
                    // caller print at size 3 too.
                    out.write(escPosCommands.setTextSize(3));
                    out.write(productName);
                }else{
                    out.write(escPosCommands.setTextSize(3));
                    // A measured width of 20 or more means at least 10 real characters, so taking
                    // the first 7 never goes out of range. Each call also drops 7 characters,
                    // which makes the recursion end.
                    out.write(productName.substring(0,7)+"\n");
                    // For example, a name of 12 CJK characters measures 24. The first 7 characters
                    // print on one line, and the remaining 5 measure 10, so they get 10 spaces of
                    // padding.
                    writeWrapped(out,escPosCommands,productName.substring(7,productName.length()));
                }
            }

        }.start();//这里记得启动线程

        // Runs on the caller's thread right after start, so the count usually does not include a
        // failure from the thread just started.
        Log.e("goPrintText: ", MyApplication.getInstance().getPrintErrors().size()+"  收到的数据+++++++++++++++++++++++++++++");
    }

}
