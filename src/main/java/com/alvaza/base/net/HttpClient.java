/*
 * Wraps OkHttp and an AsyncHttpClient behind static methods for synchronous GET, POST, JSON POST
 * and multipart upload, plus asynchronous POST. Both clients are created lazily and shared, and
 * the synchronous one uses SSLFactory's trust manager plus a hostname check. Headers for each
 * request are assembled from three static sources in a fixed order: the list set by
 * init(NameValuePair...), signing headers derived from the app key and secret, and the list set by
 * setHeaderList. init and setHeaderList also push the init and appended headers, without signing
 * headers, to the async client, so they should run before requests that depend on them. The
 * synchronous calls catch their exceptions and return null or an empty string instead of throwing.
 */
package com.alvaza.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.AsyncHttpClient;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.ExtRequstHttp;
import com.alvaza.base.http.ExtUriRequest;
import com.alvaza.base.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp工具封装类
 *
 * @remark 客户端统一设置Appkey, Nonce(随机数)，Timestamp(时间戳)。<br/>
 * Signature(用于签名的校验字段)的算法为：sha1(appsecret + nonce + timestamp)
 * @remark 封装了异步和同步Get,Post相关操作
 */
public class HttpClient {

    protected static final String TAG = HttpClient.class.getName();

    /**
     * Shared async client, created on first use by geHttpClient. ShutDown does not reset this
     * field, so later calls get the same instance back.
     */
    protected static AsyncHttpClient mHttpClient;
    protected static OkHttpClient mSyncHttpClient;// 非异步请求客户端
    /**
     * Headers set by setHeaderList. They are sent after the init and signing headers, and each
     * setHeaderList call replaces the whole list.
     */
    private static ArrayList<NameValuePair> appendListHeader = new ArrayList<>();
    /**
     * Headers set by init(NameValuePair...), emptied by init(String, String) and ShutDown. They
     * are always placed first in a header list.
     */
    private static ArrayList<NameValuePair> mInitListHeader = new ArrayList<>();
    /**
     * When non-empty, this is sent as the Appkey header on every list built by initHttpHeaderList.
     */
    private static String mAppKey;
    /**
     * When non-empty, this enables the Timestamp, Nonce and Signature headers. It is hashed into
     * Signature and is not itself added as a header.
     */
    private static String mAppSecret;
    /**
     * Value of the Charset header that getRequestBuilder adds for uploads.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * 拒绝访问的域名列表
     */
    private static String[] VERIFY_HOST_NAME_ARRAY = new String[0];

    /**
     * POST消息给服务器，比如上传路径
     *
     * @param strUrl
     * @param nvps
     * @return
     */
    public static String PostJson(String strUrl, NameValuePair... nvps) {
        // The pairs are turned into one JSON object string and posted with the full header list.
        // Any exception gives an empty string.
        try {
            return ExtRequstHttp.doMake(null, getSyncHttpClient(),
                    initHttpHeaderList(), new ExtUriRequest(strUrl,
                            paramsToJsonStr(nvps)), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 程序关闭call请求
     */
    public static void ShutDown() {
        // geHttpClient creates the client if needed, so this works even before any async request.
        // Only the init headers are cleared; the app key, secret and appended headers stay.
        HttpClient.geHttpClient().shutdown();
        if (null != mInitListHeader)
            mInitListHeader.clear();
    }

    /**
     * 添加请求头
     *
     * @param builder
     * @param listHeader
     */
    private static void addHeaders(Request.Builder builder, List<NameValuePair> listHeader) {
        // A null list adds nothing. addHeader appends, so a name already on the builder is sent
        // twice rather than replaced.
        if (listHeader != null) {
            int size = listHeader.size();
            for (int i = 0; i < size; i++) {
                NameValuePair nvp = listHeader.get(i);
                builder.addHeader(nvp.getKey(), nvp.getValue());
            }
        }
    }

    /**
     * POST消息给服务器，异步请求
     *
     * @param activity
     * @param strUrl
     * @param responseHandler
     * @param nvps
     */
    public static void asyncPost(Context activity, String strUrl,
                                 AsyncHttpResponseHandler responseHandler, NameValuePair... nvps) {
        // A freshly built header list, with new signing values, goes with this one request.
        geHttpClient().AsyncPost(activity, strUrl, responseHandler, initHttpHeaderList(), nvps);
    }

    /**
     * POST Json消息给服务器 异步
     *
     * @param strUrl
     * @param responseHandler
     * @param nvps
     */
    public static void asyncPostJson(String strUrl,
                                     AsyncHttpResponseHandler responseHandler, NameValuePair... nvps) {
        geHttpClient().AsyncPostJson(null, strUrl, initHttpHeaderList(), responseHandler,
                paramsToJsonStr(nvps));
    }

    /**
     * 取消异步HTTP请求
     */
    public static void cancelAsyncPost(Activity activity) {
        geHttpClient().cancelRequests(activity, true);
    }

    /**
     * 判断当前url对应的网络资源是否有效
     *
     * @param url
     * @return true：有效 false:无效
     */
    public static boolean checkUrlByGetMethod(String url) {
        // The URL counts as valid only if the GET succeeds and the body reports a length above
        // zero. OkHttp reports -1 for an unknown length, so a response without Content-Length
        // counts as invalid.
        long nLength = 0;
        OkHttpClient okHttpClient = HttpClient.getSyncHttpClient();
        // This request carries no init, signing or appended headers.
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            if (null != response && response.isSuccessful()) {
                ResponseBody body = response.body();
                // Only the declared length is read; the body is closed without reading its
                // content.
                nLength = body.contentLength();
                body.close();
            }
            if (null != response)
                response.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (nLength > 0) {
            return true;
        }
        return false;
    }

    /**
     * 创建Get请求建造器
     *
     * @return
     */
    private static Request.Builder createGetRequestBuilder() {
        // A new header list, with a new nonce and timestamp, is built for every builder.
        List<NameValuePair> listHeader = initHttpHeaderList();
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, listHeader);
        return builder;
    }

    /**
     * Synchronized so that concurrent first calls create only one AsyncHttpClient.
     */
    private static synchronized AsyncHttpClient geHttpClient() {
        if (mHttpClient == null)
            mHttpClient = new AsyncHttpClient();
        return mHttpClient;
    }

    /**
     * Get方式传递参数<br/>
     * 可用此方法直接传递URL上面带的key，value参数，也可以用生成url的方式。
     *
     * @param strUrl
     * @param nvps
     * @return
     * @remark 注：string参数传递中文需要转码
     */
    public static String get(String strUrl, NameValuePair... nvps) {
        // The null header list makes get send only the standard header list.
        return get(strUrl, null, nvps);
    }

    /**
     * 获取请求建造器
     *
     * @param url
     * @return 返回处理好的请求建造器
     */
    private static Request.Builder getRequestBuilder(String url) {
        // Used by postFile. Keep-Alive and Charset are added before the standard headers, so a
        // standard header with either name adds a second value.
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("Connection", "Keep-Alive");
        requestBuilder.addHeader("Charset", CHARSET);
        List<NameValuePair> listHeader = initHttpHeaderList();
        addHeaders(requestBuilder, listHeader);
        return requestBuilder;
    }

    /**
     * Built once under the class lock with 20-second timeouts. If the SSL setup throws, the field
     * stays null, this call returns null, and the next call tries again.
     */
    private static synchronized OkHttpClient getSyncHttpClient() {
        try {
            if (mSyncHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                        .connectTimeout(20, TimeUnit.SECONDS)//设置连接超时时间
                        .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                        .writeTimeout(20, TimeUnit.SECONDS);//设置写的超时时间
                // getManager returns a single X509TrustManager, which the cast of tm[0] below
                // relies on.
                TrustManager[] tm = SSLFactory.getManager();
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, tm, new SecureRandom());
                SSLSocketFactory ssf = sslContext.getSocketFactory();
                builder.sslSocketFactory(ssf, (X509TrustManager) tm[0]);
                // 校验域名，拒绝列表中的域名
                builder.hostnameVerifier(new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Empty hostnames fail and listed names fail. Every other name still has
                        // to pass the platform default verifier.
                        if (TextUtils.isEmpty(hostname)) {
                            return false;
                        }
                        if (Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)) {
                            return false;
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
                mSyncHttpClient = builder.build();
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return mSyncHttpClient;
    }

    /**
     * 将请求参数和请求URL组合成一个网络请求的完整URL
     *
     * @param url
     * @param params
     * @return
     */
    private static String getUrlImp(String url, NameValuePair... params) {
        StringBuffer sb = new StringBuffer();

        if (null != params && params.length > 0) {
            sb.append(url + "?");

            boolean first = true;
            int size = params.length;
            for (int i = 0; i < size; i++) {
                NameValuePair nvp = params[i];
                if (!first) {
                    sb.append("&" + nvp.getKey() + "=" + nvp.getValue());
                } else {
                    first = false;
                    sb.append(nvp.getKey() + "=" + nvp.getValue());
                }
            }

        } else {
            sb.append(url);
        }

        return sb.toString();
    }

    /**
     * 该类的所有和成员属性进行初始化以及配置操作，使用之前必用调用该方法进行初始化当前类的成员属性
     *
     * @param clientKeyValueItems 将在需要添加的头部字段封装到新的一个key-value中，进行传入
     */
    public static void init(NameValuePair... clientKeyValueItems) {
        // Replaces rather than extends the previous init headers; calling with no arguments clears
        // them.
        mInitListHeader.clear();

        if (null != clientKeyValueItems && clientKeyValueItems.length > 0) {
            for (int i = 0; i < clientKeyValueItems.length; i++) {

                mInitListHeader.add(clientKeyValueItems[i]);
            }
        }

        // Pushes the new combination to the async client.
        initHeader();
    }

    /**
     * 将设置的请求头添加到当前请求中
     */
    private static void initHeader() {
        // Copies the init headers, then the appended ones. Signing headers are left out here and
        // are added per request by initHttpHeaderList.
        ArrayList<NameValuePair> listHeader = new ArrayList<NameValuePair>();

        int size = mInitListHeader.size();

        for (int i = 0; i < size; i++) {
            listHeader.add(mInitListHeader.get(i));
        }

        size = appendListHeader.size();

        for (int i = 0; i < size; i++) {
            listHeader.add(appendListHeader.get(i));
        }

        geHttpClient().setHeader(listHeader);
    }

    /**
     * 得到设置的请求头信息
     *
     * @return
     */
    private static ArrayList<NameValuePair> initHttpHeaderCommon() {
        // Appkey is added when set, and the other three headers only when a secret is set. A key
        // without a secret therefore gives Appkey alone.
        ArrayList<NameValuePair> listHeader = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(mAppKey)) {
            listHeader.add(new NameValuePair("Appkey", mAppKey));
        }

        if (!TextUtils.isEmpty(mAppSecret)) {
            // The nonce is a random integer from 0 to Integer.MAX_VALUE - 1 and the timestamp is
            // epoch milliseconds, both as decimal strings. With nonce 42 and timestamp 1000, the
            // hashed input is appSecret + "42" + "1000".
            String strNonce = Integer.toString(new SecureRandom().nextInt(Integer.MAX_VALUE));
            String strTimeStamp = Long.toString(System.currentTimeMillis());
            // The headers go out in the order Appkey, Timestamp, Nonce, Signature.
            listHeader.add(new NameValuePair("Timestamp", strTimeStamp));
            String signatureVal = SHA1.toSHA1(mAppSecret + strNonce
                    + strTimeStamp);
            listHeader.add(new NameValuePair("Nonce", strNonce));
            listHeader.add(new NameValuePair("Signature", signatureVal));
        }

        return listHeader;
    }

    private static ArrayList<NameValuePair> initHttpHeaderList() {

        // Returns a new list on each call, so callers such as post may append to it. The order is
        // init headers, then signing headers, then appended headers.
        ArrayList<NameValuePair> listHeader = new ArrayList<NameValuePair>();

        for (int i = 0; i < mInitListHeader.size(); i++) {
            listHeader.add(mInitListHeader.get(i));
        }

        ArrayList<NameValuePair> listHeaderCommon = initHttpHeaderCommon();

        int size = listHeaderCommon.size();
        for (int i = 0; i < size; i++) {
            listHeader.add(listHeaderCommon.get(i));
        }

        size = appendListHeader.size();

        for (int i = 0; i < size; i++) {

            listHeader.add(appendListHeader.get(i));
        }

        return listHeader;
    }

    private static String paramsToJsonStr(NameValuePair... nvps) {
        // Each pair becomes a JSON string member. A repeated key keeps its last value, and no
        // pairs give "{}".
        JSONObject jsonObject = new JSONObject();

        try {

            if (null != nvps && nvps.length > 0) {
                int size = nvps.length;
                for (int i = 0; i < size; i++) {
                    NameValuePair nvp = nvps[i];

                    jsonObject.put(nvp.getKey(), nvp.getValue());
                }
            }

        } catch (JSONException e) {
            // A JSONException stops the loop, and the members put so far are still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * POST消息给服务器，比如上传路径
     *
     * @param strUrl
     * @param nvps
     * @return
     */
    public static String post(String strUrl, NameValuePair... nvps) {
        // Delegates with no extra headers and returns null on failure.
        return post(strUrl, null, nvps);
    }

    /**
     * 上传文件
     *
     * @param listener 进度监听器
     * @param url      将上传文件发送至url
     * @param listFile 多个文件的路径集合，list中每一个NameValuePair的name对应在服务器
     *                 需要获取的key
     *                 ，value对应本地文件的路径
     * @return
     */
    public static String postFile(IUploadProgress listener, String url, List<NameValuePair> listFile) {
        // The null nvps array means no extra form fields are added.
        return postFile(listener, url, listFile, null);
    }

    /**
     * 设置追加的公共请求头字段，替换之前追加的请求头
     *
     * @param listheader 请求头的key-value的集合
     */
    public static void setHeaderList(List<NameValuePair> listheader) {

        // Replaces the appended headers with a copy of the given entries. A null or empty list
        // clears them, and later changes to the caller's list have no effect.
        appendListHeader.clear();

        if (null != listheader && listheader.size() > 0) {
            int size = listheader.size();

            for (int i = 0; i < size; i++) {
                appendListHeader.add(listheader.get(i));
            }
        }

        initHeader();
    }

    /**
     * 替换初始请求头
     *
     * @param listHeader
     */
    private static void setHeaders(ArrayList<NameValuePair> listHeader) {
        // init(String, String) calls this with an empty list, which clears the init headers.
        mInitListHeader.clear();
        mInitListHeader.addAll(listHeader);

        initHeader();
    }

    /**
     * POST消息给服务器，异步请求
     *
     * @param strUrl
     * @param responseHandler
     * @param data            body数据
     */
    public static void asyncPost(String strUrl,
                                 HttpResHandler responseHandler, ArrayList<NameValuePair> data) {
        geHttpClient().AsyncPost(null, strUrl, responseHandler, initHttpHeaderList(),
                data);
    }

    public static String get(String strUrl, List<NameValuePair> listheader, NameValuePair... nvps) {
        String resString = null;
        try {
            OkHttpClient httpClient = getSyncHttpClient();
            // The standard headers come first, then any extra listheader entries. Because
            // addHeader appends, a name present in both is sent twice.
            Request.Builder requestBuilder = createGetRequestBuilder();
            if (null != listheader && listheader.size() > 0) {
                addHeaders(requestBuilder, listheader);
            }
            String url = getUrlImp(strUrl, nvps);
            Request request = requestBuilder.url(url).build();// 构建请求

            Call call = httpClient.newCall(request);
            // Blocks the calling thread until a response or a timeout; on Android this must not
            // run on the main thread.
            Response response = call.execute();
            // A non-2xx status or any exception yields null. Otherwise the whole body is read into
            // one string before the response is closed.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (null != body)
                    resString = body.string();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            resString = null;
        }
        return resString;
    }

    public static String post(String strUrl, List<NameValuePair> listHeader, NameValuePair... nvps) {
        // Extra headers are appended after the standard ones. The list from initHttpHeaderList is
        // a fresh copy, so the shared lists are not changed.
        ExtUriRequest request = new ExtUriRequest(strUrl, nvps);
        ArrayList<NameValuePair> allList = initHttpHeaderList();
        if (null != listHeader && listHeader.size() > 0) {
            allList.addAll(listHeader);
        }
        try {
            return ExtRequstHttp.doMake(null, getSyncHttpClient(),
                    allList, request, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure gives null here, but an empty string from PostJson and post(String, String).
        return null;
    }

    /**
     * 上传文件
     *
     * @param listener 进度监听器
     * @param url      将上传文件发送至url
     * @param listFile 多个文件的路径集合，list中每一个NameValuePair的name对应在服务器
     *                 需要获取的key
     *                 ，value对应本地文件的路径
     * @param nvps     表单中追加的key-value
     * @return 服务器返回的信息
     */
    public static String postFile(IUploadProgress listener, String url, List<NameValuePair> listFile, NameValuePair... nvps) {
        // Any exception, including one from a null listFile, gives null.
        String resString = null;
        try {
            // Starts with Keep-Alive, Charset and the standard headers.
            Request.Builder builder = getRequestBuilder(url);
            if (null == builder)
                return null;
            // Form fields from nvps are added first, then one part per file.
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            // 追加新的key-value
            if (null != nvps) {
                for (int i = 0; i < nvps.length; i++) {
                    NameValuePair nv = nvps[i];
                    multipartBodyBuilder.addFormDataPart(nv.getKey(), nv.getValue());
                }
            }
            // 追加文件
            int size = listFile.size();
            // Each entry's key is the part name and its value a local path. The part's filename is
            // the file's last path segment, and with a null media type the part has no
            // Content-Type. A missing file fails when the call runs, and the method returns null.
            for (int i = 0; i < size; i++) {
                NameValuePair nv = listFile.get(i);
                File file = new File(nv.getValue());
                multipartBodyBuilder.addFormDataPart(
                        nv.getKey(), // 上传的name
                        file.getName(), RequestBody.create(null, file));
            }

            RequestBody requestBody = multipartBodyBuilder.build();
            // 组装上非异步请求体
            Request request = builder.post(requestBody)
                    .build();
            // 创建一个新的OkHttpClient
            Call newCall = (new OkHttpClient().newBuilder().connectTimeout(50, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(50, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(20, TimeUnit.SECONDS))
                    .build().newCall(request);
            // The call runs on a new client built for this request alone, with 50-second connect
            // and read timeouts and a 20-second write timeout. It therefore has OkHttp's default
            // TLS settings rather than the trust manager and hostname check of getSyncHttpClient.
            Response response = newCall.execute();
            if (null != response && response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (null != responseBody)
                    resString = responseBody.string();
            }
            if (null != response)
                response.close();
        } catch (Exception e) {
            resString = null;
            e.printStackTrace();
        }
        return resString;
    }

    public static void asyncPost(String strUrl,
                                 AsyncHttpResponseHandler responseHandler, NameValuePair... nvps) {
        geHttpClient().AsyncPost(null, strUrl, responseHandler, initHttpHeaderList(), nvps);
    }

    public static void asyncPost(String strUrl,
                                 AsyncHttpResponseHandler responseHandler, HashMap<String, String> params) {
        geHttpClient().AsyncPost(null, strUrl, responseHandler, initHttpHeaderList(), params);
    }

    public static void asyncPost(String strUrl,
                                 AsyncHttpResponseHandler responseHandler, ArrayList<NameValuePair> temp_headers, NameValuePair... nvps) {
        // A non-null temp_headers is sent as the whole header list. No init, signing or appended
        // headers are added unless it already holds them.
        geHttpClient().AsyncPost(null, strUrl, responseHandler,
                temp_headers != null ? temp_headers : initHttpHeaderList(), nvps);
    }

    /**
     * 设置客户端请求参数和客户端标识
     *
     * @param appKey
     * @param appSecret
     */
    public static void init(String appKey, String appSecret) {
        // Clears the init headers, replacing any set through init(NameValuePair...). The signing
        // headers are computed per request.
        mAppKey = appKey;

        mAppSecret = appSecret;
        setHeaders(new ArrayList<NameValuePair>());
    }

    /**
     * post请求，body内容为jsonString
     *
     * @param strUrl
     * @param postBody 发送内容 JSON数据
     * @return
     */
    public static String post(String strUrl, String postBody) {
        try {
            return ExtRequstHttp.doMake(null, getSyncHttpClient(),
                    initHttpHeaderList(), new ExtUriRequest(strUrl,
                            postBody), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface IUploadProgress {

        /**
         * @param percent 已经更新的百分比，也就是目前的进度
         */
        void onProgress(int percent);
    }
}
