// 替身：应用所用的字符串计算器库（无处可得）里的异常：算式无法解析或计算时抛出。
package cn.skw.calculator;

public class UnparsableEquationException extends Exception {
    public UnparsableEquationException(String equation, Throwable cause) {
        super("无法计算的算式: " + equation, cause);
    }
}
