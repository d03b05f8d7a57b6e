/*
 * Lists the transferable file kinds, each pairing a numeric type code with a short text name.
 */
package com.nd.android.coresdk.common.transmit.enumConst;

public enum TransmitFileType {
	FILE(0, "file"),
	IMAGE(1, "img"),
	AUDIO(2, "audio"),
	VIDEO(3, "video");

	private int mType;
	private String mName;

	TransmitFileType(int type, String name) {
		mType = type;
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public int getType() {
		return mType;
	}

}
