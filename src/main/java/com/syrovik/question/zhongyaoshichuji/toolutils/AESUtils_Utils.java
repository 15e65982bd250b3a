/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding and returns the plaintext as a
 * string in the platform default charset. Both methods follow the same path: build a
 * SecretKeySpec, init a Cipher for decryption, Base64-decode the input and run doFinal. They
 * differ only in where the key bytes come from: str_decode uses the bytes of a fixed string and
 * str_AESDecode uses a KeyGenerator. Neither keeps state between calls, and on a checked crypto
 * failure each prints the stack trace and returns an empty string.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用于解密AES对称加密
 */
public class AESUtils_Utils {

    /**
     * AES对称解密
     * @param encContent Base64编码的密文
     */
    public static String str_AESDecode(String encContent){
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128, new SecureRandom("AES_KEY_16_BYTES".getBytes()));
            keyGen.init(128);
            byte[] keyBytes = keyGen.generateKey().getEncoded();
            SecretKeySpec securekey = new SecretKeySpec(keyBytes, "AES");
            // ECB takes no IV, so cipher.init needs only the key, and the decoded ciphertext must
            // be a multiple of 16 bytes or doFinal throws IllegalBlockSizeException.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            // Base64.decode throws IllegalArgumentException on malformed input, which is unchecked
            // and not in the catch list, so it reaches the caller instead of giving an empty
            // string.
            byte[] original = cipher.doFinal(Base64.decode(encContent,Base64.DEFAULT));
            return new String(original, Charset.defaultCharset());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解码题干的解码方法，只用key(AES)值就可解码（跟要解码的内容无关,可直接解后台发的encode格式字符串）
     * @param encContent  后台发的encode格式字符串
     */
    public static String str_decode( String encContent ){
       try{
            // The key is the raw bytes of the fixed string in the default charset, and its 16
            // ASCII characters give a 128-bit AES key.
            // ConstantUtils_Utils.QUESTION_STEM_DECODE_STRING holds the same text.
            SecretKeySpec securekey = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            byte[] original = cipher.doFinal(Base64.decode(encContent,Base64.DEFAULT));
            return new String(original, Charset.defaultCharset());
       } catch ( NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e ) {
            e.printStackTrace();
        }
       // A wrong key or damaged ciphertext ends here through BadPaddingException, so an empty
       // result can mean failure as well as an empty plaintext.
       return "";
    }


}
