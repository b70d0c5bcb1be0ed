/*
 * AES in CBC mode with PKCS5 padding. encrypt turns UTF-8 text into JukeBase64 output, and decrypt
 * reverses it given the same key.
 */
package com.elnorio.saomiaoquannengwang.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static String encrypt(String value, String key) {
        try {
            // The key's UTF-8 bytes are used directly as the AES key, so they must come to 16, 24
            // or 32 bytes, or init throws.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is a fresh array one block in size, built the same way in decrypt so that the
            // two calls match.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec , new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return JukeBase64.encode(encrypted);
        } catch (Exception e) {
            // Any failure, such as a bad key length or bad padding, comes out as an unchecked
            // RuntimeException that wraps the cause.
            throw new RuntimeException("AES加密异常",e);
        }
    }

    public static String decrypt(String value, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec , new IvParameterSpec(new byte[cipher.getBlockSize()]));
            // Reverses the JukeBase64 step from encrypt before deciphering.
            byte[] encrypt = JukeBase64.decode(value);
            byte[] original = cipher.doFinal(encrypt);
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException("AES解密异常",e);
        }
    }

}
