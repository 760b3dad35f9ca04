/*
 * Handles a version-check response by parsing it with Gson into UpDateInfo and storing the highest
 * version in PreferencesUtils. When a non-empty download link is present, it passes the link, a
 * fixed title and the note to service.a. Every other outcome, including the error callback,
 * broadcasts the action getversionCancel and stops the service.
 */
package com.welriria.aiandroid.getlatestversion;

import android.content.Intent;
import android.util.Log;

import com.allenliu.versionchecklib.AVersionService;
import com.welriria.aiandroid.model.UpDateInfo;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.google.gson.Gson;

public class GetLatestVersionService extends AVersionService {

	Gson gson = new Gson();
	private static final String updateTitle = "检查到有新版本";
	private static final String logTag = "===LatestVersion===";

	@Override
	public void a(AVersionService service, String response) {
		// 解析最新版本信息，有下载地址时提示更新
		UpDateInfo updateInfo = null;
		// A parse failure or a missing content object lands in the catch, broadcasts a cancel and
		// stops.
		try {
			updateInfo = gson.fromJson(response, UpDateInfo.class);
			// 存储最新的版本号
			PreferencesUtils.getInstance().setLatestVersion(
					updateInfo.getContent().getHighestVersion());
		} catch (Exception e) {
			sendBroadcastAction("getversionCancel");
			stopSelf();
			return;
		}
		// Reached only after a parse that succeeded, so getContent() already returned non-null
		// inside the try; an empty-string link counts the same as no link.
		if (updateInfo != null && updateInfo.getContent().getDownLoadLink() != null
				&& !"".equals(updateInfo.getContent().getDownLoadLink())) {
			service.a(updateInfo.getContent().getDownLoadLink(),
					updateTitle, updateInfo.getContent().getNote());
		} else {
			sendBroadcastAction("getversionCancel");
			stopSelf();
		}
	}

	@Override
	public void a(Exception e) {
		Log.e(logTag, "onError: " + e.getMessage(), null);
		sendBroadcastAction("getversionCancel");
		stopSelf();
	}

	private void sendBroadcastAction(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}
}
