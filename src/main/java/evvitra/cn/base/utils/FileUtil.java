/*
 * Manages the SDK cache folder under the app's external Movies directory. It builds and creates
 * subfolder paths, downloads an OkHttp response body into a single .mp4 file there, and deletes
 * files by name or in bulk. writeResponseBodyToDisk runs on a worker thread: it first clears the
 * video folder and waits on that delete thread, then streams the body. It reports the result
 * through WriteHandler, which delivers writeFinish on the thread whose Looper built the handler.
 * Paths from getEvvitraPath end with a separator, so subfolder names are appended directly.
 */
package evvitra.cn.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import evvitra.cn.base.core.Config;
import okhttp3.ResponseBody;

public class FileUtil {

  public interface WriteToSdcardCallBack {
    void writeFinish(boolean success);
  }

  /**
   * Built with the no-arg Handler constructor, so it binds to the calling thread's Looper;
   * writeResponseBodyToDisk must be called from a thread that has one, such as the main thread.
   */
  private static final class WriteHandler extends Handler {
    private WriteToSdcardCallBack callBack;

    public WriteHandler(WriteToSdcardCallBack callBack) {
      super();
      this.callBack = callBack;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // 0x1001 is sent after a full copy and 0x1002 after an I/O failure or an interruption; any
      // other code also reports false.
      if (msg.what == 0x1001) {
        if (callBack != null) {
          callBack.writeFinish(true);
        }
      } else {
        if (callBack != null) {
          callBack.writeFinish(false);
        }
      }
    }

  }

  /**
   * 获取sd卡下的目录路径，不存在则创建
   */
  public static String getExternalStorageDirctory(Context context, String dirName) {
    if (context == null) {
      return "";
    }

    String strPath;

    strPath = getEvvitraPath(context);
    // getEvvitraPath ends in a separator, so dirName "v" gives base + "v/"; mkdirs also creates
    // any missing parent folders.
    File dir = new File(strPath + dirName + File.separator);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return strPath + dirName + File.separator;
  }

  /**
   * 下载文件到本地
   */
  public static void writeResponseBodyToDisk(final Context context, final ResponseBody body, final String fileName, final WriteToSdcardCallBack callBack) {
    if (context == null) {
      return;
    }
    final WriteHandler handler = new WriteHandler(callBack);
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // join blocks this worker until the old files in the video folder are gone, so the
          // delete thread cannot remove the new file right after it is written.
          delAllFile(getExternalStorageDirctory(context, Config.video_path)).join();
          String path = getExternalStorageDirctory(context, Config.video_path) + fileName.concat(".mp4");
          File videoFile = new File(path);

          InputStream is = null;
          OutputStream os = null;
          try {
            byte[] fileReader = new byte[4096];

            // contentLength may be -1 when the size is unknown; it feeds only the progress log,
            // not the copy loop.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(videoFile);

            while (true) {
              int read = is.read(fileReader);

              if (read == -1) {
                break;
              }

              os.write(fileReader, 0, read);

              fileSizeDownloaded += read;

              Log.d("FileUtil", "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            os.flush();

            handler.sendEmptyMessage(0x1001);
          } catch (IOException e) {
            Log.d("FileUtil", "file download: ", e);
            handler.sendEmptyMessage(0x1002);
          } finally {
            if (is != null) {
              is.close();
            }

            if (os != null) {
              os.close();
            }
          }
        } catch (IOException | InterruptedException e) {
          Log.d("FileUtil", "file download: ", e);
          handler.sendEmptyMessage(0x1002);
        }
      }
    });
    thread.start();
  }

  public static void deleteFile(final Context context, final String fileName) {
    if (context == null) {
      return;
    }
    // Builds the same path as writeResponseBodyToDisk, so fileName must be given without the .mp4
    // extension.
    String path = getExternalStorageDirctory(context, Config.video_path) + fileName.concat(".mp4");
    File videoFile = new File(path);
    if (videoFile.exists()) {
      videoFile.delete();
    }
  }

  public static void deleteApk(Context context) {
    if (context == null) {
      return;
    }
    String evvitraPath = FileUtil.getEvvitraPath(context);
    if (TextUtils.isEmpty(evvitraPath)) {
      return;
    }
    // Runs asynchronously and removes only plain files directly in the cache root, not subfolders
    // such as the video folder.
    FileUtil.delAllFile(evvitraPath);
  }

  /**
   * Starts a thread that deletes every regular file directly inside dirPath and returns the thread
   * so callers can join it. A missing path, a non-directory or a null listing ends the thread
   * without deleting anything.
   */
  public static Thread delAllFile(final String dirPath) {
    Thread thread = new Thread() {
      @Override
      public void run() {
        super.run();
        File file = new File(dirPath);
        if (!file.exists()) {
          return;
        }
        if (!file.isDirectory()) {
          return;
        }
        String[] tempList = file.list();
        if (tempList == null) {
          return;
        }
        File temp;
        for (int i = 0; i < tempList.length; i++) {
          if (dirPath.endsWith(File.separator)) {
            temp = new File(dirPath + tempList[i]);
          } else {
            temp = new File(dirPath + File.separator + tempList[i]);
          }
          if (temp.isFile()) {
            temp.delete();
          }
        }
      }
    };
    thread.start();
    return thread;
  }

  /**
   * 目录地址
   * Android/data/包名/files/Movies/包名/apk/
   */
  public static String getEvvitraPath(Context context) {
    if (context == null) {
      return "";
    }

    File movies = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    String localAdCachePath = "";
    try {
      // The extra "/" doubles the separator; getCanonicalPath below collapses it and drops the
      // trailing one, so a separator is appended again.
      localAdCachePath = movies + "/" + File.separator
          + context.getPackageName() + File.separator + "apk" + File.separator;
      File file = new File(localAdCachePath);
      localAdCachePath = file.getCanonicalPath() + File.separator;
    } catch (IOException e) {
      e.printStackTrace();
      Log.e("FileUtil", "getEvvitraPath IOException" + e.toString());
      return "";
    }
    return localAdCachePath;
  }

}
