package com.nd.smartcan.appfactory.defaultfactorybusiness;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.smartcan.commons.util.helper.DateUtil;

/**
 * 埋点日志数据结构类
 */
@DatabaseTable(tableName = ApfEventBean.TABLE_NAME)
final public class ApfEventBean {
	/**
	 * Assigned by ORMLite on insert and stays null on a new bean until then.
	 */
	@DatabaseField(generatedId = true)
	private Integer saveId; // 自增id
	@DatabaseField
	private String eventName; // 事件名称
	@DatabaseField
	private String traceName; // traceName
	@DatabaseField
	private String type; // 配置的类型
	@DatabaseField
	private String extendInfo; // 扩展字段 JSON积累数据的Json字符串
	@DatabaseField
	private long currentTimeMillis; // 消息触发的时间
	@DatabaseField
	private String ua; // 数据标识
	/**
	 * Null or DEFAULT_UPLOAD_TIME ("0") both mean not uploaded yet; the queries in
	 * PerformanceUtils test for both.
	 */
	@DatabaseField
	private String uploadTime; // 上传的的时间
	@DatabaseField
	private String versionName;// 版本名称
	/**
	 * BEGIN marks the one row per launch that getBootList selects.
	 */
	@DatabaseField
	private String process; // 进程信息
	/**
	 * The raw SQL in PerformanceUtils is built from this name, so it must match the table.
	 */
	public static final String TABLE_NAME = "ApfDataCollectionTable"; // 表名
	public static final String DEFAULT_UPLOAD_TIME = "0"; // 默认上传时间
	public static final String BEGIN = "begin"; // 开始
	public static final String END = "end"; // 结束

	/**
	 * 获取当前的事件触发的时间
	 * 
	 * @return long
	 */
	public long getCurrentTimeMillis() {
		return currentTimeMillis;
	}

	/**
	 * 获取事件的名称
	 * 
	 * @return String
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * 获取扩展Info String json字符串
	 * 
	 * @return String
	 */
	public String getExtendInfo() {
		return extendInfo;
	}

	/**
	 * 获取进程信息 String
	 * 
	 * @return String
	 */
	public String getProcess() {
		return process;
	}

	/**
	 * 获取自增id
	 * 
	 * @return int
	 */
	public int getSaveId() {
		// Unboxes saveId, so this throws NullPointerException until the row has been inserted or
		// saveId set.
		return saveId;
	}

	/**
	 * 获取traceName
	 * 
	 * @return String
	 */
	public String getTraceName() {
		return traceName;
	}

	/**
	 * 获取配置的类型
	 * 
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * 获取数据标识
	 * 
	 * @return String
	 */
	public String getUa() {
		return ua;
	}

	/**
	 * 获取上传时间
	 * 
	 * @return String
	 */
	public String getUploadTime() {
		return uploadTime;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return String
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * 设置当前时间的触发时间
	 * 
	 * @param currentTimeMillis
	 *            long
	 */
	public void setCurrentTimeMillis(long currentTimeMillis) {
		this.currentTimeMillis = currentTimeMillis;
	}

	/**
	 * 设置事件的名称
	 * 
	 * @param eventName
	 *            String
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * 设置扩展Info
	 * 
	 * @param extendInfo
	 *            String （json字符串）
	 */
	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

	/**
	 * 设置进程信息 String
	 * 
	 * @param process
	 *            String
	 */
	public void setProcess(String process) {
		this.process = process;
	}

	/**
	 * 设置自增id
	 * 
	 * @param saveId
	 *            int
	 */
	public void setSaveId(int saveId) {
		this.saveId = saveId;
	}

	/**
	 * 设置traceName
	 * 
	 * @param traceName
	 *            String
	 */
	public void setTraceName(String traceName) {
		this.traceName = traceName;
	}

	/**
	 * 设置配置的类型
	 * 
	 * @param type
	 *            String
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 设置数据标识
	 * 
	 * @param ua
	 *            String
	 */
	public void setUa(String ua) {
		this.ua = ua;
	}

	/**
	 * 设置上传时间
	 * 
	 * @param uploadTime
	 *            String
	 */
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	/**
	 * 设置版本名称
	 * 
	 * @param versionName
	 *            String
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

    /**
     * Builds {"log_info":<extendInfo>,"log_header":"<date> <millis> [traceName-eventName]
     * [type]"}. extendInfo is inserted unquoted, so it must already be JSON text, and null prints
     * as null. With currentTimeMillis 1000 the header holds " 1000 ".
     */
    @Override
	public String toString() {

		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("\"");
		sbuilder.append(DateUtil.getDateFormatString(this.currentTimeMillis, "yyyy-MM-dd HH:mm:ss:SSSZ"));
		sbuilder.append(String.format(" %d ", this.currentTimeMillis));
		sbuilder.append("[");
		sbuilder.append(this.traceName);
		sbuilder.append("-");
		sbuilder.append(this.eventName);
		sbuilder.append("]");
		sbuilder.append(" ");
		sbuilder.append(String.format("[%s]", this.type));
		sbuilder.append("\"");

		StringBuilder wloBuilder = new StringBuilder();
		wloBuilder.append("{\"log_info\":");
		wloBuilder.append(this.extendInfo);
		wloBuilder.append(",");
		wloBuilder.append("\"log_header\":");
		wloBuilder.append(sbuilder);
		wloBuilder.append("}");
		return wloBuilder.toString();
	}

	/**
	 * ORMLite needs a no-argument constructor to build beans from query rows.
	 */
	public ApfEventBean() {

	}
}
