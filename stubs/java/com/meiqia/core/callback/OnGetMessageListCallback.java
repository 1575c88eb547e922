// Stand-in for the Meiqia chat SDK's OnGetMessageListCallback: receives a list of messages, or why it could not be had.
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

public interface OnGetMessageListCallback {
    void onSuccess(List<MQMessage> messages);

    void onFailure(int code, String message);
}
