/*
 * Lets a waiter enter a discount on an order total with an on-screen keypad, pick a VIP or a
 * coupon, then choose a payment way and move on to PayActivity. Every keypad button goes through
 * onClick to appendDigit, which edits the shared buffer inputText under rules set by
 * isDiscountFocused, and then refreshAmounts rewrites both discount fields and the payable amount
 * in priceText. In rate mode the buffer is a whole percentage of countPrice; while
 * discountPriceInput has focus it is an amount, and the other field is derived from it. VIP and
 * coupon choices come back through onActivityResult into vipPrice and couponPrice, and
 * startPayActivity passes on the lowest of those and the shown price. priceText always starts with
 * a one-character currency sign that later code strips with substring(1).
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.skw.calculator.UnparsableEquationException;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.ixvetor.dianzongguan.waiter.utility.NumberUtils;

import java.lang.reflect.Method;

/**
 *   代客支付接口
 */

public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {

    TextView keyOne;
    TextView keyTwo;
    TextView keyThree;
    TextView keyFour;
    TextView keyFive;
    TextView keySix;
    TextView keySeven;
    TextView keyEight;
    TextView keyNine;
    TextView keyZero;
    TextView keyTwoZero;
    TextView keyPoint;
    TextView clearButton;
    TextView sureButton;
    TextView orderPriceText;
    TextView priceText;
    ImageView deleteButton;
    ImageView backButton;
    /**
     * Keystroke buffer for whichever discount field is being edited; appendDigit grows it, the
     * clear and delete keys shrink it, and any focus change on discountPriceInput empties it.
     */
    String inputText = "";
    EditText discountRateInput;
    EditText discountPriceInput;
    /**
     * False selects rate mode, where the buffer is a whole percentage shown in discountRateInput;
     * true, set while discountPriceInput has focus, selects amount mode.
     */
    boolean isDiscountFocused = false;
    private String orderCode;
    private String shopId;
    private String tableId;
    /**
     * Order total from the starting intent, kept as text; it is the 100 percent base and the cap
     * checked when a typed amount grows, so it must parse as a number.
     */
    private String countPrice;
    private String tableName;
    View discountRateLayout;
    View discountPriceLayout;
    private TextView youhuiButton;
    //窗口的透明背景
    private View backgroundMask;
    //优惠View
    View youhuiLayout;
    /**
     * Made visible once a VIP comes back in onActivityResult.
     */
    View vipChooseLayout;
    /**
     * Price returned with the chosen VIP; null until then, and a null or empty value is left out
     * of minOfPrices.
     */
    String vipPrice;
    private TextView vipNameText;
    /**
     * Empty until a VIP is chosen; sent to CouponSearchActivity as vipID.
     */
    String vipId = "";
    /**
     * Price returned with the chosen coupon; null until one is picked.
     */
    String couponPrice;
    TextView couponNameText;
    Boolean isDiscountApplied = false;


    //VIP   优惠券   可能两者都不选   选部分    或者都选
    private String minOfPrices(String mainPrice, String vipPrice, String couponPrice){
        Double mainValue = Double.valueOf(mainPrice);
        Double minPrice;
        if (vipPrice==null){
            if (couponPrice==null){
                //都未选择时原样返回
                return mainPrice;
            }else {
                minPrice = Math.min(mainValue,Double.valueOf(couponPrice));
            }
        }else if (vipPrice.length()>0){
            if (couponPrice==null){
                minPrice = Math.min(mainValue,Double.valueOf(vipPrice));
            }else {
                minPrice =  Math.min(Math.min(mainValue,Double.valueOf(couponPrice)),Double.valueOf(vipPrice));
            }
        }else {
            if (couponPrice==null){
                //VIP价格为空时不参与比较
                return mainPrice;
            }else {
                minPrice =  Math.min(mainValue,Double.valueOf(couponPrice));
            }
        }
        return String.valueOf(minPrice);
    }


    /**
     * Opens PayActivity with the order, shop and table and with payString as scanType; the
     * countPrice extra drops the currency sign from priceText and runs it through minOfPrices, so
     * "￥120.00" with a VIP price of "100" sends "100.0".
     */
    private void startPayActivity(String payString){
        Intent payIntent = new Intent();
        payIntent.setClass(PayMoneyActivity.this, PayActivity.class);
        payIntent.putExtra("orderCode",orderCode);
        payIntent.putExtra("shopID",shopId);
        payIntent.putExtra("tableName",tableName);
        payIntent.putExtra("tableID",tableId);
        payIntent.putExtra("scanType",payString);
        //需要处理的地方 是VIP   还有优惠券  传参时需要再次计算价格
        payIntent.putExtra("countPrice", minOfPrices(priceText.getText().toString().substring(1,priceText.getText().toString().length()),vipPrice,couponPrice));
        startActivity(payIntent);
    }


    //初始化优惠界面
    private void showDiscountPopup() {
        // Builds the discount chooser: the VIP row and the scan row each open a search screen for
        // a result, which onActivityResult receives under request codes 100 and 102.
        View contentView = View.inflate(PayMoneyActivity.this, R.layout.pay_money_youhui, null);
        View vipChooseView = contentView.findViewById(R.id.rl_choose_vip);
        View saoView = contentView.findViewById(R.id.rl_sao);
        vipChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击相关联的跳转列表  vip列表
                Intent intent_vip = new Intent();
                intent_vip.setClass(PayMoneyActivity.this, VipSearchActivity.class);
                intent_vip.putExtra("orderCode", orderCode);
                intent_vip.putExtra("shopID", shopId);
                startActivityForResult(intent_vip, 100);
            }
        });
        saoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动coupon界面
                Intent intent_coupon = new Intent();
                intent_coupon.setClass(PayMoneyActivity.this, CouponSearchActivity.class);
                intent_coupon.putExtra("orderCode", orderCode);
                // vipId is still empty here unless a VIP was chosen first.
                intent_coupon.putExtra("vipID", vipId);
                intent_coupon.putExtra("shopID", shopId);
                startActivityForResult(intent_coupon, 102);
            }
        });
        // 创建弹出窗口
        PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwindow_animations);
        popupWindow.setFocusable(true);
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHigh = dm.heightPixels;
        //设置窗口背景
        backgroundMask.setVisibility(View.VISIBLE);
        // Full screen width; the height stays WRAP_CONTENT.
        popupWindow.setWidth(screenWidth);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_backgroup));
        //设置点击窗口外部区域弹出窗口消失
        popupWindow.setOutsideTouchable(true);
        //在指定区域显示
        popupWindow.showAsDropDown(youhuiButton);

        // backgroundMask, made visible above, does the darkening here; the window alpha stays at
        // 1, and the dismiss listener hides the mask again.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                backgroundMask.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 输入单个字符
     *
     * @param inputString
     */
    private void appendDigit(String inputString) {
        // Applies one key ("0" to "9", "00" or ".") to inputText and refreshes the display; a
        // refused key leaves inputText as it was but still refreshes, except under the first
        // guard, which returns without refreshing.
        try {
            // Rate mode ignores every key while the rate is already above 99.
            if (inputText.length() > 0 && Double.valueOf(inputText) > 99&&!isDiscountFocused) {
                //折扣超过99时不再输入
            } else {
                if (inputText.length() > 0) {
                    // Refuses a key that would push the rate past 99. For example, "9"+"00" and
                    // "10"+"0" are both refused. Price mode is tested first, so a second point
                    // there ("1.5"+".") is never parsed.
                    if (!isDiscountFocused && Double.valueOf(inputText + inputString) > 99) {

                    } else {
                        // Rate mode takes digits only and drops the point, so the rate stays a
                        // whole number.
                        if (!isDiscountFocused) {
                            if (!inputString.equals("."))
                                inputText = inputText + inputString;
                        } else {
                            // Amount mode with a point already typed: a second point is dropped, a
                            // total over countPrice shows a toast, a total equal to zero (e.g.
                            // "0."+"0") is dropped, and at most two decimals are kept, so
                            // "12.5"+"00" is refused.
                            if (inputText.indexOf(".") > 0) {
                                if (inputString.equals(".")) {

                                } else {
                                    if (Double.valueOf(inputText +inputString)<=Double.valueOf(countPrice)){
                                        if (Double.valueOf(inputText+inputString)==0){

                                        }else {
                                            String candidate = inputText + inputString;
                                            String decimals = candidate.substring(candidate.indexOf(".") + 1, candidate.length());
                                            if (decimals.length() < 3) {
                                                inputText = inputText + inputString;
                                            }
                                        }
                                    }else {
                                        MessageHelper.showShortToast("折扣金额大于账单金额");
                                    }
                                }
                            } else {
                                // Amount mode without a point: "0"+"5" becomes "5" rather than
                                // "05"; a zero total is kept only for a point ("0"+"." gives
                                // "0."), so "0"+"00" is dropped.
                                if (Double.valueOf(inputText +inputString)<=Double.valueOf(countPrice)){
                                    if (Double.valueOf(inputText+inputString)!=0){
                                        if (inputText.equals("0") && inputText.length() == 1) {
                                            inputText = inputString;
                                        } else
                                            inputText = inputText + inputString;
                                    }else {
                                        if (inputString.equals(".")) {
                                            inputText = inputText + inputString;
                                        }
                                    }
                                }else {
                                    MessageHelper.showShortToast("折扣金额大于账单金额");
                                }
                            }
                        }
                    }
                } else {
                    // First key in rate mode: a rate can't start with ".", "0" or "00".
                    if (!isDiscountFocused) {
                        if (inputString.equals(".")||inputString.equals("00")||inputString.equals("0")) {

                        } else {
                            inputText = inputString;
                        }
                    } else {
                        // First key in amount mode: "." becomes "0." and "00" becomes "0"; this
                        // first key isn't compared with countPrice.
                        if (inputString.equals(".")) {
                            inputText = "0.";
                        } else if (inputString.equals("00")) {
                            inputText = "0";
                        } else {
                            inputText = inputString;
                        }
                    }
                }
                refreshAmounts(inputText);
            }
        }catch (UnparsableEquationException e){
            Log.e("sendString: ","异常了");
            e.printStackTrace();
        }
    }



    /**
     * Shows the payment-way sheet from the bottom; each of its three rows calls startPayActivity
     * with its own scan type.
     */
    private void showPayWayPopup(){
        // 利用layoutInflater获得View
        View contentView = View.inflate(PayMoneyActivity.this, R.layout.pop_choose_pay_way, null);
        // 创建弹出窗口
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View weixinLayout = contentView.findViewById(R.id.ll_weiXin);
        View zhifubaoLayout = contentView.findViewById(R.id.ll_zhi);
        View ecardLayout = contentView.findViewById(R.id.ll_cash);
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ","微信");
                //微信支付
                startPayActivity("Wechat");
            }
        });
        zhifubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ","支付宝");
                //支付宝支付
                startPayActivity("Alipay");
            }
        });
        ecardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ","余额");
                //余额支付
                startPayActivity("BalanceQrcode");
            }
        });
        popupWindow.setFocusable(true);
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHigh = dm.heightPixels;

        Log.e("tyy___---","获得的屏幕高宽:"+"高"+screenHigh+"宽："+screenWidth);
        // One third of the screen height across the full width, e.g. 1920 px high gives 640 px.
        popupWindow.setHeight(screenHigh/3);
        popupWindow.setWidth(screenWidth);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.backcolorhui));
        //设置点击窗口外部区域弹出窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.dialog_animations);
        //在指定区域显示
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        // 设置背景颜色变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.3 alpha while the sheet is open; the dismiss listener
        // restores 1.
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);


        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


    }




    /**
     * Writes inputTest into the field being edited, derives the other field from it and countPrice
     * with EquationEvaluator, then sets priceText. Rate mode: "85" with countPrice "200" evaluates
     * "85*200*0.01" = 170 for the amount field. Amount mode: "50" evaluates "50/200*100" = 25,
     * rounded to a whole rate.
     */
    private void refreshAmounts(String inputTest) throws UnparsableEquationException {
        if (!isDiscountFocused){
            discountRateInput.setText(inputTest);
            if (inputTest.length() == 0) {
                discountPriceInput.setText(inputTest);
            } else {
                String discountText;
                discountText = cn.skw.calculator.EquationEvaluator.evaluate(inputTest+"*"+countPrice+"*0.01");
                discountPriceInput.setText(NumberUtils.formatTwoDecimals(Double.valueOf(discountText)));
            }
        }else {
            discountPriceInput.setText(inputTest);
            if (inputTest.length()==0){
                discountRateInput.setText(inputTest);
            }else {
                String discountText = cn.skw.calculator.EquationEvaluator.evaluate(inputTest+"/"+countPrice+"*100");
                discountRateInput.setText(""+NumberUtils.roundToInt(Double.valueOf(discountText)));
            }
        }
        String countText = discountPriceInput.getText().toString();
        // Puts both cursors after the last character once the text has been replaced.
        discountPriceInput.setSelection(discountPriceInput.getText().toString().length());
        discountRateInput.setSelection(discountRateInput.getText().toString().length());

        // The payable amount is the amount field when it is above zero; when that field is empty
        // or zero, priceText falls back to countPrice.
        if (countText.length()>0){
            if (Double.valueOf(countText)>0){
                priceText.setText("￥" +NumberUtils.formatTwoDecimals(Double.valueOf(countText)));
            }else {
                priceText.setText("￥" +NumberUtils.formatTwoDecimals(Double.valueOf(countPrice)));
            }
        }else {
            priceText.setText("￥" +NumberUtils.formatTwoDecimals(Double.valueOf(countPrice)));
        }
    }


    /**
     * 禁用输入法
     *
     * @param editText
     */
    @SuppressLint("NewApi")
    public void disableSoftKeyboard(EditText editText) {
        // Keeps the system keyboard away so only the on-screen keys edit the fields. API 10 and
        // below use TYPE_NULL; later versions try both reflective setter names independently and
        // ignore any failure, such as a method that doesn't exist.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception ignored) {
            }

            try {
                @SuppressWarnings("JavaReflectionMemberAccess")
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception ignored) {
            }
        }
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the VIP search and 102 from the coupon search; any other result
        // code leaves the state untouched.
        switch (requestCode) {
            case 100:
                //VIP列表返回
                if (resultCode==101){
                    String name = data.getStringExtra("name");
                    // The VIP price only changes what startPayActivity sends; priceText isn't
                    // updated here.
                    vipPrice = data.getStringExtra("price");
                    vipId = data.getStringExtra("vipID");
                    vipNameText.setText(name);
                    vipChooseLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 102:
                //优惠券列表返回
                if (resultCode==103){
                    String couponName = data.getStringExtra("name");
                    couponPrice = data.getStringExtra("price");
                    // Strips the currency sign and shows the lower of the current payable amount
                    // and the coupon price, e.g. "￥120.00" and coupon "100" give 100.0 before
                    // formatting.
                    String contentString = priceText.getText().toString().substring(1,priceText.getText().toString().length());

                    Log.e("onAtyyyyyy: ",contentString+"   "+couponPrice);

                    String result = NumberUtils.formatTwoDecimals(Math.min(Double.valueOf(contentString), Double.valueOf(couponPrice)));
                    priceText.setText("￥"+result);
                    youhuiLayout.setVisibility(View.VISIBLE);
                    couponNameText.setText(couponName);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each digit key passes its text to appendDigit; clear and delete change inputText
        // directly and then refresh.
        switch (v.getId()) {
            case R.id.pay_money_youhui:
                showDiscountPopup();
                break;
            case R.id.pay_money_seven:
                appendDigit("7");
                break;
            case R.id.pay_money_four:
                appendDigit("4");
                break;
            case R.id.pay_money_one:
                appendDigit("1");
                break;
            case R.id.pay_money_two_zero:
                appendDigit("00");
                break;
            case R.id.pay_money_eight:
                appendDigit("8");
                break;
            case R.id.pay_money_five:
                appendDigit("5");
                break;
            case R.id.pay_money_two:
                appendDigit("2");
                break;
            case R.id.pay_money_zero:
                appendDigit("0");
                break;
            case R.id.pay_money_nine:
                appendDigit("9");
                break;
            case R.id.pay_money_six:
                appendDigit("6");
                break;
            case R.id.pay_money_three:
                appendDigit("3");
                break;
            case R.id.pay_money_point:
                appendDigit(".");
                break;
            case R.id.pay_money_clear:
                // Clearing empties both fields and resets priceText to countPrice.
                inputText = "";
                try {
                    refreshAmounts(inputText);
                } catch (UnparsableEquationException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pay_money_del:
                if (inputText.length() > 0) {
                    // Drops the last character, e.g. "12.5" becomes "12."; with nothing typed it
                    // only refreshes.
                    inputText = inputText.substring(0, inputText.length() - 1);
                }
                try {
                    refreshAmounts(inputText);
                } catch (UnparsableEquationException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pay_money_sure:
                    // Opens the payment-way sheet; the amount is read from priceText only once a
                    // way is picked.
                    showPayWayPopup();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views, turns off the soft keyboard, wires the keys, then loads the order from
        // the intent.
        setContentView(R.layout.activity_pay_money);
        discountRateInput = (EditText) findViewById(R.id.pay_money_discount);
        backButton = (ImageView) findViewById(R.id.pay_money_left_back);
        discountPriceInput = (EditText) findViewById(R.id.pay_money_discount_price);
        orderPriceText = (TextView) findViewById(R.id.pay_money_order_price);
        priceText = (TextView) findViewById(R.id.pay_money_price);
        this.disableSoftKeyboard(discountPriceInput);
        this.disableSoftKeyboard(discountRateInput);
        discountRateLayout = findViewById(R.id.pay_money_discount_lay);
        discountPriceLayout = findViewById(R.id.pay_money_discount_price_lay);
        // Rate mode is active at start, so the rate row is the shaded one.
        discountRateLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        discountPriceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // Focus on the amount field switches to amount mode and losing it switches back to rate
        // mode; either way inputText is emptied so the next key starts fresh, while both fields
        // keep their text until then.
        discountPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    discountPriceLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                    discountRateLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    isDiscountFocused = true;
                    inputText = "";
                } else {
                    isDiscountFocused = false;
                    discountRateLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                    discountPriceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    inputText = "";
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keyOne = (TextView) findViewById(R.id.pay_money_one);
        keyTwo = (TextView) findViewById(R.id.pay_money_two);
        keyThree = (TextView) findViewById(R.id.pay_money_three);
        keyFour = (TextView) findViewById(R.id.pay_money_four);
        keyFive = (TextView) findViewById(R.id.pay_money_five);
        keySix = (TextView) findViewById(R.id.pay_money_six);
        keySeven = (TextView) findViewById(R.id.pay_money_seven);
        keyEight = (TextView) findViewById(R.id.pay_money_eight);
        keyNine = (TextView) findViewById(R.id.pay_money_nine);
        keyZero = (TextView) findViewById(R.id.pay_money_zero);
        keyTwoZero = (TextView) findViewById(R.id.pay_money_two_zero);
        keyPoint = (TextView) findViewById(R.id.pay_money_point);
        clearButton = (TextView) findViewById(R.id.pay_money_clear);
        deleteButton = (ImageView) findViewById(R.id.pay_money_del);
        sureButton = (TextView) findViewById(R.id.pay_money_sure);
        youhuiButton = (TextView) findViewById(R.id.pay_money_youhui);
        vipNameText = (TextView) findViewById(R.id.pay_money_discount_vip) ;
        youhuiLayout = findViewById(R.id.pay_money_discount_youhui_lay);
        vipChooseLayout = findViewById(R.id.pay_money_discount_choose_vip_lay);
        couponNameText = (TextView) findViewById(R.id.pay_money_discount_youhui);
        youhuiButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        backgroundMask =  findViewById(R.id.pay_money_backgroup);
        keyOne.setOnClickListener(this);
        keyTwo.setOnClickListener(this);
        keyThree.setOnClickListener(this);
        keyFour.setOnClickListener(this);
        keyFive.setOnClickListener(this);
        keySix.setOnClickListener(this);
        keySeven.setOnClickListener(this);
        keyEight.setOnClickListener(this);
        keyNine.setOnClickListener(this);
        keyZero.setOnClickListener(this);
        keyTwoZero.setOnClickListener(this);
        keyPoint.setOnClickListener(this);
        Intent dataIntent = getIntent();
        orderCode = dataIntent.getStringExtra("orderCode");
        shopId = dataIntent.getStringExtra("shopID");
        tableId = dataIntent.getStringExtra("tableID");
        countPrice = dataIntent.getStringExtra("countPrice");
        tableName = dataIntent.getStringExtra("tableName");
        orderPriceText.setText(countPrice);
        // This currency sign prefix is what startPayActivity and onActivityResult strip with
        // substring(1).
        priceText.setText("￥"+countPrice);
    }
}
