/*
 * Turns server JSON, given as text or as a parsed array, into the app's beans: purchase requests
 * with their quotes, orders with their quality, comment and complaint parts, users, companies,
 * messages, banners, market prices with chart series, filter conditions and products. Every method
 * is static and builds fresh beans, and many catch JSONException, print it and return what was
 * built so far, so callers mostly get empty lists or partly filled beans instead of an exception.
 * Field reads go through JSONUtils with a default for each key, sometimes on a parsed JSONObject
 * and sometimes straight on the JSON string. Province and city names are looked up in the shared
 * ZApplication.provinceList, so that list must be loaded before purchase or order data is parsed
 * if names are wanted. Times in C-shape form are detected and converted through DateUtils; other
 * time values are kept raw or read as numbers.
 */
package com.cyvelor.zh.bean;

import android.text.TextUtils;

import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.utils.DateUtils;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.view.charts.data.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

	/**
	 * 
	 * @description 解析求购列表
	 * @param json
	 * @param refreshTime
	 *            刷新时间，毫秒
	 * @return
	 */
	public static List<QiuGouBean> parseQiuGouBeans(String json,
			long refreshTime) {

		// One bean is added per array element; if json is not a JSON array the exception is caught
		// below and the list comes back empty.
		List<QiuGouBean> qiugouList = new ArrayList<QiuGouBean>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				// optString yields text even for an entry that is not an object;
				// parseQiuGouDetailBeans then returns a nearly empty bean, which is still added,
				// so a malformed entry does not shrink the list.
				String qiugouJSonStr = jsonArray.optString(i);

				QiuGouBean qiugou = parseQiuGouDetailBeans(qiugouJSonStr);
				// The same refreshTime, in milliseconds, is stamped on every bean of this batch.
				qiugou.setRefreshTime(refreshTime);

				qiugouList.add(qiugou);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return qiugouList;
	}

	/**
	 * Builds one purchase request from a JSON object string; if the string does not parse, the new
	 * empty bean is returned, and a later JSONException keeps the fields set so far. The expire
	 * time is fixed at parse time: with TOTAL_SECONDS 90 it is the current clock plus 90000 ms, so
	 * parsing the same data later moves the deadline. Quotes from QUOTE_INFOS are parsed last and
	 * tagged with this request's PURCHASE_ID.
	 */
	public static QiuGouBean parseQiuGouDetailBeans(String json) {

		QiuGouBean qiugou = new QiuGouBean();
		try {
			JSONObject object = new JSONObject(json);
			qiugou.setPurchaseId(JSONUtils.getString(object, "PURCHASE_ID", "")); // 求购ID
			qiugou.setVarietyId(JSONUtils.getString(object, "VARIETY_ID", "")); // 品种id
			qiugou.setVarietyName(JSONUtils.getString(object, "VARIETY_NAME",
					"")); // 品种名称
			qiugou.setCategoryName(JSONUtils.getString(object, "CATEGORY_NAME",
					"")); // 大品
			qiugou.setMaterial(JSONUtils.getString(object, "MATERIAL_NAME", "")); // 材质
			qiugou.setSurface(JSONUtils.getString(object, "SURFACE_NAME", "")); // 表面
			qiugou.setStandard(JSONUtils.getString(object, "SPEC_CODE", "")); // 规格
			qiugou.setTolerance(JSONUtils.getString(object, "TOLERANCE", "")); // 公差
			qiugou.setTotalWeight(JSONUtils.getString(object, "WEIGHT", "")); // 总计重量
			qiugou.setAmount(JSONUtils.getString(object, "QUANTITY", "")); // 件
			qiugou.setTradeMark(JSONUtils.getString(object, "TRADE_MARK", "")); // 商标
			qiugou.setNationalStandard(JSONUtils.getString(object,
					"NATIONAL_STANDARD", "")); // 国标
			qiugou.setAmount(JSONUtils.getString(object, "QUANTITY", "")); // 件数
			// The area is resolved through ZApplication.provinceList; ids that match nothing leave
			// the province and city fields unset.
			parseQiugouArea(qiugou, object);

			qiugou.setHour(JSONUtils.getInt(object, "EFFECTIVE_HOUR", 0));
			qiugou.setMinute(JSONUtils.getInt(object, "EFFECTIVE_MINUTE", 0));
			qiugou.setSupplyPlace(JSONUtils
					.getString(object, "SUPPLY_PLACE", ""));
			qiugou.setProducer(JSONUtils.getString(object, "MANUFACTURER_NAME",
					""));
			qiugou.setRemark(JSONUtils.getString(object, "REMARK", ""));
			// Only the integer 1 marks the request as needing an invoice; 0, 2 or an absent key
			// all give false.
			qiugou.setNeedInvoice(JSONUtils.getInt(object, "IS_NNED_INVOICE", 0) == 1);
			qiugou.setImagePath(JSONUtils.getString(object, "IMG_PATH", ""));
			// 解析求购图片
			parseQiugouImages(qiugou, object);

			// 求购信息的状态
			int status = JSONUtils.getInt(object, "STATUS", 0);
			qiugou.setStatus(status);

			// 创建求购的时间
			String createTime = JSONUtils.getString(object, "CREATE_TIME", "");
			// A C-shape CREATE_TIME is reformatted into the DATELONG style, while any other text
			// is stored unchanged, so createTime is not in one fixed format.
			if (DateUtils.isCShapeTime(createTime))
				qiugou.setCreateTime(DateUtils.getDateFromCShapeString(
						createTime, DateUtils.DateStyle.DATELONG));
			else {
				qiugou.setCreateTime(createTime);
			}
			// 倒计时时间，秒
			qiugou.setTotalSeconds(JSONUtils.getLong(object, "TOTAL_SECONDS",
					0L));
			// 截止时间时间，毫秒
			qiugou.setExpireTime(System.currentTimeMillis() + 1000L
					* qiugou.getTotalSeconds());
			// 发送的公司的个数
			qiugou.setSendCount(JSONUtils.getInt(object, "SEND_COUNT", 0));
			// 收到的报价数
			qiugou.setQuoteNum(JSONUtils.getInt(object, "QUOTE_NUM", 0));
			// 筛选掉的公司个数
			qiugou.setPassCount(JSONUtils.getInt(object, "PASS_COUNT", 0));
			// 最低报价的价格
			qiugou.setMinPrice((float) JSONUtils.getDouble(object, "MIN_PRICE",
					0.0));
			// 最后操作时间的时间戳，秒
			String lastOperatorTime = JSONUtils.getString(object,
					"LAST_OPERATOR_TIME", "");
			// A C-shape LAST_OPERATOR_TIME is turned into epoch milliseconds and divided by 1000,
			// so lastModifyTime holds seconds on both paths; for example 1440653093000 ms becomes
			// 1440653093. Otherwise the key is read directly as a number.
			if (DateUtils.isCShapeTime(lastOperatorTime))
				qiugou.setLastModifyTime(DateUtils.getDateFromCShape(
						lastOperatorTime).getTime() / 1000L);
			else {
				qiugou.setLastModifyTime(JSONUtils.getLong(object,
						"LAST_OPERATOR_TIME", 0L));
			}

			// 阅读数量
			qiugou.setReadNum(JSONUtils.getInt(object, "PURCHASE_COUNT", 0));

			// 求购报价列表
			JSONArray price = JSONUtils.getJSONArray(object, "QUOTE_INFOS",
					null);
			// Must run after setPurchaseId above, because the purchase id is copied onto each
			// quote; an absent QUOTE_INFOS passes null and yields an empty list, not null.
			List<QuotePriceBean> priceList = parseQuotePriceBean(price,
					qiugou.getPurchaseId());
			qiugou.setPriceList(priceList);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return qiugou;

	}

	/**
	 * 
	 * @description 解析求购区域信息
	 * @param qiugou
	 * @param object
	 */
	private static void parseQiugouArea(QiuGouBean qiugou, JSONObject object) {
		// Reads the shared app-wide province list; while it is null nothing is set on the bean.
		List<ProvinceBean> provinces = ZApplication.provinceList;
		int provinceId = JSONUtils.getInt(object, "SUPPLY_PROVINCE_ID", 0);
		int cityId = JSONUtils.getInt(object, "SUPPLY_CITY_ID", 0);
		if (provinces != null)
			for (int i = 0; i < provinces.size(); i++) {
				// Only the first province with a matching id is used, and the city is searched
				// only inside it, so a city id from another province is not found and only the
				// province fields get set.
				if (provinces.get(i).getId() == provinceId) {
					qiugou.setProvinceId(provinceId);
					qiugou.setProvinceName(provinces.get(i).getName());
					List<CityBean> citys = provinces.get(i).getItems();
					for (int j = 0; j < citys.size(); j++) {
						if (citys.get(j).getId() == cityId) {
							qiugou.setCityID(cityId);
							qiugou.setCityName(provinces.get(i).getItems()
									.get(j).getName());
							break;
						}
					}
					// Stops after the matched province whether or not its city was found.
					break;
				}
			}
	}

	/**
	 * 
	 * @description 解析求购图片
	 * @param qiugou
	 * @param object
	 */
	private static void parseQiugouImages(QiuGouBean qiugou, JSONObject object) {
		// The images are replaced only when IMG_PATHS is a non-empty array; otherwise the bean
		// keeps whatever image list it had.
		JSONArray image = JSONUtils.getJSONArray(object, "IMG_PATHS", null);

		if (image != null && image.length() > 0) {
			List<String> imgList = new ArrayList<String>();
			for (int i = 0; i < image.length(); i++) {
				String path = image.optString(i);
				// Empty entries and entries not starting with "http" are dropped, so the list that
				// gets set can be empty even though the array was not.
				if (!TextUtils.isEmpty(path) && path.startsWith("http"))
					imgList.add(path);
			}
			qiugou.setImages(imgList);
		}
	}

	/**
	 * 
	 * @description 解析 报价
	 * @param priceArray
	 * @param purchaseId
	 * @return
	 */
	private static List<QuotePriceBean> parseQuotePriceBean(
			JSONArray priceArray, String purchaseId) {
		// The caller's purchaseId is stamped on every quote instead of reading PURCHASE_ID from
		// the entry, so all quotes here belong to one request.
		List<QuotePriceBean> quotePriceList = new ArrayList<QuotePriceBean>();
		// {"QUOTE_ID":"","USER_ID":"","COMPANY_ID":"","COMPANY_NAME":"","QUOTE_PRICE":"","REMARK":"","PRICE_UNIT":10,
		// "USER_NAME":"","MOBILE":"","SCORE":"","LAST_OPERATOR_TIME":"","LOGO_IMG_PATH":"","ORDER_ID":"","IS_ADD_BLACK":"",STATUS=""}
		if (priceArray != null && priceArray.length() > 0) {
			for (int i = 0; i < priceArray.length(); i++) {
				// Each element has its own try, so an element that is not an object is skipped
				// with a printed trace and the remaining quotes are still parsed.
				try {
					JSONObject price = priceArray.getJSONObject(i);
					QuotePriceBean quote = new QuotePriceBean();
					quote.setPurchaseId(purchaseId);
					quote.setQuoteId(JSONUtils.getString(price, "QUOTE_ID", ""));
					quote.setUserId(JSONUtils.getString(price, "USER_ID", ""));
					quote.setCompanyName(JSONUtils.getString(price,
							"COMPANY_NAME", ""));
					quote.setCompanyId(JSONUtils.getString(price, "COMPANY_ID",
							""));
					quote.setCompanyLogo(JSONUtils.getString(price,
							"LOGO_IMG_PATH", ""));
					quote.setQuotePrice(JSONUtils.getString(price,
							"QUOTE_PRICE", ""));
					// The default passed for PRICE_UNIT is 10 here and in the public array
					// overload, but 0 in the string overload.
					quote.setPriceUnit(JSONUtils.getInt(price, "PRICE_UNIT", 10));
					quote.setRemark(JSONUtils.getString(price, "REMARK", ""));
					quote.setScore((float) JSONUtils.getDouble(price, "SCORE", 0.0));
					quote.setUserName(JSONUtils.getString(price, "USER_NAME", ""));
					quote.setMobile(JSONUtils.getString(price, "MOBILE", ""));
					quote.setAddBlackList(JSONUtils
							.getInt(price, "IS_ADD_BLACK", 0) == 1);

					String lastOperatorTime = JSONUtils.getString(price,
							"LAST_OPERATOR_TIME", "");
					// Same rule as for the purchase request: lastModifyTime ends up in seconds
					// whether the value came as a C-shape time or a number.
					if (DateUtils.isCShapeTime(lastOperatorTime))
						quote.setLastModifyTime(DateUtils.getDateFromCShape(
								lastOperatorTime).getTime() / 1000L);
					else {
						quote.setLastModifyTime(JSONUtils.getLong(price,
								"LAST_OPERATOR_TIME", 0L));
					}

					quote.setStatus(JSONUtils.getInt(price, "STATUS", 0));
					quote.setOrderID(JSONUtils.getString(price, "ORDER_ID", ""));
					// Only an IS_PUSH integer of 1 marks the quote as recommended.
					quote.setRecommend(JSONUtils.getInt(price, "IS_PUSH", 0) == 1);

					quotePriceList.add(quote);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return quotePriceList;
	}

	/**
	 * 
	 * @description 解析QuotePriceBean
	 * @param priceArray
	 * @return
	 */
	public static List<QuotePriceBean> parseQuotePriceBean(JSONArray priceArray) {
		// Unlike the private overload, each quote takes its purchase id from its own PURCHASE_ID,
		// so quotes for several requests can share one list; invalid elements are skipped one by
		// one.
		List<QuotePriceBean> quotePriceList = new ArrayList<QuotePriceBean>();
		// {"QUOTE_ID":"","USER_ID":"","COMPANY_ID":"","COMPANY_NAME":"","QUOTE_PRICE":"","REMARK":"",
		// "PRICE_UNIT":10,"USER_NAME":"","MOBILE":"","SCORE":"","LAST_OPERATOR_TIME":"","LOGO_IMG_PATH":"",
		// "ORDER_ID":"","IS_ADD_BLACK":"",STATUS:0"""IS_PUSH":false}
		if (priceArray != null && priceArray.length() > 0) {

			for (int i = 0; i < priceArray.length(); i++) {
				try {
					JSONObject price = priceArray.getJSONObject(i);
					QuotePriceBean quote = new QuotePriceBean();
					quote.setPurchaseId(JSONUtils.getString(price,
							"PURCHASE_ID", ""));
					quote.setQuoteId(JSONUtils.getString(price, "QUOTE_ID", ""));
					quote.setUserId(JSONUtils.getString(price, "USER_ID", ""));
					quote.setCompanyName(JSONUtils.getString(price,
							"COMPANY_NAME", ""));
					quote.setCompanyId(JSONUtils.getString(price, "COMPANY_ID",
							""));
					quote.setCompanyLogo(JSONUtils.getString(price,
							"LOGO_IMG_PATH", ""));
					quote.setQuotePrice(JSONUtils.getString(price,
							"QUOTE_PRICE", ""));
					quote.setPriceUnit(JSONUtils.getInt(price, "PRICE_UNIT", 10));
					quote.setRemark(JSONUtils.getString(price, "REMARK", ""));
					quote.setScore((float) JSONUtils.getDouble(price, "SCORE", 0.0));
					quote.setUserName(JSONUtils.getString(price, "USER_NAME", ""));
					quote.setMobile(JSONUtils.getString(price, "MOBILE", ""));
					quote.setAddBlackList(JSONUtils
							.getInt(price, "IS_ADD_BLACK", 0) == 1);

					String lastOperatorTime = JSONUtils.getString(price,
							"LAST_OPERATOR_TIME", "");
					// lastModifyTime is normalised to seconds here too, dividing the C-shape
					// time's milliseconds by 1000.
					if (DateUtils.isCShapeTime(lastOperatorTime))
						quote.setLastModifyTime(DateUtils.getDateFromCShape(
								lastOperatorTime).getTime() / 1000L);
					else {
						quote.setLastModifyTime(JSONUtils.getLong(price,
								"LAST_OPERATOR_TIME", 0L));
					}

					quote.setRecommend(JSONUtils.getInt(price, "IS_PUSH", 0) == 1);
					quote.setStatus(JSONUtils.getInt(price, "STATUS", 0));
					quote.setOrderID(JSONUtils.getString(price, "ORDER_ID", ""));

					quotePriceList.add(quote);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return quotePriceList;
	}

	/**
	 * 
	 * @description 解析报价
	 * @param quoteJSON
	 * @return
	 */
	public static QuotePriceBean parseQuotePriceBean(String quoteJSON) {
		// Each JSONUtils call below is given the raw JSON string rather than a parsed object, so
		// this method has no try block of its own.
		QuotePriceBean quote = new QuotePriceBean();
		// {"QUOTE_ID":"","USER_ID":"","COMPANY_ID":"","COMPANY_NAME":"",
		// "QUOTE_PRICE":"","REMARK":"","PRICE_UNIT":10,"USER_NAME":"",
		// "MOBILE":"","SCORE":"","LAST_OPERATOR_TIME":"","LOGO_IMG_PATH":"",
		// "ORDER_ID":"","IS_ADD_BLACK":"",STATUS:0"""IS_PUSH":false}

		quote.setQuoteId(JSONUtils.getString(quoteJSON, "QUOTE_ID", ""));
		quote.setUserId(JSONUtils.getString(quoteJSON, "USER_ID", ""));
		quote.setCompanyId(JSONUtils.getString(quoteJSON, "COMPANY_ID", ""));
		quote.setCompanyLogo(JSONUtils.getString(quoteJSON, "LOGO_IMG_PATH", ""));
		quote.setQuotePrice(JSONUtils.getString(quoteJSON, "QUOTE_PRICE", ""));
		quote.setPriceUnit(JSONUtils.getInt(quoteJSON, "PRICE_UNIT", 0));
		quote.setRemark(JSONUtils.getString(quoteJSON, "REMARK", ""));
		quote.setScore((float) JSONUtils.getDouble(quoteJSON, "SCORE", 0.0));
		quote.setUserName(JSONUtils.getString(quoteJSON, "USER_NAME", ""));
		quote.setMobile(JSONUtils.getString(quoteJSON, "MOBILE", ""));
		quote.setAddBlackList(JSONUtils.getInt(quoteJSON, "IS_ADD_BLACK", 0) == 1);
		quote.setPurchaseId(JSONUtils.getString(quoteJSON, "PURCHASE_ID", ""));
		String lastOperatorTime = JSONUtils.getString(quoteJSON,
				"LAST_OPERATOR_TIME", "");

		// lastModifyTime is normalised to seconds as in the other quote parsers.
		if (DateUtils.isCShapeTime(lastOperatorTime))
			quote.setLastModifyTime(DateUtils.getDateFromCShape(
					lastOperatorTime).getTime() / 1000L);
		else {
			quote.setLastModifyTime(JSONUtils.getLong(quoteJSON,
					"LAST_OPERATOR_TIME", 0L));
		}

		quote.setRecommend(JSONUtils.getInt(quoteJSON, "IS_PUSH", 0) == 1);

		quote.setStatus(JSONUtils.getInt(quoteJSON, "STATUS", 0));
		quote.setOrderID(JSONUtils.getString(quoteJSON, "ORDER_ID", ""));

		return quote;
	}

	/**
	 * Reads an array of text/value pairs; each element yields one ReasonBean in array order, and
	 * unparsable input gives an empty list.
	 */
	public static List<ReasonBean> parseReasonBeans(String json) {

		List<ReasonBean> reasonList = new ArrayList<ReasonBean>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				ReasonBean reasonBean = new ReasonBean();
				JSONObject reason = jsonArray.optJSONObject(i);
				reasonBean
						.setText(JSONUtils.getString(reason, "text", ""));
				reasonBean.setValue(JSONUtils.getString(reason,
						"value", ""));
				reasonList.add(reasonBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return reasonList;

	}

	public static List<VarietyBean> parseCategoryBeans(String json) {

		List<VarietyBean> categoryList = new ArrayList<VarietyBean>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				VarietyBean varietyBean = new VarietyBean();
				JSONObject category = jsonArray.optJSONObject(i);
				String name = JSONUtils
						.getString(category, "text", "");
				// String.replace removes every occurrence of each of the two fixed substrings
				// wherever it appears in the text before it becomes the title; code and spec keep
				// their raw values.
				name = name.replace("铝材", "");
				name = name.replace("碳钢", "");
				varietyBean.setTitle(name);
				varietyBean.setCode(JSONUtils.getString(category,
						"value", ""));
				varietyBean.setSpec(JSONUtils.getString(category,
						"spec", ""));
				categoryList.add(varietyBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return categoryList;

	}

	/**
	 * 推送消息数据解析
	 * 
	 * @param json
	 * @return
	 */
	public static MessageBean parseMessageBean(String json) {

		MessageBean messageBean = new MessageBean();
		// { Type:0, To:[], Data:"", Description:"",
		// Notification:"", Publisher:0, HappenTime:1440653093, ID: 0 };
		messageBean.setMessageType(JSONUtils.getInt(json, "Type", 7));
		messageBean.setHappenTime(JSONUtils.getLong(json, "HappenTime",
				0L));
		messageBean.setDescription(JSONUtils.getString(json, "Description",
				""));
		messageBean.setNotification(JSONUtils.getString(json,
				"Notification", ""));
		messageBean.setPublisher(JSONUtils.getString(json, "Publisher",
				""));
		messageBean.setMessageId(JSONUtils.getLong(json, "ID", 0L));

		// 接收者类型
		messageBean.setReceiverType(JSONUtils.getInt(json, "ReceiverType",
				0));

		// A missing To gives a new empty array, so the loop below runs zero times instead of
		// failing.
		JSONArray toArray = JSONUtils.getJSONArray(json, "To", new JSONArray());

		List<Long> to = new ArrayList<Long>();
		int count = toArray.length();
		for (int i = 0; i < count; i++) {
			try {
				// An entry that cannot be read as a long is skipped on its own; the other
				// receivers are kept in order.
				to.add(toArray.getLong(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		messageBean.setTo(to);

		messageBean.setData(JSONUtils.getString(json, "Data", ""));

		return messageBean;
	}

	/**
	 * 
	 * @description 解析登录返回数据
	 * @param json
	 * @return
	 */
	public static UserBean parserUserBean(String json) {

		UserBean loginBean = new UserBean();
		// The login answer is read straight from the JSON string; USER_ID is taken as a long and
		// REGTYPE as an int.
		loginBean.setMemberID(JSONUtils.getLong(json, "USER_ID", 0L));
		loginBean.setMemberName(JSONUtils.getString(json, "USER_NAME", ""));
		loginBean.setRegMobile(JSONUtils.getString(json, "REGMOBILE", ""));
		loginBean.setUserType(JSONUtils.getInt(json, "REGTYPE", 0));
		loginBean.setSessionID(JSONUtils.getString(json, "SESSION_ID", ""));

		return loginBean;
	}

	/**
	 * 
	 * @description 解析订单信息
	 * @param orderJSON
	 * @return
	 */
	public static List<OrderBean> parseOrderBeanList(String orderJSON) {
		// Stays null when the text is not a JSON array or the array is empty, so callers must
		// check for null; a non-empty array gives a list.
		List<OrderBean> orders = null;
		try {
			JSONArray orderListArray = new JSONArray(orderJSON);
			if (orderListArray == null || orderListArray.length() <= 0)
				return orders;
			orders = new ArrayList<OrderBean>();
			// A JSONException inside the loop, such as from an element that is not an object,
			// jumps to the outer catch: orders added before it are returned, the current and later
			// ones are lost.
			for (int i = 0; i < orderListArray.length(); i++) {
				OrderBean order = new OrderBean();
				JSONObject ob = orderListArray.getJSONObject(i);
				// orderID
				order.setOrderID(JSONUtils.getString(ob, "ORDER_ID", ""));
				// orderCode
				order.setOrderCode(JSONUtils.getString(ob, "ORDER_CODE", ""));
				// orderStatus
				order.setOrderStatus(JSONUtils.getInt(ob, "STATUS", 100));
				// varietyName
				order.setVarietyName(JSONUtils.getString(ob, "VARIETY_NAME", ""));
				// materialName
				order.setMaterialName(JSONUtils.getString(ob, "MATERIAL_NAME",
						""));
				// surfaceName
				order.setSurfaceName(JSONUtils.getString(ob, "SURFACE_NAME", ""));
				// specCode
				order.setSpecCode(JSONUtils.getString(ob, "SPEC_CODE", ""));
				// 解析订单地址
				parseOrderArea(order, ob);
				// weight
				order.setWeight(JSONUtils.getString(ob, "WEIGHT", ""));
				// quantity
				order.setQuantity(JSONUtils.getInt(ob, "QUANTITY", 0));
				// imagePath
				order.setImgPath(JSONUtils.getString(ob, "IMG_PATH", ""));
				// tradeMark
				order.setTradeMark(JSONUtils.getString(ob, "TRADE_MARK", ""));
				// nationalStandard
				order.setNationalStandard(JSONUtils.getString(ob,
						"NATIONAL_STANDARD", ""));
				// isNeedTesting 是否需要质检 0:不需要 1:需要
				int isNeedTesting = JSONUtils.getInt(ob, "IS_NEED_TESTING", 0);
				// Only 1 means testing is needed; the quality block below is built only in that
				// case, so otherwise no quality is set on the order.
				order.setNeedTesting(isNeedTesting == 1);
				// 判断是否需要质检，如果需要，则解析质检字段
				if (order.isNeedTesting()) {
					QualityBean quality = new QualityBean();
					// reportStatus 质检报告状态，默认为5
					int qulityStatus = JSONUtils.getInt(ob, "REPORT_STATUS", 5);
					quality.setStatus(QualityStatus.parseStatus(qulityStatus));

					JSONArray qualityItemArray = JSONUtils.getJSONArray(ob,
							"ITEM_INFOS", null);
					// Items are set only when ITEM_INFOS is a non-empty array; otherwise the
					// quality keeps no item list.
					if (qualityItemArray != null
							&& qualityItemArray.length() > 0) {
						List<QualityItemBean> qualityItems = new ArrayList<QualityItemBean>();
						for (int j = 0; j < qualityItemArray.length(); j++) {
							QualityItemBean qualityItem = new QualityItemBean();
							// getJSONObject throws for a non-object item, which ends the whole
							// order-list loop, not only this order.
							JSONObject itemObject = qualityItemArray
									.getJSONObject(j);
							qualityItem.setItemId(JSONUtils.getString(itemObject,
									"ITEM_ID", ""));
							qualityItem.setItemName(JSONUtils.getString(itemObject,
									"ITEM_NAME", ""));
							qualityItems.add(qualityItem);
						}
						quality.setItems(qualityItems);
					}

					order.setQuality(quality);
				}
				orders.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orders;
	}

	/**
	 * 
	 * @description 解析订单地址
	 * @param order
	 * @param object
	 */
	private static void parseOrderArea(OrderBean order, JSONObject object) {
		// Same lookup as parseQiugouArea, but the ids are stored as strings, so province id 31
		// becomes "31"; nothing is set while the province list is null.
		List<ProvinceBean> provinces = ZApplication.provinceList;
		int provinceId = JSONUtils.getInt(object, "SUPPLY_PROVINCE_ID", 0);
		int cityId = JSONUtils.getInt(object, "SUPPLY_CITY_ID", 0);
		if (provinces != null)
			for (int i = 0; i < provinces.size(); i++) {
				if (provinces.get(i).getId() == provinceId) {
					order.setSupplyProvinceId(provinceId+"");
					order.setSupplyProvinceName(provinces.get(i).getName());
					List<CityBean> citys = provinces.get(i).getItems();
					for (int j = 0; j < citys.size(); j++) {
						if (citys.get(j).getId() == cityId) {
							order.setSupplyCityId(cityId+"");
							order.setSupplyCityName(provinces.get(i).getItems()
									.get(j).getName());
							break;
						}
					}
					break;
				}
			}
	}

	/**
	 * 订单详情
	 * 
	 * @param orderJSON
	 * @return
	 */
	public static OrderBean parseOrderDetail(String orderJSON) {
		// Returns this bean even when orderJSON is not valid JSON; fields not reached before a
		// JSONException stay unset.
		OrderBean orderBean = new OrderBean();
		try {
			JSONObject ob = new JSONObject(orderJSON);
			orderBean.setQuotePrice(JSONUtils.getString(ob, "QUOTE_PRICE", ""));
			orderBean.setPriceUnit(JSONUtils.getInt(ob, "PRICE_UNIT", 0));
			orderBean.setQuoteRemark(JSONUtils.getString(ob, "QUOTE_REMARK", ""));
			orderBean.setOrderStatus(JSONUtils.getInt(ob, "STATUS", 100));
			orderBean.setOrderCode(JSONUtils.getString(ob, "ORDER_CODE", ""));
			orderBean.setOrderID(JSONUtils.getString(ob, "ORDER_ID", ""));
			// ORDER_TIME is passed to getDateFromCShapeString without the isCShapeTime check used
			// for the other times in this class.
			String dateOrginal = JSONUtils.getString(ob, "ORDER_TIME", "");
			String date = DateUtils.getDateFromCShapeString(dateOrginal,
					DateUtils.DateStyle.DATELONG);
			orderBean.setOrderTime(date);
			orderBean.setMobile(JSONUtils.getString(ob, "MOBILE", ""));
			orderBean.setUserName(JSONUtils.getString(ob, "USER_NAME", ""));
			int isNeedTesting = JSONUtils.getInt(ob, "IS_NEED_TESTING", 0);
			orderBean.setNeedTesting(isNeedTesting == 1);
			// 判断是否需要质检，如果需要，则解析质检字段
			if (orderBean.isNeedTesting()) {
				QualityBean quality = new QualityBean();
				quality.setStatus(QualityStatus.parseStatus(JSONUtils.getInt(ob,
						"REPORT_STATUS", 5)));

				// Same quality parsing as in parseOrderBeanList, but here a non-object item aborts
				// the rest of the detail, leaving the seller, request, comment and complaint parts
				// unset.
				JSONArray qualityItemArray = JSONUtils.getJSONArray(ob,
						"ITEM_INFOS", null);
				if (qualityItemArray != null && qualityItemArray.length() > 0) {
					List<QualityItemBean> qualityItems = new ArrayList<QualityItemBean>();
					for (int j = 0; j < qualityItemArray.length(); j++) {
						QualityItemBean qualityItem = new QualityItemBean();
						JSONObject itemObject = qualityItemArray
								.getJSONObject(j);
						qualityItem.setItemId(JSONUtils.getString(itemObject,
								"ITEM_ID", ""));
						qualityItem.setItemName(JSONUtils.getString(itemObject,
								"ITEM_NAME", ""));
						qualityItems.add(qualityItem);
					}
					quality.setItems(qualityItems);
				}
				orderBean.setQuality(quality);
			}

			orderBean.setSellerUserId(JSONUtils.getString(ob, "SELLER_USER_ID",
					""));
			orderBean.setSellerUserName(JSONUtils.getString(ob,
					"SELLER_USER_NAME", ""));
			orderBean.setSellerMobile(JSONUtils
					.getString(ob, "SELLER_MOBILE", ""));
			orderBean.setSellerCommpanyName(JSONUtils.getString(ob,
					"SELLER_COMPANY_NAME", ""));
			orderBean.setSellerCompanyID(JSONUtils.getString(ob,
					"SELLER_COMPANY_ID", ""));
			orderBean.setCreditScore((float) JSONUtils.getDouble(ob,
					"CREDIT_SCORE", 0.0));
			orderBean.setImgPath(JSONUtils.getString(ob, "LOGO_IMG_PATH", ""));
			int isAddBlack = JSONUtils.getInt(ob, "IS_ADD_BLACK", 0);
			orderBean.setAddBlack(isAddBlack == 1);

			// 求购单
			QiuGouBean qiugouBean = new QiuGouBean();
			// The purchase request is rebuilt from the same flat object as the order; unlike
			// parseQiuGouDetailBeans, CREATE_TIME is kept raw and no quotes, status or countdown
			// are read.
			qiugouBean.setPurchaseId(JSONUtils
					.getString(ob, "PURCHASE_ID", ""));
			qiugouBean.setVarietyId(JSONUtils.getString(ob, "VARIETY_ID", ""));
			qiugouBean.setVarietyName(JSONUtils
					.getString(ob, "VARIETY_NAME", ""));
			qiugouBean.setCategoryName(JSONUtils.getString(ob, "CATEGORY_NAME",
					""));
			qiugouBean.setCreateTime(JSONUtils.getString(ob, "CREATE_TIME", ""));
			qiugouBean.setMaterial(JSONUtils.getString(ob, "MATERIAL_NAME", ""));
			qiugouBean.setSurface(JSONUtils.getString(ob, "SURFACE_NAME", ""));
			qiugouBean.setStandard(JSONUtils.getString(ob, "SPEC_CODE", ""));
			qiugouBean.setTolerance(JSONUtils.getString(ob, "TOLERANCE", ""));
			qiugouBean.setProducer(JSONUtils.getString(ob, "MANUFACTURER_NAME",
					""));
			qiugouBean.setTotalWeight(JSONUtils.getString(ob, "WEIGHT", ""));
			qiugouBean.setAmount(JSONUtils.getString(ob, "QUANTITY", ""));
			qiugouBean.setTradeMark(JSONUtils.getString(ob, "TRADE_MARK", ""));
			qiugouBean.setNationalStandard(JSONUtils.getString(ob,
					"NATIONAL_STANDARD", ""));
			qiugouBean.setReadNum(JSONUtils.getInt(ob, "PURCHASE_COUNT", 0));
			// 求购地址，可复用
			parseQiugouArea(qiugouBean, ob);

			// Both spellings of the invoice key are read and summed, and the flag is set only when
			// the sum is exactly 1: 1 and 0 give true, 0 and 0 give false, 1 and 1 give 2 and so
			// false.
			int invoice = JSONUtils.getInt(ob, "IS_NNED_INVOICE", 0)
					+ JSONUtils.getInt(ob, "IS_NEED_INVOICE", 0);
			qiugouBean.setNeedInvoice(invoice == 1);
			qiugouBean
					.setRemark(JSONUtils.getString(ob, "PURCHASE_REMARK", ""));
			// The images reuse the http filter of parseQiugouImages on IMG_PATHS.
			parseQiugouImages(qiugouBean, ob);
			orderBean.setQiugou(qiugouBean);

			// 评论
			CommentBean commentBean = new CommentBean();
			// The seller fields are copied from orderBean, so this block must stay after the
			// seller setters above.
			commentBean.setSellerCompanyName(orderBean.getSellerCommpanyName());
			commentBean.setOrderId(orderBean.getOrderID());
			commentBean.setSellerCompanyId(orderBean.getSellerCompanyID());
			commentBean.setSellerUserId(orderBean.getSellerUserId());

			commentBean.setProductScore((float) JSONUtils.getDouble(ob,
					"PRODUCT_SCORE", 0.0));
			commentBean.setServiceScore((float) JSONUtils.getDouble(ob,
					"SERVICE_SCORE", 0.0));
			commentBean.setLogisticsScore((float) JSONUtils.getDouble(ob,
					"LOGISTICS_SCORE", 0.0));
			commentBean.setCommentText(JSONUtils.getString(ob,
					"EVALUATION_REMARK", ""));
			// An order with no evaluation tags gets an empty tag list rather than null.
			commentBean.setTagList(parseTagList(ob, "EVALUATION_TITLE", "EVALUATION_TITLE_VALUE"));
			orderBean.setComment(commentBean);

			// 投诉
			ComplainBean complainBean = new ComplainBean();
			complainBean.setSellerCompanyName(orderBean.getSellerCommpanyName());
			complainBean.setOrderId(orderBean.getOrderID());
			complainBean.setSellerCompanyId(orderBean.getSellerCompanyID());
			complainBean.setSellerUserId(orderBean.getSellerUserId());

			List<String> imagePaths = new ArrayList<String>();
			complainBean.setTagList(parseTagList(ob, "COMPLAINT_TYPE", "COMPLAINT_TYPE_VALUE"));

			JSONArray jsonArrayCompainImage = JSONUtils.getJSONArray(ob,
					"COMPLAINT_IMG", new JSONArray());
			if (jsonArrayCompainImage != null
					&& jsonArrayCompainImage.length() > 0) {
				for (int i = 0; i < jsonArrayCompainImage.length(); i++) {
					// Complaint images are kept as given, with no http or empty-entry filter,
					// unlike the request images.
					imagePaths.add(jsonArrayCompainImage.optString(i));
				}
			}
			complainBean.setComplainImagePaths(imagePaths);
			complainBean.setComplainText(JSONUtils.getString(ob,
					"COMPLAINT_REMARK", ""));
			orderBean.setComplain(complainBean);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orderBean;
	}

	/**
	 * Tags as an order answer gives them: type codes under typeKey and their texts under valueKey,
	 * comma-separated and paired by position.
	 */
	private static List<TagBean> parseTagList(JSONObject ob, String typeKey, String valueKey) {
		List<TagBean> tagList = new ArrayList<TagBean>();
		// String.split drops trailing empty strings, so "1,2," gives two codes, while an absent
		// key gives the one-element array [""]; with both keys absent that single pair is skipped
		// and the list is empty.
		String[] tagType = JSONUtils.getString(ob, typeKey, "").split(",");
		String[] tagValue = JSONUtils.getString(ob, valueKey, "").split(",");
		// If the counts differ no tag is built at all.
		if (tagType.length == tagValue.length) {
			for (int i = 0; i < tagType.length; i++) {
				// Pairs with an empty side are skipped one by one: codes "1,,3" with texts "a,b,c"
				// keep only a with 1 and c with 3.
				if (TextUtils.isEmpty(tagValue[i]) || TextUtils.isEmpty(tagType[i]))
					continue;
				// The displayed text comes from valueKey and the value from typeKey.
				TagBean tag = new TagBean();
				tag.setText(tagValue[i]);
				tag.setValue(tagType[i]);
				tagList.add(tag);
			}
		}
		return tagList;
	}

	/**
	 * 投诉标签
	 * 
	 * @param json
	 * @return
	 */
	public static List<TagBean> parseOrderTags(String json) {

		List<TagBean> orderTagList = new ArrayList<TagBean>();

		// Null or empty json returns an empty list without any parsing.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray listArray = new JSONArray(json);
				if(listArray!=null){
					int count = listArray.length();
					for (int i = 0; i < count; i++) {
						TagBean tagBean = new TagBean();
						JSONObject tag = listArray.optJSONObject(i);

						tagBean.setText(JSONUtils.getString(tag, "text", ""));
						tagBean.setValue(JSONUtils
								.getString(tag, "value", ""));

						orderTagList.add(tagBean);
					}
				}
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return orderTagList;
	}

	/**
	 * Reads a user's profile straight from the JSON string; the int REG_TYPE is turned into a
	 * UserType by UserType.parse.
	 */
	public static UserDetailBean parseUserDetail(String jsonString) {
		UserDetailBean userDetailBean = new UserDetailBean();

		userDetailBean.setLogoPath(JSONUtils
				.getString(jsonString, "LOGO_PATH", ""));
		userDetailBean.setRegMobile(JSONUtils.getString(jsonString,
				"REG_MOBILE", ""));
		userDetailBean
				.setRegName(JSONUtils.getString(jsonString, "REG_NAME", ""));
		userDetailBean.setRegTitle(JSONUtils.getString(jsonString,
				"REG_TITLE", ""));
		userDetailBean.setUserType(UserDetailBean.UserType.parse(JSONUtils.getInt(jsonString,
				"REG_TYPE", 0)));
		userDetailBean.setTotalBill(JSONUtils.getInt(jsonString,
				"PURCHASE_NUM", 0));
		userDetailBean.setOkBill(JSONUtils.getInt(jsonString, "SUCCESS_NUM", 0));

		// USER_SCORE is kept as text with "0" as default, and USER_SCORE_ENABLED, default false,
		// says whether it is shown.
		userDetailBean.setPoints(JSONUtils.getString(jsonString,"USER_SCORE", "0"));
		userDetailBean.setShowPoints(JSONUtils.getBoolean(jsonString, "USER_SCORE_ENABLED", false));
		
		return userDetailBean;
	}

	public static List<UserDetailBean> parserEmployee(String employeeJSON) {
		List<UserDetailBean> employees = new ArrayList<UserDetailBean>();
		// Null or empty input returns an empty list without parsing.
		if(!TextUtils.isEmpty(employeeJSON)){
			try {
				JSONArray arrayEmployee = new JSONArray(employeeJSON);
				if(arrayEmployee!=null&&arrayEmployee.length()>0){
					for(int i=0;i<arrayEmployee.length();i++){
						UserDetailBean employee = new UserDetailBean();
						// A non-object element throws here and ends the loop; the employees added
						// before it are returned.
						JSONObject ob = arrayEmployee.getJSONObject(i);
						employee.setUserId(JSONUtils.getString(ob, "USER_ID", ""));
						employee.setCompanyId(JSONUtils.getString(ob, "COMPANY_ID", ""));
						employee.setLogoPath(JSONUtils.getString(ob, "LOGO_PATH", ""));
						employee.setRegName(JSONUtils.getString(ob, "REG_NAME", ""));
						employee.setRegMobile(JSONUtils.getString(ob, "REG_MOBILE", ""));
						employee.setScore((float) JSONUtils.getDouble(ob, "SERVICE_SCORE", 0.0));
						// Here PURCHASE_NUM fills okBill, whereas parseUserDetail puts the same
						// key into totalBill; the employee's score comes from SERVICE_SCORE.
						employee.setOkBill(JSONUtils.getInt(ob, "PURCHASE_NUM", 0));
						employees.add(employee);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return employees;
	}

	/**
	 * Reads the update check answer straight from the JSON string; FORCE_UPDATE is read as a
	 * boolean with false as default.
	 */
	public static VersionBean parseVersionBean(String json) {
		VersionBean versionBean = new VersionBean();
		versionBean.setVersionName(JSONUtils.getString(json, "VERSION_NAME", ""));
		versionBean.setVersionCode(JSONUtils.getInt(json, "VERSION_CODE", 0));
		versionBean.setContent(JSONUtils.getString(json, "DESCRIPTION", ""));
		versionBean.setUrl(JSONUtils.getString(json, "DOWNLOAD_URL", ""));
		versionBean.setForceUpdate(JSONUtils.getBoolean(json, "FORCE_UPDATE", false));
		return versionBean;
	}

	public static CompanyBean parseCompanyInfo(String companyJSON) {
		CompanyBean company = new CompanyBean();
		try {
			JSONObject ob = new JSONObject(companyJSON);
			company.setCompanyId(JSONUtils.getString(ob, "COMPANY_ID", ""));
			company.setCompanyName(JSONUtils.getString(ob, "COMPANY_NAME", ""));
			int companyStatus = JSONUtils.getInt(ob, "COMPANY_CERTIFICATION", 0);
			// The int certification value is mapped to a CompanyStatus by CompanyStatus.Parser.
			company.setStatus(CompanyStatus.Parser(companyStatus));
			company.setPlace(JSONUtils.getString(ob, "PLACE", ""));
			company.setPhone(JSONUtils.getString(ob, "CONTACT_INFORMATION", ""));
			company.setBusinessLicensePath(JSONUtils.getString(ob, "BUSINESS_LICENSE", ""));
			company.setTaxRegistrationCertificatePath(JSONUtils.getString(ob, "TAX_REGISTRATION_CERTIFICATE", ""));
			company.setOrganizationCodePath(JSONUtils.getString(ob, "ORGANIZATION_CODE", ""));
			company.setAddress(JSONUtils.getString(ob, "DETAIL_ADDRESS", ""));
			
			// Province and city stay numeric ids here and are not resolved against the province
			// list.
			company.setProvinceID(JSONUtils.getInt(ob, "PROVINCE_ID", 0));
			company.setCityID(JSONUtils.getInt(ob, "CITY_ID", 0));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return company;
	}

	/**
	 * 
	 * @description 解析供货企业列表
	 * @param companyJSON
	 * @return
	 */
	public static List<CompanyBean> parseCompanyList(String companyJSON) {
		// Empty list if companyJSON is not an array; each element yields one CompanyBean with its
		// credit score and quote and success counts.
		List<CompanyBean> list = new ArrayList<CompanyBean>();
		try {
			JSONArray json = new JSONArray(companyJSON);
			for (int i = 0; i < json.length(); i++) {
				JSONObject ob = json.optJSONObject(i);
				CompanyBean companyBean = new CompanyBean();
				companyBean.setCompanyID(JSONUtils.getString(ob, "COMPANY_ID", ""));
				companyBean.setCompanyName(JSONUtils.getString(ob, "COMPANY_NAME", ""));
				companyBean.setLogoPath(JSONUtils.getString(ob, "LOGO_PATH", ""));
				// 信用分
				companyBean.setScore((float) JSONUtils.getDouble(ob, "CREDIT_SCORE", 0.0));
				companyBean.setQuoteNum(JSONUtils.getInt(ob, "QUOTE_NUM", 0));
				companyBean.setSuccessNum(JSONUtils.getInt(ob, "SUCCESS_NUM", 0));
				list.add(companyBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static QualityBean parseQuailtyBean(String qualityJSON) {
		QualityBean quailty = new QualityBean();
		try {
			JSONObject ob = new JSONObject(qualityJSON);

			// The default passed for STATUS is 5 before it is mapped through
			// QualityStatus.parseStatus.
			int qulityStatus = JSONUtils.getInt(ob, "STATUS", 5);
			quailty.setStatus(QualityStatus.parseStatus(qulityStatus));

			quailty.setInspectionId(JSONUtils.getString(ob, "INSPECTION_ID", ""));
			quailty.setInspectionCode(JSONUtils.getString(ob, "INSPECTION_CODE", ""));
			quailty.setSaleOrderId(JSONUtils.getString(ob, "SALE_ORDER_ID", ""));
			quailty.setInspectionRemark(JSONUtils.getString(ob, "INSPECTION_REMARK", ""));
			quailty.setFailReason(JSONUtils.getString(ob, "CANCEL_CAUSE", ""));

			// An absent or empty ITEM_LIST is read as no items, so IMG_LIST is still read.
			String itemList = JSONUtils.getString(ob, "ITEM_LIST", "");
			JSONArray itemsJSON = new JSONArray(TextUtils.isEmpty(itemList) ? "[]" : itemList);
			if (itemsJSON != null && itemsJSON.length() > 0) {
				List<QualityItemBean> items = new ArrayList<QualityItemBean>();
				for (int i = 0; i < itemsJSON.length(); i++) {
					// A non-object item throws here and jumps to the catch, so IMG_LIST is then
					// not read either.
					JSONObject itemObject = itemsJSON.getJSONObject(i);
					QualityItemBean item = new QualityItemBean();
					item.setItemId(JSONUtils.getString(itemObject, "ITEM_ID", ""));
					item.setItemName(JSONUtils.getString(itemObject, "ITEM_NAME", ""));
					item.setItemRemark(JSONUtils.getString(itemObject, "REMARK", ""));
					items.add(item);
				}

				quailty.setItems(items);
			}

			// An absent IMG_LIST yields an empty string, which the JSONArray constructor rejects;
			// the catch below takes it, so the bean returns with its items but without image
			// paths.
			JSONArray imgPathJSON = new JSONArray(JSONUtils.getString(ob, "IMG_LIST", ""));
			if (imgPathJSON != null && imgPathJSON.length() > 0) {
				List<String> imgPaths = new ArrayList<String>();
				for (int i = 0; i < imgPathJSON.length(); i++) {
					String path = imgPathJSON.getString(i);
					imgPaths.add(path);
				}
				quailty.setImgPath(imgPaths);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return quailty;
	}

	public static String[] parseTopics(JSONArray jsonArray) {
		List<String> topicList = new ArrayList<String>();
		// A null array gives an empty array; otherwise every entry is turned into text by
		// optString, so entries that are not strings are kept as their text.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				topicList.add(jsonArray.optString(i));
			}
			return topicList.toArray(new String[] {});
		}
		return new String[] {};
	}

	
	/**
	 * Empty list when json is not an array; each element yields one NotificationBean in array
	 * order.
	 */
	public static List<NotificationBean> parseNotificationList(String json) {
		List<NotificationBean> notifications= new ArrayList<NotificationBean>();
		try {
			JSONArray ary=new JSONArray(json);
			int count = ary.length();
			for (int i=0;i<count;i++) {
				JSONObject obj = ary.optJSONObject(i);

				NotificationBean bean = new NotificationBean();
				bean.setId(JSONUtils.getString(obj, "MESSAGE_ID", ""));
				bean.setContent(JSONUtils.getString(obj, "CONTENT", ""));
				// CREATE_TIME is always converted through getDateFromCShape and kept in
				// milliseconds, unlike the seconds stored for LAST_OPERATOR_TIME in the quote
				// parsers.
				bean.setCreateTime(DateUtils.getDateFromCShape(JSONUtils.getString(obj, "CREATE_TIME", "")).getTime());
				bean.setMessageType(JSONUtils.getInt(obj, "MESSAGE_TYPE", 0));

				notifications.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notifications;
	}

	public static List<CompanyBean> parseCompanyforQuality(String companyJSON) {
		List<CompanyBean> companys = new ArrayList<CompanyBean>();
		// Null or empty input returns an empty list without parsing.
		if (!TextUtils.isEmpty(companyJSON))
			try {
				JSONArray companyArray = new JSONArray(companyJSON);
				if(companyArray != null && companyArray.length()>0)
				{
					for(int j=0;j<companyArray.length();j++)
					{
						JSONObject object = companyArray.optJSONObject(j);
						CompanyBean company = new CompanyBean();
						// The default passed for a missing COMPANY_NAME is null rather than the
						// empty string.
						company.setCompanyName(JSONUtils.getString(object, "COMPANY_NAME", null));
						
						JSONArray array = JSONUtils.getJSONArray(object, "ORDER_INFOS", null);
						List<OrderBean> orders = new ArrayList<OrderBean>();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								OrderBean order = new OrderBean();
								// A non-object order entry throws here and ends the whole parse:
								// the current company is dropped and the companies added before it
								// are returned.
								JSONObject orderJson = array.getJSONObject(i);
								order.setCategoryName(JSONUtils.getString(orderJson, "CATEGORY_NAME", ""));
								order.setOrderID(JSONUtils.getString(orderJson, "ORDER_ID", ""));
								order.setVarietyName(JSONUtils.getString(orderJson, "VARIETY_NAME", ""));
								order.setMaterialName(JSONUtils.getString(orderJson, "MATERIAL_NAME", ""));
								order.setSurfaceName(JSONUtils.getString(orderJson, "SURFACE_NAME", ""));
								order.setSpecCode(JSONUtils.getString(orderJson, "SPEC_CODE", ""));
								order.setTolerance(JSONUtils.getString(orderJson, "TOLERANCE", ""));
								order.setWeight(JSONUtils.getString(orderJson, "WEIGHT", ""));
								order.setQuantity(JSONUtils.getInt(orderJson, "QUANTITY", 0));
								order.setQuotePrice(JSONUtils.getString(orderJson, "QUOTE_PRICE", ""));
								// The default passed for PRICE_UNIT is 100 here, unlike the 10 or
								// 0 used elsewhere in this class.
								order.setPriceUnit(JSONUtils.getInt(orderJson, "PRICE_UNIT", 100));
								
								// Reuses parseOrderArea, so the supply province and city names
								// need the shared province list to be loaded.
								parseOrderArea(order, orderJson);
								order.setOrderTime(JSONUtils.getString(orderJson, "ORDER_TIME", ""));
								
								// needTesting is forced to false and no quality data is read for
								// these orders; ORDER_TIME above is kept as raw text.
								order.setNeedTesting(false);
								order.setOrderStatus(JSONUtils.getInt(orderJson, "STATUS", 100));
								order.setVolume(JSONUtils.getString(orderJson, "VOLUME", ""));
								order.setImgPath(JSONUtils.getString(orderJson, "IMG_PATH", ""));
								
								orders.add(order);
							}
						}
						company.setOrderList(orders);
						companys.add(company);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return companys;
	}
	
	public static List<BannerBean> parseBannerBean(String json) {
		List<BannerBean> list= new ArrayList<BannerBean>();
		try {
			JSONArray ary=new JSONArray(json);
			int count = ary.length();
			for (int i=0;i<count;i++) {
				JSONObject obj = ary.optJSONObject(i);
				BannerBean bean = new BannerBean();
				bean.setTitle(JSONUtils.getString(obj, "IMG_TITLE", ""));
				bean.setImageUrl(JSONUtils.getString(obj, "IMG_PATH", ""));
				// The default passed for TYPE is 1000, used when a banner carries no type.
				bean.setType(JSONUtils.getInt(obj, "TYPE", 1000));
				bean.setLink(JSONUtils.getString(obj, "IMG_LINK", ""));

				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Empty list when json is not an array; each element yields one NewsBean with title, image and
	 * link.
	 */
	public static List<NewsBean> parseNewsBean(String json) {
		List<NewsBean> list= new ArrayList<NewsBean>();
		try {
			JSONArray ary=new JSONArray(json);
			int count = ary.length();
			for (int i=0;i<count;i++) {
				JSONObject obj = ary.optJSONObject(i);
				
				NewsBean bean = new NewsBean();
				bean.setTitle(JSONUtils.getString(obj, "ARTICLE_TITLE", ""));
				bean.setImageUrl(JSONUtils.getString(obj, "ARTICLE_IMG", ""));
				bean.setLink(JSONUtils.getString(obj, "ARTICLE_LINK", ""));
				
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	public static List<RecommendBean> parseRecommendBean(String json) {
		List<RecommendBean> list= new ArrayList<RecommendBean>();
		try {
			JSONArray ary=new JSONArray(json);
			int count = ary.length();
			for (int i=0;i<count;i++) {
				JSONObject obj = ary.optJSONObject(i);
				
				RecommendBean bean = new RecommendBean();
				bean.setTitle(JSONUtils.getString(obj, "ACTIVITY_TITLE", ""));
				bean.setImageUrl(JSONUtils.getString(obj, "ACTIVITY_IMG", ""));
				bean.setLink(JSONUtils.getString(obj, "ACTIVITY_LINK", ""));
				//ACTIVITY_ENDDATE
				bean.setEndTime(JSONUtils.getInt(obj, "ACTIVITY_ENDDATE", -1));
				//ACTIVITY_IS_SHOW_ENDDATE
				String strIsShowEndTime = JSONUtils.getString(obj, "ACTIVITY_IS_SHOW_ENDDATE", "");
				// ACTIVITY_ENDDATE above is read as an int with -1 as default; the end date is
				// shown only when ACTIVITY_IS_SHOW_ENDDATE equals one fixed literal exactly, and
				// any other text or none gives false.
				bean.setShowEndTime(!TextUtils.isEmpty(strIsShowEndTime) && strIsShowEndTime.equals("是"));
				
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 系统行情
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<PriceSearchItemBean> parsePriceSearchItemBeans(
			JSONArray jsonArray) {
		List<PriceSearchItemBean> searchLIst = new ArrayList<PriceSearchItemBean>();
		// Null or empty input returns an empty list at once.
		if (jsonArray == null || jsonArray.length() == 0) {
			return searchLIst;
		}

		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);

			PriceSearchItemBean priceSearchItemBean = new PriceSearchItemBean();
			priceSearchItemBean.setPrice(JSONUtils.getString(jsonObject,
					"Price", ""));
			priceSearchItemBean.setMarketName(JSONUtils.getString(jsonObject,
					"MarketName", ""));
			priceSearchItemBean.setMaterialName(JSONUtils.getString(jsonObject,
					"MaterialName", ""));
			priceSearchItemBean.setWidthName(JSONUtils.getString(jsonObject,
					"WidthName", ""));
			priceSearchItemBean
					.setIsAm(JSONUtils.getInt(jsonObject, "IsAm", 0));
			priceSearchItemBean.setFactoryName(JSONUtils.getString(jsonObject,
					"FactoryName", ""));
			priceSearchItemBean.setSurfaceName(JSONUtils.getString(jsonObject,
					"SurfaceName", ""));
			priceSearchItemBean.setThinkCode(JSONUtils.getString(jsonObject,
					"ThinkCode", "")); // 规格
			priceSearchItemBean.setThickName(JSONUtils.getString(jsonObject,
					"ThickName", ""));
			priceSearchItemBean.setCode(JSONUtils.getString(jsonObject,
					"SheetCoilSettingCode", ""));

			priceSearchItemBean.setCategory(JSONUtils.getString(jsonObject,
					"ProductSortName", "")); // 大品
			priceSearchItemBean.setRemark(JSONUtils.getString(jsonObject,
					"Remark", ""));
			// The default passed for Unit is 10.
			priceSearchItemBean
					.setUnit(JSONUtils.getInt(jsonObject, "Unit", 10)); // 单位

			searchLIst.add(priceSearchItemBean);
		}

		return searchLIst;
	}

	/**
	 * 设置图表数据
	 * 
	 * @param search
	 * @param json
	 */
	public static void setChartData(PriceSearchItemBean search, String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object != null) {
				// The title is read from the raw json string, while Detail below comes from the
				// parsed object.
				search.setChartTitle(JSONUtils.getString(json, "Title", ""));
				// 图表内容
				JSONArray array = JSONUtils.getJSONArray(object, "Detail", null);
				// xVals and yVals are replaced only when Detail is a non-empty array; otherwise
				// the chart data set earlier on search stays.
				if (array != null && array.length() > 0) {
					int length = array.length();
					ArrayList<String> xVals = new ArrayList<String>();
					ArrayList<Entry> yVals = new ArrayList<Entry>();

					// The array is walked from its end and each entry gets x = length - 1 - i, so
					// the last element is plotted first: with three entries, i = 2, 1, 0 give x =
					// 0, 1, 2, and labels are added in that same order.
					for (int i = length - 1; i >= 0; i--) {
						JSONObject itemObject = array.optJSONObject(i);

						String priceDate = JSONUtils.getString(itemObject,
								"PriceDate", "");
						// Only a PriceDate that isCShapeTime accepts is reformatted; any other text
						// is its own label, so each y entry keeps a label.
						if (DateUtils.isCShapeTime(priceDate)) {
							priceDate = DateUtils.getDateFromCShapeString(
									priceDate, "MM-dd");

							// The entry at i == 0, which is plotted last, gets four trailing
							// spaces on its label, and only when its date was reformatted.
							if (i == 0)
								priceDate += "    ";
						}
						xVals.add(priceDate);

						String price = JSONUtils.getString(itemObject, "Price","0");
						// A Price that is not a number makes Float.parseFloat throw
						// NumberFormatException; the catch below takes only JSONException, so it
						// reaches the caller and no chart data is set.
						float yValue = Float.parseFloat(price);
						yVals.add(new Entry(yValue, length - 1 - i));
					}
					search.setxVals(xVals);
					search.setyVals(yVals);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @description 解析单选条件
	 * @param json
	 * @return
	 */
	public static HashMap<String, List<ConditionBean>> parseSelectOneList(
			String json) {
		// An unparsable json leaves the map empty; that exception is swallowed without being
		// printed.
		HashMap<String, List<ConditionBean>> conditionList = new HashMap<String, List<ConditionBean>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// dataKey and mapKey are paired by index, so both arrays must keep the same length and
			// order; a key absent from the JSON still maps to an empty list.
			String[] dataKey = { "CATEGORY", "MARKET", "MATERICAL", "SURFACE",
					"WIDTH", "THICKINESS", "PRODUCTER" };
			String[] mapKey = { "category", "market", "materical", "surface",
					"width", "thickiness", "product" };

			if (jsonObject != null)
				for (int i = 0; i < dataKey.length; i++) {
					JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject,
							dataKey[i], null);
					conditionList.put(mapKey[i], getConditionList(jsonArray));
				}

		} catch (JSONException e) {
		}

		return conditionList;
	}

	public static List<ConditionBean> getConditionList(JSONArray jsonArray) {
		List<ConditionBean> conditionList = new ArrayList<ConditionBean>();

		// Null or empty input gives an empty list; otherwise each element yields one ConditionBean
		// and the server order is kept.
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				ConditionBean conditionBean = new ConditionBean();
				conditionBean.setName(JSONUtils.getString(jsonObject,
						"CONDITION_NAME", ""));
				conditionBean.setValue(JSONUtils.getString(jsonObject,
						"CONDITION_VALUE", ""));
				conditionBean.setFrist(JSONUtils.getString(jsonObject,
						"CONDITION_FRIST", ""));
				conditionList.add(conditionBean);
			}

			return conditionList;
		}

		return conditionList;
	}

	/**
	 * Builds two-level conditions: each parent is read like a ConditionBean and its
	 * CONDITION_ITEMS become its children, with the parents left in server order.
	 */
	public static List<ConditionParentBean> getMultiConditionList(JSONArray jsonArray) {
		List<ConditionParentBean> conditionList = new ArrayList<ConditionParentBean>();

		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				ConditionParentBean conditionParent = new ConditionParentBean();
				conditionParent.setName(JSONUtils.getString(jsonObject,
						"CONDITION_NAME", ""));
				conditionParent.setValue(JSONUtils.getString(jsonObject,
						"CONDITION_VALUE", ""));
				conditionParent.setFrist(JSONUtils.getString(jsonObject,
						"CONDITION_FRIST", ""));
				// 子节点信息
				JSONArray children = JSONUtils.getJSONArray(jsonObject,
						"CONDITION_ITEMS", new JSONArray());
				// A missing CONDITION_ITEMS becomes a new empty array, so children are never null
				// and items is at worst an empty list.
				List<ConditionBean> items = getConditionList(children);
				//根据名称排序下
				Collections.sort(items, new Comparator<ConditionBean>() {
					@Override
					public int compare(ConditionBean lhs, ConditionBean rhs) {
						// Children are sorted in place by comparing their getTitle() values with
						// compareTo; only the children are reordered, not the parents.
						return lhs.getTitle().compareTo(rhs.getTitle());
					}
				} );
				conditionParent.setItems(items);

				conditionList.add(conditionParent);
			}

			return conditionList;

		}

		return conditionList;
	}
	
	public static  UserPermissionBean parseUserPermissionBean(String json){
		UserPermissionBean bean=new UserPermissionBean();
		// All four fields are read as longs with 0 as default, straight from the JSON string.
		bean.setCompanyID(JSONUtils.getLong(json, "COMPANY_ID", 0L));
		bean.setCompanyLock(JSONUtils.getLong(json, "COMPANY_LOCK", 0L));
		bean.setCompanyCertification(JSONUtils.getLong(json, "COMPANY_CERTIFICATION", 0L));
		bean.setCompanyRole(JSONUtils.getLong(json, "COMPANY_ROLE", 0L));
		
		return bean;
	}

	
	public static PointsBean parsePointsBean(String json){
		PointsBean pointsBean=new PointsBean();
		// The points answer is read straight from the JSON string: the increment, the new total
		// and the message.
		pointsBean.setIncPoint(JSONUtils.getInt(json, "USER_SCORE_INC_NUM", 0));
		pointsBean.setPoint(JSONUtils.getInt(json, "USER_SCORE", 0));
		pointsBean.setMessage(JSONUtils.getString(json, "USER_SCORE_INC_MSG", ""));
		
		return pointsBean;
	}
	
	
	/**
	 * 商品列表
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<XYHProductBean> parseXYHProductList(JSONArray jsonArray){
		List<XYHProductBean> list = new ArrayList<XYHProductBean>();
		// Null or empty input returns an empty list at once.
		if (jsonArray == null || jsonArray.length() == 0) {
			return list;
		}
		
		int count = jsonArray.length();
		for(int i=0;i<count;i++) {
			XYHProductBean bean = new XYHProductBean();
			JSONObject obj = jsonArray.optJSONObject(i);
			//ProductID
			bean.setProductID(JSONUtils.getLong(obj, "ProductID", 0L));
			//Price
			bean.setPrice((float)JSONUtils.getDouble(obj, "Price", 0.0));
			//LevelName
			bean.setLevelName(JSONUtils.getString(obj, "LevelName", ""));
			//CityName
			bean.setCityName(JSONUtils.getString(obj, "CityName", ""));
			//TotalWeight
			bean.setTotalWeight((float)JSONUtils.getDouble(obj, "TotalWeight", 0.0));
			//PriceUnit
			bean.setPriceUnit(JSONUtils.getInt(obj, "PriceUnit", 0));
			//Remark
			bean.setRemark(JSONUtils.getString(obj, "Remark", ""));
			//SpecCode
			bean.setSpecCode(JSONUtils.getString(obj, "SpecCode", ""));
			//FactoryName
			bean.setFactoryName(JSONUtils.getString(obj, "FactoryName", ""));
			//MaterialCode
			bean.setMaterialCode(JSONUtils.getString(obj, "MaterialCode", ""));
			//CategoryName
			bean.setCategoryName(JSONUtils.getString(obj, "CategoryName", ""));
			//EdgeName
			bean.setEdgeName(JSONUtils.getString(obj, "EdgeName", ""));
			//SurfaceCode
			bean.setSurfaceCode(JSONUtils.getString(obj, "SurfaceCode", ""));
			//UnitWeight
			bean.setUnitWeight((float)JSONUtils.getDouble(obj, "UnitWeight", 0.0));
			//TopCategoryName
			bean.setTopCategoryName(JSONUtils.getString(obj, "TopCategoryName", ""));
			//Quantity
			bean.setQuantity(JSONUtils.getInt(obj, "Quantity", 0));
			//SaleMode
			bean.setSaleMode(JSONUtils.getInt(obj, "SaleMode", 0));
			//ReferenceThick
			bean.setReferenceThick((float)JSONUtils.getDouble(obj, "ReferenceThick", 0.0));
			//HouseName
			bean.setHouseName(JSONUtils.getString(obj, "HouseName", ""));
			//ReleaseTime
			String time = JSONUtils.getString(obj, "ReleaseTime", "");
			// ReleaseTime is set, in DATELONG style, only when it is a C-shape time; any other
			// value leaves the bean's release time unset.
			if(DateUtils.isCShapeTime(time))
				bean.setReleaseTime(DateUtils.getDateFromCShapeString(time,DateUtils.DateStyle.DATELONG));
			//PackageName
			bean.setPackageName(JSONUtils.getString(obj, "PackageName", ""));
			//IsPreferential
			bean.setPreferential(JSONUtils.getBoolean(obj, "IsPreferential", false));
			
			list.add(bean);
		}
		
		return list;
	}
	
	public static XYHFilterOptionBean parseXYHFilter(String json){
		XYHFilterOptionBean bean=new XYHFilterOptionBean();
		// Each list comes from getConditionList, so a key missing from the JSON gives an empty
		// list rather than null.
		bean.setCategoryList(getConditionList(JSONUtils.getJSONArray(json, "CategoryList", null)));
		bean.setFactoryList(getConditionList(JSONUtils.getJSONArray(json, "FactoryList", null)));
		bean.setMaterialList(getConditionList(JSONUtils.getJSONArray(json, "MaterialList", null)));
		bean.setSurfaceList(getConditionList(JSONUtils.getJSONArray(json, "SurfaceList", null)));
		bean.setThickList(getConditionList(JSONUtils.getJSONArray(json, "ThickList", null)));
		bean.setWeightList(getConditionList(JSONUtils.getJSONArray(json, "WeightList", null)));
		
		return bean;
	}
}
