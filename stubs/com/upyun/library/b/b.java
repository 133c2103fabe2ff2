// Stand-in for the UPYUN upload SDK's progress listener (name as the app calls it): bytes sent of total.
package com.upyun.library.b;

public interface b {

    void a(long progress, long total);
}
