/*
 * Decrypts chapter text that arrives as Base64 of AES/CBC/PKCS5Padding ciphertext. Both the key
 * and the initialisation vector are made from plain strings by toKeyBytes, so the encrypting side
 * must turn its strings into bytes the same way.
 */
package cn.meltalia.reader.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chapter text decryption: AES/CBC/PKCS5Padding over Base64 text. The stand-in server encrypts
 * with the same key rule (toKeyBytes).
 */
public class AesUtils {

    /**
     * The one rule for key and vector: the string's UTF-8 bytes, cut or padded with zero bytes to
     * 16 bytes.
     */
    public static byte[] toKeyBytes(String text) {
        // Arrays.copyOf pads with zero bytes or truncates: "abc" gives its 3 bytes then 13 zeros,
        // and a 20-byte string keeps only its first 16 bytes, which can split a multi-byte
        // character.
        return Arrays.copyOf(text.getBytes(Charset.forName("UTF-8")), 16);
    }

    /**
     * Returns null when the text cannot be decrypted.
     */
    public static String decrypt(String vector, String content, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(toKeyBytes(secret), "AES"),
                    new IvParameterSpec(toKeyBytes(vector)));
            // Malformed Base64, a wrong key or vector, or bad padding all throw here and end in
            // the catch below, so every caller must handle a null result.
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, Charset.forName("UTF-8"));
        } catch (Exception e) {
            Log.e("AesUtils", "decrypt", e);
            return null;
        }
    }
}
