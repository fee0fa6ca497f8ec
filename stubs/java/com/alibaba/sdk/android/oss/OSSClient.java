// Stand-in for the Alibaba Cloud OSS Android SDK's OSSClient (not served). Objects are kept on
// this device, in files/oss/<bucket>/<key> of the app: an upload writes there (its ETag is the
// MD5 of the content) and, when the endpoint is an http address (the back-end stand-in's), is also
// PUT to endpoint/bucket/key; an append adds at the object's end, a get reads the same bucket and
// key back, a delete removes it. A bad bucket name or key is a ClientException. Async calls run on a
// worker thread and answer through their callback there.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.AppendObjectRequest;
import com.alibaba.sdk.android.oss.model.AppendObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

public class OSSClient implements OSS {
    private final File mRoot;
    private final String mEndpoint;

    /**
     * This stub ignores the credentials and signs nothing, while the real client signs each
     * request with them.
     */
    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        mRoot = new File(context.getFilesDir(), "oss");
        mEndpoint = endpoint;
    }

    /**
     * The configuration is ignored here, while the real client applies its timeouts, concurrency
     * and retry limits.
     */
    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        this(context, endpoint, credentialProvider);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = file(request.getBucketName(), request.getObjectKey());
        // 先写到旁边的临时文件，校验通过才替换原对象
        File part = new File(file.getPath() + ".part");
        byte[] data = request.getUploadData();
        byte[] md5 = data != null
                ? write(new ByteArrayInputStream(data), data.length, part, false, request, request.getProgressCallback())
                : write(open(request.getUploadFilePath()), new File(request.getUploadFilePath()).length(), part, false,
                request, request.getProgressCallback());
        ObjectMetadata metadata = request.getMetadata();
        String expected = metadata == null ? null : metadata.getContentMD5();
        if (expected != null && !expected.equals(Base64.encodeToString(md5, Base64.NO_WRAP))) {
            part.delete();
            throw error("InvalidDigest", "The Content-MD5 you specified was invalid.");
        }
        if (!part.renameTo(file)) {
            throw new ClientException("cannot store " + file, null);
        }
        send(request.getBucketName(), request.getObjectKey(), file);
        // The request id is a random UUID here, while the real client takes it from the server's
        // response.
        return new PutObjectResult(hex(md5), UUID.randomUUID().toString());
    }

    /**
     * Returns nothing in this stub, while the real client returns an OSSAsyncTask that can be
     * waited on or cancelled.
     */
    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        async(request, callback, () -> putObject(request));
    }

    @Override
    public void asyncAppendObject(AppendObjectRequest request, OSSCompletedCallback<AppendObjectRequest, AppendObjectResult> callback) {
        async(request, callback, () -> {
            File file = file(request.getBucketName(), request.getObjectKey());
            if (request.getPosition() != file.length()) {
                throw error("PositionNotEqualToLength", "Position is not equal to file length.");
            }
            write(open(request.getUploadFilePath()), new File(request.getUploadFilePath()).length(), file, true,
                    request, request.getProgressCallback());
            return new AppendObjectResult(file.length());
        });
    }

    @Override
    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        File file = file(request.getBucketName(), request.getObjectKey());
        if (!file.isFile()) {
            throw error("NoSuchKey", "The specified key does not exist.");
        }
        byte[] data;
        // The whole object is read into memory here, while the real client streams the content
        // from the HTTP response.
        try (InputStream in = new FileInputStream(file)) {
            data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
        Range range = request.getRange();
        if (range != null) {
            // Range 两端都含；end 小于 0 时读到末尾
            int end = range.getEnd() < 0 ? data.length : (int) Math.min(range.getEnd() + 1, data.length);
            data = Arrays.copyOfRange(data, (int) Math.min(range.getBegin(), end), end);
        }
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(URLConnection.guessContentTypeFromName(request.getObjectKey()));
        return new GetObjectResult(data.length, new ByteArrayInputStream(data), metadata);
    }

    @Override
    public void asyncGetObject(GetObjectRequest request, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        async(request, callback, () -> getObject(request));
    }

    @Override
    public void deleteObject(DeleteObjectRequest request) throws ClientException, ServiceException {
        file(request.getBucketName(), request.getObjectKey()).delete();
    }

    /** A bucket is 3-63 lower-case letters, digits and '-', a key a non-empty name not starting with '/'. */
    private File file(String bucket, String key) throws ClientException {
        if (bucket == null || !bucket.matches("[a-z0-9][a-z0-9-]{1,61}[a-z0-9]")) {
            throw new ClientException("The bucket name is invalid: " + bucket, null);
        }
        if (key == null || key.isEmpty() || key.startsWith("/")) {
            throw new ClientException("The object key is invalid: " + key, null);
        }
        return new File(new File(mRoot, bucket), key);
    }

    /** 凭证给的 endpoint 是 http 地址时，对象也传到那里（PUT endpoint/bucket/key），由它按名答出 */
    private void send(String bucket, String key, File file) throws ClientException {
        if (mEndpoint == null || !mEndpoint.startsWith("http://")) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mEndpoint + "/" + bucket + "/" + key).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(file.toPath(), out);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload failed: HTTP " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    private ServiceException error(String code, String message) {
        return new ServiceException(code, message, UUID.randomUUID().toString(), mEndpoint);
    }

    private static InputStream open(String path) throws ClientException {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    /** 把 in 写进 out（append 时接在末尾），一边报进度，返回所写内容的 MD5 */
    private static <T> byte[] write(InputStream in, long total, File out, boolean append, T request,
                                    OSSProgressCallback<T> progress) throws ClientException {
        out.getParentFile().mkdirs();
        try (InputStream src = in; OutputStream dst = new FileOutputStream(out, append)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = src.read(buf)) > 0) {
                dst.write(buf, 0, n);
                digest.update(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(request, done, total);
                }
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private interface Call<R> {
        R run() throws ClientException, ServiceException;
    }

    private static <Q, R> void async(Q request, OSSCompletedCallback<Q, R> callback, Call<R> call) {
        new Thread(() -> {
            R result;
            try {
                result = call.run();
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
                return;
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
                return;
            }
            callback.onSuccess(request, result);
        }).start();
    }
}
