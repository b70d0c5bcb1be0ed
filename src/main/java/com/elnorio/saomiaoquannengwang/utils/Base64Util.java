/*
 * Turns a byte array into Base64 text by passing it to JukeBase64.encode.
 */
package com.elnorio.saomiaoquannengwang.utils;

public class Base64Util {

    public static String encode(byte[] data) {
        return JukeBase64.encode(data);
    }
}
