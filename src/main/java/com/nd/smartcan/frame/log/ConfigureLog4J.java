package com.nd.smartcan.frame.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.asynLog.LogUtil;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Process-wide holder of log settings. Output goes through mLogger, which starts as a
 * DefaultLogger that drops every message until setLogger replaces it.
 */
@Deprecated
public class ConfigureLog4J{
	private static final String TAG = "ConfigureLog4J";
    private static final String DEFAULT_LOG_FILE_NAME = "smartcan.log";
	private static final String LOG_DIR_NAME = "logs";
	private static final String SMARTCAN_DIR_NAME = "smartcan";
	private static final String LOG_PROPERTIES = "log.properties";
    private static final String PROPERTY_USE_LOG_CAT_APPENDER = "UseLogCatAppender";
    private static final String PROPERTY_USE_FILE_APPENDER = "UseFileAppender";
    private static final String PROPERTY_LEVEL = "Level";
    private static final String PROPERTY_MAX_BACKUP_SIZE = "MaxBackupSize";
    private static final String PROPERTY_MAX_FILE_SIZE = "MaxFileSize";
    private static final String LOG_ALL = "ALL";
	private static final String ZIP_EXT = ".zip";
	 /**
     * the following are fixed properties
     * 1.RootLevel : root level
     * 2.FilePattern : file pattern
     * 3.LogCatPattern: log cat pattern
     * 4.FileName: file name
     * 5.MaxFileSize:max file size
     * 6.MaxBackupSize:max backup size
     */
    private String mRootLevel = LOG_ALL;
    private String mFilePattern = "%d - [%p::%c::com.nd.smartcan.frame.log.LoggerStrategyLog4J] - %m%n";
    private String mLogCatPattern = "%m%n";
    private String mFileName = "android-log4j.log";
    private int mMaxBackupSize = 5;
    private long mMaxFileSize = MAX_FILE_SIZE;
    private String mMaxFileSizeStr = "512KB";

    /**
     * the following are user control properties
     * 1.mUseFileAppender: use file appender
     * 2.mUseLogCatAppender:use logcat appender
     */
    private boolean mUseLogCatAppender = true;
    private boolean mUseFileAppender = true;
    
	ILogConfigurator logConfigurator = null;
	//真正打印日志的是mLogger
	ILogger mLogger = new DefaultLogger();

	Context mContext;
    File mSmartcanFileDir;

    //可见性
    private static volatile ConfigureLog4J mInstance;

	/**
	 * Defaults are level ALL, logcat output on and file output off. A log.properties file read by
	 * configure can override both flags.
	 */
	private ConfigureLog4J() {
        //初始化设置
        setRootLevel_All();
        setUseFileAppender(false);
        setUseLogCatAppender(true);
	}
	
    /**
     * Double-checked locking. It depends on mInstance being volatile, so a thread outside the lock
     * never sees a half-built instance.
     */
    public static ConfigureLog4J getInstance() {
        if(mInstance == null){
            //分段加锁
            synchronized (ConfigureLog4J.class){
                if (mInstance == null) {
                    mInstance = new ConfigureLog4J();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns the first free path among logDir/fileName + suffix, then _1, _2 and so on, starting
     * at cold. A cold of 0 adds no number. Example: with "x.zip" and "x_1.zip" present, cold 0
     * yields "x_2.zip". Each existing file adds one level of recursion.
     */
    private synchronized String getNotExistsFileName(String logDir, String fileName, int cold, String suffix) {
        String filePath = logDir+File.separator+fileName;
        if(cold >= 1) {
            filePath += "_"+cold;
        }
        String tempName = filePath + suffix;
        String tag = "getNotExistsFileName, fileName="+tempName;
        File file = new File(tempName);
        if(file.exists()) {
            return getNotExistsFileName(logDir, fileName, cold+1, suffix);
        } else {

            return tempName;
        }
    }

    /**
     * 从配置文件加载日志配置，读取失败不影响业务逻辑
     * @param filePath
     */
    private void loadConfigure(String filePath){
		File file = new File(filePath);
		if (! file.exists()) {
			return;
		}
		Properties properties = new Properties();
		try {
			properties.load(new FileInputStream(file));
			// The current mRootLevel is passed as the default. Nothing changes while no
			// logConfigurator is set.
			setRootLevel(properties.getProperty(PROPERTY_LEVEL), mRootLevel);
		    setUseFileAppender(Boolean.parseBoolean(properties.getProperty(PROPERTY_USE_FILE_APPENDER)));
		    setUseLogCatAppender(Boolean.parseBoolean(properties.getProperty(PROPERTY_USE_LOG_CAT_APPENDER)));
            setMaxBackupSize(StringUtils.parseStringToInt(properties.getProperty(PROPERTY_MAX_BACKUP_SIZE), mMaxBackupSize));
            // This calls the String overload, so only mMaxFileSizeStr changes. The numeric
            // mMaxFileSize keeps its value.
            setMaxFileSize(properties.getProperty(PROPERTY_MAX_FILE_SIZE));
		} catch (IOException e) {
			String tag = "loadConfigure:"+e.getMessage();
		}
	}
	
    /**
     * 加载默认的文件
     */
    private void loadDefaultFileConfigure() {
    	// Before init, mSmartcanFileDir is null, and the lookup becomes a bare relative
    	// "log.properties".
    	File file = new File(mSmartcanFileDir, LOG_PROPERTIES);
    	if (file.exists()) {
    		String tag = "存在配置文件，强制加载文件：" + file.getAbsolutePath();
    		loadConfigure(file.getAbsolutePath());
    	}
    }

    /**
     * Returns false without creating anything when there are no files or the output name is empty.
     * Each file becomes a flat entry named by its file name and is copied in BUFFER-sized chunks.
     * Read or write failures propagate as IOException.
     */
    private boolean zipFile(File[] files, String outFileName) throws IOException {
    	if (files == null || (files.length == 0)) {
    		return false;
    	}
    	if (TextUtils.isEmpty(outFileName)) {
    	    return false;
        }
 
        ZipOutputStream out= new ZipOutputStream(new FileOutputStream(outFileName));
        byte[] buffer = new byte[BUFFER];
        for (int i = 0; i < files.length; i++) { 
            File file = files[i];
            ZipEntry zipEntry = new ZipEntry(file.getName());
            // The size recorded here is replaced by the bytes actually read before the entry is
            // closed, so a file that grows while being read still zips.
            zipEntry.setSize(file.length());
            zipEntry.setTime(file.lastModified());
            out.putNextEntry(zipEntry);
            BufferedInputStream bufferedInputStream= new BufferedInputStream(new FileInputStream(file));
            int readLength = 0;
            long entrySize = 0;
            while ((readLength = bufferedInputStream.read(buffer, 0, BUFFER)) != -1) {
                out.write(buffer, 0, readLength);
                entrySize += readLength;
            }
            bufferedInputStream.close();
            zipEntry.setSize(entrySize);

            String tag = "zipFile fileName="+file.getName();
        }
        out.close();

    	return true;
    }

    /**
     * set whether the configuration can be executed or modified<br>
     * @param canConfig:true:can be configured; false: can not be configured
     */
    public void canConfigure(boolean canConfig) {
    	if (logConfigurator == null) {
    		return;
    	}
        logConfigurator.canConfigure(canConfig);
    }

    /**
     * 配置。
     */
    public synchronized void configure() {
        long start = System.currentTimeMillis();

        loadDefaultFileConfigure();
        try {
            String tag = "isUseLogCatAppender="+mUseLogCatAppender;
            tag = "isUseFileAppender="+mUseFileAppender;
            tag = "FileName="+mFileName;
            tag = "MaxFileSize="+mMaxFileSize;
            tag = "MaxBackupSize="+mMaxBackupSize;
            tag = "RootLevel="+mRootLevel;

            if (logConfigurator != null) {
            	logConfigurator.configure();
			}
        } catch (Exception e) {
            String tag = "日志配置失败，请先调用init。错误：" + e.getMessage();
        }

        long use = System.currentTimeMillis() - start;
        String tag = "configure end,用{"+use+"}毫秒================";
    }

	 /**
     * Gets the file name.
     *
     * @return the file name
     */
    public String getFileName() {
        return mFileName;
    }

	 /**
     * Gets the file pattern.
     *
     * @return the file pattern
     */
    public String getFilePattern() {
        return mFilePattern;
    }

	/**
     * Gets the log cat pattern.
     *
     * @return the log cat pattern
     */
    public String getLogCatPattern() {
        return mLogCatPattern;
    }

	/**
     * Gets the log configurator.
     *
     * @return the log configurator
     */
    public ILogConfigurator getLogConfigurator() {
        return logConfigurator;
    }

	/**
     * Gets the logger.
     * 
     * @return the logger
     */
    public ILogger getLogger() {
        return mLogger;
    }

	 /**
     * Gets the max backup size.
     *
     * @return the max backup size
     */
    public int getMaxBackupSize() {
        return mMaxBackupSize;
    }

	/**
     * Gets the max file size.
     *
     * @return the max file size
     */
    public long getMaxFileSize() {
        return mMaxFileSize;
    }

    public String getMaxFileSizeStr() {
        return mMaxFileSizeStr;
    }

	/**
     * Gets the root level.
     *
     * @return the root level
     */
    public String getRootLevel() {
        return mRootLevel;
    }

    /**
     * must call before any log operation
     * 必须在启动初始化的时候调用这个
     * @param context the context
     */
    public void init(Context context) {
        mContext =context;

        mSmartcanFileDir = mContext.getExternalFilesDir(SMARTCAN_DIR_NAME);
        //目录
        File oldLogFileDir = new File(mSmartcanFileDir + File.separator + LOG_DIR_NAME);
		
		if (!oldLogFileDir.exists()) {
			oldLogFileDir.mkdirs();
		}
        
        String targetDir = oldLogFileDir.getAbsolutePath();

        mFileName = targetDir + File.separator + DEFAULT_LOG_FILE_NAME;
    }

    /**
     * Only API levels 18 through 25 report log4j2 as supported. API 17 and below, and 26 and
     * above, return true.
     */
    public boolean isLog4j2Unsupported() {
        int sdkInt = Build.VERSION.SDK_INT;
        return sdkInt >= Build.VERSION_CODES.O || sdkInt <= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

	/**
     * Checks if is use file appender.
     *
     * @return true, if is use file appender
     */
    public boolean isUseFileAppender() {
        return mUseFileAppender;
    }

	/**
     * Checks if is use log cat appender.
     *
     * @return true, if is use log cat appender
     */
    public boolean isUseLogCatAppender() {
        return mUseLogCatAppender;
    }

    public boolean moveBackupLogs(String destLogPath) throws IOException {
        Context appCtx = AppContextUtils.getContext().getApplicationContext();
        return LogUtil.moveBackupLogs(destLogPath, appCtx);
    }

	/**
	 * Zips every file whose name starts with smartcan.log, including the live file. Afterwards it
	 * deletes only names starting with "smartcan.log.", so the live file survives. The deletion
	 * also runs when zipFile returned false, but not when it threw. It returns false if the logs
	 * directory cannot be listed.
	 */
	public boolean moveBackupLogsToZipFile(String zipFileName) throws IOException {
        boolean zipSuccess = false;
		File logFileDir = new File(mSmartcanFileDir, LOG_DIR_NAME);
		File[] validLogFiles = logFileDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.startsWith(DEFAULT_LOG_FILE_NAME)) {
					return true;
				}
				return false;
			}
		});
		
		if (validLogFiles != null) {
			zipSuccess = zipFile(validLogFiles, zipFileName);
			//删除已打包的备份日志
			for (File file : validLogFiles) {
				if (file.getName().startsWith(DEFAULT_LOG_FILE_NAME + ".")) {
					String tag = "delete File:"+file.getName();
					file.delete();
				}
			}
		}

    	return zipSuccess;
    }

    /**
     * Sets the file pattern.
     *
     * @param filePattern the new file pattern
     */
    public void setFilePattern(String filePattern) {
        this.mFilePattern = filePattern;
    }

    
    /**
     * Sets the level.
     *
     * @param loggerName
     *            the logger name
     * @param level
     *            the level
     */
    public <T> void setLevel(String loggerName, String level) {
    	
    	if (logConfigurator == null) {
    		return;
    	}
        logConfigurator.setLevel(loggerName, level);
    }

	/**
     * Sets the log cat pattrn.
     *
     * @param logCatPattrn
     *            the new log cat pattrn
     */
    public void setLogCatPattern(String logCatPattrn) {
        this.mLogCatPattern = logCatPattrn;
    } 

    /**
     * Sets the log configurator.
     *
     * @param logConfigurator
     *            the new log configurator
     */
    public void setLogConfigurator(ILogConfigurator logConfigurator) {
        this.logConfigurator = logConfigurator;
    }

	/**
     * Sets the logger.
     *
     * @param logger
     *            the new logger
     */
    public void setLogger(ILogger logger) {
        this.mLogger = logger;
    }

	/**
     * Sets the max backup size.
     *
     * @param maxBackupSize
     *            the new max backup size
     */
    public void setMaxBackupSize(int maxBackupSize) {
        this.mMaxBackupSize = maxBackupSize;
    }

	 /**
     * Sets the max file size.
     *
     * @param maxFileSize
     *            the new max file size
     */
    public void setMaxFileSize(long maxFileSize) {
        this.mMaxFileSize = maxFileSize;
    }
    
	/**
     * 设置日志打印等级
     */
    @Deprecated
    public void setRootLevel(String rootLevel) {
        PrinterLogHelper.setLogLevel(rootLevel);
    }

	/**
     * Sets the root level_ all.
     */
    public void setRootLevel_All() {
        this.mRootLevel = LOG_ALL;
    }

	/**
     * Sets the use file appender.
     *
     * @param useFileAppender
     *            the new use file appender
     */
    public void setUseFileAppender(boolean useFileAppender) {
        this.mUseFileAppender = useFileAppender;
    }

	 /**
     * Sets the use log cat appender.
     *
     * @param useLogCatAppender
     *            the new use log cat appender
     */
    public void setUseLogCatAppender(boolean useLogCatAppender) {
        this.mUseLogCatAppender = useLogCatAppender;
    }
    
    /**
     * Stores only the text form; the numeric mMaxFileSize is unaffected.
     */
    public void setMaxFileSize(String str_MaxFileSize){
    	this.mMaxFileSizeStr = str_MaxFileSize;
    }
    
    /**
     * 通过logConfigurator设置根等级，defaultLevel为默认等级
     */
    public void setRootLevel(String rootLevel, String defaultLevel) {
    	if (logConfigurator == null) {
    		return;
    	}
    	mRootLevel = logConfigurator.setRootLevel(rootLevel, defaultLevel);
    }
    
    private static final int BUFFER = 1024;
    private static final long MAX_FILE_SIZE = 512 * 1024;
}
