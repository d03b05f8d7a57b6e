/*
 * Static helpers that convert between bytes and hexadecimal text, read a stream fully into memory,
 * and read one serialized Java object from a file or stream. ERROR_KEY_IS_NULL is the message
 * AESUtil gives the SecurityException it throws for an empty password. The object readers log any
 * failure and return null.
 */
package com.nd.smartcan.commons.util.security;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SecurityUtil {
    private static final String TAG = "SecurityUtil";

    protected static final String ERROR_KEY_IS_NULL = "the key is empty";

    /**
     * 将字节数组转换成16进制字符串
     *
     * @param b    byte[] 原字节数组
     * @return  String 返回16进制的字符串
     */
    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff"; a single digit gets a leading zero, so 10 becomes "0a". Output is
            // lowercase.
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() < 2)
                s = "0".concat(s);
            buffer.append(s);
        }
        return buffer.toString();
    }

    /**
     * 将16进制的字符串转换成字节数组.
     *
     * @param inStr 输入的字符串.
     * @return 转换后的字节数组.
     */
    public static byte[] convertHexString(String inStr) {
        String str = inStr;
        if (null == str || str.equals("")) {
            return null;
        }
        // An odd trailing character is ignored: "abc" gives one byte from "ab". parseInt("ff", 16)
        // is 255, which the cast turns into -1, and a non-hex pair throws NumberFormatException.
        byte[] byteArray = new byte[str.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            String subStr = str.substring(2 * i, 2 * i + 2);
            byteArray[i] = ((byte) Integer.parseInt(subStr, 16));
        }

        return byteArray;

    }

    /**
     * 读取输入流对象.
     *
     * @param in  输入流.
     * @return 字节数组
     * @throws IOException the iO exception
     */
    public static byte[] getByteFromInputStream(InputStream in)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int BUF_SIZE = 100;
        byte[] buf = new byte[BUF_SIZE];
        // 实际读到的byte数
        int size = 0;
        // Reads 100-byte chunks until read returns no more bytes; the stream is left open for the
        // caller to close.
        while ((size = in.read(buf, 0, buf.length)) > 0) {
            out.write(buf, 0, size);
        }
        return out.toByteArray();
    }

    /**
     * 从文件中获取数据对象.
     *
     * @param fileName 文件名称.
     * @return Object数据对象
     */
    public static Object getObjFromFile(String fileName) {
        ObjectInputStream in = null;
        Object obj = null;
        try {
            FileInputStream fin = new FileInputStream(fileName);
            in = new ObjectInputStream(fin);
            obj = in.readObject();
            fin.close();
        } catch (Exception e) {
            Logger.w(TAG,"APF" + e.getMessage());
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.w(TAG,"APF" + e.getMessage());
                }
            }
        }
        // null comes back both when reading fails and when the file holds a serialized null.
        return obj;
    }

    /**
     * 通过输入流获取数据对象.
     *
     * @param in 输入流.
     * @return Object数据对象
     */
    public static Object getObjFromStream(InputStream in) {
        ObjectInputStream oiin = null; // 定义对象输入流
        Object obj = null;
        try {
            // 将流内的信息读取出来
            oiin = new ObjectInputStream(in);
            obj = oiin.readObject(); // 读取对象
        } catch (Exception e) {
            Logger.w(TAG,"APF" + e.getMessage());
        } finally {
            if (null != oiin) {
                try {
                    // Closing the ObjectInputStream also closes the stream the caller passed in.
                    oiin.close();
                } catch (IOException e) {
                    Logger.w(TAG,"APF" + e.getMessage());
                }
            }
        }
        return obj;
    }
}
