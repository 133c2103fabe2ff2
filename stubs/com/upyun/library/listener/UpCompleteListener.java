// Stand-in for the UPYUN upload SDK's completion listener: success flag and the JSON result.
package com.upyun.library.listener;

public interface UpCompleteListener {

    void onComplete(boolean isSuccess, String result);
}
