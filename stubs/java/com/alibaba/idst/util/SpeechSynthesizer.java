// Stand-in for the Alibaba NLS speech SDK's SpeechSynthesizer (com.alibaba.idst.util; not
// served). The cloud synthesis is not reachable here, so there is nothing to stop or cancel.
package com.alibaba.idst.util;

public class SpeechSynthesizer {
    public void stop() {
    }

    public void cancel() {
    }
}
