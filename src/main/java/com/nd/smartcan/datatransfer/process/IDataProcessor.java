/*
 * Three-stage contract for one transfer. The value returned by onPreExecute is handed back into
 * processData as preExecuteResult, and processData reports through the adapter listener and may
 * throw.
 */
package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.util.Map;

/**
 * 一次传输（上传或下载）的处理：执行前、传输、执行后。
 */
public interface IDataProcessor {
    Object onPreExecute();

    Object processData(String remote, String local, IDataProcessListenerForAdapter listener, Object extra,
                       Map<String, Object> params, Object preExecuteResult) throws Exception;

    Object onPostExecute(Object result);
}
