package com.bralavel.cbseclass11;

import android.app.Application;
import android.net.Uri;

/**
 * The app's Application. The encoded values that the screens hand to decrypt and decValues are
 * not decoded here: each stands for an address, an id or a key of the app's servers, and is
 * answered with its own address on the server named by the setting R.string.server_url, whose
 * stand-in knows which endpoint each value stands for.
 */
public class MyApplication extends Application {

    static String serverUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        serverUrl = getString(R.string.server_url);
    }

    public static String decrypt(String value) {
        return serverUrl + Uri.encode(value);
    }

    public static String decValues(String value) {
        return decrypt(value);
    }
}
