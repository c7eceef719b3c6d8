/*
 * Installs itself as the process-wide default uncaught-exception handler, keeping the previous
 * one, so init must be called on the instance from getInstance. On a crash it builds a text report
 * of the exception and its first cause, logs it, and appends it with a timestamp to ab_ex.log in
 * an external storage directory. It then stores that file path under "crash_file" in shared
 * preferences named after the package and hands the exception to the previous handler.
 */
package com.dalbevex.djcore.common;

import android.content.Context;
import android.os.Environment;

import app.log.Logger;
import app.ui.util.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * Double-checked locking; volatile lets other threads see the instance only once it is fully
	 * constructed.
	 */
	public static volatile CrashHandler instance = null;
	public static final String TAG = CrashHandler.class.getSimpleName();
	public UncaughtExceptionHandler defaultHandler;
	
	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized(CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}
	
	public void init() {
		// Saved before replacing it, so uncaughtException can forward the exception to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException is true for any non-null throwable, so any non-null exception is written
		// up; a null one goes straight to the previous handler when there is one.
		if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {

            StringBuilder traceBuilder = assembleTraceMessage(thread, ex);

            Logger.log(TAG, traceBuilder.toString());

            StringBuilder pathBuilder = new StringBuilder();// 定义文件保存路径

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
                File sdCardDir;
                // Starts from the external storage directory, then scans its parent for the first
                // other entry whose name contains "sd" and is writable; if anything here throws,
                // "/sdcard" is used instead.
                try {
                    sdCardDir = Environment.getExternalStorageDirectory();
                    File basePath = sdCardDir.getParentFile();
                    File[] files = basePath.listFiles();
                    if (files != null){
                        for(File f : files){
                            if(f.getName().contains("sd") && f.compareTo(sdCardDir) != 0 && f.canWrite()){
                                sdCardDir = f;
                                break;
                            }
                        }
                    }
                } catch (Exception e){
                    sdCardDir = new File("/sdcard");
                }
                pathBuilder.append(sdCardDir.toString());
            } else {
                pathBuilder.append("/sdcard");
            }
            String crashFileName = pathBuilder.append(File.separator).append("ab_ex.log").toString();

            String dataStr = traceBuilder.toString();
            RandomAccessFile crashFile = null;

            try {
                crashFile = new RandomAccessFile(crashFileName, "rw");

                // start a new log once the file grows too large
                if (crashFile.length() > 1024000) {
                    // The open file is deleted, then closed and reopened, so a log longer than
                    // 1024000 bytes restarts empty.
                    new File(crashFileName).delete();
                    crashFile.close();
                    crashFile = new RandomAccessFile(crashFileName, "rw");
                }

                if (crashFile.length() > 0) {
                    // Moving to the end appends the entry instead of overwriting the start of the
                    // file.
                    crashFile.seek(crashFile.length());
                }

                // "HH" is a 24-hour hour.
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String date = df.format(new Date());
                // Text is written as UTF-8.
                crashFile.write((date + ": ").getBytes("UTF-8"));
                crashFile.write(dataStr.getBytes("UTF-8"));
                crashFile.write("\r\n".getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (crashFile != null) {
                    try {
                        crashFile.close();
                    } catch (IOException e) {
                    }
                }
            }

            Logger.log(TAG, "crashFile --> " + crashFileName);

            // commit writes synchronously, so the path is stored before the exception is handed on
            // below.
            AppContext.getInstance().getApplication()
                    .getSharedPreferences(AppContext.getInstance().getApplication().getPackageName(), Context.MODE_PRIVATE)
                    .edit().putString("crash_file", crashFileName).commit();

            defaultHandler.uncaughtException(thread, ex);
        }
	}
	
	private boolean handleException(Throwable e) {
		// True for any non-null throwable.
		return (e != null) ? true : false;
	}

    /**
     * Builds CRLF-separated text: the message (blank if null), "<thread name> Trace:", one frame
     * per line, then "Cause: " with the cause's toString and "Cause Stack:" with its frames. Only
     * the first cause level is included, and both cause sections stay empty when there is none.
     */
    private StringBuilder assembleTraceMessage(Thread t, Throwable e) {
        StringBuilder traceBuilder = new StringBuilder();
        String str = null;
        if((str = e.getMessage()) != null){
            traceBuilder.append(str);
        }
        traceBuilder.append("\r\n");

        traceBuilder.append(t.getName());
        traceBuilder.append(" Trace: \r\n");

        StackTraceElement[] stackes = e.getStackTrace();
        if (stackes != null) {
            for (StackTraceElement staE : stackes) {
                if ((str = staE.toString()) != null) {
                    traceBuilder.append(str);
                }
                traceBuilder.append("\r\n");
            }
        }

        traceBuilder.append("Cause: ");
        Throwable cause = e.getCause();
        if (cause != null) {
            if ((str = cause.toString()) != null) {
                traceBuilder.append(str);
            }
        }

        traceBuilder.append("\r\nCause Stack:\r\n");
        cause = e.getCause();
        if (cause != null) {
            stackes = cause.getStackTrace();
            if (stackes != null) {
                for (StackTraceElement staE : stackes) {
                    if ((str = staE.toString()) != null) {
                        traceBuilder.append(str);
                    }
                    traceBuilder.append("\r\n");
                }
            }
        }

        return traceBuilder;
    }
}
