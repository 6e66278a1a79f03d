/*
 * Requests a walking route from the stored start location to this fragment's destination and shows
 * it in a single fixed panel instead of a list. init binds the panel's TextViews, makes this
 * fragment the panel's click handler and attaches the route listener; getData then starts the
 * search. Each returned WalkingRouteLine becomes a TransitRoute in walklist and is copied into the
 * shared FlyApplication.routelinelist. Tapping the panel opens RoadDetail with the first route's
 * step instructions and entrance titles.
 */
package com.pridenix.app.pianyi.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.TransitRoute;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行
 */
public class RouteRoadWalkFragment extends Fragment implements View.OnClickListener{
	private View view;
	private RouteRoad mActivity;
	//地图查询条件
	public RoutePlanSearch mPoiSearch;
	private OnGetRoutePlanResultListener poiListener;
	//结果集合
	private List<TransitRoute> walklist;
			
	private TextView baidumap_routeroad_item_walktitle,baidumap_routeroad_item_walktime,baidumap_routeroad_item_walkdistance;
	private LinearLayout baidumap_routeroad_item_walkll;
	
	/**
	 * Destination coordinates, read by getData inside onCreateView; they must be assigned before
	 * the view is created or the search targets 0.0, 0.0.
	 */
	public double longitude,latitude;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_baidumap_routeroad_walk, null);
		// Order matters: getData's walkingSearch reports to the listener that init attaches.
		init();
		getData();
		return view;
	}

	private void init() {
		mActivity=(RouteRoad) getActivity();
		baidumap_routeroad_item_walktitle=(TextView) view.findViewById(R.id.baidumap_routeroad_item_walktitle);
		baidumap_routeroad_item_walktime=(TextView) view.findViewById(R.id.baidumap_routeroad_item_walktime);
		baidumap_routeroad_item_walkdistance=(TextView) view.findViewById(R.id.baidumap_routeroad_item_walkdistance);
		baidumap_routeroad_item_walkll=(LinearLayout) view.findViewById(R.id.baidumap_routeroad_item_walkll);
		baidumap_routeroad_item_walkll.setOnClickListener(this);
		//存储结果集
		walklist=new ArrayList<TransitRoute>();
		//初始化查询条件
		mPoiSearch = RoutePlanSearch.newInstance();
		//返回结果
		poiListener = new OnGetRoutePlanResultListener() {
			// Null or any error code shows the toast and returns, so only a NO_ERROR result
			// reaches the loop.
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				// 获取结果失败
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(mActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					// Replacing the shared static list here discards lines stored by the transit
					// or drive fragment; the last search to answer decides its contents.
					FlyApplication.routelinelist = new ArrayList<>();
					for(int i=0,size=result.getRouteLines().size();i<size;i++){
						WalkingRouteLine routeLine=result.getRouteLines().get(i);
						TransitRoute pmessage=new TransitRoute();
						// Integer division: a duration of 754 gives 12, shown as "12 分钟"; the next
						// line turns 1480 into 1480.0/1000 = 1.48, shown as "1.48 Km".
						pmessage.setTime(routeLine.getDuration()/60+" "+"分钟");
						pmessage.setDistance((routeLine.getDistance()+0.0)/1000+" "+"Km");
						// The name joins the start and end titles with two spaces; the panel below
						// shows only the fixed title, time and distance.
						pmessage.setName(routeLine.getStarting().getTitle()+"  "+routeLine.getTerminal().getTitle());
						walklist.add(pmessage);
						// The panel is rewritten on every pass, so with several routes it ends up
						// showing the last one's figures, while onClick sends walklist.get(0).
						baidumap_routeroad_item_walktitle.setText("步行");
						baidumap_routeroad_item_walktime.setText(walklist.get(i).getTime());
						baidumap_routeroad_item_walkdistance.setText(walklist.get(i).getDistance());
						ArrayList<String> list=new ArrayList<String>();
						ArrayList<String> liststart=new ArrayList<String>();
						// Instructions and entrance titles are added per step in the same pass, so
						// equal indexes in the two lists refer to the same step.
						for(int y=0;y<routeLine.getAllStep().size();y++){
								list.add(routeLine.getAllStep().get(y).getInstructions());
								//每个站点的首地址
								liststart.add(routeLine.getAllStep().get(y).getEntrace().getTitle());
						}
						// The step lists are set after pmessage was added to walklist; the list
						// holds this same object, so the steps are still visible through walklist.
						pmessage.setStepList(list);
						pmessage.setStepListstart(liststart);
						FlyApplication.routelinelist.add(routeLine);
					}
				}
			}
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {}
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {}
		};
		mPoiSearch.setOnGetRoutePlanResultListener(poiListener);
	}

	/**
	 * If both stored coordinates are zero, a fixed fallback start is written back into
	 * FlyApplication, so it persists for later searches. Unlike the transit search, no city is
	 * passed.
	 */
	private void getData() {
		PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
		if(FlyApplication.latitude==0&&FlyApplication.longitude==0){
				FlyApplication.latitude=39.915403;
				FlyApplication.longitude=116.401746;
		}
		PlanNode stNode = PlanNode.withLocation(new LatLng(FlyApplication.latitude, FlyApplication.longitude));
		mPoiSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baidumap_routeroad_item_walkll:
			Intent walkdetail=new Intent(getActivity(),RoadDetail.class);
			walkdetail.putExtra("transit", "walk");
			// The detail screen opens only once a route has arrived; before that a tap does
			// nothing.
			if(walklist!=null&&walklist.size()>0){
				walkdetail.putStringArrayListExtra("steplist", walklist.get(0).getStepList());
				walkdetail.putStringArrayListExtra("stepstartlist", walklist.get(0).getStepListstart());
				startActivity(walkdetail);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Releases the search object created in init.
		mPoiSearch.destroy();
		super.onDestroy();
	}
}
