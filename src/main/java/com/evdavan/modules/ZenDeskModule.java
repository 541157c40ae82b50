/*
 * Bridges the Zopim chat SDK to JavaScript as the ZenDesk module. init sets the account key and a
 * pre-chat form, and these are set nowhere else. startChat copies name, email and phone from a
 * JavaScript map into the visitor info, then opens the chat activity if one is current.
 */
package com.evdavan.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class ZenDeskModule extends ReactContextBaseJavaModule {
    private Context mCtx;

    public ZenDeskModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mCtx = reactContext;
    }

    /**
     * Only keys present in the map are copied and the rest stay unset; the JavaScript key phone
     * goes to phoneNumber.
     */
    private void setVisitorInfo(ReadableMap profile) {
        VisitorInfo.Builder visitorInfoBuilder = new VisitorInfo.Builder();

        if (profile.hasKey("name")) {
            visitorInfoBuilder.name(profile.getString("name"));
        }
        if (profile.hasKey("email")) {
            visitorInfoBuilder.email(profile.getString("email"));
        }
        if (profile.hasKey("phone")) {
            visitorInfoBuilder.phoneNumber(profile.getString("phone"));
        }
        ZopimChat.setVisitorInfo(visitorInfoBuilder.build());
    }

    @Override
    public String getName() {
        return "ZenDesk";
    }



    @ReactMethod
    public void init(String zenDeskKey) {
        // On the pre-chat form, name, email, department and message are required and editable,
        // while phone is optional.
        PreChatForm preChatForm = new PreChatForm.Builder().name(PreChatForm.Field.REQUIRED_EDITABLE).email(PreChatForm.Field.REQUIRED_EDITABLE).phoneNumber(PreChatForm.Field.OPTIONAL_EDITABLE).department(PreChatForm.Field.REQUIRED_EDITABLE).message(PreChatForm.Field.REQUIRED_EDITABLE).build();
        ZopimChat.init(zenDeskKey).preChatForm(preChatForm);
    }

    @ReactMethod
    public void startChat(ReadableMap profile) {
        // Visitor info is set before the activity check, so it is applied even when no chat screen
        // opens.
        setVisitorInfo(profile);
        Activity activity =  getCurrentActivity();
        // getCurrentActivity can return null, for example when no activity is in the foreground;
        // then startChat does nothing more.
        if(activity != null) {
           activity.startActivity(new Intent(mCtx, ZopimChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

}
