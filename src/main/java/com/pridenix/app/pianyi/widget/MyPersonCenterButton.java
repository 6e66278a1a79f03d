/*
 * A RelativeLayout row for a personal-center screen that inflates its own child layout into itself
 * and offers setters for a title, two text blocks, several images and a new-message badge. The
 * constructor inflates the layout and looks up each child view once, so every setter relies on
 * those references already being set. Each text and color setter also forces its view visible, so
 * a view hidden in the layout appears only after one of them is called.
 */
package com.pridenix.app.pianyi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.eatsaysolidsay.R;

/**
 * 个人中心按钮组件
 */
public class MyPersonCenterButton extends RelativeLayout {

	private TextView titlename;// 标题文本
	private TextView visibiletext;// 右侧主块显示的文本
	private TextView desctext;// 右侧次块显示的文本
	private ImageView image;// 显示的图片
	private ImageView titleiamge;// 标题图片
	private ImageView visibleimage;// 右侧主块显示的图片
	private ImageView personcenter_mysetting_newmessageimage;// 是否有新的消息图片

	/**
	 * The only constructor takes an attribute set, the form used when the view is inflated from
	 * XML; initView must run here before any setter is called.
	 */
	public MyPersonCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Passing this as the root attaches the inflated layout as this view's children, so the
		// lookups below search inside this row.
		View view = View.inflate(context, R.layout.myself_personcenter_view,this);
		titlename = (TextView) view.findViewById(R.id.personcenter_mysetting_titlename);
		visibiletext = (TextView) view.findViewById(R.id.personcenter_mysetting_visibiletext);
		desctext = (TextView) view.findViewById(R.id.personcenter_mysetting_desctext);
		image = (ImageView) view.findViewById(R.id.personcenter_mysetting_image);
		visibleimage = (ImageView) view.findViewById(R.id.personcenter_mysetting_visibleimage);
		titleiamge = (ImageView) view.findViewById(R.id.personcenter_mysetting_titleiamge);
		personcenter_mysetting_newmessageimage = (ImageView) view.findViewById(R.id.personcenter_mysetting_newmessageimage);
	}

	public void setTitleName(String titleNameText) {//设置标题文本
		this.titlename.setText(titleNameText);
	}

	public void setTitleImage(int id) {//设置标题图片
		titleiamge.setImageResource(id);
	}

	public void setVisibileText(String text) {//设置主显示块文本
		visibiletext.setVisibility(VISIBLE);
		visibiletext.setText(text);
	}

	public void setVisibileTextColor(int id) {//设置主显示块文本颜色
		visibiletext.setVisibility(VISIBLE);
		// The argument goes to setTextColor, so it is taken as a color value rather than a
		// resource id.
		visibiletext.setTextColor(id);
	}

	public void setDescText(String text) {//设置次要显示块文本
		desctext.setVisibility(VISIBLE);
		desctext.setText(text);
	}

	public String getDescText() {
		return desctext.getText().toString();
	}

	public void setDescTextColor(int id) {//设置次要显示块文本颜色
		desctext.setVisibility(VISIBLE);
		desctext.setTextColor(id);
	}

	public void setVisibleImage(int id) {//设置主要显示块图片
		visibleimage.setVisibility(VISIBLE);
		visibleimage.setImageResource(id);
	}

	public void setInVisibleImage() {//设置不可见的主要显示块图片
		visibleimage.setVisibility(INVISIBLE);
	}

	public void setVisibleImage(Bitmap bitmap) {//设置主要显示块图片
		visibleimage.setVisibility(VISIBLE);
		visibleimage.setImageBitmap(bitmap);
	}

	public void setVisibleImageSize(int weight, int height) {//设置主要显示块图片大小
		// The cast assumes the image's parent in the inflated layout is a RelativeLayout; the
		// value named weight becomes the width in pixels.
		LayoutParams lp = (LayoutParams) visibleimage.getLayoutParams();
		lp.height = height;
		lp.width = weight;
		visibleimage.setLayoutParams(lp);
	}

	public void setImage() {//设置显示块图片不可见
		image.setVisibility(INVISIBLE);
	}

	public void setIVisibleDesImage() {//设置显示块不可见
		image.setVisibility(INVISIBLE);
	}

	/**
	 * GONE rather than INVISIBLE frees the badge's space in the layout when there is no message.
	 */
	public void setHasMeassage(boolean hasMessage) {//新消息图片是否可见
		if (hasMessage) {
			personcenter_mysetting_newmessageimage.setVisibility(VISIBLE);
		} else {
			personcenter_mysetting_newmessageimage.setVisibility(GONE);
		}
	}
}
