// Stand-in for the Alibaba NLS speech SDK's SpeechTranscriberWithRecorder (com.alibaba.idst.util;
// not served): the app only declares one, it calls no member of it.
package com.alibaba.idst.util;

public class SpeechTranscriberWithRecorder {
}
