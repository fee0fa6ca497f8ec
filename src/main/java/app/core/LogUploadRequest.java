/*
 * Builds an HTTP upload of a log payload sent as a zip body. The URL carries fixed query values
 * plus a signature made from the head of the payload and a static key, and the entity wraps the
 * payload bytes.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class LogUploadRequest extends LogRequest {

    private static String signKey = "YOUR_SIGN_KEY";
    private byte[] logData;

    public LogUploadRequest(byte[] logData) {
        // The array is cloned so later changes by the caller do not alter what is signed and
        // uploaded.
        this.logData = logData.clone();
    }

    // Signs the first 50 bytes of the payload (or all of a shorter payload) followed by the key.
    private String buildSignature() {
        byte[] bytesSignKey = signKey.getBytes();
        // For a 200-byte payload headLength is 50, so src holds 50 payload bytes then the key
        // bytes; a 20-byte payload contributes all 20.
        int headLength = Math.min(50, logData.length);
        byte[] src = new byte[headLength + bytesSignKey.length];
        System.arraycopy(logData, 0, src, 0, headLength);
        System.arraycopy(bytesSignKey, 0, src, headLength, bytesSignKey.length);
        return SignUtil.sign(src);
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/zip");
        return headers;
    }

    @Override
    public String getUrl() {
        return String.format("http://collector.example/ws/log/upload?product=%s&type=%s&platform=%s&channel=%s&sign=%s",
                "1",
                "1",
                "1",
                "open",
                buildSignature()
                );
    }

    @Override
    public HttpEntity getEntity() {
        HttpEntity entity = null;
        try {
            entity = new ByteArrayEntity(this.logData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return entity;
    }

}
