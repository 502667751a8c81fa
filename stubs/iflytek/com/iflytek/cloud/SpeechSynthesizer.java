// Stand-in for the iFlytek MSC speech SDK, which no registry serves: only the members the app calls.
// It is a speech engine (a device): it reports init and synthesis as the real one does, makes no
// sound, and keeps what it was asked to say in SPOKEN.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechSynthesizer {
    public static final List<String> SPOKEN = new CopyOnWriteArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    private SpeechSynthesizer() {}

    /** Init is reported later through the listener, with code 0 once the utility was created. */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer tts = new SpeechSynthesizer();
        int code = SpeechUtility.getUtility() == null ? 21001 : 0;
        if (listener != null) tts.handler.post(() -> listener.onInit(code));
        return tts;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public String getParameter(String key) { return params.get(key); }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (destroyed) return 21002;
        if (text == null || text.isEmpty()) return 20009;
        SPOKEN.add(text);
        if (listener != null) {
            listener.onSpeakBegin();
            listener.onSpeakProgress(100, 0, text.length());
            handler.post(() -> listener.onCompleted(null));
        }
        return 0;
    }

    public void stopSpeaking() {}

    public boolean destroy() {
        destroyed = true;
        return true;
    }
}
