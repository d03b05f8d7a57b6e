/*
 * Maps the reply to a start-watching request. It keeps the replay_id and hid strings and ignores
 * all other keys.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 开始观看  请求 返回的 数据
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class LiveReplayStartWatchResp extends MarsNetEntity {

	/**
	 * The fields are package-private, so only the accessors and the constructors reach them from
	 * outside the package.
	 */
	@JsonProperty("replay_id")
	String replay_id;

	@JsonProperty("hid")
	String hid;



	public LiveReplayStartWatchResp() {
	}

	public String getHid() {
		return hid;
	}

	public String getReplay_id() {
		return replay_id;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setReplay_id(String replay_id) {
		this.replay_id = replay_id;
	}

	/**
	 * Lets code build a reply directly with both values set; Jackson itself uses the empty
	 * constructor.
	 */
	public LiveReplayStartWatchResp(String replay_id, String hid) {
		this.replay_id = replay_id;
		this.hid = hid;
	}

}
