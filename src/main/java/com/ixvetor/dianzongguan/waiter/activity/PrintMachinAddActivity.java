/*
 * Lets the user add a new kitchen printer entry or edit or delete a stored one. Entries are kept
 * as a list in PrefsCache under the key printMachinBeanList. On creation it loads the shop's
 * product categories from the server. A main-thread Handler then fills the adapter's rows, with
 * either the stored printer's values or placeholder defaults. Each row tap reaches onShowDialog
 * with the row position as an action number, and the dialogs write their results into the
 * activity's fields. confirmSave checks those fields, builds a PrintMachinBean, and writes the
 * whole list back before finishing with result code 10008.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.adapter.PrintMachinAddAdapter;
import com.ixvetor.dianzongguan.waiter.bean.MenuFoodsBean;
import com.ixvetor.dianzongguan.waiter.bean.PrintMachinBean;
import com.ixvetor.dianzongguan.waiter.utility.HttpUtils;
import com.ixvetor.dianzongguan.waiter.utility.KitchenPrinter;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.ixvetor.dianzongguan.waiter.utility.ProgressDialogHelper;
import com.ixvetor.dianzongguan.waiter.utility.RequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按键修改打印机信息类
 */
public class PrintMachinAddActivity extends BaseActivity {


    /**
     * The full printer list read from PrefsCache in onCreate; null when nothing has been stored
     * yet. Save and delete change it and write it back under the same key.
     */
    List<PrintMachinBean> printMachinBeans;
    int selectedIndex; //用来判断是修改的第几条数据
    boolean editMode; //用来判断是不是修改的标识
    ListView listView;
    PrintMachinAddAdapter settingAdapter;
    TextView save;
    /**
     * Created on the first test print and reused for later ones.
     */
    KitchenPrinter printerClient;

    /**
     * Current name and IP as shown in the rows. Until the user enters values they hold the
     * placeholder texts that confirmSave checks for.
     */
    String printerName ;
    String printerIp ;
    /**
     * The chosen paper width, always one of "48", "56" or "64" once setOptionSelected or the
     * Handler has set it.
     */
    String mWidth;
    View widthString1,widthString2,widthString3;
    ImageView widthImage1,widthImage2,widthImage3;

    /**
     * The chosen length, taken from the same three values as the width.
     */
    String mLeng;
    View lengthString1,lengthString2,lengthString3;
    ImageView lengthImage1,lengthImage2,lengthImage3;

    /**
     * Row label for the categories: the first confirmed category name plus "...", or the
     * placeholder that confirmSave rejects.
     */
    String categoryText;
    String shop_id;
    /**
     * Parsed server reply, written on the OkHttp callback thread and read by the Handler after the
     * message is sent.
     */
    MenuFoodsBean type;
    /**
     * Stays null until the category request succeeds. Case 5 of onShowDialog refuses to open while
     * it is null.
     */
    List<MenuFoodsBean.DataBean> foodTypes;
    /**
     * Type ids, not names, of the confirmed categories. They are stored as the bean's area name,
     * and confirmSave requires them to be non-null and non-empty.
     */
    Integer[] areaNames;
    /**
     * Rebuilt from scratch on every successful save rather than mutated.
     */
    PrintMachinBean printMachinBean;
    /**
     * Switch states for the two toggle rows, set directly by cases 3 and 4.
     */
    Boolean foodCut = false;
    Boolean foodCount = false;
    /**
     * Positions in the category list preselected in the multi-choice dialog; pendingPositions
     * holds the unconfirmed choice.
     */
    Integer[] checkedPositions=null;
    Integer[] pendingPositions=null;
    /**
     * While adding, the first opening of the name or IP dialog starts empty with a hint. These
     * flags stop that from wiping what the user typed on later openings.
     */
    boolean firstNameInput = true;
    boolean firstIpInput = true;
    /**
     * 1-based index of the chosen width and length option (1 = "48", 2 = "56", 3 = "64"). The next
     * opening of the option dialog uses it to preselect.
     */
    int onClickWidth = 1;
    int onClickLeng = 1;

    /**
     * Set by any dialog confirmation or option tap. The back paths use it to decide whether to
     * finish at once or ask to save first.
     */
    boolean modified = false; //修改和新增按键返回是否修改过标识

    /**
     * 自定义的一些动态按键监听
     *
     * @param tv
     * @param action
     */
    private void onShowDialog(final TextView tv, final int action, final boolean checked) {
        // Only cases 0, 1, 2 and 5 assign this dialog. It is shown by the common block after the
        // switch, so the toggle, test, back, delete and confirm actions skip that block.
        MaterialDialog settingDialog = null;

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        // The action number is the adapter row position. In case 0, checked true means the name
        // row and false means the IP row. In cases 3 and 4, checked is the new switch state.
        switch (action) {
            case 0: //打印机那两个弹窗
                     String inputHint="";
                     String inputText;
                     String dialogTitle;
                     int maxLength;

                if(checked) {
                     dialogTitle="打印机名称";
                     maxLength=9;
                     // The row's current text seeds the dialog. When that text is the placeholder,
                     // it moves into the hint and the field starts empty.
                     inputText = tv.getText().toString().trim();
                     if(inputText.equals("请输入打印机名称~")){
                         inputHint="请输入打印机名称~";
                         inputText = "";
                     }
                     // When adding, the very first opening always starts empty even if the row
                     // already shows text, and then the flag is cleared.
                     if(!editMode&&firstNameInput){
                         inputText = "";
                         inputHint = "请输入打印机名称~";
                         firstNameInput = false;
                         maxLength = 9;
                     }

                }
                else{
                     dialogTitle="打印机IP";
                     maxLength=15;
                     inputText = tv.getText().toString().trim();
                     if(inputText.equals("请输入打印机IP~")){
                         inputHint="请输入打印机IP~";
                         inputText = "";
                     }
                     if(!editMode&&firstIpInput){
                         inputHint="请输入打印机IP~";
                         inputText= "";
                         firstIpInput= false;
                     }
                }

                // allowEmptyInput false keeps the confirm button disabled while the field is
                // empty. inputRange measures the text against 9 characters for the name or 15 for
                // the IP.
                settingDialog = builder.title(dialogTitle)
                        .titleGravity(GravityEnum.CENTER)
                        .input(inputHint, inputText, false, new MaterialDialog.InputCallback(){
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            }
                        })
                        .inputRange(0, maxLength, R.color.text_color_hui)
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                modified=true;
                                // On confirm, the typed text goes both to the row and to the
                                // matching field, so the Handler defaults are replaced.
                                tv.setText(dialog.getInputEditText().getText().toString());
                                if(!checked) {
                                    printerIp = dialog.getInputEditText().getText().toString();
                                } else {
                            printerName = dialog.getInputEditText().getText().toString();
                        }
                            }
                        })
                        .positiveText("确定").build();
                        // The IP field accepts only digits and dots. Its content is not checked
                        // further before saving.
                        if(!checked){
                            settingDialog.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                        }
                break;
            case 1: //宽度

                View widthDialogView = inflater.inflate(R.layout.item_print_set_window_child2,null);
                widthString1 = widthDialogView.findViewById(R.id.item_print_set_string1);
                widthString2 = widthDialogView.findViewById(R.id.item_print_set_string2);
                widthString3 = widthDialogView.findViewById(R.id.item_print_set_string3);
                widthImage1= (ImageView) widthDialogView.findViewById(R.id.item_print_set_string11);
                widthImage2 = (ImageView) widthDialogView.findViewById(R.id.item_print_set_string22);
                widthImage3 = (ImageView) widthDialogView.findViewById(R.id.item_print_set_string33);
                // Indices 0 to 2 here line up with the 1-based flags used by setOptionSelected.
                String[] widths = new String[]{"48","56","64"};
                // In edit mode the preselection is recomputed from the stored printer each time
                // the dialog opens. Example: a stored width of "56" matches i = 1 and gives
                // onClickWidth = 2. A stored width matching none of the three leaves the previous
                // value in place.
                if(editMode){
                    for (int i = 0;i<widths.length;i++){
                        if(printMachinBeans.get(selectedIndex).getWidth().equals(widths[i])){
                            onClickWidth = i+1;
                        }
                    }
                    Log.e("onShowDialog: ",onClickWidth+"ssss" );

                }
                // Marks the starting option and writes mWidth immediately, so mWidth holds a valid
                // width even if the user closes without tapping.
                setOptionSelected(onClickWidth,widthImage1,widthImage2,widthImage3,true);

                // Each option tap sets mWidth and moves the check mark at once, without closing
                // the dialog.
                widthString1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modified=true;
                        setOptionSelected(1,widthImage1,widthImage2,widthImage3,true);

                    }
                });
                widthString2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modified=true;
                        setOptionSelected(2,widthImage1,widthImage2,widthImage3,true);
                    }
                });
                widthString3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modified=true;
                        setOptionSelected(3,widthImage1,widthImage2,widthImage3,true);
                    }
                });

                // The custom view has no buttons, so the dialog closes by the usual cancel
                // gestures.
                settingDialog = builder.customView(widthDialogView,false).build();
                // Must run after build, because it resizes the built dialog's window.
                adjustDialogSize(settingDialog);
                settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv.setText(mWidth+"mm");
                    }
                });

                break;
            case 2: //长度
                View lengthDialogView = inflater.inflate(R.layout.item_print_set_window_child3,null);
                lengthString1 = lengthDialogView.findViewById(R.id.item_print_set_string1);
                lengthString2 = lengthDialogView.findViewById(R.id.item_print_set_string2);
                lengthString3 = lengthDialogView.findViewById(R.id.item_print_set_string3);
                lengthImage1= (ImageView) lengthDialogView.findViewById(R.id.item_print_set_string11);
                lengthImage2 = (ImageView) lengthDialogView.findViewById(R.id.item_print_set_string22);
                lengthImage3 = (ImageView) lengthDialogView.findViewById(R.id.item_print_set_string33);

                String[] lengths = new String[]{"48","56","64"};
                // Same preselection as the width dialog, but matched against the stored length.
                if(editMode){
                    for (int i = 0;i<lengths.length;i++){
                        if(printMachinBeans.get(selectedIndex).getLeng().equals(lengths[i])){
                            onClickLeng = i+1;
                        }
                    }
                }
                Log.e("onShowDialogww: ",onClickLeng+"ssss" );
                // false routes the selection into mLeng and onClickLeng instead of the width
                // fields.
                setOptionSelected(onClickLeng,lengthImage1,lengthImage2,lengthImage3,false);

                lengthString1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modified=true;
                        setOptionSelected(1,lengthImage1,lengthImage2,lengthImage3,false);
                    }
                });
                lengthString2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOptionSelected(2,lengthImage1,lengthImage2,lengthImage3,false);
                        modified=true;
                    }
                });
                lengthString3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOptionSelected(3,lengthImage1,lengthImage2,lengthImage3,false);
                        modified=true;
                    }
                });

                settingDialog = builder.customView(lengthDialogView,false).build();
                adjustDialogSize(settingDialog);
                settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tv.setText(mLeng);
                    }
                });

                break;
            case 3: //一菜一切
                // For cases 3 and 4 the switch state arrives as checked and is stored directly; no
                // dialog is shown.
                foodCut = checked;
                modified=true;
                Log.e("tty-onShowDialog: ","一菜一切的标识"+checked );
                break;
            case 4: //菜单
                foodCount = checked;
                modified=true;
                Log.e("tty-onShowDialog: ","打印总菜单的标识"+checked );
                break;
            case 5: //打印类别
                // The list only exists after a successful category response, so a tap before that
                // only shows a retry toast.
                if (foodTypes == null) {
                    MessageHelper.showShortToast("请重试！");
                    return;
                }

                // Parallel arrays: dialog position i shows selectTip[i] and maps to type id
                // selectId[i]. A type id that is not numeric throws NumberFormatException here.
                final String[] selectTip=new String[foodTypes.size()];
                final Integer[] selectId=new Integer[foodTypes.size()];

                for(int i=0;i<foodTypes.size();i++) {
                    selectTip[i]=foodTypes.get(i).getName();
                    selectId[i] = Integer.valueOf(foodTypes.get(i).getType_id());
                }

                // checkedPositions preselects the last confirmed choice, or the stored choice
                // mapped by the Handler in edit mode. Null preselects nothing.
                settingDialog = builder
                        .title("选择打印类别")
                        .items(selectTip)
                        .itemsCallbackMultiChoice(checkedPositions, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                Log.e("tyyonSelection: ","选择的position"+which.length+"  "+text.length );
                                // Records the pending choice only. It is copied into
                                // checkedPositions when the user confirms, so reopening the
                                // dialog preselects the last confirmed set, not an abandoned one.
                                pendingPositions=which;
                                return true;
                            }
                        })
                        .alwaysCallMultiChoiceCallback()
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // autoDismiss is off for this dialog, so with no selection it
                                // stays open after the toast and the user can pick again.
                                modified=true;
                                if (dialog.getSelectedIndices().length == 0){
                                    areaNames=null;
                                    checkedPositions=null;
                                    MessageHelper.showShortToast("请选择打印类别");
                                }else {
                                    //有新的选择时才更新已选中的下标
                                    if(null!=pendingPositions)
                                    {
                                        checkedPositions=pendingPositions;
                                    }

                                    // Converts selected positions to type ids. Example: selectId
                                    // {3, 5, 7} with positions {0, 2} gives areaNames {3, 7}.
                                    areaNames=new Integer[dialog.getSelectedIndices().length];
                                    for (int i=0;i<dialog.getSelectedIndices().length;i++){
                                        Log.e("tyyonSelection: ","选择的position"+dialog.getSelectedIndices()[i] );
                                        areaNames[i]=selectId[dialog.getSelectedIndices()[i]];
                                    }
                                    Log.e("onClick: ", " "+selectId+"  "+checkedPositions);
                                    // The label uses the first confirmed position. Example: names
                                    // {A, B, C} with checkedPositions {1, 2} give "B...".
                                    categoryText=selectTip[checkedPositions[0]]+"...";
                                    tv.setText(categoryText);
                                    // Explicit dismiss is required because autoDismiss(false)
                                    // keeps the dialog open after button presses.
                                    dialog.dismiss();
                                }
                            }
                        })
                      .negativeText("全选")
                      .onNegative(new MaterialDialog.SingleButtonCallback() {
                          @Override
                          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                              dialog.selectAllIndices();
                          }
                      })
                      .neutralText("清除选择")
                      .onNeutral(new MaterialDialog.SingleButtonCallback() {
                          @Override
                          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                              dialog.clearSelectedIndices();
                          }
                      })
                      .autoDismiss(false )
                      .build();
                break;

            // Sends a test print to the current IP without a dialog.
            case 6:
                testPrint();
                break;
            case 7: //返回
                finish();
                break;
            case 8: //删除
                String title="删除提示";
                String hint="您确认要删除此打印机详情吗？";
                String confirm="确认";

                new MaterialDialog.Builder(this)
                        .title(title)
                        .titleGravity(GravityEnum.CENTER)
                        .content(hint)
                        .positiveText(confirm)
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //确定后的相关操作
                                printMachinBeans.remove(selectedIndex);
                                PrefsCache.putList(PrintMachinAddActivity.this,printMachinBeans,"printMachinBeanList");

                                MessageHelper.showShortToast("删除成功！");
                                dialog.dismiss();
                                // Result code 10008 is the same one the save path uses after
                                // writing the list.
                                setResult(10008);
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //取消后的相关操作
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case 9: //确定
                // Confirming through the list row never finishes on cancel, unlike the back paths.
                confirmSave(false);
                break;

            default:
                break;
        }

        // Shared by the four dialog actions: applies the animation style, shows the dialog, and on
        // close pushes every field to the adapter so all rows redraw with the latest values.
        if (settingDialog != null) {
            settingDialog.getWindow().setWindowAnimations(R.style.dialog_animations);
            settingDialog.show();

            settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settingAdapter.setItemData(printerName,printerIp,foodCut,foodCount,categoryText,mWidth,mLeng);
                }
            });
        }
    }

    /**
     * 自定义的一个方法，用来设置宽度或很高
     * @param settingDialog
     */
    private void adjustDialogSize(MaterialDialog settingDialog) {
        // Sizes a dialog window to four fifths of the screen width and three sevenths of its
        // height. Example: a 1080 by 1920 screen gives 864 by 822 pixels, since integer division
        // drops the fraction.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams params = settingDialog.getWindow().getAttributes();
        int height = screenHeight * 3 / 7;
        int width = screenWidth * 4 / 5;
        params.height = height;
        params.width = width;
        settingDialog.getWindow().setAttributes(params);
    }

    /**
     *自定义-要不要保存的公共提示
     */

    private void confirmSave(final boolean finishOnCancel) {
        // Asks before saving. The back paths pass finishOnCancel true so that cancelling leaves
        // without saving; the save button and confirm row pass false and stay on the screen.
        new MaterialDialog.Builder(this)
                .title("保存提示")
                .titleGravity(GravityEnum.CENTER)
                .content("您确认要保存此打印机详情吗？")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //确定后的相关操作
                        if("请输入打印机IP~".equals(printerIp)){
                            MessageHelper.showShortToast("请填写打印机IP地址");
                        }else if("请输入打印机名称~".equals(printerName)) {
                            MessageHelper.showShortToast("请填写打印机名称");
                        }else if("请选择打印类别".equals(categoryText)){
                            MessageHelper.showShortToast("请选择打印类别");
                        }else if (areaNames == null) {
                            MessageHelper.showShortToast("请选择打印类别");
                        }else if (areaNames.length == 0) {
                            MessageHelper.showShortToast("请选择打印类别");
                        }else{
                            // No list is stored yet when the first printer is being added.
                            if(printMachinBeans==null){
                                printMachinBeans = new ArrayList<>();
                            }
                            printMachinBean=new PrintMachinBean();
                            printMachinBean.setAreaName(areaNames);
                            printMachinBean.setName(printerName);
                            printMachinBean.setFoodCount(foodCount);
                            printMachinBean.setFoodCut(foodCut);
                            printMachinBean.setIP(printerIp);
                            printMachinBean.setWidth(mWidth);
                            printMachinBean.setLeng(mLeng);

                            // Edit mode replaces the entry at selectedIndex. Add mode appends, so
                            // the new printer goes to the end of the list.
                            if(editMode){
                                printMachinBeans.set(selectedIndex,printMachinBean);
                            }else{
                                printMachinBeans.add(printMachinBean);
                            }
                            // The whole list is written back, not just the changed entry.
                            PrefsCache.putList(PrintMachinAddActivity.this,printMachinBeans,"printMachinBeanList");
                            setResult(10008);
                            MessageHelper.showShortToast("保存成功！");
                            finish();
                        }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //取消后的相关操作
                        dialog.dismiss();

                        if(finishOnCancel) {
                            finish();
                        }
                    }
                })
                .show();

    }
    /**
     * 通过9100端口连接打印机
     */
    private void testPrint() {
        // Connects to the current printerIp on port 9100. The client is created on the first call
        // and kept in printerClient for later calls.
        if (printerClient == null) {
            printerClient = new KitchenPrinter();
            printerClient.print(this, printerIp, 9100, true, null);
        } else {
            printerClient.print(this, printerIp, 9100, true, null);
        }
    }

    /**
     * flag 1, 2 or 3 shows only the matching check image and stores "48", "56" or "64". isWidth
     * true writes the width, false writes the length. Any other flag changes nothing.
     */
    public void setOptionSelected(int flag, ImageView i1, ImageView i2, ImageView i3, Boolean isWidth){
        // Also keeps onClickWidth or onClickLeng in step, so a later opening in add mode
        // preselects the same option.
        switch( flag) {
            case 1:
                i1.setVisibility(View.VISIBLE);
                i2.setVisibility(View.GONE);
                i3.setVisibility(View.GONE);
                if(isWidth){
                    mWidth = "48";
                    onClickWidth = 1;
                }else{
                    mLeng = "48";
                    onClickLeng = 1;
                }
                break;
            case 2:
                i2.setVisibility(View.VISIBLE);
                i1.setVisibility(View.GONE);
                i3.setVisibility(View.GONE);
                if(isWidth){
                    mWidth = "56";
                    onClickWidth = 2;
                }else{
                    mLeng = "56";
                    onClickLeng = 2;
                }
                break;
            case 3:
                i3.setVisibility(View.VISIBLE);
                i2.setVisibility(View.GONE);
                i1.setVisibility(View.GONE);
                if(isWidth){
                    mWidth = "64";
                    onClickWidth = 3;
                }else{
                    mLeng = "64";
                    onClickLeng = 3;
                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_machin_add);

        listView = (ListView) findViewById(R.id.print_machin_add_list);
        // The header view with id print_machidfsdgs leaves at once when nothing was changed.
        // Otherwise it asks to save, and cancelling that prompt finishes.
        findViewById(R.id.print_machidfsdgs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!modified) {
                    finish();
                } else {
                    confirmSave(true);
                }
            }
        });
        save = (TextView) findViewById(R.id.print_machin_add_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSave(false);
            }
        });

        //请求商品类别列表，解析后放到type
        ProgressDialogHelper.showDialog(this);
        shop_id = PrefsCache.getString(getApplicationContext(),"SHOP_ID", "");
        // Read before the request is sent, so the Handler can rely on it once the reply arrives.
        printMachinBeans = PrefsCache.getList(getApplicationContext(),"printMachinBeanList");

        // The request runs off the main thread. Its callbacks only post message codes to the
        // Handler, which runs on the main thread: 0 for network failure, 1 for success, 2 for
        // other server codes.
        HttpUtils.postRequest("https://api.example/", RequestParams.buildAuthParams("ixvetor.product.type.list", this).add("shop_id", shop_id).build(), new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ProgressDialogHelper.dismissDialog();
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for logging and
                // parsing.
                String result = response.body().string();
                Log.e("tyy--handleMessage: ",""+result );
                ProgressDialogHelper.dismissDialog();

                Gson gson = new Gson();
                type = gson.fromJson(result, MenuFoodsBean.class);
                // Code "1" is success and "-3001" goes to the account conflict prompt. Any other
                // code shows the server's info text through message 2.
                if (type.getCode().equals("1")) {
                    handler.sendEmptyMessage(1);
                } else if (type.getCode().equals("-3001")) {
                    MessageHelper.showAccountConflict(PrintMachinAddActivity.this);
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        });

        // Read after the request was started but before any reply is handled, because the Handler
        // uses selectedIndex and editMode.
        Intent intent = getIntent();
        // POSITION arrives as a string and is only present when editing. Without it
        // selectedIndex stays 0.
        if(null!=intent.getStringExtra("POSITION"))
            selectedIndex=Integer.valueOf(intent.getStringExtra("POSITION"));
        editMode=intent.getBooleanExtra("itemFlag",false);

        // The adapter is built empty of values. The Handler fills its rows once the categories
        // arrive.
        settingAdapter = new PrintMachinAddAdapter(this,editMode);
        listView.setAdapter(settingAdapter);
        // The adapter passes its row position as the onShowDialog case number, and the row's
        // checked state as the checked argument.
        settingAdapter.setItemListener(new PrintMachinAddAdapter.PrintMachinAddListener() {
            @Override
            public void onItemAction(TextView textView, int position, boolean isChecked) {
                Log.e("onClickListener: ", "tyy " + position + isChecked);
                onShowDialog(textView, position, isChecked);
            }
        });

    }
        /**
         * Uses the same result code 10008 as the save and delete paths.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            this.setResult(10008);
        }

        /**
         * 设备上面的返回按键
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the first back key-down acts, with the same modified check as the header view.
            // Repeats and key-up do nothing, and false is returned for every key.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {    //按下返回键
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (!modified) {
                        finish();
                        Log.e("onKeyDown: ", "sdasdasdasdasds1111");
                    } else {
                        confirmSave(true);
                        Log.e("onKeyDown: ", "sdasdasdasdasds2222");
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                    Log.e("onKeyDown: ", "sdasdasdasdasds3333");
                }
            }
            return false;
        }


    /**
     * 主要处理数据加载
     */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        MessageHelper.showShortToast("网络连接错误，请断开重试！");
                        break;
                    case 1:
                        // Stored so that the category dialog can open from now on.
                        foodTypes = type.getData();
                        // The break sits inside the null check. In edit mode with no stored list,
                        // control falls through to the new-printer defaults below.
                        if(editMode){
                            //获取本地保存的所属打印类别
                            if(printMachinBeans!=null){
                                Integer [] savedTypeIds = printMachinBeans.get(selectedIndex).getAreaName();
                                Integer [] typeIds = new Integer [foodTypes.size()];
                                Integer [] matchedPositions = new Integer[foodTypes.size()];
                                String [] typeNames = new String[foodTypes.size()];
                                for(int i=0;i<foodTypes.size();i++){
                                    typeNames[i] = foodTypes.get(i).getName();
                                    typeIds [i]= Integer.valueOf(foodTypes.get(i).getType_id());
                                }
                                int n = 0;

                                // Converts the saved type ids into positions in the freshly loaded
                                // category list, keeping the saved order and dropping ids the
                                // server no longer returns. Example: saved ids {5, 9} and current
                                // ids {3, 5, 7} give matchedPositions[0] = 1 and n = 1.
                                for(int i=0;i<savedTypeIds.length;i++){
                                    for(int j=0;j<typeIds.length;j++){
                                        if(savedTypeIds[i]-typeIds[j]==0) {
                                            matchedPositions[n] = j;
                                            n++;
                                            Log.e("handleMessage: ","ssssssssss" );
                                            break;
                                        }
                                    }
                                }
                                // matchedPositions is sized to the whole category list, so only the first n
                                // entries are copied out. The multi-choice dialog then receives
                                // exactly the matched positions.
                                Integer[] numbers = new Integer[n];
                                Log.e("handleMessage:222 ",n+"   "+savedTypeIds.length+"    "+typeIds.length+"  "+matchedPositions.length+Arrays.toString(typeNames) );
                                for(int s =0;s<numbers.length;s++){
                                    numbers[s] = matchedPositions[s];
                                }
                                checkedPositions=numbers;
                                Log.e("handleMessage:222 ",checkedPositions.length+"  "+Arrays.toString(checkedPositions));

                                //在这里就实现了修改页面数据的加载。
                                printerName = printMachinBeans.get(selectedIndex).getName();
                                printerIp = printMachinBeans.get(selectedIndex).getIP();
                                foodCut = printMachinBeans.get(selectedIndex).isFoodCut();
                                foodCount = printMachinBeans.get(selectedIndex).isFoodCount();
                                //保存的类别一个都不在了，就同新增时一样请选择类别
                                categoryText = n > 0 ? typeNames[checkedPositions[0]]+"..." : "请选择打印类别";
                                mWidth = printMachinBeans.get(selectedIndex).getWidth();
                                mLeng = printMachinBeans.get(selectedIndex).getLeng();
                                // Keeps the stored ids as they are, including any the server no
                                // longer lists, until the user confirms a new category choice.
                                areaNames = printMachinBeans.get(selectedIndex).getAreaName();
                                settingAdapter.setItemData(printerName, printerIp, foodCut, foodCount, categoryText,mWidth,mLeng);
                                break;
                            }

                        }
                        // Defaults for a new printer: placeholder name, IP and category text, both
                        // switches off, width and length at "48".
                        printerName = "请输入打印机名称~";
                        printerIp = "请输入打印机IP~";
                        foodCut = false;
                        foodCount = false;
                        mWidth = "48";
                        mLeng = "48";
                        categoryText = "请选择打印类别";
                        settingAdapter.setItemData(printerName, printerIp, foodCut, foodCount, categoryText,mWidth,mLeng);
                        break;

                    case 2:
                        // Shows the server's info text for any reply code other than "1" or
                        // "-3001".
                        MessageHelper.showShortToast(type.getInfo());
                        break;
                }
            }
        };

}
