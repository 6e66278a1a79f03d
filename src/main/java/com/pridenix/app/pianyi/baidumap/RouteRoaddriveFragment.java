/*
 * Requests a driving route from the stored start location to this fragment's destination and shows
 * it in one fixed panel. onCreateView runs init, which binds the panel, makes this fragment its
 * click handler and attaches the route listener. It then runs getData, which starts the search.
 * The listener turns each DrivingRouteLine into a TransitRoute in drivelist, copies the line into
 * the shared FlyApplication.routelinelist and writes the time and distance into the panel. A tap
 * on the panel opens RoadDetail with the first route's steps.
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
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.TransitRoute;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开车
 */
public class RouteRoaddriveFragment extends Fragment implements View.OnClickListener{
	private View view;
	private RouteRoad mActivity;
	//地图查询条件
	public RoutePlanSearch mPoiSearch;
	private OnGetRoutePlanResultListener poiListener;
	//结果集合
	private List<TransitRoute> drivelist;
	private TextView baidumap_routeroad_item_drivetitle,baidumap_routeroad_item_drivetime,baidumap_routeroad_item_drivedistance;
	private LinearLayout baidumap_routeroad_item_drivell;

	/**
	 * Destination for the search; getData reads these during onCreateView, so they must be set
	 * before the view is created or the search targets 0.0, 0.0.
	 */
	public double longitude,latitude;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_baidumap_routeroad_drive, null);
		// init must precede getData, since the search reports to the listener that init registers.
		init();
		getData();
		return view;
	}

	private void init() {
		mActivity=(RouteRoad) getActivity();
		baidumap_routeroad_item_drivetitle=(TextView) view.findViewById(R.id.baidumap_routeroad_item_drivetitle);
		baidumap_routeroad_item_drivetime=(TextView) view.findViewById(R.id.baidumap_routeroad_item_drivetime);
		baidumap_routeroad_item_drivedistance=(TextView) view.findViewById(R.id.baidumap_routeroad_item_drivedistance);
		baidumap_routeroad_item_drivell=(LinearLayout) view.findViewById(R.id.baidumap_routeroad_item_drivell);
		baidumap_routeroad_item_drivell.setOnClickListener(this);
	
		//存储结果集
		drivelist=new ArrayList<TransitRoute>();
		//初始化查询条件
		mPoiSearch = RoutePlanSearch.newInstance();
		//返回结果
		poiListener = new OnGetRoutePlanResultListener() {
			// The early return covers null and every error code, leaving the loop for NO_ERROR
			// results only.
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// 获取结果失败
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(mActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					// The static list is replaced each time; because the transit and walk
					// fragments also replace it, it holds the routes of the latest search to
					// answer, in result order.
					FlyApplication.routelinelist = new ArrayList<>();
					for(int i=0,size=result.getRouteLines().size();i<size;i++){
						DrivingRouteLine routeLine=result.getRouteLines().get(i);
						TransitRoute pmessage=new TransitRoute();
						// Integer division: a duration of 1830 gives 30, shown as "30 分钟"; adding
						// 0.0 on the next line turns a distance of 12500 into 12.5, shown as "12.5
						// Km".
						pmessage.setTime(routeLine.getDuration()/60+" "+"分钟");
						pmessage.setDistance((routeLine.getDistance()+0.0)/1000+" "+"Km");
						// The name joins the start and end titles with two spaces; it is stored on
						// the route but not written to the panel.
						pmessage.setName(routeLine.getStarting().getTitle()+"  "+routeLine.getTerminal().getTitle());
						drivelist.add(pmessage);
						ArrayList<String> list=new ArrayList<String>();
						ArrayList<String> liststart=new ArrayList<String>();
						// Instructions and entrance titles are added together per step, keeping
						// the two lists index-aligned for RoadDetail.
						for(int y=0;y<routeLine.getAllStep().size();y++){
								list.add(routeLine.getAllStep().get(y).getInstructions());
								//每个站点的首地址
								liststart.add(routeLine.getAllStep().get(y).getEntrace().getTitle());
						}
						pmessage.setStepList(list);
						pmessage.setStepListstart(liststart);
						FlyApplication.routelinelist.add(routeLine);
						// Each iteration overwrites the panel, so after several routes it shows
						// the last one's figures, while onClick sends drivelist.get(0).
						baidumap_routeroad_item_drivetitle.setText("开车行驶");
						baidumap_routeroad_item_drivetime.setText(drivelist.get(i).getTime());
						baidumap_routeroad_item_drivedistance.setText(drivelist.get(i).getDistance());
					}
				}
			}
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {}
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {}
		};
		mPoiSearch.setOnGetRoutePlanResultListener(poiListener);
	}

	private void getData() {
		// End node from this fragment's fields, start node from FlyApplication; a stored start of
		// 0,0 is first replaced by a fixed fallback written back into FlyApplication. No city is
		// passed to the driving search.
		PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
		if(FlyApplication.latitude==0&&FlyApplication.longitude==0){
				FlyApplication.latitude=39.915403;
				FlyApplication.longitude=116.401746;
		}
		PlanNode stNode = PlanNode.withLocation(new LatLng(FlyApplication.latitude, FlyApplication.longitude));
		mPoiSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baidumap_routeroad_item_drivell:
			Intent drivedetail=new Intent(getActivity(),RoadDetail.class);
			drivedetail.putExtra("transit", "drive");
			// A tap before any result has arrived does nothing, since nothing has been added to
			// drivelist yet.
			if(drivelist!=null&&drivelist.size()>0){
				drivedetail.putStringArrayListExtra("steplist", drivelist.get(0).getStepList());
				drivedetail.putStringArrayListExtra("stepstartlist", drivelist.get(0).getStepListstart());
				startActivity(drivedetail);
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
