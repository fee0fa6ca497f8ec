// Stand-in for yasea's SrsCameraView (net.ossrs.yasea; not served): a view that opens the
// device camera and shows its preview; the camera is let go when the view's surface goes away.
package net.ossrs.yasea;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Opens the camera chosen by id and shows its preview directly on a plain SurfaceView, with no
 * frames passed on anywhere; yasea's own SrsCameraView is a GLSurfaceView that draws each frame
 * through its filters and hands the frames to the encoder.
 */
public class SrsCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private int mCameraId;
    private boolean mSurfaceReady;
    private CameraCallbacksHandler mCallbacksHandler;

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraCallbacksHandler(CameraCallbacksHandler handler) {
        mCallbacksHandler = handler;
    }

    Camera getCamera() {
        return mCamera;
    }

    int getCameraId() {
        return mCameraId;
    }

    void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            Log.w("SrsCameraView", "camera " + mCameraId + " not available", e);
            return;
        }
        if (mCallbacksHandler != null) {
            mCallbacksHandler.onCameraParameters(mCamera.getParameters());
        }
        if (mSurfaceReady) {
            startPreview();
        }
    }

    void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w("SrsCameraView", "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        stopCamera();
    }

    public interface CameraCallbacksHandler {
        void onCameraParameters(Camera.Parameters params);
    }
}
