/*
 * Lets a waiter key in a party size of up to two digits on an on-screen keypad and sends it back
 * to the screen that opened this one. onCreate takes the starting value of the string peopleNum
 * from the launching intent and shows it in resultView. It routes every key and the delete and
 * confirm buttons to onClick. Digit keys go through appendNumber, which also restyles the confirm
 * button. Delete trims or resets the string. Confirm returns the value with result code 10004, but
 * only when it parses to more than zero.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;

public class PeopleNum extends BaseActivity implements View.OnClickListener{
    private TextView titleText;
    private ImageView titleBackIcon;
    private ImageView titleSearchIcon;
    private TextView titleMenuText;
    TextView resultView;
    TextView numKey0;
    TextView numKey1;
    TextView numKey2;
    TextView numKey3;
    TextView numKey4;
    TextView numKey5;
    TextView numKey6;
    TextView numKey7;
    TextView numKey8;
    TextView numKey9;
    TextView deleteText;
    TextView sureText;
    /**
     * Digits typed so far, kept as text. "0" stands for no choice, and it is the only value that
     * starts with 0, because appendNumber replaces a leading zero.
     */
    String peopleNum="0";
    /**
     * Longest string appendNumber will accept, so keypad entry ranges from 0 to 99.
     */
    int maxDigits=2;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.people_num_0:
                appendNumber("0");
                break;
            case R.id.people_num_1:
                appendNumber("1");
                break;
            case R.id.people_num_2:
                appendNumber("2");
                break;
            case R.id.people_num_3:
                appendNumber("3");
                break;
            case R.id.people_num_4:
                appendNumber("4");
                break;
            case R.id.people_num_5:
                appendNumber("5");
                break;
            case R.id.people_num_6:
                appendNumber("6");
                break;
            case R.id.people_num_7:
                appendNumber("7");
                break;
            case R.id.people_num_8:
                appendNumber("8");
                break;
            case R.id.people_num_9:
                appendNumber("9");
                break;
            case R.id.people_num_del:
                //小于等于0不再删除
                if (peopleNum.length()>1){
                    peopleNum=peopleNum.substring(0,peopleNum.length()-1);
                    resultView.setText(peopleNum);
                }else{
                    // A single non-zero digit resets to "0" and the confirm button returns to its
                    // neutral look. On "0" nothing changes.
                    if(!peopleNum.equals("0")){
                        peopleNum="0";
                        resultView.setText(peopleNum);
                        sureText.setBackgroundResource(R.color.white);
                        sureText.setTextColor(Color.parseColor("#0a0a0a"));
                    }
                }
                break;
            case R.id.people_num_sure:
                // Zero means nothing was chosen, so a toast asks for a count instead of returning.
                if (Integer.valueOf(peopleNum)>0){
                    Intent data=new Intent();
                    // The count goes back as a string extra under "peopleNum", not as an int.
                    data.putExtra("peopleNum", peopleNum);
                    setResult(10004,data);
                    finish();
                }else{
                    MessageHelper.showShortToast("您尚未选择人数");
                }
                break;
        }
    }

    /**
     * Adds one digit. A leading "0" is replaced, so pressing 0 on "0" keeps "0" and pressing 5
     * gives "5". Otherwise the digit is appended unless the text already has maxDigits characters.
     * Example with maxDigits 2: pressing 4 then 2 gives "42", and a further 7 shows a toast and
     * leaves "42".
     */
    public void appendNumber(String num){

            if (peopleNum.substring(0,1).equals("0")){
                peopleNum=num;
                resultView.setText(peopleNum);
            }else {
                if (peopleNum.length()>=maxDigits){
                    MessageHelper.showShortToast("您输入的人数太多了！");
                }else{
                    peopleNum=peopleNum+num;
                    resultView.setText(peopleNum);
                }
            }
        // Runs after every digit. The button turns red with white text once the value is non-zero,
        // and goes back to the plain background with dark text while it is "0".
        if (!peopleNum.substring(0,1).equals("0")){
            sureText.setBackgroundResource(R.drawable.people_num_backgroud_red);
            sureText.setTextColor(Color.parseColor("#ffffff"));
        }else{
            sureText.setBackgroundResource(R.drawable.people_num_backgroud);
            sureText.setTextColor(Color.parseColor("#0a0a0a"));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_num);
        // The launching intent is expected to carry a "peopleNum" string extra. An empty one is
        // treated as zero, so the later substring and parse calls always have a digit to read.
        peopleNum=getIntent().getStringExtra("peopleNum");
        if (peopleNum.length()==0){
            peopleNum="0";
        }

        // The title bar is an included layout, so its views are looked up inside it. Its search
        // icon and menu text are hidden on this screen.
        titleBackIcon=(ImageView)findViewById(R.id.people_num_includ).findViewById(R.id.includ_title_imageView);
        titleText=(TextView)findViewById(R.id.people_num_includ).findViewById(R.id.includ_title_tv_title);
        titleSearchIcon=(ImageView)findViewById(R.id.people_num_includ).findViewById(R.id.includ_title_iv_search);
        titleText.setText("开单");
        titleSearchIcon.setVisibility(View.GONE);
        titleMenuText=(TextView) findViewById(R.id.people_num_includ).findViewById(R.id.includ_title_tv_menu);
        titleMenuText.setVisibility(View.GONE);
        titleBackIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultView=(TextView)findViewById(R.id.people_num_result);
        resultView.setText(peopleNum);
        numKey0=(TextView)findViewById(R.id.people_num_0);
        numKey1=(TextView)findViewById(R.id.people_num_1);
        numKey2=(TextView)findViewById(R.id.people_num_2);
        numKey3=(TextView)findViewById(R.id.people_num_3);
        numKey4=(TextView)findViewById(R.id.people_num_4);
        numKey5=(TextView)findViewById(R.id.people_num_5);
        numKey6=(TextView)findViewById(R.id.people_num_6);
        numKey7=(TextView)findViewById(R.id.people_num_7);
        numKey8=(TextView)findViewById(R.id.people_num_8);
        numKey9=(TextView)findViewById(R.id.people_num_9);
        deleteText=(TextView)findViewById(R.id.people_num_del);
        sureText=(TextView)findViewById(R.id.people_num_sure);
        // Each key, delete and confirm report to onClick, which tells them apart by view id.
        numKey0.setOnClickListener(this);
        numKey1.setOnClickListener(this);
        numKey2.setOnClickListener(this);
        numKey3.setOnClickListener(this);
        numKey4.setOnClickListener(this);
        numKey5.setOnClickListener(this);
        numKey6.setOnClickListener(this);
        numKey7.setOnClickListener(this);
        numKey8.setOnClickListener(this);
        numKey9.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }
}
