// Stand-in for the iFlytek speech SDK's synthesizer listener: told when a text has been spoken to its end.
package com.iflytek.cloud;

public interface SynthesizerListener {

    void onCompleted();
}
