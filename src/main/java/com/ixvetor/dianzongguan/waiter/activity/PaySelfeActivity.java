/*
 * Runs a keypad calculator: each key sends a token to inputToken, which keeps the expression
 * string well formed and has EquationEvaluator work it out whenever the string doesn't end in an
 * operator. expressionText shows the expression with * and / drawn as x and ÷, and
 * evaluateExpression puts the value into resultText. The clear and delete keys edit the expression
 * directly in onClick.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.skw.calculator.UnparsableEquationException;

import com.ixvetor.dianzongguan.waiter.R;

/**
 *   字符串计算器
 */
public class PaySelfeActivity extends BaseActivity implements View.OnClickListener {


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
    TextView keyPoint;
    TextView addKey;
    TextView minusKey;
    TextView percentKey;
    TextView divisionKey;
    TextView multiplicationKey;
    TextView clearKey;
    TextView deleteKey;
    TextView expressionText;
    TextView resultText;
    View sureButton;
    /**
     * Expression in evaluator form, with * and /; only the displayed text swaps in x and ÷.
     */
    String expression = "";
    /**
     * Last value returned by the evaluator; a failed evaluation leaves it as it was.
     */
    String result = "";
    /**
     * Binary operators that a following operator replaces; "%" isn't one of them.
     */
    String[] operators = {"+", "-", "*", "/"};


    /**
     * 拼接字符
     *
     * @param tokenString
     */
    private void inputToken(String tokenString) {
        // Updates expression for one token, then evaluates it or, if it now ends in an operator,
        // only redraws it.
        boolean isContainsTokenString = false;
        boolean isContainsExpressionString = false;
        if (expression.length() > 0) {
            String lastString = expression.substring(expression.length() - 1, expression.length());
            for (int i = 0; i < operators.length; i++) {
                if (lastString.equals(operators[i])) {
                    isContainsExpressionString = true;
                }
                if (tokenString.equals(operators[i])) {
                    isContainsTokenString = true;
                }
            }
            // Two operators in a row: the new one replaces the old, e.g. "5+" then "*" gives "5*".
            if (isContainsTokenString && isContainsExpressionString) {
                Log.e("onInputString1: ", expression + "     " + tokenString);
                String removeString = expression.substring(0, expression.length() - 1);
                expression = removeString + tokenString;
            } else {
                Log.e("onInputString: ", expression + "     " + tokenString);
                if (tokenString.equals(".")) {
                    // 取最后一个操作数，判断是否已有小数点
                    String[] splitStr = expression.split("[+|\\-|*|/|x|÷]", -1);
                    if (splitStr[splitStr.length - 1].indexOf(".") > -1) {

                    } else {
                        if (splitStr[splitStr.length - 1].length() > 0) {
                            expression = expression + tokenString;
                        } else {
                            expression = expression + "0" + tokenString;
                        }
                    }
                } else
                    expression = expression + tokenString;
            }
        } else {
            // An empty expression can start only with a digit; operators, "%" and "." are ignored.
            boolean isEquals = false;
            String[] strings = {"+", "-", "*", "/", "%", "."};
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].equals(tokenString)) {
                    isEquals = true;
                }
            }
            if (!isEquals) {
                expression = expression + tokenString;
            }
        }
        // An expression ending in an operator isn't evaluated, only redrawn; an empty one still
        // goes to evaluateExpression.
        if (expression.length() > 0) {
            String lastString = expression.substring(expression.length() - 1, expression.length());
            boolean isContains = false;
            for (int i = 0; i < operators.length; i++) {
                if (operators[i].equals(lastString)) {
                    isContains = true;
                }
            }
            if (!isContains) {
                evaluateExpression(expression);
            } else {
                // 以运算符结尾时只刷新算式显示
                String displayString = expression.replace("*", "x").replace("/", "÷");
                expressionText.setText(displayString);
            }
        } else {
            evaluateExpression(expression);
        }
    }


    /**
     * Evaluates with EquationEvaluator, then shows the expression with x and ÷ and the value of
     * result; on UnparsableEquationException, result keeps its previous value and that is shown
     * again.
     */
    private void evaluateExpression(String equationString) {
        try {
            result = cn.skw.calculator.EquationEvaluator.evaluate(equationString);
        } catch (UnparsableEquationException e) {
            e.printStackTrace();
            Log.e("onGetResult: ", "有异常需要抛弃");
        }
        equationString = equationString.replace("*", "x").replace("/", "÷");
        expressionText.setText(equationString);
        resultText.setText(result);
    }






    @Override
    public void onClick(View v) {
        // Each key sends its token to inputToken; clear and delete are handled here.
        switch (v.getId()) {
            case R.id.pay_self_clear:
                // Clearing empties the expression and shows "0.00" in both displays.
                expression = "";
                expressionText.setText("0.00");
                resultText.setText("0.00");
                break;
            case R.id.pay_self_seven:
                inputToken("7");
                break;
            case R.id.pay_self_four:
                inputToken("4");
                break;
            case R.id.pay_self_one:
                inputToken("1");
                break;
            case R.id.pay_self_division:
                inputToken("/");
                break;
            case R.id.pay_self_eight:
                inputToken("8");
                break;
            case R.id.pay_self_five:
                inputToken("5");
                break;
            case R.id.pay_self_two:
                inputToken("2");
                break;
            case R.id.pay_self_zero:
                inputToken("0");
                break;
            case R.id.pay_self_multiplication:
                inputToken("*");
                break;
            case R.id.pay_self_nine:
                inputToken("9");
                break;
            case R.id.pay_self_six:
                inputToken("6");
                break;
            case R.id.pay_self_three:
                inputToken("3");
                break;
            case R.id.pay_self_point:
                inputToken(".");
                break;
            case R.id.pay_self_percent:
                inputToken("%");
                break;
            case R.id.pay_self_del:
                if (expression.length() > 0) {
                    boolean isContains = false;
                    // Drops the last character; if an operator is now last, the value is worked
                    // out without it while the full text is shown, e.g. "12+3" becomes "12+",
                    // evaluated as "12".
                    expression = expression.substring(0, expression.length() - 1);
                    if (expression.length() > 0) {
                        String lastString = expression.substring(expression.length() - 1, expression.length());

                        for (int i = 0; i < operators.length; i++) {
                            if (lastString.equals(operators[i])) {
                                isContains = true;
                            }
                        }
                        if (!isContains) {
                            evaluateExpression(expression);
                        } else {
                            // 以运算符结尾时按去掉运算符的算式计算，显示完整算式
                            String removeString = expression.substring(0, expression.length() - 1);
                            evaluateExpression(removeString);
                            String displayString = expression.replace("*", "x").replace("/", "÷");
                            expressionText.setText(displayString);
                        }
                    } else {
                        // Deleting the only character evaluates the empty string.
                        evaluateExpression(expression);
                    }

                }
                break;
            case R.id.pay_self_min:
                inputToken("-");
                break;
            case R.id.pay_self_add:
                inputToken("+");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the keys and displays and registers this activity as the click listener of the
        // keys and the sure button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_selfe);
        keyOne = (TextView) findViewById(R.id.pay_self_one);
        keyTwo = (TextView) findViewById(R.id.pay_self_two);
        keyThree = (TextView) findViewById(R.id.pay_self_three);
        keyFour = (TextView) findViewById(R.id.pay_self_four);
        keyFive = (TextView) findViewById(R.id.pay_self_five);
        keySix = (TextView) findViewById(R.id.pay_self_six);
        keySeven = (TextView) findViewById(R.id.pay_self_seven);
        keyEight = (TextView) findViewById(R.id.pay_self_eight);
        keyNine = (TextView) findViewById(R.id.pay_self_nine);
        keyZero = (TextView) findViewById(R.id.pay_self_zero);
        keyPoint = (TextView) findViewById(R.id.pay_self_point);
        addKey = (TextView) findViewById(R.id.pay_self_add);
        minusKey = (TextView) findViewById(R.id.pay_self_min);
        clearKey = (TextView) findViewById(R.id.pay_self_clear);
        sureButton = findViewById(R.id.pay_self_sure);
        percentKey = (TextView) findViewById(R.id.pay_self_percent);
        divisionKey = (TextView) findViewById(R.id.pay_self_division);
        multiplicationKey = (TextView) findViewById(R.id.pay_self_multiplication);
        expressionText = (TextView) findViewById(R.id.pay_self_course);
        resultText = (TextView) findViewById(R.id.pay_self_result);
        deleteKey = (TextView) findViewById(R.id.pay_self_del);
        deleteKey.setOnClickListener(this);
        clearKey.setOnClickListener(this);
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
        keyPoint.setOnClickListener(this);
        addKey.setOnClickListener(this);
        minusKey.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        percentKey.setOnClickListener(this);
        divisionKey.setOnClickListener(this);
        multiplicationKey.setOnClickListener(this);
    }
}
