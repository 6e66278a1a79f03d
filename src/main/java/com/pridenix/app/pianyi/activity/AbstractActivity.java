/*
 * Base screen for the app's pages. Unless isTemplate is cleared first, it wraps each page in a
 * vertical LinearLayout whose first child is the shared title bar and whose second child is the
 * page layout, so subclasses can use the title widgets right after super.onCreate. It also owns
 * one reusable waiting dialog, toast and alert helpers, and a login check read from
 * FlyApplication.user_id. Two inner AsyncTask bases run ITask's before off the main thread and
 * report through after or exception, showing and closing that same dialog.
 */
package com.pridenix.app.pianyi.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.util.ITask;
import com.pridenix.eatsaysolidsay.R;

/**
 * 所有页面的基类：标题模板、等待对话框、异步任务、提示和登录判断
 * 
 * isTemplate 为 true（默认）时，onCreate 先建好标题栏，titleView 等在 super.onCreate 返回后即可使用，
 * 之后 setContentView 的页面布局放在标题栏下方。不要标题栏的页面在 super.onCreate 之前把 isTemplate 设为 false。
 */
public abstract class AbstractActivity extends FragmentActivity {

	/** 等待对话框的默认提示 */
	private static final String WAITING_MESSAGE = "正在向服务器请求数据，请稍后";

	/** 是否使用标题模板，须在 super.onCreate 之前设置 */
	protected boolean isTemplate = true;

	/** 标题 */
	public TextView titleView;

	/** 标题，与 titleView 是同一个控件 */
	public TextView templateTextView;

	/** 标题栏左侧返回按钮，默认点击关闭页面 */
	public ImageButton templateButtonLeft;

	/** 标题栏右侧图片按钮 */
	public ImageButton templateButtonRight;

	/** 标题栏右侧文字按钮，默认隐藏 */
	public TextView templateRightTextView;

	/** 标题栏和页面内容的容器 */
	private LinearLayout templateLayout;

	/** 等待对话框 */
	private ProgressDialog waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTemplate) {
			// requestWindowFeature only takes effect before content is set, so this block has to
			// run before the subclass calls setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			templateLayout = new LinearLayout(this);
			templateLayout.setOrientation(LinearLayout.VERTICAL);
			View title = getLayoutInflater().inflate(R.layout.template_title,
					templateLayout, false);
			templateLayout.addView(title);

			titleView = (TextView) title.findViewById(R.id.title_text);
			templateTextView = titleView;
			templateButtonLeft = (ImageButton) title.findViewById(R.id.title_but_left);
			templateButtonRight = (ImageButton) title.findViewById(R.id.title_but_right);
			templateRightTextView = (TextView) title.findViewById(R.id.title_right_text);

			templateButtonLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (isTemplate && templateLayout != null) {
			// templateLayout is passed as the parent only so that inflation yields LinearLayout
			// params. The inflated page is then handed to setContentView(View), which attaches it.
			setContentView(getLayoutInflater().inflate(layoutResID, templateLayout, false));
		} else {
			super.setContentView(layoutResID);
		}
	}

	/**
	 * 使用标题模板时，页面布局放在标题栏下方，占满其余空间；再次调用则替换原来的页面布局
	 */
	@Override
	public void setContentView(View view) {
		if (isTemplate && templateLayout != null) {
			// Child 0 is always the title bar, so a child at index 1 is an earlier page layout,
			// and this call replaces it.
			if (templateLayout.getChildCount() > 1) {
				templateLayout.removeViewAt(1);
			}
			templateLayout.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			// templateLayout goes to the window only on the first call; later calls just swap its
			// second child.
			if (templateLayout.getParent() == null) {
				super.setContentView(templateLayout);
			}
		} else {
			super.setContentView(view);
		}
	}

	/**
	 * 标题栏右侧图片按钮
	 */
	public ImageButton getTemplateButtonRight() {
		return templateButtonRight;
	}

	/**
	 * 显示等待对话框，已显示时只更新提示
	 * 
	 * @param message
	 *            提示
	 * @param cancelable
	 *            能否用返回键关闭
	 * @param canceledOnTouchOutside
	 *            点击对话框外能否关闭
	 * @param indeterminate
	 *            是否为不确定进度
	 */
	public void showWaitingDialog(String message, boolean cancelable,
			boolean canceledOnTouchOutside, boolean indeterminate) {
		// One dialog is created lazily and then reused, so repeated calls change its message and
		// flags instead of stacking new dialogs.
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(this);
		}
		waitingDialog.setMessage(message);
		waitingDialog.setCancelable(cancelable);
		waitingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		waitingDialog.setIndeterminate(indeterminate);
		if (!waitingDialog.isShowing()) {
			waitingDialog.show();
		}
	}

	/**
	 * 关闭等待对话框
	 */
	public void dissmissWaitingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
	}

	/**
	 * 短时间显示提示
	 */
	public void showShortToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 确认对话框：确定执行 listener，取消只关闭对话框
	 */
	public void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 只有确定按钮的提示对话框
	 */
	public void showConfirmDialogPositiveBT(String title, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * 是否已登录
	 */
	public boolean hasLogin() {
		// Any user_id other than the empty string FlyApplication starts with counts as logged in.
		return !"".equals(FlyApplication.user_id);
	}

	/**
	 * 打开登录页面，登录成功后以 RESULT_OK 返回到 onActivityResult
	 * 
	 * @param requestCode
	 *            请求码
	 */
	public void goLogin(int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("forResult", true);
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 带等待对话框的异步任务：before 在后台执行，成功后在主线程执行 after，before 抛出异常时执行 exception。
	 * 两种情况都先关闭等待对话框。
	 */
	public abstract class ItktAsyncTask<Params, Progress, Result> extends
			ItktOtherAsyncTask<Params, Progress, Result> {
	}

	/**
	 * 与 ItktAsyncTask 相同，只是可以不显示等待对话框；不显示时对话框的打开和关闭都由调用者负责
	 */
	public abstract class ItktOtherAsyncTask<Params, Progress, Result> extends
			AsyncTask<Params, Progress, Result> implements
			ITask<Params, Progress, Result> {

		private String mMessage;
		private boolean mShowDialog;
		/**
		 * Set in doInBackground when before throws; onPostExecute reads it to choose exception
		 * over after.
		 */
		private Exception mException;

		/** 显示等待对话框 */
		public ItktOtherAsyncTask() {
			this(WAITING_MESSAGE, true);
		}

		/**
		 * @param showDialog
		 *            是否显示等待对话框
		 */
		public ItktOtherAsyncTask(boolean showDialog) {
			this(WAITING_MESSAGE, showDialog);
		}

		/**
		 * @param message
		 *            等待对话框的提示
		 * @param showDialog
		 *            是否显示等待对话框
		 */
		public ItktOtherAsyncTask(String message, boolean showDialog) {
			mMessage = message;
			mShowDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			if (mShowDialog) {
				// The dialog can be closed with the back key but not by touching outside it, and
				// it shows indeterminate progress.
				showWaitingDialog(mMessage, true, false, true);
			}
		}

		@Override
		protected Result doInBackground(Params... params) {
			try {
				return before(params);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
				// Returning null still lets the framework call onPostExecute, where mException
				// decides the branch.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// Only a task that opened the dialog closes it, so with showDialog false any dialog
			// the caller opened is left for the caller.
			if (mShowDialog) {
				dissmissWaitingDialog();
			}
			if (mException != null) {
				exception();
			} else {
				after(result);
			}
		}
	}
}
