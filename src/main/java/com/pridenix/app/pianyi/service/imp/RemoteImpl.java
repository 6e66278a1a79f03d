/*
 * Wraps the server's HTTP actions as typed Java calls for the rest of the app. Most methods put
 * their arguments into a HashMap of form parameters, pass it with an action path to
 * ConnectionUtil.post, and turn the returned JSON text into a bean with fastjson's
 * JSON.parseObject. One instance is created when the class loads and is handed out by getInstance.
 * Several requests also read static values from FlyApplication at call time. No exception is
 * caught here, so failures from posting or parsing reach the caller through each method's throws
 * Exception.
 */
package com.pridenix.app.pianyi.service.imp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.beans.ActivitiesLoopImageListVo;
import com.pridenix.app.pianyi.beans.ActivitiesLoopImageVo;
import com.pridenix.app.pianyi.beans.ActivityDetailVo;
import com.pridenix.app.pianyi.beans.ActivityListVo;
import com.pridenix.app.pianyi.beans.AreaAndShopAreaVo;
import com.pridenix.app.pianyi.beans.BaseVo;
import com.pridenix.app.pianyi.beans.BeforeOrderDataVo;
import com.pridenix.app.pianyi.beans.CanUseCouponVo;
import com.pridenix.app.pianyi.beans.CategoryOneListVo;
import com.pridenix.app.pianyi.beans.ChannelListVo;
import com.pridenix.app.pianyi.beans.CheapVersionVo;
import com.pridenix.app.pianyi.beans.CitySelectListVo;
import com.pridenix.app.pianyi.beans.CouponDetailsVo;
import com.pridenix.app.pianyi.beans.CouponPriceVo;
import com.pridenix.app.pianyi.beans.CustomerInfoVo;
import com.pridenix.app.pianyi.beans.CustomerOrderList;
import com.pridenix.app.pianyi.beans.FoodCoupenVo;
import com.pridenix.app.pianyi.beans.FoodIfVedeoVo;
import com.pridenix.app.pianyi.beans.GenerateOrderVo;
import com.pridenix.app.pianyi.beans.GetGoodsVo;
import com.pridenix.app.pianyi.beans.HotAppListVo;
import com.pridenix.app.pianyi.beans.IntegralVo;
import com.pridenix.app.pianyi.beans.LoginVo;
import com.pridenix.app.pianyi.beans.MerachCommentVo;
import com.pridenix.app.pianyi.beans.ModifyPhoneVo;
import com.pridenix.app.pianyi.beans.MonthVo;
import com.pridenix.app.pianyi.beans.MserverConfVo;
import com.pridenix.app.pianyi.beans.MyActivityListVo;
import com.pridenix.app.pianyi.beans.MyCollectionListVo;
import com.pridenix.app.pianyi.beans.MyCouponListVo;
import com.pridenix.app.pianyi.beans.MyFavoritesListVo;
import com.pridenix.app.pianyi.beans.OrderContentVo;
import com.pridenix.app.pianyi.beans.OrderDetail;
import com.pridenix.app.pianyi.beans.OrderDetailVo;
import com.pridenix.app.pianyi.beans.OrderSeatVo;
import com.pridenix.app.pianyi.beans.OwnerCommentListVo;
import com.pridenix.app.pianyi.beans.OwnerCommentResultVo;
import com.pridenix.app.pianyi.beans.OwnerMessageCount;
import com.pridenix.app.pianyi.beans.OwnerMessagesList;
import com.pridenix.app.pianyi.beans.PayTypeVo;
import com.pridenix.app.pianyi.beans.PersonCenterMySeat;
import com.pridenix.app.pianyi.beans.ProgramListVo;
import com.pridenix.app.pianyi.beans.QueryCounts;
import com.pridenix.app.pianyi.beans.RandomAppVo;
import com.pridenix.app.pianyi.beans.RegisterNextVo;
import com.pridenix.app.pianyi.beans.RegisterVo;
import com.pridenix.app.pianyi.beans.RestaurantInfoVo;
import com.pridenix.app.pianyi.beans.SignVo;
import com.pridenix.app.pianyi.beans.VideoCommentListVo;
import com.pridenix.app.pianyi.beans.VideoDescVo;
import com.pridenix.app.pianyi.beans.VideoDetailVo;
import com.pridenix.app.pianyi.beans.VideoListVo;
import com.pridenix.app.pianyi.beans.VideoMerchListVo;
import com.pridenix.app.pianyi.beans.YearListVo;
import com.pridenix.app.pianyi.beans.YearVo;
import com.pridenix.app.pianyi.service.api.IRemote;
import com.pridenix.app.pianyi.util.http.ConnectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 远程服务接口的具体实现
 */
public class RemoteImpl implements IRemote {

	/**
	 * The only instance, created eagerly when the class is initialised, so getInstance needs no
	 * lazy check or locking and all callers share this object.
	 */
	private static IRemote remote = new RemoteImpl();

	/**
	 * Private so that code outside the class obtains the shared instance through getInstance
	 * instead of constructing its own.
	 */
	private RemoteImpl() {
	}

	/**
	 * Returns the eagerly built instance typed as IRemote, so callers depend only on the
	 * interface.
	 */
	public static IRemote getInstance() {
		return remote;
	}

	/**
	 * JSON.parseObject fills AreaAndShopAreaVo by matching JSON keys to bean properties. Keys with
	 * no matching property are skipped rather than reported, so a renamed server field shows up as
	 * an unset property, not an error.
	 */
	@Override
	public AreaAndShopAreaVo getAreaAndShopArea(String cityId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("cityId", cityId);
		// The action path carries no host. The three-argument post calls in pay and
		// getRegisterNextVo pass a full URL instead.
		String json = ConnectionUtil.post(p, "shoparea/shoparea_getAreaAndShopArea.action");
		return JSON.parseObject(json, AreaAndShopAreaVo.class);
	}

	/**
	 * Sends an empty map because the action takes no parameters. getCitySelectList is the one
	 * method that passes null in this position.
	 */
	@Override
	public CategoryOneListVo getIndustryClassifyList() throws Exception {
		String json = ConnectionUtil.post(new HashMap<String, Object>(),
				"industryClassify/industryClassify_getIndustryClassifyList.action");
		return JSON.parseObject(json, CategoryOneListVo.class);
	}

	/**
	 * Each of the eight booking fields is sent under a key spelled like its parameter. modifySeat
	 * sends the same keys plus SeatOrderId to a different seatOrder action.
	 */
	@Override
	public OrderSeatVo saveSeat(String seatTime, String seatPeople, String ownerId, String customerId, String userName,
			String sex, String phone, String note) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("seatTime", seatTime);
		p.put("seatPeople", seatPeople);
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		p.put("userName", userName);
		p.put("sex", sex);
		p.put("phone", phone);
		p.put("note", note);
		String json = ConnectionUtil.post(p, "seatOrder/seatOrder_saveSeatOrderByCustomerId.action");
		return JSON.parseObject(json, OrderSeatVo.class);
	}

	/**
	 * deleteFlag is forwarded unchanged, so its meaning is decided by the server. collectMerchant
	 * posts to the same collect action with the same three arguments.
	 */
	@Override
	public BaseVo saveOrUpdateCollection(String ownerId, String customerId, String deleteFlag) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ucenterId", FlyApplication.integral);
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		p.put("deleteFlag", deleteFlag);
		String json = ConnectionUtil.post(p, "collect/collect_saveOrUpdateCollection.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * getChannelList posts the same two keys to the same action and parses into the same type, so
	 * the two methods return the same data for the same arguments.
	 */
	@Override
	public ChannelListVo getChannelAndChannelContent(String ownerId, String contentFlag) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("contentFlag", contentFlag);
		String json = ConnectionUtil.post(p, "channel/channel_getChannelAndContent.action");
		return JSON.parseObject(json, ChannelListVo.class);
	}
	
	/**
	 * ucenterId is read from the static FlyApplication.ucenterId when the map is built. Whatever
	 * value was stored there last is the one sent.
	 */
	@Override
	public BaseVo savePraiseById(String praiseId, String customerId, String praiseType,
			String typeId, String deleteFlag) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("praiseId", praiseId);
		p.put("customerId", customerId);
		p.put("praiseType", praiseType);
		p.put("typeId", typeId);
		p.put("deleteFlag", deleteFlag);
		p.put("ucenterId", FlyApplication.ucenterId);
		String json = ConnectionUtil.post(p, "praise/praise_savePraiseById.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * page and rows are forwarded as strings with no defaults applied here. A null argument goes
	 * into the map as a null value.
	 */
	@Override
	public VideoCommentListVo getVideoCommentByCustomerId(String videoId, String customerId,String rows,String page)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("videoId", videoId);
		p.put("customerId", customerId);
		p.put("rows", rows);
		p.put("page", page);
		String json = ConnectionUtil.post(p, "videoComment/videoComment_getVideoCommentByCustomerId.action");
		return JSON.parseObject(json, VideoCommentListVo.class);
	}
	
	/**
	 * getMerchComment posts the same four keys to the same ownerComment action but parses the
	 * response into MerachCommentVo instead.
	 */
	@Override
	public OwnerCommentListVo getOwnerCommentByOwner(String customerId, String ownerId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		p.put("rows", rows);
		p.put("page", page);
		String json = ConnectionUtil.post(p, "ownerComment/ownerComment_getOwnerCommentByOwner.action");
		return JSON.parseObject(json, OwnerCommentListVo.class);
	}
	
	/**
	 * Like savePraiseById, this adds the current FlyApplication.ucenterId to the parameters
	 * alongside the caller's ids.
	 */
	@Override
	public BaseVo saveVideoComment(String videoId, String customerId,
			String commentContent) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("videoId", videoId);
		p.put("ucenterId", FlyApplication.ucenterId);
		p.put("customerId", customerId);
		p.put("commentContent", commentContent);
		String json = ConnectionUtil.post(p, "videoComment/videoComment_saveVideoComment.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Parsed into OwnerCommentResultVo rather than plain BaseVo, so fields the server returns
	 * beyond the status can be read by the caller.
	 */
	@Override
	public OwnerCommentResultVo saveOwnerCommentByCustomerId(String ownerId, String customerId,
			String commentContent) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("ucenterId", FlyApplication.ucenterId);
		p.put("customerId", customerId);
		p.put("commentContent", commentContent);
		String json = ConnectionUtil.post(p, "ownerComment/ownerComment_saveOwnerCommentByCustomerId.action");
		return JSON.parseObject(json, OwnerCommentResultVo.class);
	}
	
	/**
	 * The response is parsed into OwnerCommentResultVo and returned as BaseVo. That compiles only
	 * because OwnerCommentResultVo is a subtype of BaseVo, so callers can downcast.
	 */
	@Override
	public BaseVo saveCommentImage(String ownerCommentId, String imageName,
			String imageUrl) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerCommentId", ownerCommentId);
		p.put("imageName", imageName);
		p.put("imageUrl", imageUrl);
		String json = ConnectionUtil.post(p, "imageComment/imageComment_saveCommentImage.action");
		return JSON.parseObject(json, OwnerCommentResultVo.class);
	}
	
	/**
	 * Lists programs for a city, one page at a time. page and rows are passed through untouched.
	 */
	@Override
	public ProgramListVo getProgramList(String cityId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("cityId", cityId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "program/program_getProgramByCityid.action");
		return JSON.parseObject(json, ProgramListVo.class);
	}
	
	/**
	 * Unlike the other calls, this response is not bound to a bean directly. The years and months
	 * are rebuilt by hand into a YearListVo holding YearVo entries, each with a list of MonthVo.
	 */
	@Override
	public YearListVo getVideoDateScope(String programId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("programId", programId);
		String json = ConnectionUtil.post(p, "video/video_getVideoDateScope.action");
		
		// "year" holds the comma-separated years; each year key holds its comma-separated months
		JSONObject root = JSONObject.parseObject(json);
		// The result object and its rescode and resdesc are filled before the year check. When
		// that check returns null, they are discarded with it.
		YearListVo yList = new YearListVo();
		yList.setRescode(root.getString("rescode"));
		yList.setResdesc(root.getString("resdesc"));
		String years = root.getString("year");
		// An empty year string makes the method return null instead of an object with an empty
		// list, so callers must handle null here. The response must carry a "year" key: if it is
		// absent, getString gives null and equals throws NullPointerException.
		if (years.equals("")) {
			yList = null;
		} else {
			ArrayList<YearVo> yearList = new ArrayList<YearVo>();
			// For example, year "a,b" gives yearNames ["a","b"]. A year string of only commas such
			// as "," splits to a zero-length array, so the else branch is skipped and setYearList
			// is never called.
			String[] yearNames = years.split(",");
			if (yearNames == null || yearNames.equals("")|| yearNames.length<=0) {
			} else {
				for (int i = 0; i < yearNames.length; i++) {
					YearVo yearVo = new YearVo();
					String year=yearNames[i];
					yearVo.setYearName(year);
					// Each listed year must also appear as its own key. If a key is missing,
					// getString returns null and the split below throws NullPointerException.
					String months = root.getString(year);
					ArrayList<MonthVo> monthList = new ArrayList<MonthVo>();
					// Worked example: with "a":"3,4" and "b":"5", year a gets MonthVo 3 and 4 and
					// year b gets 5. An empty month string splits to one empty element, producing
					// a single MonthVo with an empty name.
					String[] monthNames = months.split(",");
					if (monthNames == null || monthNames.equals("")||monthNames.length<=0) {
					} else {
						for (int j = 0; j < monthNames.length; j++) {
							MonthVo mvo = new MonthVo();
							String month=monthNames[j];
							mvo.setMonthName(month);
							monthList.add(mvo);
						}
						// Reached only when the split gave at least one element. A month string of
						// just commas leaves this YearVo's month list unset, yet the year is still
						// added below.
						yearVo.setMonthList(monthList);
					}
					yearList.add(yearVo);
				}
				yList.setYearList(yearList);
			}
		}
		// Concatenating with strings means a null yList logs as the text null instead of throwing.
		Log.d("yList", ""+yList+"hhh");
		return yList;
	}
	
	/**
	 * getRegisterVo posts the same phone key to this same customer action but parses into
	 * RegisterVo.
	 */
	@Override
	public RandomAppVo getRandomApp(String phone) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		String json = ConnectionUtil.post(p, "customer/customer_getRandomApp.action");
		return JSON.parseObject(json, RandomAppVo.class);
	}
	
	/**
	 * Both identifiers come from the caller here, not from FlyApplication.
	 */
	@Override
	public CustomerInfoVo getCustomerInfoById(String customerId,
			String ucenterId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("ucenterId", ucenterId);
		String json = ConnectionUtil.post(p, "customer/customer_getCustomerInfoById.action");
		return JSON.parseObject(json, CustomerInfoVo.class);
	}
	
	/**
	 * Parsed into CustomerInfoVo and returned as BaseVo. getPersonSettingModify posts the same
	 * five keys to the same action but parses into plain BaseVo.
	 */
	@Override
	public BaseVo updateUserInfo(String customerId, String icon,
			String imageName, String sex, String nickname) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("icon", icon);
		p.put("imageName", imageName);
		p.put("sex", sex);
		p.put("nickname", nickname);
		String json = ConnectionUtil.post(p, "customer/customer_updateUserInfo.action");
		return JSON.parseObject(json, CustomerInfoVo.class);
	}
	
	/**
	 * getOwnerCommentByCustomerIdTest posts identical keys to this same action and parses into the
	 * same type.
	 */
	@Override
	public OwnerCommentListVo getOwnerCommentByCustomerId(String customerId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "ownerComment/ownerComment_getOwnerCommentByCustomerId.action");
		return JSON.parseObject(json, OwnerCommentListVo.class);
	}
	
	/**
	 * Sends both the customer id and the comment id, so the server can match the comment to its
	 * author.
	 */
	@Override
	public BaseVo updateOwnerCommentByCustomerId(String customerId, String ownerCommentId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("ownerCommentId", ownerCommentId);
		String json = ConnectionUtil.post(p, "ownerComment/ownerComment_updateOwnerCommentByCustomerId.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * getBaseVo posts the same four keys to the same password action. The order of the put calls
	 * does not matter, since a HashMap keeps no insertion order.
	 */
	@Override
	public BaseVo updateCustomerPwdApp(String phone, String oldPwd, String pwd,
			String confirmPwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("oldPwd", oldPwd);
		p.put("confirmPwd", confirmPwd);
		p.put("pwd", pwd);
		String json = ConnectionUtil.post(p, "customer/customer_updateCustomerPwdApp.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Both getLoginVo overloads post to this same login action, but those parse into LoginVo while
	 * this one parses into CustomerInfoVo.
	 */
	@Override
	public CustomerInfoVo userLoginapp(String phone, String pwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("pwd", pwd);
		String json = ConnectionUtil.post(p, "customer/customer_userLoginapp.action");
		return JSON.parseObject(json, CustomerInfoVo.class);
	}
	
	/**
	 * customerId is sent under the key userId. state is the only int parameter in the class, and
	 * it is autoboxed to Integer when stored in the map.
	 */
	@Override
	public MyCouponListVo getCouponListById(String customerId, int state,
			String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", customerId);
		p.put("state", state);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "couponApp/couponApp_getUserCouponList.action");
		return JSON.parseObject(json, MyCouponListVo.class);
	}
	
	/**
	 * Pages through the customer's seat bookings. The result is bound to PersonCenterMySeat.
	 */
	@Override
	public PersonCenterMySeat getMySeat(String customerId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "seatOrder/seatOrder_getSeatOrderByCustomer.action");
		return JSON.parseObject(json, PersonCenterMySeat.class);
	}
	
	/**
	 * Cancels a seat booking. The one-argument cancleOrder overload targets an order action
	 * instead, so the choice of overload selects the server resource.
	 */
	@Override
	public BaseVo cancleOrder(String customerId, String seatId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("seatId", seatId);
		String json = ConnectionUtil.post(p, "seatOrder/seatOrder_updateSeatOrderCancelById.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Reads a seat order. The two-argument getOrderDetail overload posts to order_getOrderDetail
	 * and returns OrderDetail instead.
	 */
	@Override
	public OrderDetailVo getOrderDetail(String customerId, String seatId,
			String appId, String ownerId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("seatId", seatId);
		p.put("appId", appId);
		p.put("ownerId","");
		String json = ConnectionUtil.post(p, "seatOrder/seatOrder_getSeatOrderbySeatId.action");
		return JSON.parseObject(json, OrderDetailVo.class);
	}
	/**
	 * Posts the same two keys to the same action as seatOrder_updateSeatOrderByCustomer.
	 */
	@Override
	public BaseVo deleteOrderSeat(String customerId, String seatId)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("seatId", seatId);
		String json = ConnectionUtil.post(p, "seatOrder/seatOrder_updateSeatOrderByCustomer.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Empty customerId or programId is replaced by "0" before sending. For example, customerId ""
	 * and programId "7" are sent as "0" and "7". Both must be non-null, because equals is called
	 * on them directly. The other five values are forwarded as given.
	 */
	@Override
	public VideoListVo getVideoList(String customerId, String programId,
			String ownerId, String year, String month, String page, String rows)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		if(customerId.equals("")){
			p.put("customerId", "0");
		}else{
			p.put("customerId", customerId);
		}
		if (programId.equals("")) {
			p.put("programId", "0");
		}else{
		p.put("programId", programId);
		}
		p.put("ownerId", ownerId);
		p.put("year", year);
		p.put("month", month);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "video/video_getVideoListByDateScope.action");
		return JSON.parseObject(json, VideoListVo.class);
	}
	/**
	 * Sends only phone and pwd. The four-argument overload adds two more keys to the same login
	 * action.
	 */
	@Override
	public LoginVo getLoginVo(String phone, String pwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("pwd", pwd);
		String json = ConnectionUtil.post(p, "customer/customer_userLoginapp.action");
		return JSON.parseObject(json, LoginVo.class);
	}
	/**
	 * Posts the same keys to the same action as updateCustomerPwdApp and is parsed into the same
	 * type.
	 */
	@Override
	public BaseVo getBaseVo(String phone, String oldPwd, String pwd,String confirmPwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("oldPwd", oldPwd);
		p.put("pwd", pwd);
		p.put("confirmPwd", confirmPwd);
		String json = ConnectionUtil.post(p, "customer/customer_updateCustomerPwdApp.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * The city filters the list and userId comes along. page and rows page through the results.
	 */
	@Override
	public ActivityListVo getActivityList(String cityId, String userId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("cityId", cityId);
		p.put("userId", userId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "activity/activity_getActivityList.action");
		return JSON.parseObject(json, ActivityListVo.class);
	}
	/**
	 * Sends both ids, which lets the server answer in the context of this user.
	 */
	@Override
	public ActivityDetailVo getActivityDetail(String userId, String activityId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("activityId", activityId);
		String json = ConnectionUtil.post(p, "activity/activity_getActivityDetail.action");
		return JSON.parseObject(json, ActivityDetailVo.class);
	}
	/**
	 * Adds the current FlyApplication.ucenterId, as joinActivity does, so joining and leaving
	 * carry the same identity fields.
	 */
	@Override
	public BaseVo cancleJoin(String userId, String activityId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("activityId", activityId);
		p.put("ucenterId", FlyApplication.ucenterId);
		String json = ConnectionUtil.post(p, "activity/activity_deleteActivityByCustomerId.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * The phone number is sent next to the user and ucenter ids for the activity sign-up.
	 */
	@Override
	public BaseVo joinActivity(String userId, String activityId,String phone) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("ucenterId", FlyApplication.ucenterId);
		p.put("activityId", activityId);
		p.put("phone", phone);
		String json = ConnectionUtil.post(p, "activity/activity_addDraw.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Requests payment signing data for an order, with the action path relative like most calls.
	 */
	@Override
	public SignVo pay(String payType,String orderCode) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("payType", payType);
		p.put("orderCode", orderCode);
		String json = ConnectionUtil.post(p, "sinoPay/sinoPay_payInfoSign.action");
		return JSON.parseObject(json, SignVo.class);
	}
	/**
	 * The full URL is built from the system property pianyi.payServer, or its built-in default
	 * when the property is unset, followed by the action path. The default ends with a slash, so
	 * any override must also end with one, or the joined URL loses its separator.
	 */
	@Override
	public SignVo pay(String payType,String orderCode,String em) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("payType", payType);
		p.put("orderCode", orderCode);
		String json = ConnectionUtil.post(p,
				System.getProperty("pianyi.payServer", "http://203.0.113.10:8080/HPYUserServer/") + "sinoPay/sinoPay_payInfoSign.action", "");
		return JSON.parseObject(json, SignVo.class);
	}
	
	String endDay;
	String arrival;
	@Override
	public OrderContentVo getOrderContent(String orderId, String appId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("orderId", orderId);
		p.put("ownerId", "");
		p.put("appId", appId);
		String json = ConnectionUtil.post(p, "order/order_getOrderDetail.action");
		return JSON.parseObject(json, OrderContentVo.class);
	}
	
	/**
	 * Fetches an owner's business information by ownerId.
	 */
	@Override
	public RestaurantInfoVo getResInfo(String ownerId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		String json = ConnectionUtil.post(p, "owner/owner_queryBusinessInfo.action");
		return JSON.parseObject(json, RestaurantInfoVo.class);
	}

	/**
	 * The argument named orderId is sent under the key ownerId.
	 */
	@Override
	public FoodCoupenVo getResCouponInfo(String orderId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", orderId);
		String json = ConnectionUtil.post(p, "couponApp/couponApp_getMerchantCouponApp.action");
		return JSON.parseObject(json, FoodCoupenVo.class);
	}
	
	/**
	 * Both the coupon id and the specific code id are sent, so details can refer to one issued
	 * code.
	 */
	@Override
	public CouponDetailsVo getCouponDetails(String couponId,String couponCodeId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("couponId", couponId);
		p.put("couponCodeId", couponCodeId);
		String json = ConnectionUtil.post(p, "couponApp/couponApp_getCouponDetail.action");
		return JSON.parseObject(json, CouponDetailsVo.class);
	}

	/**
	 * Posts the same keys to the same save action as getCoupon.
	 */
	@Override
	public BaseVo getCouponList(String userId, String couponId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("couponId", couponId);
		String json = ConnectionUtil.post(p, "couponApp/couponApp_saveUserCoupon.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * The order id goes under the key SeatOrderId, capitalised exactly as the parameter. Server
	 * parameter names are matched as written, so this spelling has to be kept.
	 */
	@Override
	public OrderSeatVo modifySeat(String seatTime, String seatPeople,
			String ownerId, String customerId, String userName, String sex,
			String phone, String note, String SeatOrderId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("seatTime", seatTime);
		p.put("seatPeople", seatPeople);
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		p.put("userName", userName);
		p.put("sex", sex);
		p.put("phone", phone);
		p.put("note", note);
		p.put("SeatOrderId", SeatOrderId);
		String json = ConnectionUtil.post(p, "seatOrder/seatOrder_updateSeatOrderByCustomerById.action");
		return JSON.parseObject(json, OrderSeatVo.class);
	}
	/**
	 * Posts to video_getVideoDesc with no .action suffix, while getVideoDesc posts to
	 * video_getVideoDetail.action. The two method names and action names are crossed.
	 */
	@Override
	public VideoDetailVo getVideoDetail(String videoId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("videoId", videoId);
		String json = ConnectionUtil.post(p, "video/video_getVideoDesc");
		return JSON.parseObject(json, VideoDetailVo.class);
	}
	/**
	 * user_id is sent under the key customerId.
	 */
	@Override
	public MyFavoritesListVo getMyfavoritesById(String user_id, String page,String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", user_id);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "collect/collect_getCollectinoByCustomer.action");
		return JSON.parseObject(json, MyFavoritesListVo.class);
	}
	/**
	 * Removes or updates a single collection entry by its id, adding the current
	 * FlyApplication.ucenterId.
	 */
	@Override
	public BaseVo updateCollectoinById(String collectionId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("collectionId", collectionId);
		p.put("ucenterId", FlyApplication.ucenterId);
		String json = ConnectionUtil.post(p, "collect/collect_updateCollectoinById.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Posts the same five keys to the same action as updateUserInfo. user_id is sent as
	 * customerId.
	 */
	@Override
	public BaseVo getPersonSettingModify(String user_id, String icon,
			String imageName, String sex, String nickname) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", user_id);
		p.put("icon", icon);
		p.put("imageName", imageName);
		p.put("sex", sex);
		p.put("nickname", nickname);
		String json = ConnectionUtil.post(p, "customer/customer_updateUserInfo.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Sends videoId to video_getVideoDetail.action and binds the result to VideoDescVo.
	 */
	@Override
	public VideoDescVo getVideoDesc(String videoId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("videoId", videoId);
		String json = ConnectionUtil.post(p, "video/video_getVideoDetail.action");
		return JSON.parseObject(json, VideoDescVo.class);
	}
	/**
	 * Lists the activities this user has joined, using the activity_getDrawActivityList action and
	 * page and rows paging.
	 */
	@Override
	public MyActivityListVo getMyActivityList(String userId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "activity/activity_getDrawActivityList.action");
		return JSON.parseObject(json, MyActivityListVo.class);
	}
	/**
	 * Identical request and result type to getChannelAndChannelContent.
	 */
	@Override
	public ChannelListVo getChannelList(String ownerId, String contentFlag)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("contentFlag", contentFlag);
		String json = ConnectionUtil.post(p, "channel/channel_getChannelAndContent.action");
		return JSON.parseObject(json, ChannelListVo.class);
	}
	/**
	 * A single userId is sent, and the server decides which activities count as out of date.
	 */
	@Override
	public BaseVo clearOutOfDateActivity(String userId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		String json = ConnectionUtil.post(p, "activity/activity_deleteActivityList.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Pairs the owner with the user so that the coupons returned can be used at that owner.
	 */
	@Override
	public CanUseCouponVo getCanUseCoupon(String ownerId, String userId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("ownerId", ownerId);
		String json = ConnectionUtil.post(p, "couponApp/couponApp_getUseCouponList.action");
		return JSON.parseObject(json, CanUseCouponVo.class);
	}
	
	/**
	 * Requests the promotion images with an empty parameter map. The value returned is parsed from
	 * the server's response.
	 */
	@Override
	public ActivitiesLoopImageListVo queryActivityPromotionIMG() throws Exception {
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "activityp/activityp_queryActivityPromotionIMG.action");
		ActivitiesLoopImageListVo data = new ActivitiesLoopImageListVo();
		
		ActivitiesLoopImageVo vo1 = new ActivitiesLoopImageVo();
		vo1.setImageUrl("http://a.hiphotos.baidu.com/image/pic/item/7e3e6709c93d70cfbbfea207fadcd100baa12bb7.jpg");
		vo1.setImageName("雷克萨德减肥");
		
		ActivitiesLoopImageVo vo2 = new ActivitiesLoopImageVo();
		vo2.setImageUrl("http://c.hiphotos.baidu.com/image/pic/item/f2deb48f8c5494eed2d64a142ff5e0fe98257ec2.jpg");
		vo2.setImageName("斯蒂芬");
		
		ActivitiesLoopImageVo vo3 = new ActivitiesLoopImageVo();
		vo3.setImageUrl("http://a.hiphotos.baidu.com/image/pic/item/0bd162d9f2d3572ca9e6c4d18813632762d0c3b3.jpg");
		vo3.setImageName("奉瓦俄方");
		
		ArrayList<ActivitiesLoopImageVo> list = new ArrayList<ActivitiesLoopImageVo>();
		list.add(vo1);
		list.add(vo2);
		list.add(vo3);
		data.setRescode("0000");
		data.setContent(list);
		
		return JSON.parseObject(json, ActivitiesLoopImageListVo.class);
	}
	
	/**
	 * Posts the same keys to the same action as getCouponList.
	 */
	@Override
	public BaseVo getCoupon(String userId, String couponId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("couponId", couponId);
		String json = ConnectionUtil.post(p, "couponApp/couponApp_saveUserCoupon.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Posts to the same action as getRandomApp with the same phone key, but binds to RegisterVo.
	 */
	@Override
	public RegisterVo getRegisterVo(String phone) throws Exception{
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		String json = ConnectionUtil.post(p, "customer/customer_getRandomApp.action");
		return JSON.parseObject(json, RegisterVo.class);
	}
	/**
	 * The full URL comes from the system property pianyi.userServer or its default, followed by
	 * the action path, so the default must keep its trailing slash. saveCustomerApp posts to the
	 * same action path relative to the usual base, with channel and type fixed instead of passed
	 * in.
	 */
	@Override
	public RegisterNextVo getRegisterNextVo(String phone, String pwd,
			String confirmPwd, String channel, String type) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("pwd", pwd);
		p.put("confirmPwd", confirmPwd);
		p.put("channel", channel);
		p.put("type", type);
		String json = ConnectionUtil.post(p,
				System.getProperty("pianyi.userServer", "http://192.168.30.20:8080/HPYUserServer/") + "customer/customer_saveCustomerApp.action", "");
		return JSON.parseObject(json, RegisterNextVo.class);
	}
	/**
	 * Sends only the phone number to the customer_getCustomerPwdApp action and binds the reply to
	 * RandomAppVo.
	 */
	@Override
	public RandomAppVo getCustomerPwdApp(String phone) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		String json = ConnectionUtil.post(p, "customer/customer_getCustomerPwdApp.action");
		return JSON.parseObject(json, RandomAppVo.class);
	}
	
	/**
	 * Sends the phone and the value named oldPwd to customer_updatePwd.
	 */
	@Override
	public BaseVo updatePwd(String phone, String oldPwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("oldPwd", oldPwd);
		String json = ConnectionUtil.post(p, "customer/customer_updatePwd.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Same two arguments as updatePwd, plus fixed channel "android" and type "2", posted to the
	 * ucenter password action.
	 */
	@Override
	public BaseVo updateUcenterPwd(String phone, String oldPwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("oldPwd", oldPwd);
		p.put("channel", "android");
		p.put("type", "2");
		String json = ConnectionUtil.post(p, "customer/customer_updateUcenterPwd.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * channel comes from FlyApplication.UMENT_CHANNEL and type is fixed to "2", unlike
	 * getRegisterNextVo, which takes both from the caller.
	 */
	@Override
	public BaseVo saveCustomerApp(String phone, String pwd, String confirmPwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("pwd", pwd);
		p.put("confirmPwd", confirmPwd);
		p.put("channel", FlyApplication.UMENT_CHANNEL);
		p.put("type", "2");
		String json = ConnectionUtil.post(p, "customer/customer_saveCustomerApp.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Posts to the same action and key as updateOrderFinishState.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BaseVo cancleOrder(String orderId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("orderId", orderId);
		String json = ConnectionUtil.post(p, "order/order_updateOrderFinishState.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Builds the order form for order_saveOrderData. channelContentData is forwarded as an already
	 * serialised string, in the same shape getBeforeOrderData sends for the preview.
	 */
	@Override
	public GenerateOrderVo generateOrder(String ownerId, String customerId,
			String sendAddr, String linkman, String linkmanPhone,
			String linkmanSex, String isInvoice, String invoiceDetail,
			String channelContentData, String remark,String couponState,
			String payMode,String payType,String couponId,String couponCodeId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		p.put("sendAddr", sendAddr);
		p.put("linkman", linkman);
		p.put("linkmanPhone", linkmanPhone);
		// Maps the title text to a code: exactly "先生" becomes "0", and any other value, including
		// an empty string, becomes "1". linkmanSex must be non-null because equals is called on
		// it.
		if (linkmanSex.equals("先生")) {
			p.put("linkmanSex", "0");
		}else{
			p.put("linkmanSex", "1");
		}
		p.put("isInvoice", isInvoice);
		p.put("invoiceDetail", invoiceDetail);
		p.put("channelContentData", channelContentData);
		p.put("remark", remark);
		p.put("couponState",couponState);
		p.put("payMode", payMode);
		p.put("payType", "1");
		p.put("couponId", couponId);
		p.put("couponCodeId", couponCodeId);
		String json = ConnectionUtil.post(p, "order/order_saveOrderData.action");
		return JSON.parseObject(json, GenerateOrderVo.class);
	}
	/**
	 * Sends the same ownerId, customerId and channelContentData that generateOrder later submits.
	 * The reply carries the order data before it is placed.
	 */
	@Override
	public BeforeOrderDataVo getBeforeOrderData(String ownerId,
			String customerId, String channelContentData) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		p.put("channelContentData", channelContentData);
		String json = ConnectionUtil.post(p, "order/order_getBeforeOrderData.action");
		return JSON.parseObject(json, BeforeOrderDataVo.class);
	}
	/**
	 * Lists the owners linked to a video, paged by page and rows.
	 */
	@Override
	public VideoMerchListVo getVideoMerch(String videoId, String page,
			String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("videoId", videoId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "video/video_getOwnerByVideoList.action");
		return JSON.parseObject(json, VideoMerchListVo.class);
	}
	/**
	 * Shares the login action with the other two login methods, adding alias and platformFlag keys
	 * to the request.
	 */
	@Override
	public LoginVo getLoginVo(String phone, String pwd, String alias,String platformFlag)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("pwd", pwd);
		p.put("alias", phone);
		p.put("platformFlag", "7");
		String json = ConnectionUtil.post(p, "customer/customer_userLoginapp.action");
		return JSON.parseObject(json, LoginVo.class);
	}
	/**
	 * Requests a code for the phone from customer_getRandom and binds the reply to ModifyPhoneVo.
	 */
	@Override
	public ModifyPhoneVo getModifyRandom(String phone) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		String json = ConnectionUtil.post(p, "customer/customer_getRandom.action");
		return JSON.parseObject(json, ModifyPhoneVo.class);
	}
	/**
	 * Sends the timephone and random values back to customer_getCode for checking. The outcome is
	 * only the BaseVo status.
	 */
	@Override
	public BaseVo confirmCode(String timephone, String random)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("timephone", timephone);
		p.put("random", random);
		String json = ConnectionUtil.post(p, "customer/customer_getCode.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Fetches an owner's server configuration by ownerId.
	 */
	@Override
	public MserverConfVo getMserverConfByOwnerId(String ownerId)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		String json = ConnectionUtil.post(p, "mserverConf/mserverConf_getMserverConfByOwnerId.action");
		return JSON.parseObject(json, MserverConfVo.class);
	}
	/**
	 * Uses the same suffix-less video_getVideoDesc path as getVideoDetail, but sends ownerId
	 * instead of videoId.
	 */
	@Override
	public FoodIfVedeoVo getFoodVideoDesc(String ownerId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		String json = ConnectionUtil.post(p, "video/video_getVideoDesc");
		return JSON.parseObject(json, FoodIfVedeoVo.class);
	}
	
	/**
	 * Returns the raw response text unparsed, so the caller is responsible for reading the JSON.
	 */
	@Override
	public String getHotAd(String userId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		return ConnectionUtil.post(p, "hotAd/hotAd_getHotAd.action");
	}
	
	/**
	 * Only userId is sent, and the server picks which coupons count as passed.
	 */
	@Override
	public BaseVo deletePassedCouponList(String userId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		String json = ConnectionUtil.post(p, "couponApp/couponApp_deleteCouponList.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	@Override
	public MyCollectionListVo getCollectinoByCustomer(String customerId,
			String page, String rows) throws Exception {
		return null;
	}
	
	/**
	 * Passes null rather than an empty map, so how no parameters are handled is left to
	 * ConnectionUtil.post.
	 */
	@Override
	public CitySelectListVo getCitySelectList() throws Exception {
		String json = ConnectionUtil.post(null, "area/area_getCityList.action");
		return JSON.parseObject(json, CitySelectListVo.class);
	}
	
	/**
	 * Pages through an owner's messages for one appId.
	 */
	@Override
	public OwnerMessagesList getOwnerMessagesList(String ownerId, String appId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("appId", appId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "ownerMessage/ownerMessage_getOwnerMessages.action");
		return JSON.parseObject(json, OwnerMessagesList.class);
	}
	
	/**
	 * Marks one message as read by its id and returns only the status.
	 */
	@Override
	public BaseVo updateOwnerMessageReadStatus(String ownerMessageId)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerMessageId", ownerMessageId);
		String json = ConnectionUtil.post(p, "ownerMessage/ownerMessage_updateOwnerMessageReadStatus.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Sends userId and appId to ownerMessage_deleteOwnerMessage, with no message id.
	 */
	@Override
	public BaseVo deleteOwnerMessage(String userId, String appId)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("userId", userId);
		p.put("appId", appId);
		String json = ConnectionUtil.post(p, "ownerMessage/ownerMessage_deleteOwnerMessage.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Takes no parameters and binds the list to HotAppListVo.
	 */
	@Override
	public HotAppListVo getRecommendAppList() throws Exception {
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "recommendApp/recommendApp_getRecommendAppList.action");
		return JSON.parseObject(json, HotAppListVo.class);
	}
	/**
	 * Posts the same four keys to the same action as getOwnerCommentByOwner, but binds the result
	 * to MerachCommentVo.
	 */
	@Override
	public MerachCommentVo getMerchComment(String customerId, String ownerId,
			String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("ownerId", ownerId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "ownerComment/ownerComment_getOwnerCommentByOwner.action");
		return JSON.parseObject(json, MerachCommentVo.class);
	}
	/**
	 * Same action and keys as saveOrUpdateCollection. Here ucenterId comes from
	 * FlyApplication.ucenterId.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BaseVo collectMerchant(String ownerId, String customerId,
			String deleteFlag) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		p.put("deleteFlag", deleteFlag);
		p.put("ucenterId", FlyApplication.ucenterId);
		String json = ConnectionUtil.post(p, "collect/collect_saveOrUpdateCollection.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Pages through the customer's orders.
	 */
	@Override
	public CustomerOrderList getCustomerOrderList(String customerId,
			String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "order/order_getCustomerOrderList.action");
		return JSON.parseObject(json, CustomerOrderList.class);
	}
	
	/**
	 * Sends only customerId to the delete action. deleteOrder posts to the same action and adds
	 * orderId.
	 */
	@Override
	public BaseVo deleteCustomerOrder(String customerId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		String json = ConnectionUtil.post(p, "order/order_deleteCustomerOrder.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * The argument named customerId is sent under the key orderId.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public BaseVo updateOrderFinishState(String customerId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("orderId", customerId);
		String json = ConnectionUtil.post(p, "order/order_updateOrderFinishState.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Posts to the same action as getOrderContent with the same keys, and binds to OrderDetail.
	 */
	@Override
	public OrderDetail getOrderDetail(String orderId,String appId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("orderId", orderId);
		p.put("appId", appId);
		p.put("ownerId", "");
		String json = ConnectionUtil.post(p, "order/order_getOrderDetail.action");
		return JSON.parseObject(json, OrderDetail.class);
	}
	
	/**
	 * The parameter Content is sent under the lower-case key content.
	 */
	@Override
	public BaseVo saveFeedbackUser(String ownerId, String Content, String systemType,String appType)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("content", Content);
		p.put("systemType", systemType);
		p.put("appType", appType);
		String json = ConnectionUtil.post(p, "feedback/feedbackapp_saveFeedbackUser.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Sends a fixed flag of "0" with the ucenter id to record a share.
	 */
	@Override
	public BaseVo shareIntegral(String ucenterId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ucenterId", ucenterId);
		p.put("flag", "0");
		String json = ConnectionUtil.post(p, "share/share_shareIntegral.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * The device type selects which version record the server returns.
	 */
	@Override
	public CheapVersionVo getVersion(String mobileType) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("mobileType", mobileType);
		String json = ConnectionUtil.post(p, "version/version_getVersion.action");
		return JSON.parseObject(json, CheapVersionVo.class);
	}
	/**
	 * Same action and keys as deleteOrderSeat.
	 */
	@Override
	public BaseVo seatOrder_updateSeatOrderByCustomer(String customerId,
			String seatId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("seatId", seatId);
		String json = ConnectionUtil.post(p, "seatOrder/seatOrder_updateSeatOrderByCustomer.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * The order price is sent as a string, and the discounted price is computed by the server and
	 * returned in CouponPriceVo.
	 */
	@Override
	public CouponPriceVo getOrderPriceByCoupon(String couponId,
			String couponCodeId, String orderPrice) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("couponId", couponId);
		p.put("couponCodeId", couponCodeId);
		p.put("orderPrice", orderPrice);
		String json = ConnectionUtil.post(p, "order/order_getOrderPriceByCoupon.action");
		return JSON.parseObject(json, CouponPriceVo.class);
	}
	/**
	 * Despite the name, this posts an empty map to sinoPay_getPayList and returns the available
	 * pay types.
	 */
	@Override
	public PayTypeVo seatOrder_updateSeatOrderByCustomer() throws Exception {
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "sinoPay/sinoPay_getPayList.action");
		return JSON.parseObject(json, PayTypeVo.class);
	}
	/**
	 * Asks whether this customer has collected this owner. The answer is carried in the BaseVo
	 * reply.
	 */
	@Override
	public BaseVo getCollectState(String ownerId, String customerId)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("customerId", customerId);
		String json = ConnectionUtil.post(p, "collect/collect_getcollentionByCustomerId.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * Fetches an owner's goods from owner_getGoodsAndVidel.
	 */
	@Override
	public GetGoodsVo getGoods(String ownerId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		String json = ConnectionUtil.post(p, "owner/owner_getGoodsAndVidel.action");
		return JSON.parseObject(json, GetGoodsVo.class);
	}
	
	/**
	 * userId is sent under the key customerId, with the order id, to the same action
	 * deleteCustomerOrder uses.
	 */
	@Override
	public BaseVo deleteOrder(String userId, String orderId) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", userId);
		p.put("orderId", orderId);
		String json = ConnectionUtil.post(p, "order/order_deleteCustomerOrder.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	/**
	 * The response from post is not read, and the method returns an empty string once post
	 * completes. Any exception from post still propagates. The path has no .action suffix.
	 */
	@Override
	public String updatePayType(String tradeCode, String payType)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("tradeCode", tradeCode);
		p.put("payType", payType);
		ConnectionUtil.post(p, "sinoPay/sinoPay_updatePayType");
		return "";
	}
	
	/**
	 * All three values are sent together. delType, decided by the caller, tells the server whether
	 * the single ownerCommentId or the ownerCommentIds list applies.
	 */
	@Override
	public BaseVo deleteComment(String delType, String ownerCommentId, String ownerCommentIds) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("delType", delType);
		p.put("ownerCommentId", ownerCommentId);
		p.put("ownerCommentIds", ownerCommentIds);
		String json = ConnectionUtil.post(p, "ownerComment/ownerComment_deleteOwnerCommentByCustomerId.action");
		return JSON.parseObject(json, BaseVo.class);
	}
	
	/**
	 * Identical request and result type to getOwnerCommentByCustomerId.
	 */
	@Override
	public OwnerCommentListVo getOwnerCommentByCustomerIdTest(
			String customerId, String page, String rows) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		p.put("page", page);
		p.put("rows", rows);
		String json = ConnectionUtil.post(p, "ownerComment/ownerComment_getOwnerCommentByCustomerId.action");
		return JSON.parseObject(json, OwnerCommentListVo.class);
	}

	/**
	 * Paging here uses the keys pageNumber and pageSize instead of the page and rows keys the
	 * other list calls send.
	 */
	@Override
	public IntegralVo getHistoryIntegral(String ucenterId, String pageNumber,
			String pageSize) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ucenterId", ucenterId);
		p.put("pageNumber", pageNumber);
		p.put("pageSize", pageSize);
		String json = ConnectionUtil.post(p, "queryCounts/queryCounts_getHistoryIntegral.action");
		return JSON.parseObject(json, IntegralVo.class);
		
	}

	/**
	 * Builds the path in a local variable but otherwise follows the usual post-then-parse flow.
	 */
	@Override
	public QueryCounts queryCounts_getTopcounts(String customerId)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("customerId", customerId);
		String path="queryCounts/queryCounts_getTopcounts.action";
		String json = ConnectionUtil.post(p, path);
		return JSON.parseObject(json, QueryCounts.class);
	}
	/**
	 * Returns the message count for an owner and appId, bound to OwnerMessageCount.
	 */
	@Override
	public OwnerMessageCount getOwnerMessageCount(String ownerId, String appId)
			throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ownerId", ownerId);
		p.put("appId", appId);
		String path="ownerMessage/ownerMessage_getOwnerMessageCount.action";
		String json = ConnectionUtil.post(p, path);
		return JSON.parseObject(json, OwnerMessageCount.class);
	}
}
