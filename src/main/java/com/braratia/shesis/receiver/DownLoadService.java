package com.braratia.shesis.receiver;

import android.content.Intent;

/**
 * The app's update download (the "url" extra, saved as shesis.apk and installed when done):
 * the community package's service does that work. isDownload is true while the service runs,
 * so the update prompts stay away meanwhile.
 */
public class DownLoadService extends renrolin.service.DownLoadService {

	public static boolean isDownload = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		isDownload = true;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		isDownload = false;
		super.onDestroy();
	}
}
