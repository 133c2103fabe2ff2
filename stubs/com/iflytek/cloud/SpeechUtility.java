// Stand-in for the iFlytek speech SDK's setup call: nothing to set up for the stand-in synthesizer.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
