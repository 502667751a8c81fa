// Stand-in for the iFlytek MSC speech SDK, which no registry serves: only the members the app calls.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
