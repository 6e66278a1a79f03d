/*
 * Plans public-transit routes from the user's stored location to a destination and lists them.
 * onCreateView inflates the layout and calls init, which creates the RoutePlanSearch and attaches
 * the listener. It then calls getData to start the search, so the listener is in place before any
 * reply. The listener turns each TransitRouteLine into a TransitRoute row in transitlist, copies
 * the line into the shared FlyApplication.routelinelist, and refreshes the adapter. Tapping a row
 * opens RoadDetail with that route's step instructions and step entrance titles.
 */
package com.pridenix.app.pianyi.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.TransitRoute;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择路线
 */
public class RouteRoadTransitFragment extends Fragment{
	/**
	 * view is the fragment's root layout; itemView holds the row most recently inflated by the
	 * adapter.
	 */
	private View view,itemView;
	private RouteRoad mActivity;
	private ListView baidumap_routroad_listview;
	//详情站点
	private String startnode,endnode,city;
	//查询条件
	public static final int ROUTEROAD_transit=1;//公共交通
	public static final int ROUTEROAD_drive=2;//驾车
	public static final int ROUTEROAD_walk=3;//步行
	//地图查询条件
	public RoutePlanSearch mPoiSearch;
	private OnGetRoutePlanResultListener poiListener;
	//结果集合
	private List<TransitRoute> transitlist;
	/**
	 * Created in onCreateView after init and getData; the result listener calls
	 * notifyDataSetChanged on it, so rows appear only once the search reply has been processed.
	 */
	public  MytransitAdapter adapter;
	
	/**
	 * Destination coordinates, read by getData during onCreateView, so they must be set on the
	 * instance before its view is created; left unset they stay 0.0.
	 */
	public double longitude,latitude;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_baidumap_routeroad_transit, null);
		// init must run before getData: it builds mPoiSearch and attaches the listener that
		// getData's search reports to.
		init();
		getData();
		adapter=new MytransitAdapter();
		baidumap_routroad_listview.setAdapter(adapter);
		
		// Prints each distance string already in transitlist at this moment; the list is only
		// filled inside onGetTransitRouteResult.
		int size=transitlist.size();
		for (int j = 0; j < size; j++) {
			System.out.println(transitlist.get(j).getDistance());
		}
		baidumap_routroad_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int i, long id) {
				Toast.makeText(getActivity(), "点击了", Toast.LENGTH_SHORT).show();
				// The row index i selects the route whose steps are sent; the guard skips
				// navigation while no route has been stored yet.
				if(transitlist!=null&&transitlist.size()>0){
					Intent homedetail=new Intent(getActivity(),RoadDetail.class);
					homedetail.putExtra("transit", "transit");	
					// Both lists come from the same step loop, so index k of steplist and of
					// stepstartlist describe the same step.
					homedetail.putStringArrayListExtra("steplist", transitlist.get(i).getStepList());
					homedetail.putStringArrayListExtra("stepstartlist", transitlist.get(i).getStepListstart());
					homedetail.putExtra("position", i);
					startActivity(homedetail);
				}
			}
		});
		return view;
	}
	private void init() {
		mActivity=(RouteRoad) getActivity();
		baidumap_routroad_listview=(ListView) view.findViewById(R.id.baidumap_routroad_listview);
		//存储结果集
		transitlist=new ArrayList<TransitRoute>();
		//初始化查询条件
		mPoiSearch = RoutePlanSearch.newInstance();
		//返回结果
		poiListener = new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {}
			// A null result or any code other than NO_ERROR ends with the toast, so the building
			// branch below only runs for a successful search.
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				// 获取结果失败
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(mActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					// The shared static list is replaced, not appended to, on every successful
					// result; the walk and drive fragments replace it too, so it holds the lines
					// of whichever search answered last, in the same order as transitlist.
					FlyApplication.routelinelist = new ArrayList<>();
					for(int i=0,size=result.getRouteLines().size();i<size;i++){
						TransitRouteLine routeLine=result.getRouteLines().get(i);
						TransitRoute pmessage=new TransitRoute();
						// Integer division drops the remainder: a duration of 1530 gives 25, shown
						// as "25 分钟".
						pmessage.setTime(routeLine.getDuration()/60+" "+"分钟");
						// name collects the vehicle title of each step that has vehicle info, each
						// followed by a space; steps without it add nothing.
						String name="";
						ArrayList<String> list=new ArrayList<String>();
						ArrayList<String> liststart=new ArrayList<String>();
						for(int y=0;y<routeLine.getAllStep().size();y++){
						    list.add(routeLine.getAllStep().get(y).getInstructions());
						    //每个站点的首地址
						    liststart.add(routeLine.getAllStep().get(y).getEntrace().getTitle());
						    if(routeLine.getAllStep().get(y).getVehicleInfo()!=null){
						    	name+=routeLine.getAllStep().get(y).getVehicleInfo().getTitle()+" ";
						    }
						}
						pmessage.setStepList(list);
						pmessage.setStepListstart(liststart);
						pmessage.setName(name);
						// Adding 0.0 makes the division floating-point: 2350 becomes 2.35, shown
						// as "2.35 Km", where int division would give 2.
						pmessage.setDistance((routeLine.getDistance()+0.0)/1000+" "+"Km");
						pmessage.setRouteLine(routeLine);
						transitlist.add(pmessage);
						FlyApplication.routelinelist.add(routeLine);
					}
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {}
		};
		mPoiSearch.setOnGetRoutePlanResultListener(poiListener);
	}
	private void getData() {
		// The destination node uses this fragment's latitude and longitude fields; the start node
		// uses the application-wide coordinates.
		PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
		// When both stored coordinates are zero, a fixed fallback point is written into
		// FlyApplication itself, so later searches from any fragment start there too.
		if(FlyApplication.latitude==0&&FlyApplication.longitude==0){
				FlyApplication.latitude=39.915403;
				FlyApplication.longitude=116.401746;
		}
		PlanNode stNode = PlanNode.withLocation(new LatLng(FlyApplication.latitude, FlyApplication.longitude));
		// Only the transit search passes FlyApplication.city; the result arrives later through
		// poiListener.
		mPoiSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(FlyApplication.city).to(enNode));
	}
	@Override
	public void onDestroy() {
		// Releases the search object created in init before the fragment is torn down.
		mPoiSearch.destroy();
		super.onDestroy();
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Adapter backed directly by transitlist: the row count is its size and each row shows the
	 * route's name, time and distance strings. getItem returns null, so the click listener reads
	 * transitlist by position instead.
	 */
	class MytransitAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return transitlist.size();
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
			ViewHolder holder=null;
			// A row is inflated only when no recycled view is offered; its TextViews are cached in
			// a ViewHolder tag so recycled rows skip findViewById.
			if (convertView==null) {
				itemView = View.inflate(getActivity(), R.layout.item_baidumap_routeroad_transit, null);
				convertView=itemView;
				holder=new ViewHolder();
				holder.title=(TextView) convertView.findViewById(R.id.baidumap_routeroad_item_title);
				holder.time=(TextView) convertView.findViewById(R.id.baidumap_routeroad_item_time);
				holder.distance=(TextView) convertView.findViewById(R.id.baidumap_routeroad_item_distance);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.title.setText(transitlist.get(position).getName());
			holder.time.setText(transitlist.get(position).getTime());
			holder.distance.setText(transitlist.get(position).getDistance());
			return convertView;
		}
	}
	class ViewHolder{
		TextView title,time,distance;
	}
	
}
