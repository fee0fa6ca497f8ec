// Stand-in for yasea's SrsEncodeHandler (net.ossrs.yasea; not served): the encoder's event
// handler. The stand-in publisher encodes nothing, so it never has an event to pass on.
package net.ossrs.yasea;

public class SrsEncodeHandler {
    public SrsEncodeHandler(SrsEncodeListener listener) {
    }

    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }
}
