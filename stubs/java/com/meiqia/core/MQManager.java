// Stand-in for the Meiqia chat SDK's MQManager: answers the unread-message query; with no chat service behind it no agent message ever arrives, so none is unread.
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;
import java.util.List;

public class MQManager {
    private static MQManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The context may be null: the stand-in keeps nothing on the device. */
    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    /** Answers later on the main thread, as the SDK's network call does. */
    public void getUnreadMessages(OnGetMessageListCallback callback) {
        List<MQMessage> unread = new ArrayList<>();
        mainHandler.post(() -> callback.onSuccess(unread));
    }
}
