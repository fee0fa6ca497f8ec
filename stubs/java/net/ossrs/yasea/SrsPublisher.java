// Stand-in for yasea's SrsPublisher (net.ossrs.yasea; not served). It runs the camera of its
// SrsCameraView; there is no encoder, recorder or RTMP client here, so encode and record calls
// have nothing to do and a publish is reported to the RTMP handler as failed.
package net.ossrs.yasea;

import android.hardware.Camera;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.seu.magicfilter.utils.MagicFilterType;

import java.io.IOException;

public class SrsPublisher {
    private final SrsCameraView mCameraView;
    private RtmpHandler mRtmpHandler;

    public SrsPublisher(SrsCameraView view) {
        mCameraView = view;
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
    }

    public void setRtmpHandler(RtmpHandler handler) {
        mRtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
    }

    // 以下是编码参数，这里没有编码器
    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setScreenOrientation(int orientation) {
    }

    public void setVideoHDMode() {
    }

    public void switchCameraFilter(MagicFilterType type) {
    }

    public void startEncode() {
    }

    public void stopEncode() {
    }

    public void stopRecord() {
    }

    public void pauseRecord() {
    }

    public void resumeRecord() {
    }

    public void startCamera() {
        mCameraView.startCamera();
    }

    public void stopCamera() {
        mCameraView.stopCamera();
    }

    public Camera getCamera() {
        return mCameraView.getCamera();
    }

    public int getCameraId() {
        return mCameraView.getCameraId();
    }

    public void switchCameraFace(int cameraId) {
        mCameraView.stopCamera();
        mCameraView.setCameraId(cameraId);
        mCameraView.startCamera();
    }

    public void startPublish(String rtmpUrl) {
        if (mRtmpHandler != null) {
            mRtmpHandler.notifyRtmpConnecting("connecting " + rtmpUrl);
            mRtmpHandler.notifyRtmpIOException(new IOException("无法推流：没有 RTMP 推流组件"));
        }
    }

    /** 从未连上，没有要断开的 */
    public void stopPublish() {
    }
}
