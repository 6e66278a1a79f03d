/*
 * Builds a dialog with no title bar from the dialog_of_setting layout and keeps handles to its
 * text views and buttons. Callers set the title and message through the two setters and pick the
 * two-button row or the single button with setShowBtn. They attach click listeners to the public
 * button fields themselves.
 */
package com.pridenix.app.pianyi.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.eatsaysolidsay.R;

/**
 * 提示对话框：标题、内容，以及"取消"/"确定"两个按钮或一个"确定"按钮。
 * 默认显示两个按钮，setShowBtn(false) 改为只显示 mConfirm。按钮的点击由调用者设置。
 */
public class DialogOfSetting extends Dialog {

	/** 确定 */
	public Button mSure;

	/** 取消 */
	public Button mCancle;

	/** 单独的确定按钮，setShowBtn(false) 时显示 */
	public Button mConfirm;

	private TextView mTitle;
	private TextView mMessage;
	private View mBtnLayout;

	public DialogOfSetting(Context context) {
		super(context);
		// This must run before setContentView, because the platform refuses window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_of_setting);
		mTitle = (TextView) findViewById(R.id.dialog_of_setting_title);
		mMessage = (TextView) findViewById(R.id.dialog_of_setting_message);
		mBtnLayout = findViewById(R.id.dialog_of_setting_btn_ll);
		mSure = (Button) findViewById(R.id.dialog_of_setting_sure);
		mCancle = (Button) findViewById(R.id.dialog_of_setting_cancle);
		mConfirm = (Button) findViewById(R.id.dialog_of_setting_confirm);
	}

	public void setmTitle(String title) {
		mTitle.setText(title);
	}

	public void setmMessage(String message) {
		mMessage.setText(message);
	}

	/**
	 * @param showBtn
	 *            true 显示"取消"和"确定"两个按钮，false 只显示 mConfirm
	 */
	public void setShowBtn(boolean showBtn) {
		// After this call exactly one of the two is visible: the two-button row or mConfirm.
		mBtnLayout.setVisibility(showBtn ? View.VISIBLE : View.GONE);
		mConfirm.setVisibility(showBtn ? View.GONE : View.VISIBLE);
	}
}
