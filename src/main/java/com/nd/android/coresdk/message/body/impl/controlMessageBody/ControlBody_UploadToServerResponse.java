/*
 * Response to an upload request, sent through a ResponseSender. setContent stores the raw content
 * and then parses the file name, error description, error code and upload status out of it, so the
 * getters reflect the last content set. The Gson names on the fields match the same JSON keys.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.message.sender.impl.ResponseSender;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_UploadToServerResponse extends ControlBody {


	private static final long serialVersionUID = 2571836858825012406L;
	@SerializedName("name")
    private String mFileName;

    @SerializedName("errordesc")
    private String mErrorDesc;

    @SerializedName("errorcode")
    private int mErrorCode;

    @SerializedName("status")
    private int mUploadStatus;

    public ControlBody_UploadToServerResponse() {

        mControlType = UPLOAD_TO_SERVER_RESPOND;
        mSender = new ResponseSender();
    }
    
    public int getErrorCode() {
    
        return mErrorCode;
    }
    
    public String getErrorDesc() {
    
        return mErrorDesc;
    }
    
    public String getFileName() {
    
        return mFileName;
    }

    
    public int getUploadStatus() {

		return mUploadStatus;
	}
	
    @Override
    public void setContent(String content) {
        super.setContent(content);
        // Content that fails to parse leaves all four fields at their earlier values; in a valid
        // object, missing keys give an empty string for text fields and 0 for number fields.
        try {
            JSONObject jsonObject = new JSONObject(mContent);
            mFileName = jsonObject.optString("name");
            mErrorDesc = jsonObject.optString("errordesc");
            mErrorCode = jsonObject.optInt("errorcode");
            mUploadStatus = jsonObject.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void setErrorCode(int errorCode) {
    
        mErrorCode = errorCode;
    }

}
