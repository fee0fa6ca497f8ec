/*
 * Uploads local files or byte buffers to an Alibaba Cloud OSS bucket and, after a portrait upload,
 * tells the app backend the new object key and refreshes the cached profile.
 * getUcpassAccountsVoide first fetches temporary STS credentials, bucket, endpoint and a uuid from
 * the backend and builds a ready instance whose object key is that uuid plus ".jpg". The instance
 * upload methods all send that same bucket/key/path triple, some blocking and some through the
 * SDK's async callbacks. asyncPutObjectFromLocalFile chains into doUploadUserPortrait, which then
 * calls doGetDoctorInfo or getNurseByUserId to rewrite profile fields in SharedPreferences, the
 * store every step reads its token, user id and secret key from.
 */
package com.netease.nim.uikit.alibabaoss;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.bean.AliyunOSSIdKey;
import com.netease.nim.uikit.bean.Doctor;
import com.netease.nim.uikit.bean.Nurse;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

import com.alibaba.sdk.android.oss.model.AppendObjectRequest;
import com.alibaba.sdk.android.oss.model.AppendObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Each instance is bound to one client, bucket, object key and local path for its whole life, so
 * calling several upload methods on it writes to the same object key again and again, each
 * overwriting or appending to the last.
 */
public class PutObjectSamples {

    private int state;

    /**
     * Callback for the blocking uploads: it receives the object key, not a URL, and only after the
     * put has returned without an exception.
     */
    public interface OssGetImageUuidListener {
        void sendOssGetImageUuid(String uuid);
    }

    /**
     * Client already configured with credentials and endpoint; every upload and delete in this
     * class goes through it.
     */
    private OSS oss;
    /**
     * Bucket name; together with testObject it addresses the single object every method writes.
     */
    private String testBucket;
    // 测试用的文件名
    private String testObject;
    // 测试上传文件的本地文件路径
    private String uploadFilePath;// 本地文件
    private Context context;

    /**
     * Only stores the references; nothing is validated or sent until an upload method is called.
     */
    public PutObjectSamples(Context context, OSS oss, String testBucket, String testObject, String uploadFilePath) {
        this.context = context;
        this.oss = oss;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    public PutObjectSamples(Context context, OSS oss, String testBucket, String testObject, String uploadFilePath,
                            int state) {
        this.context = context;
        this.oss = oss;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
        this.state = state;
    }

    /**
     * Reloads the current doctor's profile from the backend by user id and copies each field into
     * SharedPreferences; the result arrives through the proxy callback, so values are written some
     * time after this method returns.
     */
    public static void doGetDoctorInfo(final Context context) {

        String secretKey = SharedPreferencesUtil.getInstance(context).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString("tokenId", null);

        String userId = SharedPreferencesUtil.getInstance(context).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("userId", userId);

        // The session token travels in the service query string, while the user id goes in the
        // JSON body.
        String service = "module=STW&action=Doctor&method=getDoctorByUserId&token=" + tokenId;

        ServiceServletProxy.getDefault().request(service, params, secretKey, new ServiceServletProxy.Callback<com.netease.nim.uikit.bean.Doctor>() {

            @Override
            public void error(SystemException extension) {
                Log.error(this, extension);
            }

            @Override
            public void success(Doctor model) {
                // A null model leaves every cached profile field unchanged rather than clearing
                // it.
                if (model == null) {
                    return;
                }
                SharedPreferencesUtil.getInstance(context).putString("summary", model.getSummary());
                SharedPreferencesUtil.getInstance(context).putString("sexCode", model.getSexCode());
                SharedPreferencesUtil.getInstance(context).putString("sexName", model.getSexName());
                SharedPreferencesUtil.getInstance(context).putString("cityCode", model.getCityCode());
                SharedPreferencesUtil.getInstance(context).putString("cityName", model.getCityName());
                SharedPreferencesUtil.getInstance(context).putString("basic_birthday", model.getDateOfBirth());
                SharedPreferencesUtil.getInstance(context).putString("nickName", model.getName());
                SharedPreferencesUtil.getInstance(context).putString("jobTitleName", model.getJobTitleName());
                SharedPreferencesUtil.getInstance(context).putString("jobTitleCode", model.getJobTitleCode());
                SharedPreferencesUtil.getInstance(context).putString("institutionName", model.getInstitutionName());
                SharedPreferencesUtil.getInstance(context).putString("institutionCode", model.getInstitutionCode());
                // The portrait entry is keyed by the stored mobile number appended to
                // "portraitUri", so each logged-in account keeps its own portrait key.
                String mobile = SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, "");
                SharedPreferencesUtil.getInstance(context).putString("portraitUri" + mobile, model.getPortraitUri());
                SharedPreferencesUtil.getInstance(context).putString("expertField", model.getExpertField());

            }
        });
    }

    /**
     * Tells the backend that portraitUri is the user's new portrait, then refreshes the cached
     * profile so the new portrait key is stored locally.
     */
    public static void doUploadUserPortrait(final Context context, String portraitUri, String tokenId, String userId) {

        String service = "module=STW&action=User&method=uploadUserPortrait&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("tokenId", tokenId);
        params.put("portraitUri", portraitUri);
        // The institution code comes from the profile cached by an earlier doctor or nurse fetch,
        // and falls back to an empty string if none was cached yet.
        params.put("institutionCode", SharedPreferencesUtil.getInstance(context).getString("institutionCode", ""));

        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        ServiceServletProxy.getDefault().request(service, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException extension) {
                Log.error(this, extension);

            }

            @Override
            public void success(JSONObject model) {
                // With no stored user type nothing is refreshed; "doctor" reloads the doctor
                // profile and any other value reloads the nurse profile.
                String userType = SharedPreferencesUtil.getInstance(context).getString(Constants.UserType, null);
                if (userType != null) {
                    if (userType.equals("doctor")) {
                        doGetDoctorInfo(context);
                    } else {
                        getNurseByUserId(context);
                    }
                }
            }
        });
    }

    /**
     * Nurse counterpart of doGetDoctorInfo, writing to the same preference keys, so whichever
     * profile loads last wins.
     */
    public static void getNurseByUserId(final Context context) {

        String secretKey = SharedPreferencesUtil.getInstance(context).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString("tokenId", null);

        String userId = SharedPreferencesUtil.getInstance(context).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("userId", userId);

        String service = "module=STW&action=Nurse&method=getNurseByUserId&token=" + tokenId;

        ServiceServletProxy.getDefault().request(service, params, secretKey, new ServiceServletProxy.Callback<Nurse>() {

            @Override
            public void error(SystemException extension) {
                Log.error(this, extension);
            }

            @Override
            public void success(Nurse model) {
                if (model == null) {
                    return;
                }
                SharedPreferencesUtil.getInstance(context).putString("summary", model.getSummary());
                SharedPreferencesUtil.getInstance(context).putString("sexCode", model.getSexCode());
                SharedPreferencesUtil.getInstance(context).putString("sexName", model.getSexName());
                SharedPreferencesUtil.getInstance(context).putString("cityCode", model.getCityCode());
                SharedPreferencesUtil.getInstance(context).putString("cityName", model.getCityName());
                SharedPreferencesUtil.getInstance(context).putString("basic_birthday", model.getDateOfBirth());
                SharedPreferencesUtil.getInstance(context).putString("nickName", model.getName());
                SharedPreferencesUtil.getInstance(context).putString("jobTitleName", model.getJobTitleName());
                SharedPreferencesUtil.getInstance(context).putString("jobTitleCode", model.getJobTitleCode());
                SharedPreferencesUtil.getInstance(context).putString("institutionName", model.getInstitutionName());
                SharedPreferencesUtil.getInstance(context).putString("institutionCode", model.getInstitutionCode());
                String mobile = SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, "");
                SharedPreferencesUtil.getInstance(context).putString("portraitUri" + mobile, model.getPortraitUri());
                // Unlike the doctor path, the expertise field here is filled from the description
                // getter.
                SharedPreferencesUtil.getInstance(context).putString("expertField", model.getExpertFieldDesc());

            }
        });

    }

    /**
     * Builds a ready-to-use uploader: asks the backend for temporary OSS credentials and a target
     * key, creates a client, and returns an instance, or null if any step throws, including a null
     * credential response.
     */
    public static PutObjectSamples getUcpassAccountsVoide(final Context context, final String uploadFilePath) {
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);

        String servicePath = "module=STW&action=AliyunOSS&method=getOSSAccessToken&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // The fileType value is passed through to the backend as given; it shapes which
        // credentials and key come back.
        params.put("fileType", 2);
        try {
            // This overload returns the parsed result directly, so the calling thread waits for
            // the response before the client can be built.
            AliyunOSSIdKey aliyunOSSIdKey = ServiceServletProxy.getDefault().request(servicePath, params, AliyunOSSIdKey.class, secretKey);

            // STS credentials are a key id, key secret and security token issued for a limited
            // time, so an instance built here stops working once they expire.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliyunOSSIdKey.getAccessKeyId(), aliyunOSSIdKey.getAccessKeySecret(), aliyunOSSIdKey.getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            // Both timeouts are 15 * 1000 = 15000 ms; at most 5 requests run at once and a failed
            // request is retried up to 2 more times.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            OSSLog.enableLog();
            OSS oss = new OSSClient(context, aliyunOSSIdKey.getEndpoint(), credentialProvider, conf);
            //key 从接口获取

            PutObjectSamples putObjectSamples = new PutObjectSamples(context, oss, aliyunOSSIdKey.getOssBucket(), aliyunOSSIdKey.getUuid() + ".jpg", uploadFilePath);
            // The object key is the backend uuid plus ".jpg", e.g. a uuid "abc" yields key
            // "abc.jpg", whatever the actual file type is.
            return putObjectSamples;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure is only printed, so callers must check for null before using the result.
            return null;
        }
    }

    /**
     * 追加上传文件
     */
    public void appendObject() {
        // Removes any existing object with the same key and then appends the whole local file at
        // offset 0; the delete goes first because an OSS append must start at the object's current
        // length, which is 0 only for a new object.
        try {
            // 删除bucket下已有的同名文件
                DeleteObjectRequest delete = new DeleteObjectRequest(testBucket, testObject);
                oss.deleteObject(delete);
        } catch (ClientException clientExcepion) {
             clientExcepion.printStackTrace();
        } catch (ServiceException serviceException) {
            serviceException.getErrorCode();
            serviceException.getRequestId();
            serviceException.getHostId();
            serviceException.getRawMessage();
        }

        // If the delete above failed, its exception was caught and the append is still attempted,
        // and it may then be rejected by the service.
        AppendObjectRequest append1 = new AppendObjectRequest(testBucket, testObject,
                uploadFilePath);
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType("application/octet-stream");
        append1.setMetadata(meta);
        // Position 0 marks this as the first append; later appends would need the next position
        // returned by the service.
        append1.setPosition(0L);
        append1.setProgressCallback(new OSSProgressCallback<AppendObjectRequest>() {
            @Override
            public void onProgress(AppendObjectRequest appendRequest,
                                   long currentSize, long totalSize) {

            }
        });
        // Returns at once; success or failure is reported later on the SDK's callback thread.
        oss.asyncAppendObject(append1, new OSSCompletedCallback<AppendObjectRequest, AppendObjectResult>() {
            @Override
            public void onSuccess(AppendObjectRequest appendRequest,
                                  AppendObjectResult appendResult) {
                // The result's next position is the offset a follow-up append would have to use.
                new StringBuilder().append("").append(appendResult.getNextPosition());
            }

            @Override
            public void onFailure(AppendObjectRequest appendRequest,
                                  ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }

                // 请求失败。
                if (serviceException != null) {
                    // 服务错误
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }
        });
    }

    /**
     * 异步上传
     */
    public void asyncPutObjectFromLocalFile() {
        // Uploads the local file without blocking and, only on success, registers the key as the
        // user's portrait with the backend, which in turn refreshes the cached profile.
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject,
                uploadFilePath);
        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });

        // 异步调用
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Token and user id are read at completion time, so they reflect whatever is
                // stored when the upload finishes, not when it started.
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                // The object key itself is sent as the portrait value, not a full URL.
                doUploadUserPortrait(context, testObject, tokenId, userId);

                result.getETag();
                result.getRequestId();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }

                // 请求失败。
                if (serviceException != null) {
                    // 服务错误
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }
        });
    }

    // 带md5校验
    public void asyncPutObjectWithMD5Verify() {
        // Sends a Base64 MD5 of the file so the service can reject the upload if the received
        // bytes do not match.
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject,
                uploadFilePath);
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("application/octet-stream");
        try {
            // If this throws IOException, objectMeta.setContentMD5 is never called and the put
            // proceeds with only the content type set.
            String contentMD5 = BinaryUtil
                    .calculateBase64Md5(uploadFilePath);
            objectMeta.setContentMD5(contentMD5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Metadata is attached whether or not the digest was computed.
        put.setMetadata(objectMeta);

        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });

        // 异步调用
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                result.getETag();
                result.getRequestId();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }

                // 请求失败。
                if (serviceException != null) {
                    // 服务错误
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }
        });
    }

    // 带服务端callback的异步请求
    public void asyncPutObjectWithServerCallback() {
        // Asks OSS to call a server-side endpoint after storing the object, with a fixed callback
        // body; the endpoint's reply is passed back in the put result.
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject,
                uploadFilePath);
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("application/octet-stream");
        put.setMetadata(objectMeta);
        // 设置回调地址。
        put.setCallbackParam(new HashMap<String, String>() {{
            put("callbackUrl", "110.75.82.106/mbaas/callback");
            put("callbackBody", "test");
        }});

        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });

        // 异步调用
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This body is the reply from the callback endpoint, relayed by OSS.
                result.getServerCallbackReturnBody();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }

                // 请求失败。
                if (serviceException != null) {
                    // 服务错误
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }
        });
    }

    /**
     * 上传本地文件
     */
    public String putFromLocalFile() {
        // Blocking upload of the local file that returns the object key on success and null on any
        // client or service failure; it notifies the listener before returning.
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject,
                uploadFilePath);

        try {
            // Blocks the calling thread until the upload completes or fails.
            PutObjectResult putResult = oss.putObject(put);
            // The listener is optional; with none set only the return value reports success.
            if (ossListener != null) {
                ossListener.sendOssGetImageUuid(testObject);
            }

            putResult.getETag();
            putResult.getRequestId();

            return testObject;
        } catch (ClientException clientExcepion) {
            clientExcepion.printStackTrace();

        } catch (ServiceException serviceException) {
            // 服务异常。
            serviceException.getRequestId();
            serviceException.getErrorCode();
            serviceException.getHostId();
            serviceException.getRawMessage();
        }
        // Reached only through one of the catch blocks above.
        return null;
    }

    /**
     * 上传字节数组
     */
    public void putObjectFromByteArray() {
        // 上传内存byte数组到指定bucket
        byte[] content = new byte[1024 * 100];
        // Fills a 1024 * 100 = 102400 byte buffer with random data, so the stored object's content
        // differs on every call.
        Random r = new Random();
        r.nextBytes(content);
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, content);
        try {
            // Blocking call; the buffer is sent as the object body under the same key the file
            // uploads use.
            PutObjectResult putResult = oss.putObject(put);
            putResult.getETag();
            putResult.getRequestId();
        } catch (ClientException clientExcepion) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace();

        } catch (ServiceException serviceException) {
            // 服务异常
            serviceException.getRequestId();
            serviceException.getErrorCode();
            serviceException.getHostId();
            serviceException.getRawMessage();
        }
    }

    /**
     * 上传本地文件
     */
    public void putObjectFromLocalFile() {
        // Same blocking upload as putFromLocalFile, but success is reported only through the
        // listener since nothing is returned.
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject,
                uploadFilePath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            if (ossListener != null) {
                ossListener.sendOssGetImageUuid(testObject);
            }

            putResult.getETag();
            putResult.getRequestId();
        } catch (ClientException clientExcepion) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace();

        } catch (ServiceException serviceException) {
            serviceException.getRequestId();
            serviceException.getErrorCode();
            serviceException.getHostId();
            serviceException.getRawMessage();
        }
    }

    /**
     * 上传指定MIME类型的文件
     */
    public void putObjectWithMetadataSetting() {
        // Uploads the file asynchronously with an explicit content type and one custom metadata
        // entry stored alongside the object.
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject,
                uploadFilePath);
        ObjectMetadata objectMeta = new ObjectMetadata();

        // 设置object mime类型
        objectMeta.setContentType("application/octet-stream");

        // The name is given with its full x-oss-meta- prefix, the form OSS uses for user metadata
        // headers.
        objectMeta.addUserMetadata("x-oss-meta-name1", "value1");

        put.setMetadata(objectMeta);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });

        // 异步调用
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                result.getETag();
                result.getRequestId();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }

                // 请求失败。
                if (serviceException != null) {
                    // 服务错误
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                }
            }
        });
    }

    /**
     * Must be called before a blocking upload to receive its key; the async uploads never invoke
     * this listener.
     */
    public void setOssGetImageUuidListener(OssGetImageUuidListener ossListener) {
        this.ossListener = ossListener;
    }

    /**
     * Stays null until setOssGetImageUuidListener is called, which the blocking uploads check
     * before notifying.
     */
    private OssGetImageUuidListener ossListener;
}
