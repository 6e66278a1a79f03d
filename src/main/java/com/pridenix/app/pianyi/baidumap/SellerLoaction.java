/*
 * Activity that shows a Baidu map in one of two modes, chosen by the boolean "isMerchandetail"
 * intent extra. In single-merchant mode it puts the location icon on the coordinates passed in and
 * shows an address bubble. It also shows a row of transit, drive and walk buttons that open
 * RouteRoad with those coordinates. In list mode it adds one marker per entry of
 * FlyApplication.cloudPoiList; tapping a marker highlights it and shows a name-and-image bubble
 * that opens MerchantDetailsActivity. onCreate must read the extras before init(), and init() must
 * run before markers or listeners are added, because they share the mode flag and markerList.
 */
package com.pridenix.app.pianyi.baidumap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.food.MerchantDetailsActivity;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商家地理位置
 * 
 */
public class SellerLoaction extends AbstractActivity implements View.OnClickListener {

	LocationClient mLocClient;

	private ImageView baidumap_sellerlocation_transitimage;
	private ImageView baidumap_sellerlocation_draveimage;
	private ImageView baidumap_sellerlocation_walkimage;
	
	private FinalBitmap finalbitmap;
	
	private LinearLayout baidumap_sellerlocation_ll;
		
	/**
	 * Marker clicks in list mode swap markers between these two icons, so only the tapped marker
	 * shows the selected one.
	 */
	BitmapDescriptor selectedMarkerIcon=BitmapDescriptorFactory.fromResource(R.drawable.map_0000_dk);
	BitmapDescriptor normalMarkerIcon=BitmapDescriptorFactory.fromResource(R.drawable.map_0003_dwd);
	
	/**
	 * Defaults used only when the intent carries no extras; the extras overwrite both fields.
	 */
	private double lcalongitude = 39.963175;
	private double latitude =116.400244;

	MapView mMapView = null;

	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	private List<CloudPoiInfo> cloudPoiList;

	/** 标注List **/
	private List<Marker>  markerList;

	/** 图片点击的时候，所出现的气泡 **/
	private InfoWindow mInfoWindow;

	private BaiduMap mBaiduMap;
	
	InfoWindow.OnInfoWindowClickListener listener = null;

	/**
	 * Only location() registers this listener.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, so the SDK is set up before the layout that holds the
		// MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.activity_baidumap_sellerlocation);

		
		
		
		cloudPoiList = FlyApplication.cloudPoiList;

		Intent intent = getIntent();
		// With no extras the activity stays in list mode, with an empty address and the default
		// coordinates.
		if (intent.getExtras() != null) {
			isMerchandetail = intent.getExtras().getBoolean("isMerchandetail");
			latitude = intent.getExtras().getDouble("latitude");
			lcalongitude = intent.getExtras().getDouble("longitude");
			address = intent.getExtras().getString("address");
		}
		
		// init() reads isMerchandetail to show or hide the route button row, so it runs after the
		// extras are read; it also creates markerList before addCloudPoiMarket fills it.
		init();
		getData();
		mMapView = (MapView) findViewById(R.id.bmapView);
		// mBaiduMap is needed by both branches below and by addListener(), so it is fetched first.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 默认普通图地图模式
		mBaiduMap.setMyLocationEnabled(true);
		
		if (isMerchandetail) {
			
			// 生成定位标注的图
			LatLng point = new LatLng(latitude, lcalongitude);

			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.latitude(latitude).longitude(lcalongitude).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);

			// The merchant icon is scaled to 80% on each axis, so a 50x50 pixel drawable becomes
			// 40x40 before it becomes the location icon.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_0000_dk);
			// 在代码里面对图标进行缩放
			
			Matrix matrix = new Matrix();
			matrix.postScale(0.8f, 0.8f);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			new BitmapDescriptorFactory();
			// This local variable hides the field of the same name, so the field mCurrentMarker is
			// not set here.
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(resizedBitmap);

			// mCurrentMode was set to FOLLOWING in init(), and the flag true turns on the
			// direction arrow.
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true,
							mCurrentMarker));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);

			// 显示数据信息
			View view = View.inflate(this,
					R.layout.pop_baidumap_singlestore_showinfo, null);
			TextView tv = (TextView) view
					.findViewById(R.id.baidumap_single_showinfo_address);

			tv.setText(address);

			// 创建一个infowindow
			mInfoWindow = new InfoWindow(view, point, -30);
			mBaiduMap.showInfoWindow(mInfoWindow);

			// Zoom 19 is applied at once; the animation that follows only moves the centre to the
			// merchant point.
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19);

			mBaiduMap.setMapStatus(msu);
			mBaiduMap.animateMapStatus(u);
			
		} else {
			//添加标注
			addCloudPoiMarket();
		}

		addListener();

	}

	/**
	 * 添加监听
	 */
	private void addListener() {

		// 对Marker的点击
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker arg0) {

				if (!isMerchandetail) {
					// 显示数据信息
					View v = View.inflate(SellerLoaction.this,
							R.layout.pop_baidumap_showinfo, null);
					ImageView pop_baidumap_showinfo_image = (ImageView) v.findViewById(R.id.pop_baidumap_showinfo_image);
					TextView pop_baidumap_showinfo_name = (TextView) v.findViewById(R.id.pop_baidumap_showinfo_name);
					
					//设置子标注不同的样式
					
					for (Marker marker : markerList) {
						if(marker==arg0){
							pop_baidumap_showinfo_name.setText(marker.getTitle());
							// A missing or empty image URL falls back to the built-in drawable
							// instead of loading through FinalBitmap.
							if(marker.getExtraInfo().getString("shopImageUrl")!= null && !marker.getExtraInfo().getString("shopImageUrl").equals("")){
								finalbitmap.display(pop_baidumap_showinfo_image, marker.getExtraInfo().getString("shopImageUrl"));
							}else {
								pop_baidumap_showinfo_image.setImageResource(R.drawable.index_hot_item);
							}
							marker.setIcon(selectedMarkerIcon);
						}else {
							marker.setIcon(normalMarkerIcon);
						}
					}
					
					// Tapping the bubble opens the merchant detail page with the marker's position
					// and merchantId, then closes the bubble.
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(SellerLoaction.this, MerchantDetailsActivity.class);

							intent.putExtra("latitude", arg0.getPosition().latitude);
							intent.putExtra("longitude",arg0.getPosition().longitude);
							intent.putExtra("merchantId",arg0.getExtraInfo().getString("merchantId"));
							startActivity(intent);
							mBaiduMap.hideInfoWindow();
							
						}
					});

					LatLng ll = arg0.getPosition();

					// 创建一个infowindow
					mInfoWindow = new InfoWindow(v, ll, -67);
					mBaiduMap.showInfoWindow(mInfoWindow);

					// Returning true consumes the tap, so the map does not also run its default
					// marker handling.
					return true;
					
					
				} else {
					
					// 显示数据信息
					View v = View.inflate(SellerLoaction.this,
							R.layout.pop_baidumap_showinfo, null);
					// In single-merchant mode the bubble only shows the name and image; it has no
					// click action and marker icons are not changed.
					ImageView pop_baidumap_showinfo_image = (ImageView) v.findViewById(R.id.pop_baidumap_showinfo_image);
					TextView pop_baidumap_showinfo_name = (TextView) v.findViewById(R.id.pop_baidumap_showinfo_name);
					pop_baidumap_showinfo_name.setText(arg0.getTitle());
					if(arg0.getExtraInfo().getString("shopImageUrl")!= null && !arg0.getExtraInfo().getString("shopImageUrl").equals("")){
						finalbitmap.display(pop_baidumap_showinfo_image, arg0.getExtraInfo().getString("shopImageUrl"));
					}else {
						pop_baidumap_showinfo_image.setImageResource(R.drawable.index_hot_item);
					}
					
					LatLng ll = arg0.getPosition();

					// 创建一个infowindow
					mInfoWindow = new InfoWindow(v, ll, -67);
					mBaiduMap.showInfoWindow(mInfoWindow);
					
					return true;
			
				}
			}
		});

		
	}

	/**
	 * 添加标注
	 */
	private void addCloudPoiMarket() {
		// 显示标注
		if(cloudPoiList != null){			
			// Each POI becomes a marker. The cloud "autoid" extra is stored as merchantId,
			// "shopImageUrl" is kept for the bubble, and "name" becomes the title.
			for (CloudPoiInfo info : cloudPoiList) {
				LatLng point = new LatLng(info.latitude, info.longitude);
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_0003_dwd);
				Bundle bundle = new Bundle();
				bundle.putString("merchantId",""+info.extras.get("autoid"));
				bundle.putString("shopImageUrl",""+info.extras.get("shopImageUrl"));
				// 构建MarkerOption，用于在地图上添加Marker
				MarkerOptions option = new MarkerOptions().position(point)
						.icon(bitmap)
						.title(info.extras.get("name").toString());
				option.extraInfo(bundle);
				
				// 在地图上添加Marker，并显示
				Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
				// Keeping each marker lets the click handler reset all icons when another marker
				// is tapped.
				markerList.add(mMarker);
			}
		}
	}

	/**
	 * Must run after setContentView, since it looks up views from the inflated layout.
	 */
	private void init() {
		titleView.setText("商家地理位置");
		//隐藏右侧按钮
		templateButtonRight.setVisibility(View.GONE);
		
		baidumap_sellerlocation_transitimage = (ImageView)findViewById(R.id.baidumap_sellerlocation_transitimage);
		baidumap_sellerlocation_draveimage = (ImageView)findViewById(R.id.baidumap_sellerlocation_draveimage);
		baidumap_sellerlocation_walkimage = (ImageView)findViewById(R.id.baidumap_sellerlocation_walkimage);
		
		baidumap_sellerlocation_transitimage.setOnClickListener(this);
		baidumap_sellerlocation_draveimage.setOnClickListener(this);
		baidumap_sellerlocation_walkimage.setOnClickListener(this);
		
		baidumap_sellerlocation_ll = (LinearLayout)findViewById(R.id.baidumap_sellerlocation_ll);
		
		// 默认定位模式
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		// 设置地图的标注
		markerList = new ArrayList<Marker>();
		
		// The route buttons only make sense when a single merchant location was passed in.
		if (isMerchandetail) {
			baidumap_sellerlocation_ll.setVisibility(View.VISIBLE);
		} else{
			baidumap_sellerlocation_ll.setVisibility(View.GONE);
		} 
		

		finalbitmap = FinalBitmap.create(this);

	
	}

	private void getData() {

	}

	/**
	 * Each button sets the "transit" extra to "transit", "drave" or "walk". Any other view id adds
	 * no mode, but the latitude and longitude are always attached.
	 */
	@Override
	public void onClick(View v) {

		Intent intent = new Intent(this, RouteRoad.class);
		switch (v.getId()) {
		case R.id.baidumap_sellerlocation_transitimage:
			intent.putExtra("transit", "transit");
			break;
			
		case R.id.baidumap_sellerlocation_draveimage:
			intent.putExtra("transit", "drave");
			break;
			
		case R.id.baidumap_sellerlocation_walkimage:
			intent.putExtra("transit", "walk");
			break;

		default:
			break;
		}

		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude",lcalongitude);
		startActivity(intent);

	}

	/**
	 * 打开地图，请求定位
	 */
	public void location() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Starts repeated fixes every 1000 ms in bd09ll coordinates, and each fix is passed to
		// myListener.onReceiveLocation.
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	public void cloudSearch() {
		// Builds a nearby search with a 3000 m radius around a fixed location string; results come
		// back through a CloudListener's callbacks.
		NearbySearchInfo info = new NearbySearchInfo();
		info.ak = "YOUR_BAIDU_AK";
		info.geoTableId = 87317;
		info.radius = 3000; // 搜索半径（米）
		info.location = "116.3574411841,39.964874783434";
		CloudManager.getInstance().nearbySearch(info);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView gets the activity's lifecycle calls here and in onPause and onResume.
		mMapView.onDestroy();
		CloudManager.getInstance().destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	/**
	 * Lets the location listener move the camera on the first fix only, so later fixes do not pull
	 * the map back while the user pans.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private boolean isMerchandetail = false;
	private String address = "";

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The direction is fixed at 100 degrees; only accuracy and position come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			
			// Each fix resets the location icon to the normal marker drawable, with the same
			// follow mode.
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.map_0003_dwd);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	class MyCloudListener implements CloudListener {
		// 在线检索回调函数
		@Override
		public void onGetSearchResult(CloudSearchResult result, int error) {
			if (result != null && result.poiList != null
					&& result.poiList.size() > 0) {
				// Clearing the map removes every overlay already on it before the search results
				// are drawn.
				mBaiduMap.clear();
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromResource(R.drawable.map_0003_dwd);
				// Every result point is added to the bounds, so for two POIs the final box spans
				// both and the camera animation fits them all.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (CloudPoiInfo info : result.poiList) {
					LatLng ll = new LatLng(info.latitude, info.longitude);
					OverlayOptions oo = new MarkerOptions().icon(bd)
							.position(ll);
					mBaiduMap.addOverlay(oo);
					builder.include(ll);
				}
				LatLngBounds bounds = builder.build();
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngBounds(bounds);
				mBaiduMap.animateMapStatus(u);
			}
		}

		// POI详情检索回调函数
		@Override
		public void onGetDetailSearchResult(DetailSearchResult result, int error) {
			// Shows the POI title when present, and otherwise the status code; a null result is
			// ignored.
			if (result != null) {
				if (result.poiInfo != null) {
					Toast.makeText(SellerLoaction.this, result.poiInfo.title,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SellerLoaction.this,
							"status:" + result.status, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
