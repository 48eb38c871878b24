package com.symevex.nrw.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;

import host.Host;
import replacement.ApiAccounts;

/** Test steps shared by the account job tests. */
final class Accounts {
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        return "17" + (100000000 + RANDOM.nextInt(899999999));
    }

    /** Registers a new number on the server as another device would (SMS login); returns its password, the code. */
    static String register(String phone) throws Exception {
        post("getYzm", "account", phone);
        String code = ApiAccounts.smsCode(phone);
        post("getFastLogin", "phone", phone, "code", code);
        return code;
    }

    /** A raw API call from outside the app (another device). */
    static String post(String method, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18686/api/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The next screen the app opened, past the system's permission request (which names no component). */
    static Intent nextScreen() {
        Intent next;
        do {
            next = Host.nextStarted(5000);
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The view under root that shows this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
