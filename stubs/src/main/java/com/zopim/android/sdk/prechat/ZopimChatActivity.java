// Stand-in for the Zopim chat SDK (not served): the chat screen shows the pre-chat form, each
// field with whether it is required, filled in from the visitor info.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

import java.util.Map;

public class ZopimChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub only lays out the pre-chat fields, filled in from the visitor info, and starts
        // no chat session, whereas the real SDK's chat screen connects to the Zopim chat service.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        VisitorInfo visitor = ZopimChat.visitorInfo;
        if (ZopimChat.form != null) {
            for (Map.Entry<String, PreChatForm.Field> field : ZopimChat.form.fields.entrySet()) {
                TextView label = new TextView(this);
                boolean required = field.getValue() == PreChatForm.Field.REQUIRED_EDITABLE;
                label.setText(field.getKey() + (required ? " (required)" : " (optional)"));
                EditText input = new EditText(this);
                input.setTag(field.getKey());
                input.setHint(field.getKey());
                input.setText(visitorValue(visitor, field.getKey()));
                layout.addView(label);
                layout.addView(input);
            }
        }
        setContentView(layout);
    }

    private static String visitorValue(VisitorInfo visitor, String field) {
        if (visitor == null) {
            return null;
        }
        switch (field) {
            case "name":
                return visitor.name;
            case "email":
                return visitor.email;
            case "phone":
                return visitor.phoneNumber;
            default:
                return null;
        }
    }
}
