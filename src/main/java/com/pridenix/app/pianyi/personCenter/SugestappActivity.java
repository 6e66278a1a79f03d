/*
 * Fetches the recommended-app list from the remote service, shows the first entry's image as a top
 * banner, then reads the device's installed applications and sorts each recommended app into an
 * "installed" or a "hot" container. The steps are chained: getData's success callback starts
 * getAllInstallApp, whose callback runs spliteApp, which calls addView once per recommended app.
 * The datas and apps fields carry results between these callbacks. Installed rows get a launch
 * button, and the others get a download button that opens the app's link in a viewer.
 */
package com.pridenix.app.pianyi.personCenter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.pianyi.AsyncTask.MyAsyncTask;
import com.pridenix.app.pianyi.activity.AbstractActivity;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.HotAppListVo;
import com.pridenix.app.pianyi.beans.HotAppVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.eatsaysolidsay.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SugestappActivity extends AbstractActivity{

	private LinearLayout llAlreadyDownload ;
	private LinearLayout llHotApp ;
	private FinalBitmap fb ;
	private List<ApplicationInfo> apps ;
	/**
	 * Replaced by the server list in getData and read by spliteApp, so it must be filled before
	 * the installed-app scan finishes.
	 */
	private ArrayList<HotAppVo> datas;
	private ImageView ivIma ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("推荐APP");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_sugustapp) ;
		ivIma = (ImageView) findViewById(R.id.iv_top) ;
		llAlreadyDownload = (LinearLayout) findViewById(R.id.ll_already_download) ;
		llHotApp = (LinearLayout) findViewById(R.id.ll_hot_app) ;
		fb =  FinalBitmap.create(this);
		datas = new ArrayList<HotAppVo>() ;
		getData();
	}
	
	private void getData(){
		new MyAsyncTask<Void, Void, HotAppListVo>(this) {

			@Override
			public HotAppListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getRecommendAppList();
			}

			@Override
			public void after(HotAppListVo result) {
				// Only rescode "0000" counts as success. On any other result nothing is shown and
				// the installed apps are never scanned.
				if(result!=null && result.getRescode().equals("0000")){
					datas = result.getRecommendAppList() ;
					if(datas==null){
						datas = new ArrayList<HotAppVo>() ;
					}
					if(datas!=null&&datas.size()>0){
						// The banner uses the first recommended entry's image; a null or empty URL
						// leaves the top image unset.
						String imaUrl = datas.get(0).getImgUrl() ;
						if(imaUrl!=null && !imaUrl.equals("")){
							fb.display(ivIma, imaUrl, FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
						}
					}
					// Chained here rather than started in onCreate, so datas already holds the
					// server list when spliteApp compares against it.
					getAllInstallApp();
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute() ;
	}
	
	private void getAllInstallApp(){
		new MyAsyncTask<Void, Void, List<ApplicationInfo>>(this) {

			@Override
			public List<ApplicationInfo> before(Void... params) throws Exception {
				// Flags 0 asks for every installed application without extra metadata.
				return getPackageManager().getInstalledApplications(0);
			}

			@Override
			public void after(List<ApplicationInfo> result) {
				// A null or empty result leaves apps unset, and no rows are added to either
				// container.
				if(result!=null && result.size()>0 ){
					apps = result ;
					spliteApp() ;
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute() ;
	}
	
	private void spliteApp(){
		// A recommended app counts as installed if any installed package matches it
		for (HotAppVo data : datas) {
			// Clearing every flag first means an app counts as installed only through a match
			// found in this scan.
			data.setInstall(false) ;
		}
		// Compares every installed package name with every recommended one; 200 installed apps and
		// 10 recommendations give 2000 comparisons. A recommended entry with a null package name
		// never matches, because equals(null) is false.
		for(int i = 0 ;i < apps.size() ;i++){
			String pkgName =( apps.get(i)).packageName ;
			for(int j = 0 ;j<datas.size();j++){
				String hotPkgName = datas.get(j).getPackageName() ;
				if(pkgName.equals(hotPkgName)){
					datas.get(j).setInstall(true) ;
				}
			}
		}
		// Each recommended app is added to exactly one container, in server order.
		for (HotAppVo app : datas) {
			if(app.isInstall()){
				addView(llAlreadyDownload, app, app.isInstall()) ;
			}else{
				addView(llHotApp, app, app.isInstall()) ;
			}
		}
		
	}
	
	/**
	 * Inflates one row for app into ll. The button's label and action depend on isInstall, and app
	 * is captured by the click listeners.
	 */
	private void addView(LinearLayout ll,final HotAppVo app,boolean isInstall){
		View v = View.inflate(this, R.layout.item_activity_activities, null) ;
		ImageView iv = (ImageView) v.findViewById(R.id.activity_item_image) ;
		TextView tvName = (TextView) v.findViewById(R.id.activity_name) ;
		TextView tvDesc = (TextView) v.findViewById(R.id.activity_area) ;
		TextView tvPraiseNum = (TextView) v.findViewById(R.id.person_num) ;
		tvPraiseNum.setVisibility(View.GONE) ;
		Button btn = (Button) v.findViewById(R.id.item_activity_activities_apply); 
		if(isInstall){
			btn.setText("启动") ;
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The launch intent is looked up from the package name at click time, not when
					// the row is built.
					Intent intent=getPackageManager().getLaunchIntentForPackage(app.getPackageName());
					startActivity(intent);
				}
			}) ;
		}else{
			btn.setText("下载") ;
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String url = app.getAppAndroidLink();
					// The link must start with http, ftp or https followed by a host that contains
					// at least one dot. A link without a scheme fails and only shows a toast.
					if(url!=null && url.matches("(http|ftp|https)://[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?")){
						Uri uri = Uri.parse(url);  
						Intent intent = new Intent(Intent.ACTION_VIEW, uri );
						startActivity(intent);
					
					}else{
						showShortToastMessage("下载链接不合法!");
					}
				}
			}) ;
		}
		tvName.setText(app.getAppName()) ;
		tvDesc.setText(app.getAppIntro()) ;
		// The default picture is shown while the logo loads and if it fails.
		fb.display(iv, app.getAppLogo(), FlyApplication.DEFAULT_PIC, FlyApplication.DEFAULT_PIC);
		ll.addView(v) ;
	}
}
