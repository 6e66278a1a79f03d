/*
 * Shows one planned route on a Baidu map above a list of its steps. The route kind comes in the
 * "transit" extra and the step texts in two parallel string lists. The list adapter reads those
 * lists directly. The map overlay draws a route line taken from FlyApplication.routelinelist: the
 * transit branch uses the passed position and the other branches use element 0. onCreate calls
 * init before getData and before drawing, because init creates the map handle, the search object
 * and its listener. getData then starts a new route search between fixed places, and the listener
 * turns each returned line into a TransitRoute summary appended to the activity's lists.
 */
package com.pridenix.app.pianyi.baidumap;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.TransitRoute;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：百度地图规划路线细节
 */
public class RoadDetail extends AbstractActivity {
    /**
     * Route kind from the extras. "transit" and "drive" pick their own branches, and any other
     * value is handled as walking by the overlay and search code.
     */
    private String transit;
    private BaiduMap mBaiduMap;
    /**
     * Index into FlyApplication.routelinelist, 0 when the extra is absent; only the transit
     * overlay reads it.
     */
    private int position;

    /**
     * One instruction text per step; its size is the adapter's row count.
     */
    private ArrayList<String> steplist;
    /**
     * Entrance title per step, matched index for index with steplist; a null entry makes that row
     * show a label chosen by route kind.
     */
    private ArrayList<String> stepstartlist;

    /**
     * Set to each row view the adapter inflates.
     */
    private View view;
    private RoutePlanSearch mPoiSearch;
    private OnGetRoutePlanResultListener poiListener;
    /**
     * Summaries that the search listener appends for each route line it receives.
     */
    private List<TransitRoute> transitlist;
    private List<TransitRoute> drivelist;
    private List<TransitRoute> walklist;
    private ListView baidumap_roaddetail_slidingdrawer_listview;
    private MyRoadDetailAdapter adapter;
    MapView mMapView = null; // 地图View
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the step list and bmapView, because init looks both up.
        setContentView(R.layout.activity_baidumap_roaddetail);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            transit = bundle.getString("transit");

            steplist = bundle.getStringArrayList("steplist");
            stepstartlist = bundle.getStringArrayList("stepstartlist");
            position = bundle.getInt("position", 0);
        }
        System.out.println(transit + ":" + position);
        // init must come first: getData needs mPoiSearch and its listener, and the overlay code
        // below needs mBaiduMap.
        init();
        getData();
        adapter = new MyRoadDetailAdapter();
        baidumap_roaddetail_slidingdrawer_listview.setAdapter(adapter);
        if (transit.equals("transit")) {
            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
            // Makes the overlay the marker-click handler, so taps on its route markers go to it.
            mBaiduMap.setOnMarkerClickListener(overlay);
            // The cast only works if the element at this index really is a TransitRouteLine.
            overlay.setData((TransitRouteLine) FlyApplication.routelinelist
                    .get(position));
            overlay.addToMap();
            // Moves the camera so the whole drawn route fits on screen.
            overlay.zoomToSpan();
        } else if (transit.equals("drive")) {

            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            // The driving branch always draws element 0, whatever position was passed.
            overlay.setData((DrivingRouteLine) FlyApplication.routelinelist
                    .get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

        } else {

            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);

            overlay.setData((WalkingRouteLine) FlyApplication.routelinelist
                    .get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

        }

    }

    private void init() {
        // titleView and templateButtonRight come from AbstractActivity's shared title bar.
        titleView.setText("到这里去");
        templateButtonRight.setVisibility(View.GONE);

        baidumap_roaddetail_slidingdrawer_listview = (ListView) findViewById(R.id.baidumap_roaddetail_slidingdrawer_listview);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMapType(1);

        transitlist = new ArrayList<TransitRoute>();
        drivelist = new ArrayList<TransitRoute>();
        walklist = new ArrayList<TransitRoute>();
        // Must be paired with destroy() in onDestroy.
        mPoiSearch = RoutePlanSearch.newInstance();
        poiListener = new OnGetRoutePlanResultListener() {

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // The toast appears for any non-OK result. An ambiguous address then returns
                // early. Other errors fall past the NO_ERROR check and add nothing.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getApplicationContext(), "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    // 起终点或途经点地址有岐义
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    int driveLen = result.getRouteLines().size();
                    for (int i = 0; i < driveLen; i++) {
                        DrivingRouteLine line = result.getRouteLines().get(i);
                        TransitRoute pmessage = new TransitRoute();
                        // Integer division drops the remainder, so a duration of 754 becomes "12
                        // 分钟".
                        pmessage.setTime(line.getDuration() / 60 + " " + "分钟");
                        // Adding 0.0 forces floating division, so a distance of 2350 becomes "2.35
                        // Km".
                        pmessage.setDistance((line.getDistance() + 0.0) / 1000
                                + " " + "Km");
                        pmessage.setName(line.getStarting().getTitle() + "  "
                                + line.getTerminal().getTitle());
                        pmessage.setRouteLine(line);
                        drivelist.add(pmessage);
                        // These locals shadow the activity's steplist fields, so the adapter's
                        // lists are not changed here.
                        ArrayList<String> steplist = new ArrayList<String>();
                        ArrayList<String> stepstartlist = new ArrayList<String>();
                        // Each step adds its instruction and its entrance title at the same index,
                        // which keeps the two lists parallel.
                        for (int y = 0; y < line.getAllStep().size(); y++) {
                            steplist.add(line.getAllStep().get(y)
                                    .getInstructions());
                            stepstartlist.add(line.getAllStep().get(y)
                                    .getEntrace().getTitle());
                        }
                        pmessage.setStepList(steplist);
                        pmessage.setStepListstart(stepstartlist);

                    }
                }

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getApplicationContext(), "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    // 起终点或途经点地址有岐义
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    int transitlen = result.getRouteLines().size();
                    for (int i = 0; i < transitlen; i++) {
                        TransitRouteLine line = result.getRouteLines().get(i);
                        TransitRoute pmessage = new TransitRoute();
                        pmessage.setTime(line.getDuration() / 60 + " " + "分钟");
                        ArrayList<String> steplist = new ArrayList<String>();
                        ArrayList<String> stepstartlist = new ArrayList<String>();

                        // Collects the title of every step that has vehicle info, each followed by
                        // a space, so two ride steps titled A and B give "A B ".
                        String vehiclename = "";
                        for (int y = 0; y < line.getAllStep().size(); y++) {
                            steplist.add(line.getAllStep().get(y)
                                    .getInstructions());
                            stepstartlist.add(line.getAllStep().get(y)
                                    .getEntrace().getTitle());
                            if (line.getAllStep().get(y).getVehicleInfo() != null) {
                                vehiclename += line.getAllStep().get(y)
                                        .getVehicleInfo().getTitle() + " ";

                            }

                        }
                        pmessage.setStepList(steplist);
                        pmessage.setStepListstart(stepstartlist);
                        // For transit routes the name is the vehicle titles instead of the start
                        // and end titles.
                        pmessage.setName(vehiclename);
                        pmessage.setDistance((line.getDistance() + 0.0) / 1000
                                + " " + "Km");
                        pmessage.setRouteLine(line);
                        transitlist.add(pmessage);

                    }
                }
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getApplicationContext(), "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    // 起终点或途经点地址有岐义
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    int driveLen = result.getRouteLines().size();
                    for (int i = 0; i < driveLen; i++) {
                        WalkingRouteLine line = result.getRouteLines().get(i);
                        TransitRoute pmessage = new TransitRoute();
                        pmessage.setTime(line.getDuration() / 60 + " " + "分钟");
                        pmessage.setDistance((line.getDistance() + 0.0) / 1000
                                + " " + "Km");
                        pmessage.setName(line.getStarting().getTitle() + "  "
                                + line.getTerminal().getTitle());
                        pmessage.setRouteLine(line);
                        drivelist.add(pmessage);
                        ArrayList<String> steplist = new ArrayList<String>();
                        ArrayList<String> stepstartlist = new ArrayList<String>();
                        for (int y = 0; y < line.getAllStep().size(); y++) {
                            steplist.add(line.getAllStep().get(y)
                                    .getInstructions());
                            stepstartlist.add(line.getAllStep().get(y)
                                    .getEntrace().getTitle());
                        }
                        pmessage.setStepList(steplist);
                        pmessage.setStepListstart(stepstartlist);

                    }
                }

            }

        };
        // Registered before getData starts a search, so the result callbacks reach this listener.
        mPoiSearch.setOnGetRoutePlanResultListener(poiListener);
    }

    private void getData() {
        // The endpoints are a fixed city and place names, not values from the extras.
        PlanNode stNode = PlanNode.withCityNameAndPlaceName("北京", "龙泽");
        PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京", "西单");
        if (transit.equals("transit")) {
            // A transit search also takes a city, which the driving and walking searches do not
            // set.
            mPoiSearch
                    .transitSearch(new TransitRoutePlanOption()
                            .from(stNode).city("北京").to(enNode));

        } else if (transit.equals("drive")) {
            mPoiSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        } else {
            mPoiSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
                    .to(enNode));
        }

    }

    @Override
    public void onDestroy() {
        // Releases the search object and the map view before the base class tears down the
        // activity.
        mPoiSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    class MyRoadDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per step text in the list passed in through the extras.
            return steplist.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read steplist and stepstartlist by position, so getItem supplies no data
            // object.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates only when no recycled view is offered and caches the two TextViews in the
            // tag, so later rows skip findViewById.
            if (convertView == null) {
                view = View.inflate(
                        getApplicationContext(),
                        R.layout.item_baidumap_roaddetail,
                        null);
                convertView = view;
                viewHolder = new ViewHolder();
                viewHolder.directiontext = (TextView) convertView
                        .findViewById(R.id.baidumap_roaddetail_item_directiontext);
                viewHolder.desctext = (TextView) convertView
                        .findViewById(R.id.baidumap_roaddetail_item_desctext);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Row 0 always shows the start label and ignores stepstartlist's first entry.
            if (position == 0) {
                viewHolder.directiontext.setText("起点（我的位置）");
            } else {
                // If transit matches none of the three strings, the label keeps whatever text the
                // recycled view last had.
                if (stepstartlist.get(position) == null) {
                    if (transit.equals("transit")) {
                        viewHolder.directiontext.setText("下车步行");
                    }
                    if (transit.equals("drive")) {
                        viewHolder.directiontext.setText("驾车行驶");
                    }
                    if (transit.equals("walk")) {
                        viewHolder.directiontext.setText("步行前进");
                    }

                } else {
                    viewHolder.directiontext.setText(stepstartlist.get(position));
                }

            }
            // The description always comes from steplist at the same index, so stepstartlist must
            // be at least as long as steplist.
            viewHolder.desctext.setText(steplist.get(position));
            return convertView;
        }

    }

    /**
     * Per-row cache of child views, stored as the row view's tag.
     */
    class ViewHolder {
        ImageView directionimage;
        TextView directiontext;
        TextView desctext;
    }
}
