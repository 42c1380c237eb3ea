// 替身：应用所用的字符串计算器库（无处可得）。计算含 + - * / 与小数的算式，运算交给 exp4j。
package cn.skw.calculator;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EquationEvaluator {

    /** 计算算式，结果保留至多十位小数并去掉多余的零，如 "85*200*0.01" 得 "170"。 */
    public static String evaluate(String equation) throws UnparsableEquationException {
        try {
            double value = new ExpressionBuilder(equation).build().evaluate();
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new ArithmeticException(String.valueOf(value));
            }
            return BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            throw new UnparsableEquationException(equation, e);
        }
    }
}
