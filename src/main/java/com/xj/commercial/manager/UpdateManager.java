package com.xj.commercial.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.dialog.BaseDialog;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.module.bean.VersionResult;
import com.xj.commercial.utils.DeviceUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.widget.NumberProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	private static final int DOWN_FAIL = -1;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	private VersionResult version;
	public String apkUrl;

	private String pathFile;
	public int progress;

	public UpdateDialog downloadDialog;
	private Activity context;

	private boolean interceptFlag = false;

	public static UpdateManager mInstance;

	private UpdateManager() {

	}

	public static UpdateManager getInstance() {
		if (mInstance == null) {
			mInstance = new UpdateManager();
		}
		return mInstance;
	}

	public UpdateManager init(Activity context) {
		this.context = context;
		// 安装包放在应用自己的外部目录, 其他应用在安装前替换不了它
		pathFile = new File(context.getExternalFilesDir(null), "xunjie_commercial.apk").getPath();
		return this;
	}

	public void getAppVersion() {
		HttpRequestTool.getIntance().getVersion(new HttpRequestTool.HttpRequestCallBack<VersionResult>() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onSuccess(BaseResponse<VersionResult> response) {
				version = response.getAttributes();
				apkUrl = version.updateUrl;
				performCheck();
			}

			@Override
			public void onFail(String msg) {
				MsgNotifyManager.getInstance().haveNewMsg(MsgNotifyManager.NOTIFY_TYPE_MORE,false);
			}
		});
	}

	private void performCheck(){
		if (compareVersion(version.versionNo, DeviceUtil.getAppVersionName(context)) > 0) {
			interceptFlag = false;
			notifyDialog();
			MsgNotifyManager.getInstance().haveNewMsg(MsgNotifyManager.NOTIFY_TYPE_MORE,true);
		} else {
			ViewUtil.showToast("已经是最新版本");
			MsgNotifyManager.getInstance().haveNewMsg(MsgNotifyManager.NOTIFY_TYPE_MORE,false);
		}
	}

	/**
	 * Compares dotted versions part by part as numbers, so "1.0.10" is newer than "1.0.9"; a missing part counts as 0.
	 */
	private static int compareVersion(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = versionPart(a, i) - versionPart(b, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	/**
	 * The number in part i; 0 when the part is missing or holds no digits.
	 */
	private static int versionPart(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("[^0-9]", "") : "";
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	private void notifyDialog() {
		showVersionTipsDialog(context, Html.fromHtml(version.updateDesc));
	}

	/**
	 * install apk
	 */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(pathFile)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * show download dialog
	 *
	 * @param mContext
	 */
	public void showDownloadDialog(Activity mContext) {
		if(downloadDialog != null){
			downloadDialog.dismissWindowDialog();
		}
		downloadDialog = new UpdateDialog(mContext);
		downloadDialog.show();
	}

	/**
	 * show message dialog
	 */
	public void showVersionTipsDialog(Activity mContext, Spanned content) {
		ShowMsgDialog msg = new ShowMsgDialog(mContext);
		msg.setMsgDialogTitle("软件版本更新");
		msg.setMsgText(content);
		msg.setOnEnsureListener(new ShowMsgDialog.OnEnsureListener() {
			@Override
			public void onEnsure() {
				startDownload();
			}
		});
		if (!mContext.isFinishing()) {
			msg.show();
		}
	}

	/**
	 * 下载
	 */
	private void startDownload() {
		showDownloadDialog(context);
		Thread thread = new Thread(mdownApkRunnable);
		thread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			InputStream ins = null;
			FileOutputStream outStream = null;
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				ins = conn.getInputStream();

				File file = new File(pathFile);

				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				if (file.exists()) {
					file.delete();
				}

				outStream = new FileOutputStream(file);
				int count = 0;
				byte[] buf = new byte[1024];

				do {
					int numread = ins.read(buf);
					count += numread;
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}

					outStream.write(buf, 0, numread);
				} while (!interceptFlag); // Click cancel to stop downloadDialog

				outStream.close();
				ins.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mHandler.obtainMessage(DOWN_FAIL, "文件不存在").sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			} finally {
				try {
					if (outStream != null) {
						outStream.close();
					}
					if (ins != null) {
						ins.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private class UpdateDialog extends BaseDialog {
		private View updateView;
		private TextView tv_title;
		private TextView tv_detail;
		private NumberProgressBar progressBar;
		private Button btn_ensure;
		private Button btn_cancel;

		public UpdateDialog(Context context) {
			super(context);
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			initDialog(LayoutInflater.from(context));
		}

		@Override
		protected View onInflateView(LayoutInflater inflater) {
			return updateView;
		}

		private void initDialog(LayoutInflater inflater) {
			updateView = inflater.inflate(R.layout.dialog_update, null);
			tv_title = (TextView) updateView.findViewById(R.id.tv_title);
			tv_detail = (TextView) updateView.findViewById(R.id.tv_detail);
			progressBar = (NumberProgressBar) updateView.findViewById(R.id.progressBar);
			btn_ensure = (Button) updateView.findViewById(R.id.btn_ensure);
			btn_cancel = (Button) updateView.findViewById(R.id.btn_cancel);
			tv_title.setText("升级中");
			tv_detail.setText("正在升级:" + version.versionName);
			tv_title.setVisibility(View.VISIBLE);
			btn_ensure.setVisibility(View.INVISIBLE);
			tv_detail.setVisibility(View.VISIBLE);

			displayDownload();
		}

		private void displayDownloadFail() {
			tv_title.setText("下载失败");
			btn_ensure.setText("重试");
			progressBar.setVisibility(View.VISIBLE);
			btn_ensure.setVisibility(View.VISIBLE);
			btn_ensure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDownload();
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interceptFlag = true;
					dismissWindowDialog();
				}
			});
			reshowDialog();
		}

		private void reshowDialog() {
			show();
		}

		private void dismissWindowDialog() {
			dismiss();
		}

		private void displayDownload() {
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
			btn_ensure.setVisibility(View.INVISIBLE);
			btn_cancel.setText("取消");
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interceptFlag = true;
					dismissWindowDialog();
				}
			});
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case DOWN_OVER:
					if (downloadDialog != null)
						downloadDialog.dismissWindowDialog();
					installApk();
					break;
				case DOWN_UPDATE:
					Log.e("okhttp : ", "okhttp :" + progress);
					if (downloadDialog != null)
						downloadDialog.progressBar.setProgress(progress);
					break;
				case DOWN_FAIL:
					if (msg.obj != null) {
						String text = msg.obj.toString();
						if (!TextUtils.isEmpty(text)) {
							ViewUtil.showToast(text);
						}
					}
					if (downloadDialog != null)
						downloadDialog.displayDownloadFail();
					break;
			}
		}
	};
}
