// Stand-in for the iFlytek MSC speech SDK, which no registry serves: only the members the app calls.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) { this.params = params; }

    /** Keeps the init parameters; the real SDK checks the app id against the vendor here. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() { return utility; }
}
