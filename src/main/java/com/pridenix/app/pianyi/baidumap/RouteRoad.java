/*
 * Hosts a three-tab route-planning screen: transit, driving and walking title buttons each place
 * their own fragment into one FrameLayout. The selected button's text turns red (0xffff0000) and
 * the other two turn black. latitude and longitude from the extras are copied into the public
 * fields of each new fragment before its transaction is committed. init reads the transit field,
 * so onCreate must read the extras before calling init.
 */
package com.pridenix.app.pianyi.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.eatsaysolidsay.R;

/**
 * 描述 ：百度地图路线规划
 */
public class RouteRoad extends AbstractActivity implements View.OnClickListener {

    private Button baidumap_routeroad_trasittitle, baidumap_routeroad_drivetitle,
            baidumap_routeroad_walktitle;
    private FrameLayout baidumap_routeroad_detailfl;
    private Fragment frg = null;
    /**
     * Tags passed to switchFragment; any other value is ignored there.
     */
    public static final int FRAGMENT_TAG_transit = 1;
    public static final int FRAGMENT_TAG_drive = 2;
    public static final int FRAGMENT_TAG_walk = 3;
    /**
     * Stay 0.0 when the activity gets no extras. The defaults below apply only when extras exist
     * but lack these keys.
     */
    private double latitude, longitude;
    /**
     * Stays "" without extras. It may become null when extras exist without this key, which init
     * treats as the transit tab.
     */
    private String transit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap_routeroad);
        Intent intent=this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Fallback coordinates used when the key is missing.
            latitude = bundle.getDouble("latitude", 39.542);
            longitude = bundle.getDouble("longitude", 116.2329);
            transit = bundle.getString("transit");
        }
        init();
        getData();

    }

    private void init() {
        baidumap_routeroad_trasittitle = (Button) findViewById(R.id.baidumap_routeroad_trasittitle);
        baidumap_routeroad_drivetitle = (Button) findViewById(R.id.baidumap_routeroad_drivetitle);
        baidumap_routeroad_walktitle = (Button) findViewById(R.id.baidumap_routeroad_walktitle);
        baidumap_routeroad_trasittitle.setOnClickListener(this);
        baidumap_routeroad_drivetitle.setOnClickListener(this);
        baidumap_routeroad_walktitle.setOnClickListener(this);
        // Transit is highlighted first; every branch below sets all three colors again, except the
        // null case, which keeps this one.
        baidumap_routeroad_trasittitle.setTextColor(0xffff0000);
        baidumap_routeroad_detailfl = (FrameLayout) findViewById(R.id.baidumap_routeroad_detailfl);
        if (transit != null) {
            // Only the exact value "drave" opens the driving tab. "walk" opens walking, and any
            // other non-null value opens transit.
            if (transit.equals("drave")) {
                baidumap_routeroad_trasittitle.setTextColor(0xff000000);
                baidumap_routeroad_drivetitle.setTextColor(0xffff0000);
                baidumap_routeroad_walktitle.setTextColor(0xff000000);
                switchFragment(FRAGMENT_TAG_drive);
            } else if (transit.equals("walk")) {
                baidumap_routeroad_trasittitle.setTextColor(0xff000000);
                baidumap_routeroad_drivetitle.setTextColor(0xff000000);
                baidumap_routeroad_walktitle.setTextColor(0xffff0000);
                switchFragment(FRAGMENT_TAG_walk);
            } else {
                baidumap_routeroad_trasittitle.setTextColor(0xffff0000);
                baidumap_routeroad_drivetitle.setTextColor(0xff000000);
                baidumap_routeroad_walktitle.setTextColor(0xff000000);
                switchFragment(FRAGMENT_TAG_transit);
            }
        } else {
            switchFragment(FRAGMENT_TAG_transit);
        }
    }

    private void getData() {

    }

    @Override
    public void onClick(View v) {
        // Each case sets all three button colors so that exactly one stays red, then swaps in the
        // matching fragment.
        switch (v.getId()) {
        case R.id.baidumap_routeroad_trasittitle:
            baidumap_routeroad_trasittitle.setTextColor(0xffff0000);
            baidumap_routeroad_drivetitle.setTextColor(0xff000000);
            baidumap_routeroad_walktitle.setTextColor(0xff000000);
            switchFragment(FRAGMENT_TAG_transit);
            break;
        case R.id.baidumap_routeroad_drivetitle:
            baidumap_routeroad_trasittitle.setTextColor(0xff000000);
            baidumap_routeroad_drivetitle.setTextColor(0xffff0000);
            baidumap_routeroad_walktitle.setTextColor(0xff000000);
            switchFragment(FRAGMENT_TAG_drive);
            break;
        case R.id.baidumap_routeroad_walktitle:
            baidumap_routeroad_trasittitle.setTextColor(0xff000000);
            baidumap_routeroad_drivetitle.setTextColor(0xff000000);
            baidumap_routeroad_walktitle.setTextColor(0xffff0000);
            switchFragment(FRAGMENT_TAG_walk);
            break;
        default:
            break;
        }
    }

    private void resetAllButtonAndText() {

    }

    /**
     * Each call builds a new fragment, and replace removes the one already in the container, so no
     * fragment state carries over between tabs.
     */
    private void switchFragment(int fragmentTag) {
        resetAllButtonAndText();
        switch (fragmentTag) {
        case FRAGMENT_TAG_transit:
            RouteRoadTransitFragment frg1 = new RouteRoadTransitFragment();
            // Set before commit. The transaction runs later on the main thread, so the fragment
            // already has these values when it is attached.
            frg1.latitude = latitude;
            frg1.longitude = longitude;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.baidumap_routeroad_detailfl, frg1).commit();
            break;
        case FRAGMENT_TAG_drive:
            RouteRoaddriveFragment frg2 = new RouteRoaddriveFragment();
            frg2.latitude = latitude;
            frg2.longitude = longitude;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.baidumap_routeroad_detailfl, frg2).commit();
            break;
        case FRAGMENT_TAG_walk:
            RouteRoadWalkFragment frg3 = new RouteRoadWalkFragment();
            frg3.latitude = latitude;
            frg3.longitude = longitude;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.baidumap_routeroad_detailfl, frg3).commit();
            break;

        default:
            break;

        }
    }
}
