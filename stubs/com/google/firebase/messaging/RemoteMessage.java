package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's data message: the payload, made from an Intent's extras. */
public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        // Keeps every extra; the library's getData leaves out reserved keys.
        for (String name : extras.keySet()) {
            data.put(name, extras.getString(name));
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
