/*
 * Turns Serializable objects into text and back. serialize writes standard Java serialization
 * bytes and encodeBytes maps each byte to two letters; deserialize reverses both steps. An empty
 * string stands for null on both sides.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象的序列化与反序列化
 */
public class ObjectSerializer {

	/**
	 * 将字符串转换回byte[]
	 */
	public static byte[] decodeBytes(String str) {
		byte[] bytes;
		// Expects an even-length string of letters a to p, as made by encodeBytes; each pair
		// rebuilds one byte from its high and low nibble.
		bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i += 2) {
			char c = str.charAt(i);
			bytes[i / 2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i + 1);
			// Adding the low nibble after the shift also restores negative bytes: 'pp' gives
			// (byte)240 = -16, plus 15, which is -1.
			bytes[i / 2] += (c - 'a');
		}
		return bytes;
	}

	/**
	 * 将编码的byte[]转换成可存储的字符串
	 */
	public static String encodeBytes(byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			// Each byte becomes its high nibble and then its low nibble, each written as a letter
			// from 'a' to 'p'; e.g. 18 (0x12) becomes "bc".
			strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
			strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
		}

		return strBuf.toString();
	}

	/**
	 * 反序列化对象，从字符串中还原成序列化对象
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object deserialize(String str) throws IOException,
			ClassNotFoundException {
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				decodeBytes(str));
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);

		// 还原序列化对象
		return objectInputStream.readObject();
	}

	/**
	 * 序列化对象，转换成可存储的字符串格式
	 * @throws IOException
	 */
	public static String serialize(Serializable obj) throws IOException {
		if (null == obj) {
			return "";
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);

		// 序列化对象
		objectOutputStream.writeObject(obj);
		// 关闭流，写出剩余数据
		objectOutputStream.close();

		return encodeBytes(byteArrayOutputStream.toByteArray());
	}
}
