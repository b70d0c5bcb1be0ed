/*
 * Builds a fresh signed form on each toMap call, drawing a new UUID salt and the current time in
 * whole seconds, so two calls get different signatures. toBody returns null. q must be non-null,
 * since its length feeds the sign input.
 */
package com.elnorio.saomiaoquannengwang.model.params;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;

/**
 * Youdao question OCR form, signed with v3: sha256(appKey + input + salt + curtime + secret).
 */
public class SearchParams implements IBaseParams {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    protected String q;

    public SearchParams(String q) {
        this.q = q;
    }

    @Override
    public RequestBody toBody() {
        return null;
    }

    @Override
    public Map<String, String> toMap() {
        String salt = UUID.randomUUID().toString();
        String curtime = String.valueOf(System.currentTimeMillis() / 1000);
        // input is q itself when at most 20 chars, else first 10 + length + last 10.
        int len = q.length();
        // Worked example: a 25-character q "abcdefghijklmnopqrstuvwxy" gives input
        // "abcdefghij25pqrstuvwxy". Lengths count UTF-16 chars, as String.length does.
        String input = len <= 20 ? q : q.substring(0, 10) + len + q.substring(len - 10);
        Map<String, String> map = new HashMap<>();
        map.put("q", q);
        map.put("appKey", APP_KEY);
        map.put("salt", salt);
        map.put("curtime", curtime);
        map.put("signType", "v3");
        map.put("sign", sha256(APP_KEY + input + salt + curtime + APP_SECRET));
        return map;
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, and Formatter prints a negative byte unsigned (-1
                // becomes "ff"), so the digest is always 64 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is wrapped unchecked rather than
            // declared.
            throw new RuntimeException(e);
        }
    }
}
