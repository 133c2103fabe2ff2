// Stand-in for the UPYUN upload SDK's completion listener (name as the app calls it): success flag and
// the JSON result.
package com.upyun.library.b;

public interface a {

    void a(boolean isSuccess, String result);
}
