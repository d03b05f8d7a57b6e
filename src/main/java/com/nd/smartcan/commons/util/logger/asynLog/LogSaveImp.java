/*
 * Appends buffered log text to a rotating set of files named storageName.0 up to storageName.(N-1)
 * inside storageDir. setConfigParam must run before saveLog, because saveLog relies on the
 * directory, the name, the size limit and the file count it stores. When the open file would
 * overflow, saveLog calls createCurrentFile, which uses generateFile to find a missing or
 * under-size file and otherwise overwrites the file at the cycle index. generateFile reports back
 * through the ICycleIndexRecord callbacks, which this class implements itself: setExistFileLength
 * seeds haveWrite, and addCycleIndex advances the index and stores it in SharedPreferences.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.looperThread.AsyCycleConstant;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.commons.util.system.io.FileIOUtils;
import com.nd.smartcan.commons.util.system.io.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * 异步日志保存
 */
public class LogSaveImp implements ICycleIndexRecord, IDataSave {
    /**
     * 默认的打印的TAG
     */
    private static final String TAG = "LogSaveImp";

    /**
     * 写入的文件名字
     */
    private String mStorageName;
    /**
     * 文件夹的名字
     */
    private String mStorageDir;
    /**
     * 配置的单个文件可以缓存的大小
     */
    private int mSingleStorageSize;
    /**
     * 最大缓存文件个数，过期文件会被覆盖
     */
    private int mSingleStorageNumber;

    /**
     * 预留扩展用
     */
    private Map extend = null;
    /**
     * 循环写的下标
     */
    private int cycleIndex;
    /**
     * sharedPreferences key
     */
    private String mSharedPreferencesKey;
    /**
     * 一共存储了多少次日志
     */
    private long index = 0;
    /**
     * 当前文件已写大小
     */
    private long haveWrite = 0;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 锁变量
     */
    private Object lock = new Object();
    /**
     * 当前可写的文件句柄
     */
    private File currentFile = null;
    /**
     * 读取sharedPreferences优化文件操作,添加读取成功标记
     */
    private SharedPreferencesUtil mSharedPreferencesUtil = null;
    /**
     * Set by initCycleIndex so the persisted cycle index is read from SharedPreferences only once
     * per instance.
     */
    private boolean mHasGetCycleIndex = false;

    /**
     * 方法说明： 获取数据保存文件 <br>
     *
     * @param storageDir
     *            存储文件夹
     * @param storageName
     *            存储文件名
     * @param singleStorageSize
     *            单个文件所保存的数据的大小
     * @param singleStorageNumber
     *            单个文件所保存的文件数
     * @param record
     *            循环下表记录
     * @return 数据保存文件
     */
    public static File createCurrentFile(String storageDir, String storageName, int singleStorageSize, int singleStorageNumber, ICycleIndexRecord record) {
        // Without a record there is nowhere to report the file length or the cycle index, so no
        // file is chosen.
        if(record == null) {
            return null;
        }
        // 优先找不足最大文件大小的文件
        for (int k = 0; k < singleStorageNumber; k++) {
            // With storageName "log", the candidates are tried in order as log.0, log.1 and so on,
            // up to singleStorageNumber - 1.
            String newFileName = storageName + "." + k;
            // autoDelete is false here, so a missing file is created and returned, while a file
            // over the size limit yields null and the loop moves on to the next index.
            File file = generateFile(storageDir, newFileName, singleStorageSize, false, record);
            if (null != file) {
                return file;
            }
        }
        // 找到过期文件,删除重新进行写数据的操作
        //循环下标当前只有获取的时候才+1,所以注意删除的到底是最早文件.
        String newFileName = storageName + "." + record.getCycleIndex();
        // This is reached only when all candidate files exist and are over the limit. The file at
        // the cycle index is then recreated empty. For example, with 10 full files and cycleIndex
        // 3, log.3 is replaced and the index moves to 4.
        return generateFile(storageDir, newFileName, singleStorageSize, true, record);
    }

    /**
     * 生成真实的文件
     *
     * @param storageDir
     *            写入的缓存的路径
     * @param newFileName
     *            生成文件名字
     * @param singleStorageSize
     *            日志文件大小
     * @param autoDelete
     *            是否自动删除自动删除最久文件
     * @param record
     *            循环下标记录者
     * @return
     */
    static File generateFile(String storageDir, String newFileName, int singleStorageSize,
                                     boolean autoDelete, ICycleIndexRecord record) {
        // A blank directory, a blank name or a non-positive size limit selects no file.
        if (TextUtils.isEmpty(storageDir) || TextUtils.isEmpty(newFileName)
                || singleStorageSize <= 0) {
            return null;
        }

        String filePath = storageDir + File.separator + newFileName;
        // 不存在文件
        if (!FileUtils.isFileExists( filePath )) {
            // A newly created file starts at length 0 and advances the cycle index by 1, so the
            // next overwrite targets the following slot.
            if (FileUtils.createOrExistsFile( filePath )) {
                if(record != null) {
                    record.setExistFileLength(0);
                    record.addCycleIndex(1);
                }
                return new File( filePath );

            } else {
                return null;
            }
        }

        File file = new File( filePath );
        long usedSize = file.length();
        // A file whose length equals the limit is still accepted; saveLog then rolls over on its
        // first write, because it requires haveWrite + writeCount to stay below the limit.
        if (usedSize <= singleStorageSize) {
            if(record != null) {
                record.setExistFileLength(usedSize);
            }
            return file;

        } else if (autoDelete) {
            // The recreated file is returned only when FileUtils reports success; otherwise the
            // result is null.
            if(FileUtils.createFileByDeleteOldFile( filePath )) {
                if(record != null) {
                    record.setExistFileLength(0);
                    record.addCycleIndex(1);
                }
                return new File( filePath );
            }else {
                return null;
            }
        } else {
            // An oversized file without autoDelete is rejected, and createCurrentFile then tries
            // the next index.
            return null;
        }
    }
    /**
     * 初始化循环下标
     * 优化
     */
    private void initCycleIndex() {
        if (!mHasGetCycleIndex) {
            // Each directory and name pair gets its own key, so separate log streams keep separate
            // cycle indexes.
            mSharedPreferencesKey = mStorageDir + File.separator + mStorageName;
            mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);
            // On the first run there is no stored value, so the index starts at 0.
            cycleIndex = mSharedPreferencesUtil.getInt(mSharedPreferencesKey, 0);
            String message = "SharedPreferencesUtil key = "+mSharedPreferencesKey +",初始化 cycleIndex = "+cycleIndex;
            mHasGetCycleIndex = true;
        }
    }

    @Override
    public void addCycleIndex(int count) {
        // The modulo wraps the index; with 10 files, 9 + 1 gives 0. This relies on setConfigParam
        // having made mSingleStorageNumber positive.
        cycleIndex = (cycleIndex + count) % mSingleStorageNumber;
        // Until initCycleIndex has created the preferences helper, index changes stay in memory
        // only.
        if (mSharedPreferencesUtil != null) {
            mSharedPreferencesUtil.putInt( mSharedPreferencesKey, cycleIndex );
        }
    }

    @Override
    public int getCycleIndex() {
        return cycleIndex;
    }

    @Override
    public boolean saveLog(IBuffer buffer) {
        //打一个可以看的时间点在打印
        String stringFlag = "---------------------日志触发一次存储------------------------- " + (index++);
        // A null or empty buffer writes nothing and reports false.
        if(buffer == null || buffer.isEmpty()) {
            return false;
        }
        // haveWrite and currentFile are shared between calls, so choosing the file and appending
        // to it are done under one lock.
        synchronized (lock) {
            String stringBuffer = buffer.toString();
            // The character count of the text is the size estimate that is compared with
            // mSingleStorageSize.
            long writeCount = stringBuffer.length();
            // A new file is chosen when none is open or when the append would reach the limit. For
            // example, with a limit of 2097152, haveWrite 2097000 and writeCount 200, the total is
            // 2097200, which is not below the limit, so the file rolls over.
            if (!((haveWrite + writeCount < mSingleStorageSize) && (currentFile != null))) {
                // The stored index must be loaded before createCurrentFile uses it to pick the
                // file to overwrite.
                initCycleIndex();//需要
                currentFile = createCurrentFile( mStorageDir, mStorageName, mSingleStorageSize, mSingleStorageNumber, this );
                // If no file could be chosen, nothing is written; currentFile is not usable, so
                // the next call selects again.
                if(!FileUtils.isFileExists(currentFile)) {
                    return false;
                }
            }
            // The counter is raised before the append and does not depend on whether the write
            // succeeds.
            haveWrite += writeCount;
            //追加写文件
            return FileIOUtils.writeFileFromString( currentFile, stringBuffer,true );
        }
    }

    @Override
    public void setConfigParam(Context cxt, int singleStorageNumber, int singleStorageSize,
                               String storageDir, String storageName, Map extend) {
        // Only the application context is kept, and it is later used to open SharedPreferences.
        mContext = cxt.getApplicationContext();
        mSingleStorageNumber = singleStorageNumber;
        mSingleStorageSize = singleStorageSize;
        mStorageDir = storageDir;
        mStorageName = storageName;
        this.extend = extend;//预留扩展
        // A count of zero or less falls back to the default, which also keeps the modulo in
        // addCycleIndex defined.
        if(mSingleStorageNumber<=0){
            mSingleStorageNumber = AsyCycleConstant.DEFAULT_STORAGE_NUMBER;
        }
        // Any size below DEFAULT_STORAGE_SIZE is replaced with 102400.
        if(mSingleStorageSize < AsyCycleConstant.DEFAULT_STORAGE_SIZE) {
            mSingleStorageSize =  102400;
        }


    }

    @Override
    public void setExistFileLength(long length) {
        // generateFile calls this through the record, so haveWrite starts from the existing length
        // of the chosen file.
        haveWrite = length;
    }

    @Override
    public String getName() {
        return TAG;
    }







}
