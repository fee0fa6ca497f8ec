// Stand-in for RtmpHandler (com.github.faucamp.simplertmp), the RTMP event handler bundled with
// the yasea streaming library (not served): passes the publisher's RTMP events to the listener.
package com.github.faucamp.simplertmp;

import java.io.IOException;
import java.net.SocketException;

public class RtmpHandler {
    private final RtmpListener mListener;

    public RtmpHandler(RtmpListener listener) {
        mListener = listener;
    }

    /**
     * Calls the listener directly on the caller's thread; yasea's RtmpHandler is a Handler that
     * posts each event as a message.
     */
    public void notifyRtmpConnecting(String msg) {
        mListener.onRtmpConnecting(msg);
    }

    public void notifyRtmpIOException(IOException e) {
        mListener.onRtmpIOException(e);
    }

    public interface RtmpListener {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming();

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpDisconnected();

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpSocketException(SocketException e);

        void onRtmpIOException(IOException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);

        void onRtmpIllegalStateException(IllegalStateException e);
    }
}
