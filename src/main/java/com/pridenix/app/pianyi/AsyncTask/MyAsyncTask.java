/*
 * Wraps an ITask in an AsyncTask so that before runs off the main thread and its outcome comes
 * back on the main thread as after or exception. A progress dialog built on the given context can
 * cover the run. onPreExecute opens the dialog. doInBackground stores any exception from before in
 * a field instead of letting it escape. onPostExecute closes the dialog and then uses that field
 * to pick between after and exception.
 */
package com.pridenix.app.pianyi.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pridenix.app.pianyi.util.ITask;
import com.pridenix.app.pianyi.util.LogUtil;

/**
 * 异步任务：before 在后台执行，成功后在主线程执行 after，before 抛出异常时执行 exception。
 * 可以显示等待对话框（context 须为 Activity），任务结束时关闭。
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> implements
		ITask<Params, Progress, Result> {

	/** 等待对话框的提示 */
	private static final String WAITING_MESSAGE = "正在向服务器请求数据，请稍后";

	private Context mContext;
	private boolean mShowDialog;
	private ProgressDialog mDialog;
	private Exception mException;

	/**
	 * 显示等待对话框
	 */
	public MyAsyncTask(Context context) {
		this(context, true);
	}

	/**
	 * @param showDialog
	 *            是否显示等待对话框
	 */
	public MyAsyncTask(Context context, boolean showDialog) {
		mContext = context;
		mShowDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		if (mShowDialog) {
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage(WAITING_MESSAGE);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		try {
			return before(params);
		} catch (Exception e) {
			e.printStackTrace();
			// Failure is marked by mException, not by the result, because before may itself return
			// null as a real answer. The null returned here still reaches onPostExecute, which
			// then calls exception.
			mException = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		dissmissWaitingDialog();
		if (mException != null) {
			exception();
		} else {
			after(result);
		}
	}

	/**
	 * 关闭等待对话框
	 */
	public void dissmissWaitingDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 短时间显示提示
	 */
	public void showShortToastMessage(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 记录列表没有取到数据（提示由调用者显示）
	 */
	public void showListNoValue(String message) {
		LogUtil.i(message);
	}
}
