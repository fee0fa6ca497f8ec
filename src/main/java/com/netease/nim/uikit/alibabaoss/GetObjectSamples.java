/*
 * Shows three ways to download one object from an OSS bucket: an asynchronous read of a byte
 * range, an asynchronous read of the whole object, and a blocking read. The client, bucket and
 * object are fixed at construction and shared by all three methods. Each success path reads the
 * content stream to its end in 2048-byte chunks and closes it in a finally block. Failures are
 * printed as stack traces.
 */
package com.netease.nim.uikit.alibabaoss;

import java.io.IOException;
import java.io.InputStream;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

public class GetObjectSamples {

    private String testBucket;
    private String testObject;
    private OSS oss;

    public GetObjectSamples(OSS ossClient, String testBucket, String testObject) {
        this.oss = ossClient;
        this.testBucket = testBucket;
        this.testObject = testObject;
    }

    /**
     * Range bounds are inclusive, as in an HTTP Range header, so 0 to 99 requests the first 100
     * bytes of the object.
     */
    public void asyncGetObjectRangeSample() {
        // 创建GetObjectRequest对象并设置Range值
        GetObjectRequest getObjectRequest = new GetObjectRequest(testBucket, testObject);

        // 设置Range，获取0~99字节的内容
        getObjectRequest.setRange(new Range(0L, 99L));

        // asyncGetObject returns at once; the outcome arrives later through one of the two
        // callback methods.
        oss.asyncGetObject(getObjectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                int len;
                try {
                    // read returns -1 only at end of stream, so the loop drains the response, with
                    // each read overwriting buffer.
                    while ((len=inputStream.read(buffer))!=-1){
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing in finally releases the stream even when a read throws.
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null, so each is checked separately; a client error
                // covers local failures such as network errors, while a service error carries the
                // reply details read below.
                if(clientExcepion != null)
                    clientExcepion.printStackTrace();
                if(serviceException != null){
                    serviceException.printStackTrace();
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }
        });

    }

    public void asyncGetObjectSample() {
        GetObjectRequest get = new GetObjectRequest(testBucket, testObject);

        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = result.getObjectContent();
                // Same drain-and-close handling as the ranged read, but over the whole object.
                byte[] buffer = new byte[2048];
                int len;
                try {
                    while ((len=inputStream.read(buffer))!=-1){
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if(clientExcepion != null){
                    //客户端异常，例如网络异常等
                    clientExcepion.printStackTrace();
                }
                if(serviceException != null){
                    //服务端异常
                    serviceException.printStackTrace();
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }

        });
    }

    /**
     * Blocks the calling thread until the response arrives and the whole stream has been read.
     */
    public void getObjectSample() {
        GetObjectRequest get = new GetObjectRequest(testBucket, testObject);

        try {
           //获取到结果
            GetObjectResult getResult = oss.getObject(get);
            new StringBuilder().append("").append(getResult.getContentLength());

            // 获取Object的输入流
            InputStream inputStream = getResult.getObjectContent();

            try {
                // 读取Object的内容
                byte[] buffer = new byte[2048];
                int len;
                while ((len=inputStream.read(buffer)) != -1){
                }
            } finally {
                // This inner finally closes the stream even when a read throws; an IOException
                // from either read or close then reaches the outer handler below.
                inputStream.close();
            }

            getResult.getMetadata().getContentType();
        } catch (ClientException clientExcepion) {
            //客户端异常，例如网络异常等
            clientExcepion.printStackTrace();
        } catch (ServiceException serviceException){
            //服务端异常
            serviceException.getRequestId();
            serviceException.getErrorCode();
            serviceException.getHostId();
            serviceException.getRawMessage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
