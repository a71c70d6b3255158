/*
 * Installs itself as the default handler for uncaught exceptions once init has been given a
 * context. On a crash it writes a log named by the time to the crash folder, which StartActivity
 * later sends. It then starts ErrorActivity and exits through AppManager.
 */
package com.cyvelor.zh.base;

import android.content.Context;
import android.content.Intent;

import com.cyvelor.zh.activity.ErrorActivity;
import com.cyvelor.zh.utils.invoke.FileInvoke;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles uncaught exceptions: writes the stack trace to the crash folder, shows ErrorActivity
 * (which restarts the app) and ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();

	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		Intent intent = new Intent(mContext, ErrorActivity.class);
		// NEW_TASK lets the start succeed from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		AppManager.getAppManager().AppExit(mContext);
	}

	private void saveCrashLog(Throwable ex) {
		// Names have one-second resolution, so two crashes in the same second share one file name.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
		File file = new File(FileInvoke.getInstance().getCrashFolder(), "crash-" + time + ".log");
		try {
			PrintWriter writer = new PrintWriter(file, "UTF-8");
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
