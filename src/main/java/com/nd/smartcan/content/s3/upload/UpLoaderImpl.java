/*
 * Uploads files to an S3-style object store over HTTP, either as one PUT of a whole file or as a
 * multipart sequence. The multipart sequence is: initiate (POST, upload id parsed from the XML
 * reply), upload each part from a file (PUT, ETag returned), then complete (POST with an XML list
 * of the part ETags). Each upload method reads Host, Url, Date and Authorization from a
 * caller-built map. It resolves Host to IPs through S3Util and tries each IP in turn by
 * substituting it into the URL; when no IPs resolve, it makes a single attempt against the URL as
 * given. Request helpers turn a PerformException into a null response plus an error event from
 * sendErrorLog. Callers mostly see an empty string on failure, while completeMultipartUpload
 * throws instead.
 */
package com.nd.smartcan.content.s3.upload;

import android.util.Log;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.android.smartcan.network.NetworkClientImpl;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedFile;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.content.s3.utils.S3Util;
import com.nd.smartcan.content.s3.utils.XmlParse;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.xml.sax.SAXException;

/**
 * Description   上传数据默认实现类
 */
public class UpLoaderImpl implements IUpLoader {

    /**
     * Connect timeout in milliseconds (10 s), applied by all three request builders.
     */
    private static final int DEFAULT_MAX_CONNECT_TIME = 10000;
    private static final int DEFAULT_MAX_READ_TIME = 60000;   //读取请求的Url最大超时时间
    /**
     * With zero retries the network client makes one attempt per request, so the loop over
     * resolved IPs is the only repetition; the same value is reported as retry_times in error
     * events.
     */
    public static final int DEFAULT_MAX_NUM_RETRIES = 0;    //默认网络重试次数

    /**
     * SUCCESS and UPLOAD_RESULR_SUCCESS hold the same text, so both putObject branches return
     * "success" whichever constant they use.
     */
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    public static final String UPLOAD_RESULR_SUCCESS = "success"; //上传成功标志

    private final static String STRING_TYPE = "java.lang.String";

    private static final String TAG = "UpLoaderImpl";

    /**
     * Formats the time field of error events with millisecond precision after a comma; it is a
     * single static instance shared by every call of sendErrorLog.
     */
    private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    /**
     * Gets token params.
     *
     * @param type the type
     * @return the token params
     */
    @Override
    public String getTokenParams(int type) {
        // Maps a type code to a JSON template of token parameters: 0 and 1 give "{}", 3 gives
        // uploadId and objectName, 2 adds chunkNum, and any other code falls through to an empty
        // string.
        switch(type) {
            case 0:
            case 1:
                return "{}";
            case 3:
                return "{\"uploadId\":1,\"objectName\":1}";
            case 2:
                return "{\"uploadId\":1,\"objectName\":1,\"chunkNum\":1}";
        }
        return "";
    }

    /**
     * Initiate multipart upload string.
     *
     * @param publicTokenParams the public token params
     * @return the string
     */
    @Override
    public String initiateMultipartUpload(Map<String, Object> publicTokenParams) {
        // Host and Url must be present; a missing key fails in toString() here, outside any try,
        // so the exception reaches the caller.
        String servicehost = publicTokenParams.get("Host").toString();
        String url = publicTokenParams.get("Url").toString();
        // Every occurrence of the host text in Url is replaced by the IP, so a host string that
        // also appears in the path is replaced there as well.
        ArrayList<String> ips = S3Util.getDomainIps(servicehost);
        if(ips != null && ips.size() > 0) {
            for(int i = 0; i < ips.size(); i++) {
                try {
                    // A non-200 reply, an XML parse failure or any exception from the request
                    // moves on to the next IP; the first upload id parsed from a 200 reply is
                    // returned.
                    HttpResponse response = startInitiateMultipartUploadRequest(url.replace(servicehost, ips.get(i)), publicTokenParams);
                    if(response != null && response.getStatusLine().getStatusCode() == 200) {
                        String strXml = ClientResourceUtils.readFromInputStream(response);
                        try {
                            return XmlParse.getUploadId(strXml);
                        } catch(ParserConfigurationException e) {
                            try {
                                Log.getStackTraceString(e);
                            } catch(Exception ex){}
                        } catch(IOException e) {
                            try {
                                Log.getStackTraceString(e);
                            } catch(Exception ex){}
                        } catch(SAXException e) {
                            try {
                                Log.getStackTraceString(e);
                            } catch(Exception ex){}
                        }
                    }
                } catch(Exception ex) {
                    try {
                        Log.getStackTraceString(ex);
                    } catch(Exception e) {
                    }
                }
            }
            // Empty string means no IP produced an upload id; callers must treat it as failure.
            return "";
        } else {
            // No resolved IPs: one attempt on the original URL, and here only the parse exceptions
            // are caught, so other runtime failures propagate.
            HttpResponse response = startInitiateMultipartUploadRequest(url, publicTokenParams);
            if(response != null && response.getStatusLine().getStatusCode() == 200) {
                String strXml = ClientResourceUtils.readFromInputStream(response);
                try {
                    return XmlParse.getUploadId(strXml);
                } catch(ParserConfigurationException e) {
                    try {
                        Log.getStackTraceString(e);
                    } catch(Exception ex){}
                } catch(IOException e) {
                    try {
                        Log.getStackTraceString(e);
                    } catch(Exception ex){}
                } catch(SAXException e) {
                    try {
                        Log.getStackTraceString(e);
                    } catch(Exception ex){}
                }
                return "";
            } else {
                return "";
            }
        }
    }

    /**
     * Builds a bodiless POST whose Date and Authorization headers are copied verbatim from the
     * caller's map, with an empty Content-Type; the map must contain both keys or toString()
     * throws.
     */
    private HttpResponse startInitiateMultipartUploadRequest(String url, Map<String, Object> publicTokenParams) {
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);    //设置网络请求超时时间
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);           //设置网络读取某url的超时时间
        request.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES); //设置网络重试次数
        List<Header> list = new ArrayList<Header>();
        list.add(new BasicHeader("Content-Type", ""));
        list.add(new BasicHeader("Date", publicTokenParams.get("Date").toString()));
        list.add(new BasicHeader("Authorization", publicTokenParams.get("Authorization").toString()));
        request.addHeaders(list);
        request.resetUrl(url);
        request.method(1); // POST
        HttpResponse response = null;
        try {
            // On PerformException the failure is reported with the request headers and null is
            // returned, which every caller treats the same as a non-200 status.
            response = networkClient.performRequest(request);
        } catch (PerformException e) {
            try {
                String errorStr = Log.getStackTraceString(e);
                sendErrorLog(url, null, request.getHeaders(), null, DEFAULT_MAX_NUM_RETRIES, FAILURE, errorStr);
            } catch (Exception ex){}
        }
        return response;
    }

    @Override
    public String multipartUploadPartByStream(Map<String, Object> privateTokenParams, String partNum, InputStream input, Long readLen) {
        return null;
    }

    /**
     * Multipart upload part by file string.
     *
     * @param privateTokenParams the private token params
     * @param partNum            the part num
     * @param file               the file
     * @return the string
     */
    @Override
    public String multipartUploadPartByFile(Map<String, Object> privateTokenParams, String partNum, File file) {
        // Unlike putObject, an exception from the request inside the IP loop returns "" at once
        // without trying the remaining IPs; only a null or non-200 reply continues to the next
        // one.
        String servicehost = privateTokenParams.get("Host").toString();
        String url = privateTokenParams.get("Url").toString();
        ArrayList<String> ips = S3Util.getDomainIps(servicehost);
        if(ips != null && ips.size() > 0) {
            for(int i = 0; i < ips.size(); i++) {
                HttpResponse response;
                try {
                    response = startUploadRequest(url.replace(servicehost, ips.get(i)), privateTokenParams, file);
                    if(response == null || response.getStatusLine().getStatusCode() != 200) {
                        continue;
                    }
                } catch(Exception e) {
                    try {
                        Log.getStackTraceString(e);
                    } catch(Exception ex){}
                    return "";
                }
                try {
                    // getFirstHeader returns null when no ETag is present, so getValue() throws
                    // and the catch below returns "".
                    String strEtag = response.getFirstHeader("ETag").getValue();
                    // Strips the first and last characters, the surrounding quotes: a header value
                    // "\"abc\"" yields abc; a value shorter than two characters throws and yields
                    // "".
                    return strEtag.substring(1, strEtag.length() - 1);
                } catch(Exception ex) {
                    try {
                        Log.getStackTraceString(ex);
                    } catch(Exception e) {
                    }
                    return "";
                }
            }
            // Reached only when every IP answered null or a non-200 status.
            return "";
        } else {
            HttpResponse response = startUploadRequest(url, privateTokenParams, file);
            if(response != null && response.getStatusLine().getStatusCode() == 200) {
                try {
                    String strEtag = response.getFirstHeader("ETag").getValue();
                    return strEtag.substring(1, strEtag.length() - 1);
                } catch(Exception ex) {
                }
                // A 200 reply whose ETag is missing or too short still gives an empty string.
                return "";
            } else {
                return "";
            }
        }
    }

    /**
     * Put object.
     *
     * @param publicMap the public map
     * @param fp        the fp
     * @return the string
     */
    @Override
    public String putObject(Map<String, Object> publicMap, File fp) {
        // The first IP that answers 200 ends the loop with SUCCESS; both exceptions and non-200
        // replies move on to the next IP.
        String servicehost = publicMap.get("Host").toString();
        ArrayList<String> ips = S3Util.getDomainIps(servicehost);
        String url = publicMap.get("Url").toString();
        if(ips != null && ips.size() > 0) {
            for(int i = 0; i < ips.size(); i++) {
                HttpResponse response;
                try {
                    response = startUploadRequest(url.replace(servicehost, ips.get(i)), publicMap, fp);
                    if(response != null && response.getStatusLine().getStatusCode() == 200) {
                        return SUCCESS;
                    }
                } catch(Exception ex) {
                    try {
                        Log.getStackTraceString(ex);
                    } catch (Exception e) {
                    }
                }
            }
            return "";
        } else {
            HttpResponse response = startUploadRequest(url, publicMap, fp);
            if(response != null && response.getStatusLine().getStatusCode() == 200) {
                return UPLOAD_RESULR_SUCCESS;
            } else {
                return "";
            }
        }
    }

    /**
     * Uploads the file with a PUT request.
     *
     * @param url                the url
     * @param privateTokenParams the private token params
     * @param file               the file
     * @return the response, or null on failure
     */
    private HttpResponse startUploadRequest(String url, Map<String, Object> privateTokenParams, File file) {
        // PUT uploads go through S3NetworkClientImpl, while the POST requests in this class use
        // NetworkClientOkImpl.
        S3NetworkClientImpl networkClient = new S3NetworkClientImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);                 //设置网络请求超时时间
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);                  //设置网络读取某url的超时时间
        request.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES); //设置网络重试次数
        List<Header> list = new ArrayList<Header>();
        // Date and Authorization are sent exactly as supplied; the map must contain both keys or
        // toString() throws before any request is made.
        list.add(new BasicHeader("Content-Type", ""));
        list.add(new BasicHeader("Date", privateTokenParams.get("Date").toString()));
        list.add(new BasicHeader("Authorization", privateTokenParams.get("Authorization").toString()));
        request.addHeaders(list);
        request.resetUrl(url);
        request.method(2); // PUT

        // The MIME type is derived from the file name only, and the file itself becomes the
        // request body through TypedFile.
        String contentType = ClientResourceUtils.mimeTypeForFileName(file.getName());
        TypedFile content = new TypedFile(contentType, file);
        request.output(content);

        HttpResponse response = null;
        try {
            // PerformException is logged and turned into a null return; any other exception from
            // performRequest propagates to the caller's loop.
            response = networkClient.performRequest(request);
        } catch (PerformException e) {
            try {
                String errorStr = Log.getStackTraceString(e);
                sendErrorLog(url, null, request.getHeaders(), null, DEFAULT_MAX_NUM_RETRIES, FAILURE, errorStr);
            } catch (Exception ex){}
        }

        return response;
    }

    /**
     * Complete multipart upload.
     *
     * @param publicTokenParams the public token params
     * @param uploadId          the upload id
     * @param partETag          the part e tag
     * @throws Exception if the request fails
     */
    @Override
    public void completeMultipartUpload(Map<String, Object> publicTokenParams, String uploadId, ArrayList<String> partETag) throws Exception{
        // Reports failure by throwing rather than by a return value, so a caller can tell
        // completion failures apart from a normal return.
        String servicehost = publicTokenParams.get("Host").toString();
        String url = publicTokenParams.get("Url").toString();
        ArrayList<String> ips = S3Util.getDomainIps(servicehost);
        if(ips != null && ips.size() > 0) {
            for(int i = 0; i < ips.size(); i++) {
                try {
                    HttpResponse response = startCompleteMultipartUploadRequest(url.replace(servicehost, ips.get(i)), publicTokenParams, partETag);
                    if(response == null || response.getStatusLine().getStatusCode() != 200) {
                        throw new Exception("CompleteMultipartUpload failed");
                    }
                    return;
                } catch(Exception ex) {
                    // Failures on all but the last IP are swallowed and the loop continues; with
                    // three IPs, failures at indexes 0 and 1 are ignored and only a failure at
                    // index 2 is rethrown.
                    if(i == ips.size() - 1) {
                        throw ex;
                    }
                }
            }
        } else {
            // Without resolved IPs a null or non-200 reply throws directly; exceptions from the
            // request itself also propagate unchanged.
            HttpResponse response = startCompleteMultipartUploadRequest(url, publicTokenParams, partETag);
            if(response == null || response.getStatusLine().getStatusCode() != 200) {
                throw new Exception("CompleteMultipartUpload failed");
            }
        }
    }

    /**
     * Unlike the other builders this one adds no Content-Type header; the body is the XML that
     * XmlParse builds from partETag in list order, wrapped in ContentTypedString.
     */
    private HttpResponse startCompleteMultipartUploadRequest(String url, Map<String, Object> publicTokenParams, ArrayList<String> partETag) {
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);                                     //设置网络请求超时时间
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);                                           //设置网络读取某url的超时时间
        request.getRetryPolicy().setMaxNumRetries(DEFAULT_MAX_NUM_RETRIES);                     //设置网络重试次数
        List<Header> list = new ArrayList<Header>();
        list.add(new BasicHeader("Date", publicTokenParams.get("Date").toString()));
        list.add(new BasicHeader("Authorization", publicTokenParams.get("Authorization").toString()));
        request.addHeaders(list);
        request.resetUrl(url);
        request.method(1); // POST
        // The order of partETag is preserved into the XML, so callers must add ETags in part
        // order.
        String xml = XmlParse.getCompleteMultipartXmlStream(partETag);
        request.output(new ContentTypedString(xml));
        HttpResponse response = null;
        try {
            response = networkClient.performRequest(request);
        } catch (PerformException e) {
            try {
                String errorStr = Log.getStackTraceString(e);
                sendErrorLog(url, null, request.getHeaders(), null, DEFAULT_MAX_NUM_RETRIES, FAILURE, errorStr);
            } catch (Exception ex){}
        }
        return response;
    }

    /**
     * Builds a diagnostics event from device and app details plus the failed request, and sends it
     * through EventUtil under the "appfactoryfile" key; uid, elapsed_time and session are always
     * blank.
     */
    public void sendErrorLog(String url, Object body, List<Header> headers, Map<String, String> response, int retryNum, String status, String error){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("time", DateUtil.getDateString(LOG_SDF));
        map.put("ip", Tools.getHostIp());
        map.put("uid", "");
        map.put("platform", SystemInfoUtil.getModel());
        map.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
        map.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
        map.put("elapsed_time", "");
        map.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
        map.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
        map.put("session", "");
        map.put("status", status);
        // retryNum is stored as-is; every caller here passes DEFAULT_MAX_NUM_RETRIES, so it is 0.
        map.put("retry_times", retryNum);
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("url", url);
        // A new list is built so the caller's header list is not altered by the masking below;
        // when headers is null the header entry is stored as null.
        List<Header> logHeaders = null;
        if(headers != null) {
            logHeaders = new ArrayList<Header>();
            for(Header header : headers) {
                // keep the request signature out of the collected log
                if(header != null && "Authorization".equalsIgnoreCase(header.getName())) {
                    logHeaders.add(new BasicHeader(header.getName(), "***"));
                } else {
                    logHeaders.add(header);
                }
            }
        }
        m.put("header", logHeaders);
        // The body is stored as text through String.valueOf, or as "" when absent; all callers
        // here pass null.
        if(body != null)
            m.put("body", String.valueOf(body));
        else
            m.put("body", "");
        map.put("request", m);
        // The response entry is only added when a response map is given; callers in this class
        // always pass null, so it is omitted.
        if(response != null)
            map.put("response", response);
        map.put("error", error);
        EventUtil.e(AppContextUtils.getContext(),"appfactoryfile",UpLoaderImpl.class.getSimpleName(),map);
    }

    /**
     * Spools the stream to a file on the SD path named by putMap's "name" entry, then uploads that
     * file with the same IP loop as the file-based putObject; a missing name key gives the literal
     * file name "null".
     */
    @Override
    public String putObject(Map<String, Object> putMap, InputStream inStream, Long fileSize) {
        // 输入流中的数据写入到outStream中
        String fileName = FileUtils.getSDPath().getAbsolutePath() + File.separator + putMap.get("name");
        File fp = new File(fileName);
        try {
            OutputStream outStream = new FileOutputStream(fp);
            // Copies in 8192-byte chunks until read returns -1, writing exactly the count read
            // each time so the last partial chunk is not padded.
            byte[] bf = new byte[8192];
            int len = 0;
            while (-1 != (len = inStream.read(bf, 0, 8192))){
                outStream.write(bf, 0, len);
            }
            outStream.close();
            // The caller's input stream is closed here after a full copy, so it cannot be reused
            // after this call.
            inStream.close();
        } catch (Exception ex){
            try {
                Log.getStackTraceString(ex);
            } catch (Exception e) {
            }
            // A failure while copying returns "" before any network request is made.
            return "";
        }

        String servicehost = putMap.get("Host").toString();
        ArrayList<String> ips = S3Util.getDomainIps(servicehost);
        String url = putMap.get("Url").toString();
        if(ips != null && ips.size() > 0) {
            for(int i = 0; i < ips.size(); i++) {
                HttpResponse response;
                try {
                    response = startUploadRequest(url.replace(servicehost, ips.get(i)), putMap, fp);
                    if(response != null && response.getStatusLine().getStatusCode() == 200) {
                        // The spooled copy is removed only after a 200 reply inside the IP loop.
                        if(fp.exists())
                            fp.delete();
                        return SUCCESS;
                    }
                } catch(Exception ex) {
                    try {
                        Log.getStackTraceString(ex);
                    } catch (Exception e) {
                    }
                }
            }
            // Every IP failed; the spooled copy remains at fileName.
            return "";
        } else {
            HttpResponse response = startUploadRequest(url, putMap, fp);
            if(response != null && response.getStatusLine().getStatusCode() == 200) {
                return SUCCESS;
            } else {
                return "";
            }
        }
    }

}
