/*
 * Shows a paged list of one user's favorited merchants and lets the owner select and delete
 * entries. getData runs the service request on a MyAsyncTask for the current pagenum and rows. Its
 * callback replaces the list (page 1) or appends to it, then rebuilds visibleList and checkedList
 * to the same length and posts message 1 so handler refreshes MyfavoritesAdapter. A header pull
 * restarts at page 1 and a footer pull advances pagenum. The edit button toggles the checkboxes
 * and disables pulling, and delete joins the checked ids for deletFavorites, which reloads from
 * page 1. The three lists must stay the same length, since the adapter and the click handlers
 * index them by the same position.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.pridenix.app.pianyi.beans.MyFavoritesInfoVo;
import com.pridenix.app.pianyi.beans.MyFavoritesListVo;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.widget.PullToRefreshView;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的收藏
 */
public class MyFavorites extends AbstractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Popup for the clear/cancel layout; popupView, bt_qingchu and bt_cancle are its content,
	 * wired in init, and a tap on the popup's background or on cancel dismisses it.
	 */
	private PopupWindow mpopupWindow;
	private View popupView;
	private Button bt_qingchu;
	private Button bt_cancle;

	private TextView myFavoritesText;

	private PullToRefreshView mPullToRefreshView;
	// 以下按钮为编辑状态后的按钮
	/** 编辑时显示的按钮所在的ll */
	private LinearLayout personcenter_myfavorites_visiblell;
	private Button personcenter_myfavorites_favoritesstorebutton;
	private View personcenter_myfavorites_favoritesstorebottom;
	private Button personcenter_myfavorites_favoritesimagebutton;
	private View personcenter_myfavorites_favoritesimagebottom;
	/** 全选 */
	private Button personcenter_myfavorites_allselect;
	/** 删除 */
	private Button personcenter_myfavorites_delete;

	/**
	 * Message code posted to handler after each load or delete; case 1 in handleMessage matches
	 * it.
	 */
	private static int what = 1; // 数据加载完成的消息

	/** listview */
	private ListView personcenter_myfavorites_listview;
	/** 适配器 */
	private MyfavoritesAdapter adapter;
	private MyPicFavoritesAdapter picAdapter; // 图片适配器
	/**
	 * Rows shown by MyfavoritesAdapter. visibleList (checkbox shown) and checkedList (row
	 * selected) run parallel to it and are rebuilt to its size after each load, so index i in all
	 * three refers to the same favorite.
	 */
	private List<MyFavoritesInfoVo> datalist;
	private List<Boolean> visibleList;
	private List<Boolean> checkedList;

	/**
	 * Set false when a pull starts a load; the back button does nothing until it is true again.
	 */
	private boolean dataloadfinish = true; // 判断数据是否加载完成

	/** 数据的页数 */
	private int pagenum = 1;
	/**
	 * Toggled together with isedit in onClick; true means pull-to-refresh and load-more are
	 * enabled, so both are off during edit mode.
	 */
	private boolean flag = true;
	/** 一页面添加的数据条数 */
	private int rows = 10;

	/** 是否被点击过 */
	private boolean ischecked = true;

	/** 是否进行编辑 */
	private boolean isedit = false;

	private boolean isstore = true;
	private boolean ischange = false;
	/** 是否是第一次加载数据 */
	private boolean isfirst = true;
	/** 是否是全选 */
	private boolean isselectall = false;
	/**
	 * Comma-joined collection ids of the checked rows, each followed by a comma, e.g. "12,15,".
	 */
	private String favoritesid = "";

	/**
	 * Last inflated row view; both adapters overwrite it whenever they create a new row.
	 */
	private View itemView; // 加载的item布局

	/**
	 * Refreshing the adapter here, after getData or deletFavorites, is also what marks a load as
	 * finished for the back button.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				dataloadfinish = true;
				break;
			default:
				break;
			}
		}
	};

	private FinalBitmap finalbitmap;
	/**
	 * true为自己的信息
	 */
	private boolean isMyPersonCenter = false;
	/**
	 * Whose favorites are listed; compared with FlyApplication.user_id to decide whether editing
	 * and deletion are offered.
	 */
	private String user_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_myfavorites);
		// A caller can pass another user's id under "user_id"; without extras the signed-in user's
		// own list is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			user_id = bundle.getString("user_id");
		} else {
			user_id = FlyApplication.user_id;
		}
		// init must run first, because getData's callback uses mPullToRefreshView and
		// myFavoritesText, which init looks up.
		init();
		getData();
		adapter = new MyfavoritesAdapter(); 
		picAdapter = new MyPicFavoritesAdapter();  
		personcenter_myfavorites_listview.setAdapter(adapter);
		personcenter_myfavorites_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String del = datalist.get(position).getDeleteflag();
						if (del != null && del.equals("") == false
								&& del.equals("1")) {
							showShortToastMessage("商家已经不存在了,无法查看详情");
						} else {
							Intent intent = new Intent();
							intent.setClass(MyFavorites.this,
									MerchantDetailsActivity.class);
							intent.putExtra("merchantId", datalist
									.get(position).getOwnerId());
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Wires the title bar, edit controls, pull view and popup, and creates the three empty lists
	 * before any load.
	 */
	private void init() {
		// 设置显示文字为编辑
		templateRightTextView.setVisibility(View.VISIBLE);
		templateRightTextView.setOnClickListener(this);
		templateButtonRight.setVisibility(View.VISIBLE);
		templateRightTextView.setText("编辑");
		templateRightTextView.setVisibility(View.GONE);
		templateButtonRight
				.setBackgroundResource(R.drawable.public_title_btn_edit);
		templateButtonRight.setOnClickListener(this);
		// Only the owner sees the edit button; onClick checks ownership again.
		if (user_id.equals(FlyApplication.user_id)) {
			titleView.setText("我的收藏");
			templateButtonRight.setVisibility(View.VISIBLE);
		} else {
			titleView.setText("ta的收藏");
			templateButtonRight.setVisibility(View.GONE);
		}

		finalbitmap = FinalBitmap.create(this);
		personcenter_myfavorites_visiblell = (LinearLayout) findViewById(R.id.personcenter_myfavorites_visiblell);
		personcenter_myfavorites_allselect = (Button) findViewById(R.id.personcenter_myfavorites_allselect);
		personcenter_myfavorites_allselect.setOnClickListener(this);
		personcenter_myfavorites_delete = (Button) findViewById(R.id.personcenter_myfavorites_delete);
		personcenter_myfavorites_delete.setOnClickListener(this); 
		personcenter_myfavorites_listview = (ListView) findViewById(R.id.personcenter_myfavorites_listview);
		myFavoritesText = (TextView) findViewById(R.id.myFavoritesText);
		datalist = new ArrayList<MyFavoritesInfoVo>();
		visibleList = new ArrayList<Boolean>();
		checkedList = new ArrayList<Boolean>();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.personcenter_myfavorites_myMessagePull);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Opens merchant details only when the owner is viewing; onCreate installs its own
		// listener after init returns.
		personcenter_myfavorites_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (user_id.equals(FlyApplication.user_id)) {
							Intent intent = new Intent(MyFavorites.this,
									MerchantDetailsActivity.class);
							intent.putExtra("merchantId", datalist
									.get(position).getOwnerId());
							startActivity(intent);
						}

					}
				});

		popupView = View.inflate(getApplicationContext(),
				R.layout.popwindow_personcenter_myseat, null);
		bt_qingchu = (Button) popupView.findViewById(R.id.bt_qingchu);
		bt_cancle = (Button) popupView.findViewById(R.id.bt_cancle);
		bt_qingchu.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

	}

	/**
	 * 获取我的收藏列表
	 */
	private void getData() {
		// before calls the service with pagenum and rows as strings, e.g. page "2" of "10" rows;
		// after receives its result.
		new MyAsyncTask<Void, Void, MyFavoritesListVo>(this, true) {
			@Override
			public MyFavoritesListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMyfavoritesById(user_id,
						pagenum + "", rows + "");
			}

			@Override
			public void after(MyFavoritesListVo result) {
				// Both indicators are stopped whatever the outcome, since this method serves both
				// header and footer pulls.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// Page 1 replaces the list outright. A null list becomes an empty one, so
						// later size() calls and the adapter see zero rows, and the empty-state
						// text is shown instead of the pull view.
						if (pagenum == 1) {
							datalist = result.getCollentionList();
							if (datalist == null) {
								myFavoritesText.setVisibility(View.VISIBLE);
								mPullToRefreshView.setVisibility(View.GONE);
								datalist = new ArrayList<MyFavoritesInfoVo>();
							} else {
								if (result.getCollentionList().size() == 0) {
									myFavoritesText.setVisibility(View.VISIBLE);
									mPullToRefreshView
											.setVisibility(View.GONE);
								} else {
									myFavoritesText.setVisibility(View.GONE);
									mPullToRefreshView
											.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// Later pages append. getCount is compared with pagenum, so with a
							// count of 3 the toast appears and load-more is switched off once page
							// 3 has been appended.
							if (result.getCollentionList() != null) {
								datalist.addAll(result.getCollentionList());
							}
							if (result.getCount() == pagenum) {
								showShortToastMessage("已经没有更多数据了");
								mPullToRefreshView
										.setEnablePullLoadMoreDataStatus(false);
							}
						}

					} 

					// Flags are rebuilt for every row, old and new, even when rescode is not
					// "0000", so any selection is cleared after each load.
					if (visibleList != null) {
						visibleList.clear();
						for (int i = 0; i < datalist.size(); i++) {
							visibleList.add(false);
						}
					}
					if (checkedList != null) {
						checkedList.clear();
						for (int i = 0; i < datalist.size(); i++) {
							checkedList.add(false);
						}
					}

					// 设置预览模式的隐藏和显示状态
					if (isfirst == true) {
						isfirst = false;
					} else {
						if (visibleList != null) {
							visibleList.clear();
							for (int i = 0; i < datalist.size(); i++) {
								visibleList.add(true);
							}
						}
					}
					// handler refreshes the adapter and sets dataloadfinish; nothing is posted
					// when result is null.
					handler.sendEmptyMessage(what);
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
				dataloadfinish = true;
			}
		}.execute();
	}

	/**
	 * collectionId may hold several ids joined by commas. On success the list is fetched again
	 * starting from page 1.
	 */
	public void deletFavorites(final String collectionId) {
		new MyAsyncTask<Void, Void, BaseVo>(this, true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance()
						.updateCollectoinById(collectionId);
			}

			@Override
			public void after(BaseVo result) {
				// On success, pagenum is reset to 1 and getData reloads, which rebuilds both flag
				// lists. The message posted below refreshes the current list at once either way.
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
								.show();
						pagenum = 1;
						getData();
					} 
					handler.sendEmptyMessage(what);
				}
			}

			@Override
			public void exception() {
				dissmissWaitingDialog();
			}
		}.execute();
	}

	private void updateCollectoin() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right: // 编辑的点击实现
			// Non-owners are turned away here as well as by the hidden button.
			if (!user_id.equals(FlyApplication.user_id)) {
				return;
			}
			if (flag) {
				flag = false;
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				mPullToRefreshView.setEnablePullTorefresh(false);
			} else {
				flag = true;
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
				mPullToRefreshView.setEnablePullTorefresh(true);
			}

			// Leaving edit mode hides the bottom bar and every checkbox; entering shows them with
			// nothing selected. Both loops run to datalist's size, which relies on getData having
			// rebuilt the flag lists to that size.
			if (isedit) {
				isedit = false;
				templateButtonRight
						.setBackgroundResource(R.drawable.public_title_btn_edit);
				personcenter_myfavorites_visiblell.setVisibility(View.GONE);
				for (int i = 0; i < datalist.size(); i++) {
					visibleList.set(i, false);
					checkedList.set(i, false);
				}
			} else {
				isedit = true;
				templateButtonRight
						.setBackgroundResource(R.drawable.public_title_btn_delete);
				personcenter_myfavorites_visiblell.setVisibility(View.VISIBLE);
				for (int i = 0; i < datalist.size(); i++) {
					visibleList.set(i, true);
					checkedList.set(i, false);
				}
			}
			adapter.notifyDataSetChanged();
			break;

		case R.id.title_but_left:
			// Back is ignored while a pull-triggered load is pending. dataloadfinish turns true
			// again when the handler gets the load message, or when the request fails.
			if (dataloadfinish)
				finish();
			break;
		case R.id.bt_qingchu:
			updateCollectoin();
			break;
		case R.id.bt_cancle:
			mpopupWindow.dismiss();
			break;
		// isselectall alternates between selecting and clearing every row. Single-row taps do not
		// change it, so a press after manual picks can clear all rows.
		case R.id.personcenter_myfavorites_allselect:
			if (isselectall) {
				isselectall = false;
				for (int i = 0; i < checkedList.size(); i++) {
					checkedList.set(i, false);
				}
			} else {
				isselectall = true;
				for (int i = 0; i < checkedList.size(); i++) {
					checkedList.set(i, true);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.personcenter_myfavorites_delete:
			// Counts the checked rows. With none selected only a notice is shown; otherwise
			// deletion runs after the user confirms.
			int num = 0;
			for (int i = 0; i < checkedList.size(); i++) {
				if (checkedList.get(i)) {
					num++;
				}
			}
			if (num == 0) {
				showConfirmDialogPositiveBT("提示", "若想删除请至少选择一个",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
			} else {
				showConfirmDialog("清除操作", "您确定要清除吗？",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Ids are rebuilt from scratch on each confirm, e.g. rows 0 and 2
								// checked with ids 12 and 15 give "12,15,", trailing comma kept.
								favoritesid = "";
								for (int i = 0; i < checkedList.size(); i++) {
									if (checkedList.get(i)) {
										favoritesid = favoritesid
												+ datalist.get(i)
														.getCollectinoId()
												+ ",";
									}
								}
								deletFavorites(favoritesid);
							}
						});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isedit = false;
		ischecked = false;
		isselectall = true;
	}

	/**
	 * Adapter for the image-style row layout. It reports a fixed count of eight and returns null
	 * items, and getView looks up a row's views once per inflation and keeps them in a ViewHolder
	 * tag.
	 */
	class MyPicFavoritesAdapter extends BaseAdapter{ 

		@Override
		public int getCount() {
			return 8;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				  itemView = View.inflate(MyFavorites.this,
						R.layout.item_personcenter_myfavorites_image, null);
				  
				  convertView = itemView;

					holder = new ViewHolder();

					holder.image = (ImageView) convertView
							.findViewById(R.id.personcenter_myfavotites_item_favpic); // 店家图片
					holder.name = (TextView) convertView
							.findViewById(R.id.personcenter_myfavotites_item_favtext); // 名称
					holder.address = (TextView) convertView
							.findViewById(R.id.personcenter_myfavotites_item_favdate); // 日期
					 
					holder.pic1 = (ImageView) convertView
							.findViewById(R.id.personcenter_myfavotites_item_favpic1); // 图片1
					holder.pic2 = (ImageView) convertView
							.findViewById(R.id.personcenter_myfavotites_item_favpic2); // 图片2
					holder.pic3 = (ImageView) convertView
							.findViewById(R.id.personcenter_myfavotites_item_favpic3); // 图片3
					holder.pic4 = (TextView) convertView
							.findViewById(R.id.personcenter_myfavotites_item_favpic4); // 店家相册
					convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.pic4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}
		
	}

	/**
	 * Listview的适配器
	 */
	class MyfavoritesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero when the list is null or empty, otherwise its size. getData may replace the
			// list object, so the count is read from the field on every call.
			return datalist != null && datalist.size() > 0 ? datalist.size() : 0;
		}

		@Override
		public Object getItem(final int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled: a new layout and ViewHolder are created only when convertView is
			// null; otherwise the holder comes from the tag.
			if (convertView == null) {

				itemView = View.inflate(MyFavorites.this,
						R.layout.item_personcenter_myfavorites, null);
				convertView = itemView;

				holder = new ViewHolder();
				holder.check = (ImageButton) convertView
						.findViewById(R.id.myfavorites_list_checked);
				holder.image = (ImageView) convertView
						.findViewById(R.id.personcenter_myfavorites_item_image); // 店家图片
				holder.name = (TextView) convertView
						.findViewById(R.id.personcenter_myfavorites_item_name); // 商家名字
				holder.address = (TextView) convertView
						.findViewById(R.id.personcenter_myfavorites_item_address); // 地址
				holder.money = (TextView) convertView
						.findViewById(R.id.personcenter_myfavorites_item_money); // 人均
				holder.road = (TextView) convertView
						.findViewById(R.id.personcenter_myfavorites_item_road); // 路程
				holder.star = (ImageView) convertView
						.findViewById(R.id.personcenter_myfavorites_item_star); // 星标
				holder.roadimage = (ImageView) convertView
						.findViewById(R.id.personcenter_myfavorites_item_roadimage); // 路程图标

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.roadimage.setOnClickListener(new View.OnClickListener() { // 行程路线
						@Override
						public void onClick(View v) {
						}
					});
			// Listeners are reassigned on every bind, so they capture this row's position and not
			// the one a recycled view had before.
			final ViewHolder finalHolder = holder;
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the selection in checkedList and repaints this row's box directly,
					// without notifying the adapter.
					if (checkedList.get(position) == false) {
						checkedList.set(position, true);
						finalHolder.check
								.setBackgroundResource(R.drawable.mycoupon_function_btn_selected_bg);
						ischecked = true;
					} else {
						checkedList.set(position, false);
						finalHolder.check
								.setBackgroundResource(R.drawable.mycoupon_function_btn_default_bg);
						ischecked = false;
					}
				}
			});

			// visibleList is empty until the first load completes; in that case the checkbox keeps
			// whatever visibility it had.
			if (visibleList.size() > 0) {
				if (visibleList.get(position)) {
					holder.check.setVisibility(View.VISIBLE);
					if (checkedList.get(position)) {
						holder.check
								.setBackgroundResource(R.drawable.mycoupon_function_btn_selected_bg);
					} else {
						holder.check
								.setBackgroundResource(R.drawable.mycoupon_function_btn_default_bg);
					}
				} else {
					holder.check.setVisibility(View.GONE);
				}
			}

			holder.name.setText(datalist.get(position).getOwnerName());
			holder.address.setText(datalist.get(position).getShopArea() + "  "
					+ datalist.get(position).getIndustry());
			holder.money.setText("人均 ￥" + datalist.get(position).getConsumption());
 
			// A null URL leaves the image view untouched; otherwise FinalBitmap loads the URL,
			// showing the default picture while loading and on failure.
			if(datalist.get(position).getShopImageUrl() != null){
				finalbitmap.display(holder.image, datalist.get(position)
					.getShopImageUrl(),FlyApplication.DEFAULT_PIC,FlyApplication.DEFAULT_PIC);
			}
			
			// Levels 1 to 5 each pick a star image; any other value leaves the star view as it
			// was.
			if (datalist.get(position).getLevel() == 1) {
				holder.star.setImageResource(R.drawable.meishi_icon_star1);
			} else if (datalist.get(position).getLevel() == 2) {
				holder.star.setImageResource(R.drawable.lb_startwo_y);
			} else if (datalist.get(position).getLevel() == 3) {
				holder.star.setImageResource(R.drawable.lb_star3_y);
			} else if (datalist.get(position).getLevel() == 4) {
				holder.star.setImageResource(R.drawable.lb_star4_y);
			} else if (datalist.get(position).getLevel() == 5) {
				holder.star.setImageResource(R.drawable.lb_star_y);
			}

			// The distance text is fixed, not computed from the favorite.
			holder.road.setText("<100米");  
			return convertView;
		}
	}

	/**
	 * Shared by both adapters. Each adapter fills only the views its own layout has, so the other
	 * fields stay null, and check holds the row's ImageButton.
	 */
	class ViewHolder {
		ImageView image; // 商家图片
		TextView name; // 商家名字
		TextView address; // 商家地址
		TextView money; // 人均
		TextView road; // 距离路程
		ImageView star; // 星级
		ImageView roadimage; // 路程图标
		ImageView check;
		
		
		ImageView pic1; //图片1
		ImageView pic2; //图片2
		ImageView pic3; //图片3
		TextView  pic4; //相册 
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the next page: after page 2 this requests page 3 of 10 rows, which getData
		// appends. isfirst is reset so the rebuilt checkboxes start hidden.
		dataloadfinish = false;
		isfirst = true;
		// The indicator is stopped at once and load-more re-enabled; getData's callback may
		// disable load-more again on the last page.
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		pagenum++;
		getData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Empties and redraws the list before requesting page 1 again, which getData then installs
		// as the new list.
		dataloadfinish = false;
		isfirst = true;
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		datalist.clear();
		adapter.notifyDataSetChanged();
		pagenum = 1;
		getData();
	}
}
