/*
 * Wraps RSA with PKCS#1 v1.5 padding over Base64 text. encryptByPublic turns raw bytes into Base64
 * ciphertext with the embedded public key. decryptByPrivate turns such Base64 back into UTF-8 text
 * with the embedded private key. Keys are decoded from their constants on every call and nothing
 * is cached, so instances hold no state. Encryption errors surface as unchecked exceptions, while
 * decryption errors collapse to an empty string.
 */
package com.caltario.immunology.common.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密：公钥加密登录密码（服务器用私钥解密），本地保存的密码用私钥解密
 */
public class RSAUtils {
    /**
     * ECB here means one RSA block per call; with PKCS#1 v1.5 padding the plaintext must be at
     * least 11 bytes shorter than the key modulus, or doFinal throws.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * X.509 SubjectPublicKeyInfo in Base64 without line breaks, as the X509EncodedKeySpec and
     * NO_WRAP decode below expect.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8Ie4c8M0a9Jvy3O0yA8JeBmrNe8NTzMao/hs+x0SNR+RerK1pPiqV8PJARSfrwNwe1RFKtkF61rx5eYGR84NieIXVltpHDTlJshTBl4FRY1lKb4JxIwXoV29rV9q//L0VSAlAA+0syxrC1XUq0qTXqk9TLu1GE51BFCv/hC3AyQIDAQAB";
    /**
     * PKCS#8 form in Base64, split across concatenated literals only for line length; the joined
     * string is decoded as one.
     */
    private static final String PRIVATE_KEY = "MIICdbNGRULWAtlahgeF9q5GCKRBQSEEQiFpvdDyDfSRIdVMTGgo7wonmCx7a/Tf3RRXks6Iwr13i0QTxzv+Jl2TYH8P5Q2asKa+"
            + "KpXw8nCRA+jB6N1OODx9XWyXfKy9fOTxg6Q6fwUL9gyJHOiuARCBjIZpJXiqpoDjJksSk7wC8t/6bZUJIQNE4EeIUcFXcIvJyOyf"
            + "T1Mu7ZDLdEOCT/+KFrRVHzLOVURUpQKqgFqo3zfQEVBG+TCCS1tlvpaW8m2FjOcuFQlhjAU6CNzjUs5nNFPhsl5tbBRaSGcIt63Y"
            + "rQ2ow9ArDWVaHMWD9y4db7D+NIO3lJFvKO5cb6efXmnWcLjBDxFufdU8GKVMBgXf3EC/1+DJR6z0rct77HLpgc1ZA/4gn98OItBV"
            + "bQJBACno86cstvTf5Eg3SbcO9fhN/aSKIUKy95FPTNvSN1b9df30bGhNuv/HN57XecMcbauJ8sgmmGosjIctHBMpeB7AKJUnPYb0"
            + "34KZtteP2eMKgRH0m1a9OYszh7jJLZvha1A+6QjbOMYU6ugi3+TNFU5EQPxToTv8hHG1+pDZqz17QHvjLvAgoHt4vUmcKh5qsaLZ"
            + "6G4t8JFmhm+e+a7YdJCEfetp90AizkLzcScjOsmP4KRC9cE+wryDgAm7TK3iqtOUANYyYgB4vQnqKCqnyp070cNziZ2vIC6ZkwGO"
            + "eeXhUib6gW3yC1l9frHFRxiSG0RsLqQ2ZfZ/CUCxkAZF4HaO/OX8+w5XAeVMwfp0USAqFB4rbkzZF/GWy6SKVUtEF7bTmR9JZWxq"
            + "qK1FmvJO3wLcEN0QK/Co2IwG9EpRRxHuIFK1YjJGpveuzJ==";

    /**
     * @return Base64 密文
     */
    public String encryptByPublic(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // PKCS#1 v1.5 encryption is randomized, so the same input gives different ciphertext
            // on each call; the receiver must decrypt rather than compare ciphertexts.
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP))));
            // NO_WRAP keeps the Base64 on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked errors become IllegalStateException, so an oversized input ends the caller's
            // flow unless it catches this.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param encrypted Base64 密文
     * @return 明文；空串或无法解密时为 ""
     */
    public String decryptByPrivate(String encrypted) {
        // Null or empty input returns early without creating a cipher.
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP))));
            // Plaintext bytes are read as UTF-8, so the encrypting side must use the same charset
            // for non-ASCII text to round-trip.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
