// Stand-in for yasea's SrsRecordHandler (net.ossrs.yasea; not served): the recorder's event
// handler. The stand-in publisher records nothing, so it never has an event to pass on.
package net.ossrs.yasea;

import java.io.IOException;

public class SrsRecordHandler {
    public SrsRecordHandler(SrsRecordListener listener) {
    }

    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIOException(IOException e);

        void onRecordIllegalArgumentException(IllegalArgumentException e);
    }
}
