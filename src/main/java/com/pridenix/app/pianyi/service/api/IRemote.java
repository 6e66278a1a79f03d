/*
 * Declares a service contract in which each method takes its request fields, nearly all as
 * Strings, and returns a result object from the beans package. BaseVo is the result wherever no
 * more specific type is declared, and two methods return a plain String. Only names, parameter
 * order and result types are fixed here, and every method declares throws Exception, so each
 * caller must catch or propagate it. Several names are overloaded by parameter count, and some of
 * those overloads return different types.
 */
package com.pridenix.app.pianyi.service.api;

import com.pridenix.app.pianyi.beans.ActivitiesLoopImageListVo;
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

/**
 * Members are implicitly public and abstract, so an implementing class must supply every
 * declaration, each overload included, or itself be abstract.
 */
public interface IRemote {
	
	/**
	 * Takes seven String filters in this order; because all share one type, swapping two arguments
	 * still compiles, so callers must match positions exactly.
	 */
	VideoListVo getVideoList(String userId,String venuesId,String industryType,String yearId,String releaseTimeScope,String categoryId,String seachKey) throws Exception;
	
	VideoDetailVo getVideoDetail(String videoId) throws Exception;

	CheapVersionVo getVersion(String cheapVersion) throws Exception;
	
	ProgramListVo getProgramList(String customerId,String cinemaId,String hallCode) throws Exception;

	/**
	 * Here and in most paged calls, page travels as a String; getCouponListById is the one that
	 * takes an int page.
	 */
	MyActivityListVo getMyActivityList(String customerId,String page,String category)throws Exception;
	
	MyFavoritesListVo getMyfavoritesById(String customerId,String customerOwnerId,String page)throws Exception;
	
	MerachCommentVo getMerchComment(String customerId,String ownerId,String shopMerchId,String page) throws Exception;
	
	OwnerCommentListVo getOwnerCommentByCustomerId(String customerId,String ownerId,String page)throws Exception;

	/**
	 * Has the same parameters and result type as the declaration above and differs from it only by
	 * name, so the signature alone does not tell the two apart.
	 */
	OwnerCommentListVo getOwnerCommentByCustomerIdTest(String customerId,String ownerId,String page)throws Exception;

	OwnerCommentListVo getOwnerCommentByOwner(String customerId,String ownerId,String type,String page)throws Exception;
	
	OwnerMessagesList getOwnerMessagesList(String userId,String type,String topCount,String downCount) throws Exception;

	BaseVo saveOrUpdateCollection(String customerId,String myliketype,String ownerId) throws Exception;

	BaseVo collectMerchant(String customerId,String ownerId,String type) throws Exception;

	MyCollectionListVo getCollectinoByCustomer(String customerId,String isCinema,String page)throws Exception;

	QueryCounts queryCounts_getTopcounts(String customerId)throws Exception;
	
	BaseVo updateCollectoinById(String collectoinId)throws Exception;
	
	BaseVo updateOwnerMessageReadStatus(String messageId)throws Exception;
	
	BaseVo deleteOwnerMessage(String messageIds,String customerId)throws Exception;
	
	/**
	 * This declaration, getPersonSettingModify and updatePwd take no customer id, so their
	 * signatures do not say which user they apply to.
	 */
	BaseVo updateUserInfo(String headPortrait,String nickName,String customerName,
			String sex,String phone)throws Exception;
	
	BaseVo getPersonSettingModify(String email,String city,String workplace,String signature,
			String education)throws Exception;
	
	CustomerInfoVo getCustomerInfoById(String customerId,String customerOwnerId) throws Exception;
	
	BaseVo updatePwd(String oldPwd,String newPwd)throws Exception;

	BaseVo deleteCustomerOrder(String orderId) throws Exception; 
	
	CustomerOrderList getCustomerOrderList(String customerId,String page,String dateScope) throws Exception;

	BaseVo confirmCode(String orderId,String consumeCode) throws Exception;
	
	/**
	 * Overloaded further down by cancleOrder(userId, orderTypeSID); Java chooses the form by
	 * argument count, and both return BaseVo.
	 */
	BaseVo cancleOrder(String orderId) throws Exception;

	ActivityListVo getActivityList(String customerId,String page, String isLove,String ownerId)throws Exception;

	ActivityDetailVo getActivityDetail(String customerId,String actId)throws Exception;

	BaseVo joinActivity(String userId,String mobComments,String addToMserverId) throws Exception;

	BaseVo cancleJoin(String customerId,String addToMserverId) throws Exception;
	
	BaseVo getCollectState(String customerId,String mserverId) throws Exception;
	
	BaseVo clearOutOfDateActivity(String customerId)throws Exception;

	BaseVo shareIntegral(String customerId) throws Exception;

	IntegralVo getHistoryIntegral(String customerId,String page,String day) throws Exception;

	/**
	 * Overloaded by the four-argument form that also carries imei and imsi; both forms return
	 * LoginVo.
	 */
	LoginVo getLoginVo(String number ,String  password)  throws Exception;
	/*第一次绑定接口*/
	LoginVo getLoginVo(String number ,String  password,String imei,String imsi) throws Exception ;
	/*获取剧目列表*/
	VideoMerchListVo getVideoMerch(String customerId,String customerOwnerId,String page)throws Exception;
	/*获取剧目评论列表*/
	VideoCommentListVo getVideoCommentByCustomerId(String customerId,String customerOwnerId,String videoId,String page)throws Exception;

	BaseVo updateOwnerCommentByCustomerId(String customerId,String content) throws Exception;
	
	BaseVo savePraiseById(String objectId,String type,String customerId,String customerOwnerId,String operate) throws Exception ;
	
	BaseVo updateCustomerPwdApp(String customerId,String newPwd,String type,String customerOwnerId)  throws Exception;
	
	RandomAppVo getCustomerPwdApp(String customerOwnerId)  throws Exception;
	
	OwnerCommentResultVo saveOwnerCommentByCustomerId(String customerId,String content,String customerOwnerId) throws Exception ;
	
	/**
	 * The annotation only silences raw-type warnings on this declaration and does not change the
	 * signature that implementations must match.
	 */
	@SuppressWarnings("rawtypes")
	AreaAndShopAreaVo getAreaAndShopArea(String customerOwnerId) throws Exception;
	
	BaseVo saveVideoComment(String customerId,String content,String customerOwnerId)throws Exception;
	
	VideoDescVo getVideoDesc(String videoId) throws Exception;


	YearListVo getVideoDateScope(String customerId) throws Exception;

	HotAppListVo getRecommendAppList() throws Exception;

	BaseVo saveCustomerApp(String customerId, String content, String appName)
			throws Exception;

	BaseVo saveFeedbackUser(String customerId, String content, String customerOwnMobNo, String customerEmail)
			throws Exception;

	ChannelListVo getChannelList(String customerId, String customerOwnerId) throws Exception;

	ChannelListVo getChannelAndChannelContent(String customerId, String customerOwnerId) throws Exception;

	FoodCoupenVo getResCouponInfo(String customerOwnerId)throws Exception;

	FoodIfVedeoVo getFoodVideoDesc(String customerOwnerId)throws Exception;

	RestaurantInfoVo getResInfo(String customerOwnerId) throws Exception;

	/**
	 * Returns a plain String rather than a result bean, so any parsing of the reply is left to the
	 * caller.
	 */
	String getHotAd(String hotAdversCode) throws Exception;

	GetGoodsVo getGoods(String userId)throws Exception;

	MserverConfVo getMserverConfByOwnerId(String ownerId) throws Exception;

	CouponDetailsVo getCouponDetails(String mserverId,String customerId) throws Exception;

	BaseVo getCoupon(String mserverId,String customerId) throws Exception;

	BaseVo getCouponList(String customerId,String page) throws Exception;

	RegisterVo getRegisterVo(String number)throws Exception;

	CustomerInfoVo userLoginapp(String mobileNo, String passwd)throws Exception;
	
	OrderSeatVo saveSeat(String openId, String cinemaId, String mobComments, String mobileNo,
			String salePlanId, String customerId, String addToMserverIds, String seatInfo)
					throws Exception ;
	
	/**
	 * Page is an int here, unlike the String page of the other paged calls, so callers must
	 * convert it before calling.
	 */
	MyCouponListVo getCouponListById(String action,int page,String couponId,String couponType) throws Exception ;
	
	BaseVo deletePassedCouponList(String customerId)throws Exception;
	
	BaseVo getBaseVo(String openId, String cinemaId, String mobileNo, String customerId)throws Exception;

	CitySelectListVo getCitySelectList()throws Exception;

	ModifyPhoneVo getModifyRandom(String userId)throws Exception;

	RegisterNextVo getRegisterNextVo(String userId,String mobileNo, String rands, String md5Password, String imsi)throws Exception;

	RandomAppVo getRandomApp(String customerOwnMobNo)throws Exception;

	BaseVo updateUcenterPwd(String userId, String loginPasswd)throws Exception;

	ActivitiesLoopImageListVo queryActivityPromotionIMG()throws Exception;

	BaseVo deleteOrderSeat(String userId, String typeSID)throws Exception;

	BaseVo cancleOrder(String userId,String orderTypeSID)throws Exception;

	BaseVo deleteComment(String commentId, String type, String customerId)throws Exception;

	BaseVo updateOrderFinishState(String commentId)throws Exception;

	/**
	 * Overloaded by the two-argument getOrderDetail below, which returns OrderDetail instead;
	 * differing return types are legal only because the parameter lists differ.
	 */
	OrderDetailVo getOrderDetail(String orderItemId, String type, String saleType, String customerId)throws Exception;

	BaseVo deleteOrder(String queryCinemaUUID2, String customerID)throws Exception;
	PersonCenterMySeat getMySeat(String customerID, String type, String page)throws Exception;
	
	/**
	 * Shares its name with the no-argument declaration below, which returns PayTypeVo instead of
	 * BaseVo, so the argument count decides both which method a call binds to and the result type.
	 */
	BaseVo seatOrder_updateSeatOrderByCustomer(String customerID, String id)throws Exception;
	
	PayTypeVo seatOrder_updateSeatOrderByCustomer()throws Exception;

	/**
	 * Like getHotAd, this returns a raw String instead of a result bean.
	 */
	String updatePayType(String orderId, String payType)throws Exception;

	OrderDetail getOrderDetail(String num,String customerID)throws Exception;

	OrderContentVo getOrderContent(String userId,String orderNo)throws Exception;
	
	BaseVo saveCommentImage(String userId,String imgAddrs, String commtId)throws Exception;
	
	/**
	 * Takes the same eight parameters as saveSeat in the same order, plus orderTypSID at the end.
	 */
	OrderSeatVo  modifySeat(String openId, String cinemaId, String mobComments, String mobileNo,
			String salePlanId, String customerId, String addToMserverIds, String seatInfo,String orderTypSID)
					throws Exception;
	
	CouponPriceVo  getOrderPriceByCoupon(String customerId , String originalPrice , String customerOwnerId) throws Exception;
	
	CanUseCouponVo getCanUseCoupon(String customerId,String type)throws Exception;

	BeforeOrderDataVo getBeforeOrderData(String customerId,String customerOwnerId,String goodsId)throws Exception;

	/**
	 * All fifteen fields, amounts included, are Strings, so the compiler checks neither their
	 * order nor any arithmetic link between price, totalPrice, couponPrice and payPrice.
	 */
	GenerateOrderVo generateOrder(String customerId, String customerOwnerId, String goodsId, String goodsName,
			String goodsCount, String price, String totalPrice, String couponId, String couponPrice,
			String payPrice, String mobileNo, String receiverName, String address, String payType,
			String remark) throws Exception;

	/**
	 * Overloaded by the three-argument form that adds seatOrderUUID; both forms return SignVo.
	 */
	SignVo pay(String openId, String mobileNo) throws Exception;
	
	SignVo pay(String openId, String mobileNo, String seatOrderUUID) throws Exception;

	OwnerMessageCount getOwnerMessageCount(String customerId, String ownerId)throws Exception;

	CategoryOneListVo getIndustryClassifyList()throws Exception;

}
