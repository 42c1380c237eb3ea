/*
 * MD5 hashing to lowercase hex. sign builds a fixed-order key=value query string from a job name,
 * a time and the class's own application id, version and key, then hashes it.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密将字符串可以按照自定(不可逆加密)
 *
 */
public class Md5Utils {
    public static String md5(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(string.getBytes());//将加密的字符串按字节进行MD5加密
        byte[] bytes = md5.digest();
        StringBuffer sBuffer = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {//将加密完成的字节重新合成字符串
            // Java bytes are signed, so negatives get 256 added (-1 becomes 255, written "ff"),
            // and values below 16 get a leading zero (5 becomes "05"). The 16-byte digest always
            // yields 32 characters.
            int temp = bytes[i];
            if (temp < 0) {
                temp += 256;
            }
            if (temp < 16) {
                sBuffer.append("0");
            }
            sBuffer.append(Integer.toHexString(temp));
        }
        return sBuffer.toString();

    }

    public static String sign(String job, String time) {
        String mys = "appid=YOUR_APP_ID" + "&job=" + job + "&time=" + time + "&version=1.0" + "&key=YOUR_API_KEY";
        return md5(mys);
    }
}
