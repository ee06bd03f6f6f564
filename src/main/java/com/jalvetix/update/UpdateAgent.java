/*
 * Checks a supplied UpdateInfo against the running version, asks the user in a dialog, downloads
 * the APK to external storage on a worker thread and then opens the package installer. update()
 * probes the download size off the UI thread and posts the version check back through handler. The
 * dialog's positive button starts DownloadThread, which streams the file and reports progress,
 * completion or failure as handler messages. updateInfo, saveFileName, updateCanceled and
 * progressDialog are shared between the UI thread and the worker threads. Outcomes reach the
 * caller as UpdateListener codes.
 */
package com.jalvetix.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvetix.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("NewApi")
public class UpdateAgent {

	/**
	 * Result codes passed to onUpdateReturned; a check with no newer version yields
	 * NO_NEW_VERSION, and a user refusal or cancel yields UPDATE_CANCEL.
	 */
	public interface UpdateListener {
		int UPDATE_SUCCESS = 1;
		int UPDATE_FAIL = 2;
		int UPDATE_CANCEL = 3;
		int NO_NEW_VERSION = 4;
		
		void onUpdateReturned(int updateState);
	}
	
	/**
	 * Message codes that DownloadThread sends to handler; for progress messages, arg1 carries the
	 * running byte total.
	 */
	private final static int MSG_DOWNLOAD_PROGRESS = 1;
	private final static int MSG_DOWNLOAD_FINISH = 2;
	private final static int MSG_DOWNLOAD_ERROR = 3;
	
	private String savePath = Environment.getExternalStorageDirectory() + "/download";
	private String saveFileName;
	
	private ProgressDialog progressDialog;
	private Activity context;
	private boolean updateCanceled;
	private UpdateInfo updateInfo;
	private UpdateListener updateListener;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this agent, so the
	 * agent must be constructed on the UI thread for dialog and listener calls to run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_PROGRESS:
				Logger.e("handleMessage() -- msg.arg1 is " + msg.arg1);
				Logger.e("handleMessage() -- progressDialog.getMax is " + progressDialog.getMax());
				// Converts bytes read to a percentage of the size probed in update(). For example,
				// 512000 of 1024000 bytes sets the bar to 50.
				progressDialog.setProgress((int) (msg.arg1 * 100.0 / updateInfo.size));
				break;
			case MSG_DOWNLOAD_FINISH:
				if (updateListener != null) {
					updateListener.onUpdateReturned(UpdateListener.UPDATE_SUCCESS);
				}
				// saveFileName was set by DownloadThread before it sent this message, so
				// installApk opens the file just written.
				installApk();
				break;
			case MSG_DOWNLOAD_ERROR:
				if (updateListener != null) {
					updateListener.onUpdateReturned(UpdateListener.UPDATE_FAIL);
				}
				break;
			}
		}
	};
	
	public UpdateAgent(Activity activity) {
		this.context = activity;
	}
	
	public void update(final UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A throwaway connection only reads the content length, which is used for the size
				// shown in the dialog and for progress. On failure, size keeps its previous value
				// and the version check still runs.
				try {
					URL url = new URL(updateInfo.url);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					updateInfo.size = conn.getContentLength();
					conn.disconnect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Posts back to handler's thread so the dialog is built on the UI thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (hasNewVersion(updateInfo.currentVersion, updateInfo.latestVersion)) {
							showUpdateDialog(updateInfo);
						} else {
							if (updateListener != null) {
								updateListener.onUpdateReturned(UpdateListener.NO_NEW_VERSION);
							}
						}
					}
				});
			}
		}).start();
	}
	
	public void setUpdateListener(UpdateListener listener) {
		updateListener = listener;
	}
	
	public boolean hasNewVersion(String currentVersion, String latestVersion) {
		int currentValue = getVersionValue(currentVersion);
		int latestValue = getVersionValue(latestVersion);
		// Only a strictly larger value counts, so equal versions report no update.
		if (latestValue > currentValue) {
			return true;
		}
		return false;
	}
	
	public long byteToMB(long byteTransform) {
		long mb = 1024 * 1024;
		
		// Integer division truncates, so 1572864 bytes gives 1.
		return byteTransform / mb;
	}
	
	private int getVersionValue(String versionName) {
		int versionValue = 0;
		String[] version = versionName.split("\\.");
		for (int i = 0; i < version.length; i++) {
			int intVer = 0;
			try {
				intVer = Integer.valueOf(version[i]);
			} catch(NumberFormatException e) {
			}
			// Each segment is weighted by 100^(4-i): "1.2.3" gives 100000000 + 2000000 + 30000 =
			// 102030000. Non-numeric segments count as 0, and segments must stay below 100 to keep
			// the ordering.
			versionValue += intVer * Math.pow(100, 4 - i);
		}
		return versionValue;
	}

	private void showUpdateDialog(final UpdateInfo updateInfo) {
		AlertDialog.Builder updateDialogbuilder = new AlertDialog.Builder(context);
		// The dialog can only be closed with a button. With mustUpdate, only the upgrade button
		// exists.
		updateDialogbuilder.setCancelable(false);
		updateDialogbuilder.setTitle("发现新版本");
		updateDialogbuilder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("正在下载");
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Logger.e("progressDialog.onCancel");
						// DownloadThread checks this flag before each read, so cancelling stops
						// the loop at the next chunk.
						updateCanceled = true;
						if (updateListener != null) {
							updateListener.onUpdateReturned(UpdateListener.UPDATE_CANCEL);
						}
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				// The user cannot dismiss the progress dialog, so this cancel listener fires only
				// through cancel().
				progressDialog.setCancelable(false);
				progressDialog.show();
				new DownloadThread().start();
			}
		});
		StringBuilder sb = new StringBuilder();
		sb.append("最新版本：").append(updateInfo.latestVersion).append("\n");
		
		// The size in bytes is shown in megabytes with two decimals, for example 1572864 becomes
		// "1.50".
		float megabyte = updateInfo.size / 1024.0F / 1024.0F;
		
		sb.append("新版大小：").append(String.format("%.2f", megabyte)).append(" M").append("\n");
		sb.append("\n");
		if (updateInfo.mustUpdate) {
			Logger.d("must update to " + updateInfo.latestVersion);
			
			String message = "您使用的 " + updateInfo.currentVersion + " 版已经不能继续使用，请升级到最新的 " + updateInfo.latestVersion + " 版";
			
			sb.append(message);
		} else {
			Logger.d("better to update to " + updateInfo.latestVersion);
			
			sb.append("更新内容").append("\n");
			sb.append(updateInfo.updateLog);
			
			updateDialogbuilder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (updateListener != null) {
						updateListener.onUpdateReturned(UpdateListener.UPDATE_CANCEL);
					}
				}
			});
		}
		updateDialogbuilder.setMessage(sb.toString());
		// If the activity is finishing, no dialog appears and no listener code is sent.
		if (!context.isFinishing()) {
			updateDialogbuilder.show();
		}
	}
	
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					URL url = new URL(updateInfo.url);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdir();
					}
					
					// A timestamp name gives each download its own file, so earlier downloads are
					// never overwritten.
					saveFileName = System.currentTimeMillis() + ".apk";
					File apkFile = new File(savePath, saveFileName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int bytesRead = 0;
					int totalRead = 0;
					byte[] buf = new byte[1024];
					while (!updateCanceled && (bytesRead = is.read(buf)) != -1) {
						fos.write(buf, 0, bytesRead);
						totalRead += bytesRead;
						
						Message msg = new Message();
						msg.what = MSG_DOWNLOAD_PROGRESS;
						msg.arg1 = totalRead;
						handler.sendMessage(msg);
					}
					
					// Finish is sent only when the byte count matches the header length, or when
					// the length is unknown (-1) and the user did not cancel. A cancelled or short
					// download sends nothing.
					if (totalRead == length || (length < 0 && !updateCanceled)) {
						handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
					}

					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
					e.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
					e.printStackTrace();
				}
			} else {
				// Toasts must be shown from the UI thread
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "SD卡没有准备好", Toast.LENGTH_SHORT).show();
					}
				});
				// The toast was posted to the same queue first, so it shows before the failure is
				// reported.
				handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
			}
			
			// Reached after success, I/O failure, cancel or unmounted storage.
			progressDialog.dismiss();
		}
	}

	public void cancel() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	
	private void installApk() {
		File apkfile = new File(savePath, saveFileName);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}
}
