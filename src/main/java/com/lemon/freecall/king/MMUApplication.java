package com.lemon.freecall.king;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ads.AdNetwork;

public class MMUApplication extends Application {
    private static MMUApplication instance;

    /** Message 0: consent is in place, so the game starts; a game already running stays. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                Main.instance.startGame();
        }
    };

    public static MMUApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Starts the SDKs that may run only once the user has agreed to the policy. */
    public static void initAfterPrivacy(Context context) {
        AdNetwork.init(context);
    }
}
