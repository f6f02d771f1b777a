/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key passed on
 * each call and the IV held in the iv field, and carries the ciphertext as Base64 text. Decryption
 * does not throw on failure. Instead the callback gets code 1004, and when a context is given the
 * exception text is also sent through EvvitraHttpUtil.sdkErr.
 */
package evvitra.cn.base.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.network.util.HttpCallBack;
import evvitra.cn.base.network.util.EvvitraHttpUtil;

/**
 * AES加解密
 */

public final class AesCipher {

    /**
     * Shared instance. getInstance creates it on the first call only, so the key passed to any
     * later call is not stored.
     */
    private static AesCipher instance;
    private String key;
    /**
     * CBC模式使用的向量iv
     * 16字节=连续16个字母或数字或符号就是16个字节长的字符。
     */
    private String iv = "1234567890123456";

    private AesCipher(String key) {
        this.key = key;
    }

    /**
     * 单例获取实例
     *
     * @param key key
     */
    public static AesCipher getInstance(String key) {
        if (instance == null) {
            instance = new AesCipher(key);
        }
        return instance;
    }


    /**
     * The bytes of the key string are used directly as the AES key, so their length must be a
     * valid AES key size (16, 24 or 32 bytes), or init throws to the caller. The Base64 DEFAULT
     * encoding inserts line breaks, and these are stripped so the result is one line.
     */
    public final String encrypt(String str, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(str.getBytes("utf-8"));
        return Base64.encodeToString(encrypted, Base64.DEFAULT).replaceAll("\n", "");
    }


    /**
     * Reverses encrypt: it Base64-decodes data, decrypts it with the same IV and the key's ASCII
     * bytes, and decodes the plaintext as UTF-8. On any failure the catch returns "" when context
     * is null and null otherwise, so callers must handle both results.
     */
    public final String decrypt(final Context context, String data, String key, HttpCallBack httpCallBack)
            throws Exception {
        try {
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, "utf-8");
        } catch (Exception ex) {
            if (EvvitraBaseADManager.isSDKDebug()) {
                Log.e("解密异常: ", "" + ex.getMessage());
            }
            // The callback runs before the context check, so httpCallBack must be non-null for any
            // failure to be reported without a further exception.
            httpCallBack.onFail(1004, "" + ex.getMessage(), "");
            if (context == null) {
                return "";
            }
            if (context != null) {
                Throwable cause = ex.getCause();
                if (EvvitraBaseADManager.isSDKDebug()) {
                    Log.e("updateLog: ", String.valueOf(cause));
                }
                String[] errors = new String[]{ex.toString()};
                EvvitraHttpUtil.sdkErr(context, errors);
                if (EvvitraBaseADManager.isSDKDebug()) {
                    Log.e("updateLog: ", "s-->" + errors);
                }
            }
            return null;
        }
    }

}
