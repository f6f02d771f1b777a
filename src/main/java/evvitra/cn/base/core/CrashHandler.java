/*
 * Installs itself as the process-wide handler for uncaught exceptions and, on a crash, writes a
 * log file, reports the exception if a network is connected, then ends the process. getInstance
 * returns the one shared object. init must run first, because it stores the Context that
 * uncaughtException later needs for the log directory, the connectivity service and the report
 * call.
 */
package evvitra.cn.base.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.base.utils.FileUtil;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();
	// 程序的Context对象
	private Context context;

	/**
	 * Appended to FileUtil.getEvvitraPath(context) to form the crash log directory.
	 */
	private String logPath = "/ErrorLog/";
	// 写入日志文件开头的键值信息
	private Map<String, String> infos = new HashMap<String, String>();
	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
			Locale.getDefault());

	// 用来获取CrashHandler实例,单例模式
	public static CrashHandler getInstance() {
		return instance;
	}

	// 初始化
	public final void init(Context context) {
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, final Throwable ex) {
		// A null throwable only logs "null", then goes straight to the pause and process exit
		// below.
		Log.d("CauchExceptionHandler", ex == null ? "null" : String.valueOf(ex.getMessage()));

		if (ex != null) {
			// 启动一个带消息循环的线程
			new Thread() {

				@Override
				public final void run() {
					// Gives this helper thread a message queue and blocks it in loop until the
					// process is killed.
					Looper.prepare();
					Looper.loop();
				}
			}.start();
			// 保存日志文件
			StringBuffer sb = new StringBuffer();
			// Each infos entry becomes a key=value line ahead of the stack trace text.
			for (Map.Entry<String, String> entry : infos.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key + "=" + value + "\n");
			}
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			ex.printStackTrace(pw);
			// After the full trace of ex, each cause in the chain is printed in turn into the same
			// writer.
			Throwable cause = ex.getCause();
			// 循环着把所有的异常信息写入writer中
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();// 记得关闭
			sb.append(writer.toString());
			// Any failure in creating the directory or writing the file is swallowed, so the
			// network check and the exit still run.
			try {
				// The file name is the current time as fourteen digits in yyyyMMddHHmmss order,
				// followed by .txt.
				String time = dateFormat.format(new Date());
				String fileName = time + ".txt";
				String dirPath = FileUtil.getEvvitraPath(context) + logPath;
				File dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(dirPath + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			} catch (Exception e) {

			}
			// 判断网络
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Starts empty, so that without a ConnectivityManager the loop below finds no
			// connection.
			NetworkInfo[] info = {};
			if (connectivityManager != null) {
				info = connectivityManager.getAllNetworkInfo();
			}
			boolean isNetwork = false;
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// The report is sent only if at least one network is in the CONNECTED state.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isNetwork = true;
						break;
					}
				}
			}
			if (isNetwork) {
				Throwable cause1 = ex.getCause();
				while (cause1 != null) {
					cause1 = cause1.getCause();
					AppUtil.log("while--->" + "updateLog: ", cause1 + "");
				}
				AppUtil.log("updateLog: ", cause1 + "");
				// Only ex.toString() is sent, which is the exception class and message. The stack
				// trace stays in the local file.
				String[] errors = {ex.toString()};// 上报的异常信息, 只有一个
				EvvitraHttpUtil.sdkErr(context, errors);
				AppUtil.log("updateLog: ", "s-------->" + errors);
				AppUtil.log("doException: ", ex + "");
			}
		}
		try {
			// Waits one second before the process is killed, giving other threads that long to
			// run.
			Thread.sleep(1000);
		} catch (Exception e) {
			Log.e("uncaughtException: ", e.getMessage().toString());
		}
		// 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

}
