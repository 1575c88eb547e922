// Stand-in for the Meiqia chat SDK's conversation screen: opens with the client's details (the avatar only when MQConfig allows it).
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQConfig;

import java.io.Serializable;
import java.util.Map;

public class MQConversationActivity extends Activity {
    public static final String CLIENT_INFO = "clientInfo";

    /**
     * Unlike the SDK's screen, which holds a live chat, this stub only lists the client-info
     * entries as lines of text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        Serializable extra = getIntent().getSerializableExtra(CLIENT_INFO);
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                if ("avatar".equals(entry.getKey()) && !MQConfig.isShowClientAvatar) {
                    continue;
                }
                TextView line = new TextView(this);
                line.setText(entry.getKey() + ": " + entry.getValue());
                layout.addView(line);
            }
        }
        setContentView(layout);
    }
}
