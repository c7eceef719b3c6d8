package com.dalbevex.idscanlib;

import android.os.Environment;

import app.ui.util.AppContext;

import common.util.CommonUtils;

import java.io.File;

public class OCRWrapper
{
	static
	{
		// Runs on first use of the class. If the library cannot load, class initialisation fails.
		System.loadLibrary("idscan");
	}

	public static native String init(String workdir, int w, int h, int channel, int left);
	public static native String detect(byte[] data, int width, int height, int format, int w, int h, int channel, boolean isRect);


	/**
	 * 准备配置文件并调用native初始化
	 * @param workdir 工作目录
	 * @param height 传给native初始化的参数
	 * @param width 传给native初始化的参数
	 * @param channel 传给native初始化的参数
	 * @param left 传给native初始化的参数
	 */
	public static void prepareAndInit(String workdir, int height, int width, int channel, int left)
	{
		// Any failure while copying or unzipping is logged and the local copy is removed so it is
		// prepared again next time; init below still runs.
		try
		{
			File dir = new File(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan/");
			if (!dir.exists())
				dir.mkdirs();

			File zip = new File(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan/config.zip");
			// On the first run there is no local copy, so the bundled config.zip is copied and
			// unpacked.
			if (!zip.exists())
			{
				CommonUtils.copyFile(AppContext.getInstance().getApplication().getAssets().open("config.zip"), zip);
				CommonUtils.unzip(Environment.getExternalStorageDirectory()+"/DJBXAPP/IDScan", zip);
			}
			else
			{
				// 本地配置包与assets中的MD5不一致时重新拷贝并解压
				String assetsMD5 = CommonUtils.getAssetMd5("config.zip");
                String zipMD5 = CommonUtils.fileMd5(zip);
				if (!zipMD5.equals(assetsMD5))
				{
					CommonUtils.copyFile(AppContext.getInstance().getApplication().getAssets().open("config.zip"), zip);
					CommonUtils.unzip(Environment.getExternalStorageDirectory()+"/DJBXAPP/IDScan", zip);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			new File(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan/config.zip").delete();
		}
		// Called whether or not preparation succeeded. workdir is passed as given, separate from
		// the extraction folder.
		OCRWrapper.init(workdir, height, width, channel, left);

	}
}
