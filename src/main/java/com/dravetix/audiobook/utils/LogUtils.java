/*
 * Wraps android.util.Log with a global switch and a caller prefix. Every v, d, w, i and e overload
 * ends in a method that returns at once while hideLog is true. Otherwise it logs with a "[thread
 * id: file : line : method]---" prefix found by getFunctionName. printStack ignores the switch.
 */
package com.dravetix.audiobook.utils;

import android.util.Log;

/**
 * 打印日志类
 */
public class LogUtils {

	/**
	 * 是否隐藏日志
	 */
	public static boolean hideLog = true;

	/**
	 * v, d, w and i log under "lhp-" plus the given tag, while e uses the tag as given.
	 */
	private static final String TAG = "lhp";

	public static void v(String msg) {
		v("", msg);
	}

	public static void v(String tag, String msg) {
		if (hideLog)
			return;
		Log.v(TAG + "-" + tag, getFunctionName() + msg);
	}

	public static void d(String msg) {
		d("", msg);
	}

	public static void d(String tag, String msg) {
		if (hideLog)
			return;
		Log.d(TAG + "-" + tag, getFunctionName() + msg);
	}

	public static void w(String msg) {
		w("", msg);
	}

	public static void w(String tag, String msg) {
		if (hideLog)
			return;
		Log.w(TAG + "-" + tag, getFunctionName() + msg);
	}

	public static void i() {
		i("", "");
	}

	public static void i(String msg) {
		i("", msg);
	}

	public static void i(boolean isLog, String msg) {
		if (!isLog) return;
		i(msg);
	}

	public static void i(String tag, String msg) {
		if (hideLog)
			return;
		Log.i(TAG + "-" + tag, getFunctionName() + msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		e(tag, msg, null);
	}

	public static void e(String tag, Throwable e) {
		// The tag argument becomes the message, and TAG becomes the tag.
		e(TAG, tag, e);
	}

	public static void e(Throwable e) {
		e(TAG, "", e);
	}

	public static void e(String tag, String msg, Throwable e) {
		if (hideLog)
			return;

		Log.e(tag, getFunctionName() + msg, e);
	}

	public static void printStack(String s) {
		try {
			// Throwing and catching prints the current call stack to standard error, with s in the
			// header.
			throw new Exception("打印堆栈:" + s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取调用者的位置信息
	 *
	 * @return [tid: fileName:lineNum:methodName]---
	 */
	private static String getFunctionName() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		if (stacks == null)
			return "";
		// Skips native frames, Thread.getStackTrace and this class's own frames, so the first
		// remaining frame is the caller of the LogUtils method.
		for (StackTraceElement stack : stacks) {
			if (!stack.isNativeMethod()
					&& !stack.getClassName().equals(Thread.class.getName())
					&& !stack.getClassName()
					.equals(LogUtils.class.getName())) {
				String methodName = stack.getMethodName();
				int line = stack.getLineNumber();
				String fileName = stack.getFileName();
				return "[" + Thread.currentThread().getId() + ": " + fileName
						+ " : " + line + " : " + methodName + "]---";
			}
		}
		return "";
	}
}
