/*
 * Shows one user's comments as a paged list loaded from RemoteImpl, `rows` items per page, and
 * lets that user delete one comment or clear them all. onCreate takes the user id from the
 * launching intent's extras or from FlyApplication.user_id, then init looks up views, getData
 * requests the first page and the list adapter is attached. Each network call runs through
 * MyAsyncTask. getData's after callback replaces or extends ownerCommentList depending on pagenum,
 * then posts message `what` to handler, which refreshes the list and sets dataloadfinish. Tapping
 * a row's image strip fills imagelist with ImageViews and pages through them in a full-screen
 * popup.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.CommentImageVo;
import com.pridenix.app.pianyi.beans.OwnerCommentListVo;
import com.pridenix.app.pianyi.beans.OwnerCommentVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.DialogOfSetting;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.app.pianyi.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.app.pianyi.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyComment extends AbstractActivity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	/**
	 * Message code posted by getData; handler only acts on case 1, so this value and that case
	 * label must stay equal or the list never refreshes after a load.
	 */
	private static int what = 1;
	private MyCommentAdapter adapter;
	private View view;
	/**
	 * Read by onClick to decide whether the back button may finish the activity; the refresh
	 * callbacks clear it and handler or a failed request sets it again.
	 */
	private boolean dataloadfinish = true;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * One-based page sent to the server; when it is 1, getData replaces the list instead of
	 * appending to it.
	 */
	private int pagenum = 1;
	/**
	 * Backing data for MyCommentAdapter; a page-1 result assigns the server's list object here, so
	 * it can become null, which getCount guards against.
	 */
	private ArrayList<OwnerCommentVo> ownerCommentList;
	private TextView myCommentText;
	private boolean flag = true;
	private FinalBitmap finalbitmap;
	private PopupWindow mpopupWindow;
	private View popview;
	private ViewPager popviewpager;
	/**
	 * Pages shown by MyCommentViewpager in the popup; cleared and rebuilt from one comment's
	 * images each time a row's image strip is tapped.
	 */
	private ArrayList<ImageView> imagelist;
	private MyCommentViewpager viewpageradapter;
	private ListView personcenter_mycomment_listview;
	private int rows = 10;
	/**
	 * Whose comments are listed; when it equals FlyApplication.user_id the title, the clear button
	 * and long-press deletion switch to the owner's view.
	 */
	private String user_id = "";
	private DialogOfSetting dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_mycomment);
		// Another user's list is opened by passing their id as the "user_id" extra; with no extras
		// at all the signed-in user's own list is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.user_id = bundle.getString("user_id");
		} else {
			this.user_id = FlyApplication.user_id;
		}
		// init has to run first because getData and addListener use the pull view, list view and
		// dialog it looks up.
		init();
		getData();
		addListener();
		adapter = new MyCommentAdapter();
		personcenter_mycomment_listview.setAdapter(adapter);
	}

	private void addListener() {
		personcenter_mycomment_listview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						user_id.equals(FlyApplication.user_id);
						// An owner id of "0" marks a deleted merchant, so a toast is shown instead
						// of opening MerchantDetailsActivity with the id as "merchantId".
						if (ownerCommentList == null
								|| ownerCommentList.size() <= 0
								|| !ownerCommentList.get(position).getOwnerId()
										.equals("0")) {
							// 跳转商家
							Intent intent = new Intent(MyComment.this,
									MerchantDetailsActivity.class);
							intent.putExtra("merchantId", ownerCommentList
									.get(position).getOwnerId());
							startActivity(intent);
						} else {
							showShortToastMessage("商家已删除");
						}
					}
				});

		personcenter_mycomment_listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only the list's owner gets the delete dialog; for anyone else the long press
				// does nothing.
				if (user_id.equals(FlyApplication.user_id)) {
					// 删除点评选框
					dialog.setmMessage("确定删除此条评论吗？");
					// The shared dialog's buttons get fresh listeners on every long press, so Sure
					// deletes the row at the position captured by this press.
					dialog.mSure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String ownerCommentId = ownerCommentList.get(position)
									.getOwnerCommentId();
							// Deletes by a single comment id and leaves the multi-id argument
							// empty.
							deleteComment("1", ownerCommentId, "");
							dialog.dismiss();
						}
					});
					dialog.mCancle.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				// Returning true consumes the long press so the row's item click does not also
				// fire.
				return true;
			}
		});
	}

	/**
	 * 删除评论
	 * 
	 * @param delType
	 * @param ownerCommentId
	 * @param ownerCommentIds
	 */
	private void deleteComment(final String delType,
			final String ownerCommentId, final String ownerCommentIds) {
		new MyAsyncTask<Void, Void, BaseVo>(this, true) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deleteComment(delType,
						ownerCommentId, ownerCommentIds);
			}

			@Override
			public void after(BaseVo result) {
				// "0000" is the success code checked in every callback here; any other code shows
				// the server's description as a toast.
				if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				} else {
					// On success the list reloads from page 1 with load-more switched back on, so
					// a list earlier marked as exhausted can page again.
					pagenum = 1;
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					getData();
				}
			}

			@Override
			public void exception() {
				// Only the waiting dialog is hidden on failure; the list is left as it was.
				dissmissWaitingDialog();
			}

		}.execute();

	}

	private void init() {
		// 自定义DialogOfSetting
		dialog = new DialogOfSetting(this);
		// 顶部导航栏
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setOnClickListener(this);
		templateButtonRight.setVisibility(View.GONE);
		templateRightTextView.setText("清空");
		// Title text and visibility of the clear button both follow whether the shown list belongs
		// to the signed-in user.
		if (user_id.equals(FlyApplication.user_id)) {
			titleView.setText("我的点评");
			templateRightTextView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText("ta的点评");
			templateRightTextView.setVisibility(View.GONE);
		}
		viewpageradapter = new MyCommentViewpager();
		// Loads image URLs into ImageViews; shared by the row thumbnails and the popup pages.
		finalbitmap = FinalBitmap.create(getApplicationContext());
		ownerCommentList = new ArrayList<OwnerCommentVo>();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personcenter_mycomment_myMessagePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// 列表
		personcenter_mycomment_listview = (ListView) findViewById(R.id.personcenter_mycomment_listview);
		// 提示没有点评
		myCommentText = (TextView) findViewById(R.id.myCommentText);
		// 点击图片的弹出窗口
		popview = View.inflate(getApplicationContext(),
				R.layout.popwindow_mycomment, null);
		// popview is inflated once here and reused as the content of every popup that
		// popwindowViewPager shows.
		popviewpager = (ViewPager) popview
				.findViewById(R.id.personcenter_mycomment_popviewpager);
		imagelist = new ArrayList<ImageView>();
	}

	/**
	 * 获取网络数据
	 */
	private void getData() {
		new MyAsyncTask<Void, Void, OwnerCommentListVo>(this, true) {

			@Override
			public OwnerCommentListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getOwnerCommentByCustomerId(
						user_id, "" + pagenum, "" + rows);
			}

			@Override
			public void after(OwnerCommentListVo result) {
				// Both refresh indicators are stopped before the result is checked, so a null or
				// failed response still ends the spinner.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result == null || !result.getRescode().equals("0000")) {
					return;
				}
				// Page 1 replaces the list and switches between the empty-state text and the list;
				// for example, an empty list returned after clearing shows myCommentText and hides
				// the pull view.
				if (pagenum == 1) {
					ownerCommentList = result.getOwnerCommentList();
					if (ownerCommentList != null) {
						if (result.getOwnerCommentList().size() == 0) {
							myCommentText.setVisibility(View.VISIBLE);
							mPullToRefreshView.setVisibility(View.GONE);
						} else {
							myCommentText.setVisibility(View.GONE);
							mPullToRefreshView.setVisibility(View.VISIBLE);
						}
					} else {
						myCommentText.setVisibility(View.VISIBLE);
						mPullToRefreshView.setVisibility(View.GONE);
					}
				} else {
					// Later pages append to the current list.
					if (ownerCommentList != null && result.getOwnerCommentList() != null) {
						ownerCommentList.addAll(result.getOwnerCommentList());
					}
					// The total is compared with the page number just loaded. When they are equal,
					// load-more is switched off until a reload from page 1 or a footer refresh turns it
					// back on.
					if (result.getTotal().equals("" + pagenum)) {
						showShortToastMessage("已经没有更多数据了");
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				// The adapter is notified through handler instead of directly, and handler is also
				// where dataloadfinish becomes true again.
				handler.sendEmptyMessage(what);
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
				dataloadfinish = true;
			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		// The right title text asks for confirmation and then clears every loaded comment; the
		// left button leaves only when no load started by a refresh is pending.
		switch (v.getId()) {
		case R.id.title_right_text:
			showConfirmDialog("清除操作", "您确定要清除吗？",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							clearMyComment();

						}
					});
			break;
		case R.id.title_but_left:// 返回
			if (dataloadfinish) {
				finish();
			}
			break;
		}

	}

	/**
	 * 清空我的评论
	 */
	public void clearMyComment() {
		new MyAsyncTask<Void, Void, BaseVo>(this, true) {

			@Override
			public BaseVo before(Void... params) throws Exception {
				// Builds a comma-separated id string with a comma after each id; ids "7" and "9"
				// give "7,9,", and a single id "7" gives "7,". Only comments already loaded into
				// the list are included.
				String id = "";
				if (ownerCommentList.size() == 1) {
					id = ownerCommentList.get(0).getOwnerCommentId() + ",";
				} else {
					for (int i = 0; i < ownerCommentList.size(); i++) {
						id += ownerCommentList.get(i).getOwnerCommentId() + ",";
					}
				}
				return RemoteImpl.getInstance().updateOwnerCommentByCustomerId(
						user_id, id);
			}

			@Override
			public void after(BaseVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// On success a toast is shown and the list reloads from page 1, which shows the
				// empty-state text if nothing is left.
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						Toast.makeText(getApplicationContext(), "已经清空了", Toast.LENGTH_SHORT)
								.show();
						pagenum = 1;
						getData();
					}
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}

		}.execute();
	}

	@Override
	protected void onRestart() {
		// Coming back to this screen reloads from page 1 with load-more enabled, so changes made
		// on other screens show up.
		pagenum = 1;
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
		super.onRestart();
	}

	class MyCommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero when the list is null or empty, so the ListView draws no rows.
			return ownerCommentList != null && ownerCommentList.size() > 0 ? ownerCommentList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return ownerCommentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when no recycled view is offered; its child views
			// are cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				view = View.inflate(MyComment.this,
						R.layout.item_personcenter_mycomment, null);
				convertView = view;
				holder = new ViewHolder();
				holder.datetime = (TextView) convertView
						.findViewById(R.id.personcenter_mycomment_item_date);
				holder.name = (TextView) convertView
						.findViewById(R.id.personcenter_mycomment_item_name);
				holder.comment = (TextView) convertView
						.findViewById(R.id.personcenter_mycomment_item_comment);
				holder.image = (ImageView) convertView
						.findViewById(R.id.personcenter_mycomment_item_compic);
				holder.pic1 = (ImageView) convertView
						.findViewById(R.id.personcenter_mycomment_item_pic1);
				holder.pic2 = (ImageView) convertView
						.findViewById(R.id.personcenter_mycomment_item_pic2);
				holder.pic3 = (ImageView) convertView
						.findViewById(R.id.personcenter_mycomment_item_pic3);
				holder.pic4 = (ImageView) convertView
						.findViewById(R.id.personcenter_mycomment_item_pic4);
				holder.ll = (LinearLayout) convertView
						.findViewById(R.id.personcenter_mycomment_item_ll);
				holder.personcenter_mycomment_item_pic4_text = (TextView) convertView
						.findViewById(R.id.personcenter_mycomment_item_pic4_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set again on every bind so it uses this row's position; a comment
			// without images opens no popup.
			holder.ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<CommentImageVo> imageList = ownerCommentList
							.get(position).getImageList();
					if (imageList.size() > 0) {
						imagelist.clear();
						for (int i = 0; i < imageList.size(); i++) {
							ImageView iv = new ImageView(MyComment.this);
							finalbitmap.display(iv,
									imageList.get(i).getImageUrl());
							imagelist.add(iv);
						}
						popwindowViewPager();
					}
				}
			});
			holder.name.setText(ownerCommentList.get(position).getOwnerName());
			holder.datetime.setText(ownerCommentList.get(position)
					.getCommentTime());
			// Greys the name for a deleted merchant, using the same "0" owner-id rule as the row
			// click.
			if (ownerCommentList.get(position).getOwnerId().equals("0")) {
				holder.name.setTextColor(Color.GRAY);
			}
			holder.comment.setText(ownerCommentList.get(position).getContent());
			// 显示评论图片
			ArrayList<CommentImageVo> imagelist = ownerCommentList
					.get(position).getImageList();
			// Up to four thumbnails are shown; unused slots are made INVISIBLE rather than GONE,
			// so they keep their space in the row. For example, two images fill pic1 and pic2 and
			// hide pic3 and pic4.
			if (imagelist != null && imagelist.size() > 0) {
				holder.ll.setVisibility(View.VISIBLE);
				// 复用的条目可能隐藏过图片，先恢复显示
				holder.pic2.setVisibility(View.VISIBLE);
				holder.pic3.setVisibility(View.VISIBLE);
				holder.pic4.setVisibility(View.VISIBLE);
				if (imagelist.size() == 1) {
					finalbitmap.display(holder.pic1, imagelist.get(0)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					holder.pic2.setVisibility(View.INVISIBLE);
					holder.pic3.setVisibility(View.INVISIBLE);
					holder.pic4.setVisibility(View.INVISIBLE);
				} else if (imagelist.size() == 2) {
					finalbitmap.display(holder.pic1, imagelist.get(0)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					finalbitmap.display(holder.pic2, imagelist.get(1)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					holder.pic3.setVisibility(View.INVISIBLE);
					holder.pic4.setVisibility(View.INVISIBLE);
				} else if (imagelist.size() == 3) {
					finalbitmap.display(holder.pic1, imagelist.get(0)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					finalbitmap.display(holder.pic2, imagelist.get(1)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					finalbitmap.display(holder.pic3, imagelist.get(2)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					holder.pic4.setVisibility(View.INVISIBLE);
				} else {
					finalbitmap.display(holder.pic1, imagelist.get(0)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					finalbitmap.display(holder.pic2, imagelist.get(1)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					finalbitmap.display(holder.pic3, imagelist.get(2)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					finalbitmap.display(holder.pic4, imagelist.get(3)
							.getImageUrl(), FlyApplication.DEFAULT_PIC,
							FlyApplication.DEFAULT_PIC);
					holder.personcenter_mycomment_item_pic4_text.setText("共"
							+ imagelist.size() + "张");
					holder.personcenter_mycomment_item_pic4_text
							.setTextColor(Color.WHITE);
					holder.personcenter_mycomment_item_pic4_text
							.setBackgroundColor(Color.GRAY);
					holder.personcenter_mycomment_item_pic4_text
							.getBackground().setAlpha(130);
				}
			} else {
				// With no images the whole strip is removed, so it takes no space in the row.
				holder.ll.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView datetime;
		TextView name;
		TextView comment;
		LinearLayout ll;
		ImageView pic1;
		ImageView pic2;
		ImageView pic3;
		ImageView pic4;
		TextView personcenter_mycomment_item_pic4_text;
		ImageView image;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// While this is false the back button is ignored. It becomes true again once a
		// successful load reaches the handler, or when the request fails.
		dataloadfinish = false;
		// Load-more is switched back on and the page is advanced before the request, so from page
		// 2 this fetches page 3 and appends it.
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		pagenum++;
		getData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied at once so old rows disappear; the page-1 request then fills it
		// again.
		dataloadfinish = false;
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		if (ownerCommentList != null) {
			ownerCommentList.clear();
			adapter.notifyDataSetChanged();
		}
		pagenum = 1;
		getData();
	}

	/**
	 * Created while the activity is built, so it is bound to that thread's looper and notifies the
	 * adapter there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				dataloadfinish = true;
				break;
			}
		}
	};

	private void popwindowViewPager() {
		// The popup is created once, sized to fill its parent, and then reused. Its adapter is set
		// after showing it so the pager builds its pages from the imagelist just filled.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
			mpopupWindow.setHeight(LayoutParams.FILL_PARENT);
		}
		mpopupWindow.setContentView(popview);
		mpopupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
		popviewpager.setAdapter(viewpageradapter);
		mpopupWindow.update();
		// Tapping the popup background dismisses it; each page gets the same behaviour in
		// instantiateItem.
		popview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
	}

	class MyCommentViewpager extends PagerAdapter {

		@Override
		public int getCount() {
			// Returns zero when imagelist is null or empty, so the pager shows no pages.
			return imagelist != null && imagelist.size() > 0 ? imagelist.size()
					: 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each stored ImageView becomes the page itself and is also returned as the page key,
			// which is why isViewFromObject compares identity and destroyItem casts the key back
			// to a View to remove it.
			View view = imagelist.get(position);
			container.addView(view);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mpopupWindow.dismiss();
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
