package com.netease.nim.uikit.alibabaoss;

import java.io.IOException;
import java.io.InputStream;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

public class GetObjectSamples {

    private String testBucket;
    private String testObject;
    private c_2 oss;

    public GetObjectSamples(c_2 ossClient, String testBucket, String testObject) {
        this.oss = ossClient;
        this.testBucket = testBucket;
        this.testObject = testObject;
    }

    public void asyncGetObjectRangeSample() {
        // 创建GetObjectRequest对象并设置Range值
        f_2 getObjectRequest = new f_2(testBucket, testObject);

        // 设置Range，获取0~99字节的内容
        getObjectRequest.l(new m_2(0L, 99L));

        oss.c(getObjectRequest, new a_2<f_2, g_2>() {
            @Override
            public void onSuccess(f_2 request, g_2 result) {
                InputStream inputStream = result.l();
                byte[] buffer = new byte[2048];
                int len;
                try {
                    while ((len=inputStream.read(buffer))!=-1){
                        new StringBuilder().append("read length: ").append(len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(f_2 request, b_2 clientExcepion, l.f_2 serviceException) {
                if(clientExcepion != null)
                    clientExcepion.printStackTrace();
                if(serviceException != null){
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }
        });

    }

    public void asyncGetObjectSample() {
        f_2 get = new f_2(testBucket, testObject);

        oss.c(get, new a_2<f_2, g_2>() {
            @Override
            public void onSuccess(f_2 request, g_2 result) {
                // 请求成功
                InputStream inputStream = result.l();
                byte[] buffer = new byte[2048];
                int len;
                try {
                    while ((len=inputStream.read(buffer))!=-1){
                        new StringBuilder().append("read length: ").append(len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(f_2 request, b_2 clientExcepion, l.f_2 serviceException) {
                // 请求异常
                if(clientExcepion != null){
                    //客户端异常，例如网络异常等
                    clientExcepion.printStackTrace();
                }
                if(serviceException != null){
                    //服务端异常
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }

        });
    }

    public void getObjectSample() {
        f_2 get = new f_2(testBucket, testObject);

        try {
           //获取到结果
            g_2 getResult = oss.a(get);
            new StringBuilder().append("").append(getResult.j());

            // 获取Object的输入流
            InputStream inputStream = getResult.l();

            // 读取Object的内容
            byte[] buffer = new byte[2048];
            int len;
            while ((len=inputStream.read(buffer)) != -1){
                new StringBuilder().append("read length: ").append(len);
            }

            getResult.k().f();
        } catch (b_2 clientExcepion) {
            //客户端异常，例如网络异常等
            clientExcepion.printStackTrace();
        } catch (l.f_2 serviceException){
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
