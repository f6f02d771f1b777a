/*
 * Offers three ways to hash a string with MD5 into 32 lowercase hex characters. getMD5Code and md5
 * encode the text as UTF-8, while encode uses the platform default charset, so for non-ASCII input
 * its result can differ.
 */
package evvitra.cn.base.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
   public static String getMD5Code(String source) {
       MessageDigest digest = null;
       try {
           digest = MessageDigest.getInstance("MD5");
           digest.reset();
           byte[] bytes = source.getBytes("UTF-8");
           digest.update(bytes);
       } catch (NoSuchAlgorithmException e) {
           // An MD5 provider is required here; without one the whole process exits instead of
           // returning a value.
           System.exit(-1);
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
       byte[] byteDigest;
       if (digest != null) {
           byteDigest = digest.digest();
       } else {
           byteDigest = new byte[0];
       }
       StringBuffer md5StrBuff = new StringBuffer();
       for (int i = 0; i < byteDigest.length; i++) {
           // Each byte becomes two hex digits: 0xFF & -1 gives 255, which prints as "ff", while 10
           // gives "a", which is padded to "0a".
           if (Integer.toHexString(0xFF & byteDigest[i]).length() == 1) {
               md5StrBuff.append("0").append(
                       Integer.toHexString(0xFF & byteDigest[i]));
           } else {
               md5StrBuff.append(Integer.toHexString(0xFF & byteDigest[i]));
           }
       }
       return md5StrBuff.toString();
    }


	
    public static String encode(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte b[] = md.digest(str.getBytes());
            int i;
            StringBuilder buf = new StringBuilder();
            for (int offset = 0; offset < b.length; offset++) {
                // Maps a signed byte to 0..255: for example -16 + 256 = 240, which prints as "f0";
                // values under 16 get a leading zero.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
	
	/**
	 * MD5
	 *
	 * @param str
	 * @return str MD5 string
	 */
	public final String md5(String str) {
		// Gives the same result as getMD5Code, but a missing MD5 provider yields an empty string
		// instead of ending the process.
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.i("info", "异常" + e.toString());
			e.printStackTrace();
		}
		byte[] byteArray = str.getBytes(Charset.forName("UTF-8"));

		byte[] md5Bytes;
		if (messageDigest != null) {
            md5Bytes = messageDigest.digest(byteArray);
        } else {
            md5Bytes = new byte[0];
        }

		StringBuffer hexValue = new StringBuffer();

		for (int i = 0; i < md5Bytes.length; i++) {
			int val = (md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

}
