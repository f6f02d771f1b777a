/*
 * Holds one RSA public key, loaded from a PEM stream by initPublicKey; encrypt applies it to UTF-8
 * text block by block, so input longer than one RSA block still encrypts, and returns Base64
 * without line breaks. initPublicKey must have succeeded before encrypt transforms anything.
 */
package com.zalsafen.gagazhuan.common.http.ssl;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts request bodies with the server's RSA public key.
 */
public class RSACipherStrategy {
    private RSAPublicKey mPublicKey;

    public RSACipherStrategy() {
    }

    /**
     * Skips armor lines starting with -----, then trims and joins the rest into one Base64 string,
     * decodes it to DER and parses it as X.509 SubjectPublicKeyInfo. A non-RSA key fails the cast
     * and malformed data throws; both happen before the field is assigned, so any earlier key
     * stays in place.
     */
    public void initPublicKey(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader and with it the passed stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("-----")) {
                    sb.append(line.trim());
                }
            }
        }
        byte[] der = Base64.decode(sb.toString(), Base64.DEFAULT);
        mPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * Encrypts in blocks of at most keyBytes - 11; without a key the text is returned unchanged.
     */
    public String encrypt(String plain) {
        if (mPublicKey == null || plain == null) {
            return plain;
        }
        try {
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            // PKCS#1 v1.5 padding uses 11 bytes of each block. A 2048-bit modulus gives (2048+7)/8
            // = 256 bytes, so 245 plaintext bytes per block; 500 bytes split into 245, 245 and 10,
            // each encrypting to 256 bytes, 768 in total.
            int block = (mPublicKey.getModulus().bitLength() + 7) / 8 - 11;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                // doFinal resets the cipher to its initialized state, so the same instance serves
                // every block.
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return plain;
        }
    }
}
