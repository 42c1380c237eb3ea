// 替身：应用所用的字符串计算器库（无处可得）。计算含 + - * / 、小数与百分号的算式，运算交给 exp4j。
package cn.skw.calculator;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EquationEvaluator {

    /** 计算算式，结果保留至多十位小数并去掉多余的零，如 "85*200*0.01" 与 "200*85%" 都得 "170"。 */
    public static String evaluate(String equation) throws UnparsableEquationException {
        try {
            // 数后的 % 是百分之几：85% 即 85/100
            double value = new ExpressionBuilder(equation.replaceAll("(\\d+(?:\\.\\d*)?)%", "($1/100)")).build().evaluate();
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new ArithmeticException(String.valueOf(value));
            }
            return BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            throw new UnparsableEquationException(equation, e);
        }
    }
}
