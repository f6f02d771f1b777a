/*
 * Persists Serializable objects in the private SharedPreferences file "evvitra.cn.inter". It
 * Java-serializes each object and stores the bytes under a key as an uppercase hex string.
 * readObject reverses this through StringToBytes and ObjectInputStream; the two hex helpers are
 * inverses, at two characters per byte. Writes use commit, so they block until the value is on
 * disk.
 */
package evvitra.cn.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectSaveUtil {

  //保存obj
  public static void saveObject(Context context, String key, Object obj) {
    if (context == null || TextUtils.isEmpty(key) || obj == null) {
      return;
    }

    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences("evvitra.cn.inter", Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = sharedPreferences.edit();
      // 创建字节输出流
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // 创建对象输出流，并封装字节流
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      // 将对象写入字节流
      oos.writeObject(obj);
      // 将字节流编码成十六进制字符串
      edit.putString(key, bytesToHexString(baos.toByteArray()));
      // commit writes synchronously on the calling thread.
      edit.commit();
      Log.e("ObjectSaveUtil", "保存obj成功");
    } catch (IOException e) {
      e.printStackTrace();
      Log.e("ObjectSaveUtil", "保存obj失败");
    }
  }

  public static String bytesToHexString(byte[] src) {
    if (src == null) {
      return null;
    }
    if (src.length == 0) {
      return "";
    }
    StringBuffer stringBuffer = new StringBuffer(src.length);
    String tmp;
    for (int i = 0; i < src.length; i++) {
      // Masking gives 0..255: byte 10 becomes "a", padded to "0A", and byte -1 becomes "FF".
      tmp = Integer.toHexString(0xFF & src[i]);
      if (tmp.length() < 2) {
        stringBuffer.append(0);
      }
      stringBuffer.append(tmp.toUpperCase());
    }
    return stringBuffer.toString();
  }

  //读取已保存的变量
  public static Object readObject(Context context, String key) {
    if (context == null || TextUtils.isEmpty(key)) {
      // A null context or an empty key returns an empty string, while a missing key, an empty
      // value or a read failure returns null, so callers must handle both before casting.
      return "";
    }
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences("evvitra.cn.inter", Context.MODE_PRIVATE);
      if (sharedPreferences.contains(key)) {
        String hexString = sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(hexString)) {
          return null;
        }

        byte[] bytes = StringToBytes(hexString);

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // Deserializing needs the stored object's class on the classpath; otherwise
        // ClassNotFoundException leads to null.
        return ois.readObject();
      }
    } catch (StreamCorruptedException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  //移除已保存的数据
  public static void removeShareName(Context context, String key) {
    if (context == null || TextUtils.isEmpty(key)) {
      return;
    }

    SharedPreferences sharedPreferences = context.getSharedPreferences("evvitra.cn.inter", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.remove(key);
    edit.commit();
  }

  public static byte[] StringToBytes(String src) {
    int stringLength;
    int byteLength;
    byte[] dst;
    // Upper-casing lets lowercase input decode too; an odd length or any non-hex character returns
    // null.
    src = src.toUpperCase().trim();
    stringLength = src.length();
    if (stringLength % 2 != 0) {
      return null;
    }
    byteLength = stringLength / 2;
    dst = new byte[byteLength];

    for (int i = 0; i < stringLength; i++) {
      int tmp, num = src.charAt(i);
      if (num >= '0' && num <= '9') {
        tmp = num - '0';
      } else if (num >= 'A' && num <= 'F') {
        tmp = num - 'A' + 10;
      } else {
        return null;
      }
      tmp *= 16;
      // Each pass consumes two characters, so after this increment i is odd and i / 2 is the byte
      // index: "0A1F" fills dst[0] = 0x0A at i = 1 and dst[1] = 0x1F at i = 3.
      i++;
      num = src.charAt(i);
      if (num >= '0' && num <= '9') {
        tmp += num - '0';
      } else if (num >= 'A' && num <= 'F') {
        tmp += num - 'A' + 10;
      } else {
        return null;
      }
      dst[i / 2] = (byte) tmp;
    }
    return dst;
  }


}
