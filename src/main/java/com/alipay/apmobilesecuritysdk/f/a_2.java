package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import common.util.CommonUtils;

import app.ui.util.CryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 存储相关
 */
public class a_2 {
	
	/**
	 * 将加密值写入JSON，并清除同名系统属性及外部存储中的同名文件
	 */
	public static void a(String filePath, String key, String value) {
		// Both file methods lock on the class, so a read never runs while another call is building
		// the merged JSON.
		synchronized (a_2.class) {
			if (CommonUtils.isEmpty(filePath) || CommonUtils.isEmpty(key)) {
				return;
			}
			try {
				String oldValue = CommonUtils.readFile(filePath);
				JSONObject json = new JSONObject();
				// Existing entries are kept only when the old content parses as JSON; otherwise
				// the merge starts from an empty object.
				if (CommonUtils.isJson(oldValue)) {
					try {
						json = new JSONObject(oldValue);
					} catch (Exception e) {
						json = new JSONObject();
					}
				}
				json.put(key, CryptoUtil.encrypt(CryptoUtil.getKey(), value));
				String content = json.toString();
				FileOutputStream out = new FileOutputStream(filePath);
				out.write(content.getBytes("UTF-8"));
				out.close();

				try {
					// Clears the system property named by the file path itself; a failure here is
					// swallowed so the external-file cleanup still runs.
					System.clearProperty(filePath);
				} catch (Throwable e) {
				}

				if (CommonUtils.isExternalStorageAvailable()) {
					// A path "x" maps to ".SystemConfig/x" under the external storage root.
					String filePath2 = ".SystemConfig" + File.separator + filePath;

					try {
						if (CommonUtils.isExternalStorageAvailable()) {
							File file=new File(Environment.getExternalStorageDirectory(),filePath2);
							if (file.exists() && file.isFile())
								file.delete();
						}

					} catch (Exception e) {
					}
				}
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * 从文件取
	 */
	public static String a(String filePath, String key) {
		synchronized (a_2.class) {
			if (CommonUtils.isEmpty(filePath) || CommonUtils.isEmpty(key)) {
				return null;
			}
			try {
				String content = CommonUtils.readFile(filePath);
				if (!CommonUtils.isEmpty(content)) {
					JSONObject json = new JSONObject(content);
					// getString throws for a missing key, and the catch turns that into null, the
					// same result as an empty stored value.
					String value = json.getString(key);
					if (CommonUtils.isEmpty(value)) {
						return null;
					}
					// A decryption failure is also caught and returns null.
					return new String(CryptoUtil.decrypt(CryptoUtil.getKey(), value), "UTF-8");
				}
			} catch (Throwable e) {
				return null;
			}
			return null;
		}
	}
	
	/**
	 * 存储到SharedPreferences
	 */
	public static void a(Context context, String tag, String key, String value) {
		if (CommonUtils.isEmpty(tag) || CommonUtils.isEmpty(key) || (context == null)) {
			return;
		}
		try {
			String content = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
			Map<String, String> data = new HashMap<String, String>();
			data.put(key, content);
			CommonUtils.saveMap(context, tag, data);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * SharedPreferences取
	 */
	public static String a(Context context, String tag, String key) {
		if (context == null || CommonUtils.isEmpty(tag) || CommonUtils.isEmpty(key)) {
			return null;
		}
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
			// A missing key defaults to "", so absent and empty values both return null.
			String value = sharedPreferences.getString(key, "");
			if (CommonUtils.isEmpty(value)) {
				return null;
			}
			return new String(CryptoUtil.decrypt(CryptoUtil.getKey(), value), "UTF-8");
		} catch (Throwable e) {
		}
		return null;
	}
}
