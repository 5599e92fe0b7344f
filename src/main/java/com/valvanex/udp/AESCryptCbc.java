/*
 * AES-CBC helpers on the JCA Cipher API that accept only 16-byte (128-bit) keys and return null
 * for a null or other-length key. Decrypt also returns null whenever cipher setup or decryption
 * throws, while Encrypt lets such exceptions propagate.
 */
package com.valvanex.udp;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptCbc {
    public static byte[] Encrypt(byte[] plainBytes, byte[] keyBytes, byte[] ivBytes) throws Exception {
        if (keyBytes == null) {
            return null;
        }
        // 16 байт = 128 бит ключ
        if (keyBytes.length != 16) {
            return null;
        }
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
        // PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 and 16 input bytes
        // also give 32.
        return cipher.doFinal(plainBytes);
    }

    public static byte[] Decrypt(byte[] enryptBytes, byte[] keyBytes, byte[] ivBytes) throws Exception {
        if (keyBytes == null) {
            return null;
        }
        Cipher cipherDecrypt = null;
        try {
            // 16 байт = 128 бит ключ
            if (keyBytes.length != 16) {
                return null;
            }
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            // With NoPadding the input length must be a multiple of 16, or doFinal fails and null
            // is returned; the output keeps the input's length.
            cipherDecrypt = Cipher.getInstance("AES/CBC/NoPadding");
            cipherDecrypt.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes));
        }catch (Exception e) {
            return null;
        }
        try {
            return cipherDecrypt.doFinal(enryptBytes);
        }catch (Exception e) {
            return null;
        }
    }
}
