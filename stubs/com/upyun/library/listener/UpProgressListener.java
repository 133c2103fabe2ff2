// Stand-in for the UPYUN upload SDK's progress listener: bytes sent of total.
package com.upyun.library.listener;

public interface UpProgressListener {

    void onRequestProgress(long bytesWrite, long contentLength);
}
