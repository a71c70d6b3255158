// Stands in for the API server's actions and state (accounts, companies, purchases, quotes, orders); catalog from seed.json.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps users, companies, purchases, quotes, orders and other records as in-memory JSONObject
 * lists, starting from seed.json on the classpath. call maps a route and a parsed Req to a
 * JSONObject, JSONArray, String or int, or NO_ROUTE when the route is unknown. Without r.user,
 * only AppLoginRegister/ routes, the version query and the area query run; any other route throws
 * Fail with NO_LOGIN, and refusals throw Fail with FAIL and a message. The public synchronized
 * methods change the same records, as other parties would, and queue notices in pushes. live turns
 * a quoting purchase (10) whose deadline has passed into 20 or -2 when it is read. Every id comes
 * from one shared counter, seq.
 */
abstract class Actions {
	static final int SUCCESS = 100, FAIL = 101, NO_LOGIN = 102;
	/** REGTYPE / REG_TYPE: main account of a company, or any other account. */
	public static final int MAIN = 20, NORMAL = 10;
	/** REPORT_STATUS of an order's quality testing. */
	public static final int APPLY = 0, TESTING = 5, REPORTED = 10, CLOSED = -1;
	static final Object NO_ROUTE = new Object();
	static final long DAY = 86400000L;
	static final String[] DOCS = {"BUSINESS_LICENSE", "TAX_REGISTRATION_CERTIFICATE", "ORGANIZATION_CODE"}, UNITS = {"吨", "张", "千克", "支"};

	final JSONObject seed = json(read());
	/** The stored records, newest first where the app lists them; pushes are {topic, message} as published to the push service. */
	public final List<JSONObject> users = list(seed.optJSONArray("users")), companies = list(seed.optJSONArray("companies")),
			purchases = new ArrayList<>(), quotes = new ArrayList<>(), orders = new ArrayList<>(), messages = new ArrayList<>(),
			feedbacks = new ArrayList<>(), quickPublishes = new ArrayList<>(), logs = new ArrayList<>(), pushes = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>(), sessions = new HashMap<>();
	final Set<String> verified = new HashSet<>();
	final Map<String, byte[]> files = new HashMap<>();
	final long started = System.currentTimeMillis();
	long seq = 5000;

	public abstract String url();

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final class Req {
		final Map<String, List<String>> f = new HashMap<>(), ff = new HashMap<>();
		JSONObject user;
		String sid;

		void add(Map<String, List<String>> m, String k, String v) {
			m.computeIfAbsent(k.replace("[]", ""), x -> new ArrayList<>()).add(v);
		}

		String s(String k) {
			List<String> l = f.get(k);
			return l == null ? "" : l.get(0).trim();
		}

		int i(String k) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		List<String> files(String k) {
			return ff.getOrDefault(k, List.of());
		}
	}

	// ---- party actions: what suppliers, staff and testers do, called by tests ----

	/** The check code last sent to this mobile, as its owner reads it from the SMS. */
	public synchronized String checkCode(String mobile) {
		return codes.get(mobile);
	}

	/** Staff reviews a purchase waiting for review: ok starts quoting, otherwise it is invalid. */
	public synchronized void review(String purchaseId, boolean ok) {
		JSONObject p = need(purchases, "PURCHASE_ID", purchaseId);
		put(p, "STATUS", ok ? 10 : -1, "modified", now(), "deadline", now() + p.optLong("effective"));
		if (ok)
			push(p, 0, "您的询单已通过审核", "purchaseID", purchaseId, "purchase", purchase(p, false));
	}

	/** A supplier (a seed user) quotes on a purchase; returns the quote id. */
	public synchronized String quote(String purchaseId, String sellerUserId, String price, int unit, String remark) {
		JSONObject p = need(purchases, "PURCHASE_ID", purchaseId), s = need(users, "USER_ID", sellerUserId);
		live(p);
		if (p.optInt("STATUS") != 10 || blocked(p.optString("COMPANY_ID"), s.optString("COMPANY_ID")))
			throw new IllegalStateException("cannot quote on " + purchaseId);
		JSONObject q = o("QUOTE_ID", ++seq + "", "PURCHASE_ID", purchaseId, "USER_ID", sellerUserId, "COMPANY_ID", s.optString("COMPANY_ID"),
				"QUOTE_PRICE", price, "PRICE_UNIT", unit, "REMARK", remark, "STATUS", 0, "ORDER_ID", "", "IS_PUSH", 0, "modified", now());
		quotes.add(0, q);
		push(p, 4, "您的询单有新报价", "purchaseID", purchaseId, "add", new JSONArray().put(quote(q)));
		return q.optString("QUOTE_ID");
	}

	/** The supplier changes the price and remark of its quote. */
	public synchronized void changeQuote(String quoteId, String price, String remark) {
		JSONObject q = need(quotes, "QUOTE_ID", quoteId);
		put(q, "QUOTE_PRICE", price, "REMARK", remark, "modified", now());
		push(need(purchases, "PURCHASE_ID", q.optString("PURCHASE_ID")), 5, "报价已修改", "purchaseID", q.optString("PURCHASE_ID"), "quoteID", quoteId, "quote", quote(q));
	}

	/** The supplier withdraws its quote. */
	public synchronized void withdrawQuote(String quoteId) {
		JSONObject q = need(quotes, "QUOTE_ID", quoteId);
		put(q, "STATUS", -1, "modified", now());
		push(need(purchases, "PURCHASE_ID", q.optString("PURCHASE_ID")), 6, "报价已取消", "purchaseID", q.optString("PURCHASE_ID"), "quoteID", quoteId);
	}

	/** The purchase's quoting time runs out now. */
	public synchronized void expire(String purchaseId) {
		put(need(purchases, "PURCHASE_ID", purchaseId), "deadline", now());
	}

	/** Staff certifies a company (10) or refuses it (5). */
	public synchronized void certify(String companyId, boolean ok) {
		put(need(companies, "COMPANY_ID", companyId), "COMPANY_CERTIFICATION", ok ? 10 : 5);
	}

	/** The order moves on: 10 shipped, 20 done, -1 closed. */
	public synchronized void setOrderStatus(String orderId, int status) {
		put(need(orders, "ORDER_ID", orderId), "STATUS", status);
	}

	/** The tester starts testing an applied order on these items. */
	public synchronized void startTesting(String orderId, String... items) {
		JSONArray a = new JSONArray();
		for (String n : items)
			a.put(o("ITEM_ID", ++seq + "", "ITEM_NAME", n));
		put(need(orders, "ORDER_ID", orderId), "REPORT_STATUS", TESTING, "STATUS", 5, "ITEM_INFOS", a);
	}

	/** The tester writes the report: one remark per tested item, in order. */
	public synchronized void writeReport(String orderId, String remark, String... itemRemarks) {
		JSONObject o = need(orders, "ORDER_ID", orderId);
		JSONArray items = o.optJSONArray("ITEM_INFOS"), list = new JSONArray();
		for (int i = 0; i < items.length(); i++)
			list.put(put(copy(items.optJSONObject(i)), "REMARK", i < itemRemarks.length ? itemRemarks[i] : ""));
		put(o, "REPORT_STATUS", REPORTED, "STATUS", 0, "INSPECTION_ID", ++seq + "", "INSPECTION_CODE", "ZJ" + seq, "INSPECTION_REMARK", remark, "ITEM_LIST", list);
	}

	/** The tester closes the testing with a cause. */
	public synchronized void closeTesting(String orderId, String cause) {
		put(need(orders, "ORDER_ID", orderId), "REPORT_STATUS", CLOSED, "STATUS", 0, "CANCEL_CAUSE", cause);
	}

	/** A notification for a user (MESSAGE_TYPE 10 notice, 20 reminder, 30 activity, 40 other); returns its id. */
	public synchronized String notify(String userId, int type, String content) {
		messages.add(0, o("MESSAGE_ID", ++seq + "", "USER_ID", userId, "MESSAGE_TYPE", type, "CONTENT", content, "created", now()));
		return seq + "";
	}

	/** Every session ends (expiry or a server restart): the next call answers NO_LOGIN. */
	public synchronized void endSessions() {
		sessions.clear();
	}

	/** A new app version is published; its package is served at DOWNLOAD_URL. */
	public synchronized void release(int code, String name, String description, boolean force) {
		put(seed.optJSONObject("version"), "VERSION_CODE", code, "VERSION_NAME", name, "DESCRIPTION", description, "FORCE_UPDATE", force);
		files.put(seed.optJSONObject("version").optString("DOWNLOAD_URL"), ("package " + name).getBytes(StandardCharsets.UTF_8));
	}

	// ---- the API ----

	Object call(String route, Req r) throws Exception {
		JSONObject u = r.user;
		if (u == null && !route.startsWith("AppLoginRegister/") && !route.equals("AppUserCenter/PostQueryVersionInfo")
				&& !route.equals("AppUserCenter/PostAppArea"))
			throw new Fail(NO_LOGIN, "登录已失效，请重新登录");
		String uid = u == null ? "" : u.optString("USER_ID"), m = r.s("MOBILE");
		switch (route) {
		case "AppLoginRegister/PostIsRegisted":
			free(m);
			return "";
		case "AppLoginRegister/PostSendRegisterCheckCode":
		case "AppUserCenter/PostSendChangeMobileCheckCode":
			free(m);
			return sendCode(m);
		case "AppLoginRegister/PostRegister": {
			free(m);
			useCode(m, r.s("CHECK_CODE"));
			JSONObject n = o("USER_ID", ++seq, "REG_MOBILE", m, "PASSWORD", r.s("PASSWORD"), "REG_NAME", "", "REG_TITLE", "", "LOGO_PATH", "",
					"REG_TYPE", NORMAL, "COMPANY_ID", 0, "USER_SCORE", 0, "SERVICE_SCORE", "0", "RECOMMEND_MOBILE", r.s("RECOMMEND_MOBILE"));
			users.add(n);
			return login(r, n);
		}
		case "AppLoginRegister/PostLogin": {
			JSONObject n = find(users, "REG_MOBILE", m);
			if (n == null || !n.optString("PASSWORD").equals(r.s("PASSWORD")))
				throw fail("手机号或密码错误");
			return login(r, n);
		}
		case "AppLoginRegister/PostSendResetPwdCheckCode":
			registered(m);
			return sendCode(m);
		case "AppLoginRegister/PostValidateResetPwdCheckCode":
			useCode(m, r.s("CHECK_CODE"));
			verified.add(m);
			return "";
		case "AppLoginRegister/PostResetPwd":
			if (!verified.remove(m))
				throw fail("请先验证手机号");
			put(registered(m), "PASSWORD", r.s("PASSWORD"));
			return "";
		case "AppUserCenter/PostSaveRegMobile":
			free(m);
			useCode(m, r.s("CHECK_CODE"));
			put(u, "REG_MOBILE", m);
			return "";
		case "AppUserCenter/PostQueryUserInfo":
			return detail(u);
		case "AppUserCenter/PostSaveUserLogo":
			if (r.files("IMG_PATHS").isEmpty())
				throw fail("请选择头像");
			put(u, "LOGO_PATH", r.files("IMG_PATHS").get(0));
			return abs(u.optString("LOGO_PATH"));
		case "AppUserCenter/PostSaveUserName":
			put(u, "REG_NAME", r.s("REG_NAME"));
			return "";
		case "AppUserCenter/PostSaveRegTitle":
			put(u, "REG_TITLE", r.s("REG_TITLE"));
			return "";
		case "AppUserCenter/PostSavePassword":
			if (!u.optString("PASSWORD").equals(r.s("OLD_PASSWORD")))
				throw fail("原密码错误");
			put(u, "PASSWORD", r.s("NEW_PASSWORD"));
			return "";
		case "AppUserCenter/PostQueryFeedBackType":
			return seed.optJSONArray("feedbackTypes");
		case "AppUserCenter/PostSaveFeedBackInfo":
			feedbacks.add(o("USER_ID", uid, "FEED_BACK_TYPE", r.s("FEED_BACK_TYPE"), "REMARK", r.s("REMARK"), "IMG_PATHS", new JSONArray(r.files("IMG_PATHS")), "created", now()));
			return "";
		case "AppUserCenter/PostQueryVersionInfo": {
			JSONObject v = copy(seed.optJSONObject("version"));
			return put(v, "DOWNLOAD_URL", abs(v.optString("DOWNLOAD_URL")));
		}
		case "AppUserCenter/PostQueryBlackList": {
			JSONArray b = black(myCompany(u)), a = new JSONArray();
			for (int i = 0; i < b.length(); i++)
				a.put(companyRow(find(companies, "COMPANY_ID", b.optString(i))));
			return a;
		}
		case "AppUserCenter/PostDeleteBlackList": {
			JSONArray b = black(myCompany(u));
			for (int i = b.length() - 1; i >= 0; i--)
				if (b.optString(i).equals(r.s("COMPANY_ID")))
					b.remove(i);
			return "";
		}
		case "AppUserCenter/PostQueryStaffInfo":
			return new JSONArray(all(users, "COMPANY_ID", myCompany(u).optString("COMPANY_ID")).stream().map(this::detail).toList());
		case "AppUserCenter/PostQueryStaffInfoDetail":
			return detail(staff(u, r));
		case "AppUserCenter/PostUserUnbindCompany": {
			JSONObject e = staff(u, r);
			if (u.optInt("REG_TYPE") != MAIN)
				throw fail("非主账号不可移除职员");
			if (e == u)
				throw fail("不可移除自己");
			put(e, "COMPANY_ID", 0, "REG_TYPE", NORMAL);
			return "";
		}
		case "AppUserCenter/PostQueryCompanyInfo": {
			JSONObject c = copy(myCompany(u));
			c.remove("BLACK");
			for (String k : DOCS)
				put(c, k, abs(c.optString(k)));
			return put(c, "PLACE", place(c.optInt("PROVINCE_ID"), c.optInt("CITY_ID")));
		}
		case "AppUserCenter/PostQueryNotifyInfo": {
			List<JSONObject> l = all(messages, "USER_ID", uid);
			return o("TOTAL_NUMS", l.size(), "MESSAGE_INFOS", new JSONArray(page(l, r, 1).stream().map(n -> o("MESSAGE_ID", n.optString("MESSAGE_ID"),
					"CONTENT", n.optString("CONTENT"), "CREATE_TIME", date(n.optLong("created")), "MESSAGE_TYPE", n.optInt("MESSAGE_TYPE"))).toList()));
		}
		case "AppUserCenter/PostDeleteRecord": {
			JSONObject n = find(messages, "MESSAGE_ID", r.s("MESSAGE_ID"));
			if (n == null || !n.optString("USER_ID").equals(uid))
				throw fail("消息不存在");
			messages.remove(n);
			return "";
		}
		case "AppUserCenter/PostAppArea":
			return seed.optJSONObject("area");
		case "AppUserCenter/PostCheckPermission": {
			JSONObject c = company(u);
			return o("COMPANY_ID", c == null ? 0 : c.optLong("COMPANY_ID"), "COMPANY_CERTIFICATION", c == null ? 0 : c.optInt("COMPANY_CERTIFICATION"),
					"COMPANY_LOCK", c == null ? 0 : c.optInt("COMPANY_LOCK"), "COMPANY_ROLE", u.optInt("REG_TYPE"));
		}
		case "AppUserCenter/PostSendClientLog":
			logs.add(o("USER_ID", uid, "FILES", new JSONArray(r.files("logFile")), "created", now()));
			return "";

		case "AppPurchaseInfo/PostQueryPurchaseInfo": {
			List<JSONObject> l = myPurchases(uid, r.i("status"));
			return o("PURCHASE_INFOS", new JSONArray(page(l, r, 1).stream().map(p -> purchase(p, false)).toList()), "TOTAL_NUMS", l.size(), "REFERSH_TIME", now());
		}
		case "AppPurchaseInfo/PostQueryPurchaseDetail":
			return purchase(myPurchase(u, r.s("purchase_id")), true);
		case "AppPurchaseInfo/PostQueryTotalNum":
			return o("PURCHASE_QUOTING_NUM", myPurchases(uid, 10).size(), "PURCHASE_OTHER_NUM", myPurchases(uid, -5).size());
		case "AppPurchaseInfo/PostSavePurchaseInfo":
			return savePurchase(r, u);
		case "AppPurchaseInfo/PostQueryVarietyName":
			return new JSONArray(all(list(seed.optJSONArray("varieties")), "category", r.s("CATEGORY_NAME")));
		case "AppPurchaseInfo/PostQueryReasonType":
			return seed.optJSONArray("reasons");
		case "AppPurchaseInfo/PostDeleteRecord": {
			JSONObject p = myPurchase(u, r.s("PURCHASE_ID"));
			live(p);
			if (p.optInt("STATUS") != 0 && p.optInt("STATUS") != 10 && p.optInt("STATUS") != 20)
				throw fail("询单已结束，不能关闭");
			put(p, "STATUS", 15, "REASON_TYPE", r.s("REASON_TYPE"), "REASON_REMARK", r.s("REASON_REMARK"), "modified", now());
			return "";
		}
		case "AppPurchaseInfo/PostProducersInfo":
			return seed.optJSONArray("producers");
		case "AppPurchaseInfo/PostMatericalInfo":
			return seed.optJSONArray("materials");
		case "AppPurchaseInfo/PostSurfaceInfo":
			return seed.optJSONArray("surfaces");
		case "AppQuickPublish/PostSaveQuickPublish":
			if (r.files("IMG_PATHS").isEmpty())
				throw fail("请添加图片");
			quickPublishes.add(o("USER_ID", uid, "REMARK", r.s("REMARK"), "IMG_PATHS", new JSONArray(r.files("IMG_PATHS")), "created", now()));
			return "";

		case "AppQuoteInfo/PostLockQuote":
			put(myQuote(u, r, 0), "STATUS", 20, "modified", now());
			return "";
		case "AppQuoteInfo/PostCancelRecord":
			put(myQuote(u, r, 20), "STATUS", 10, "modified", now());
			return "";
		case "AppQuoteInfo/PostConfirmRecord": {
			JSONObject q = myQuote(u, r, 0, 20), p = find(purchases, "PURCHASE_ID", q.optString("PURCHASE_ID"));
			if (r.s("CONFIRM_QUANTITY").isEmpty())
				throw fail("请输入成交量");
			String id = ++seq + "";
			orders.add(0, o("ORDER_ID", id, "ORDER_CODE", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "STATUS", 0,
					"PURCHASE_ID", p.optString("PURCHASE_ID"), "QUOTE_ID", q.optString("QUOTE_ID"), "USER_ID", uid, "COMPANY_ID", p.optString("COMPANY_ID"),
					"SELLER_USER_ID", q.optString("USER_ID"), "SELLER_COMPANY_ID", q.optString("COMPANY_ID"), "QUOTE_PRICE", q.optString("QUOTE_PRICE"),
					"PRICE_UNIT", q.optInt("PRICE_UNIT"), "QUOTE_REMARK", q.optString("REMARK"), "VOLUME", r.s("CONFIRM_QUANTITY"),
					"CONFIRM_UNIT", r.i("CONFIRM_UNIT"), "IS_NEED_TESTING", r.i("IS_NEED_TESTING"), "REPORT_STATUS", APPLY, "ITEM_INFOS", new JSONArray(), "created", now()));
			put(q, "STATUS", 30, "ORDER_ID", id, "modified", now());
			return o("ORDER_ID", id);
		}

		case "AppSaleOrder/PostQuerySaleOrder":
		case "AppSaleOrder/PostQueryAllSaleOrder": {
			String key = route.endsWith("AllSaleOrder") ? "COMPANY_ID" : "USER_ID";
			List<JSONObject> l = all(orders, key, u.optString(key));
			return o("SALE_INFOS", new JSONArray(page(l, r, 1).stream().map(o -> order(o, false)).toList()), "TOTAL_NUMS", l.size());
		}
		case "AppSaleOrder/PostQuerySaleOrderDetail":
			return order(myOrder(u, r.s("ORDER_ID")), true);
		case "AppSaleOrder/PostQueryNeedTestOrder": {
			Map<String, JSONArray> g = new LinkedHashMap<>();
			for (JSONObject o : all(orders, "USER_ID", uid))
				if (o.optInt("STATUS") == 0 && o.optInt("IS_NEED_TESTING") == 0)
					g.computeIfAbsent(o.optString("SELLER_COMPANY_ID"), k -> new JSONArray()).put(order(o, false));
			JSONArray a = new JSONArray();
			g.forEach((c, l) -> a.put(o("COMPANY_NAME", find(companies, "COMPANY_ID", c).optString("COMPANY_NAME"), "ORDER_INFOS", l)));
			return a;
		}
		case "AppSaleOrder/PostNeedTestOrder": {
			if (r.s("ORDER_IDS").isEmpty())
				throw fail("请选择订单");
			for (String id : r.s("ORDER_IDS").split(",")) {
				JSONObject o = myOrder(u, id);
				if (o.optInt("STATUS") != 0 || o.optInt("IS_NEED_TESTING") != 0)
					throw fail("订单" + o.optString("ORDER_CODE") + "不能申请质检");
				put(o, "IS_NEED_TESTING", 1, "REPORT_STATUS", APPLY);
			}
			return "";
		}
		case "AppSaleOrder/PostLoadQualityReport": {
			JSONObject o = myOrder(u, r.s("ORDER_ID"));
			if (o.optInt("IS_NEED_TESTING") != 1)
				throw fail("该订单未申请质检");
			return o("STATUS", o.optInt("REPORT_STATUS"), "INSPECTION_ID", o.optString("INSPECTION_ID"), "INSPECTION_CODE", o.optString("INSPECTION_CODE"),
					"SALE_ORDER_ID", o.optString("ORDER_ID"), "INSPECTION_REMARK", o.optString("INSPECTION_REMARK"), "CANCEL_CAUSE", o.optString("CANCEL_CAUSE"),
					"ITEM_LIST", o.has("ITEM_LIST") ? o.optJSONArray("ITEM_LIST") : new JSONArray(), "IMG_LIST", new JSONArray());
		}

		case "AppComplaintInfo/PostQueryComplaintType":
			return seed.optJSONArray("complaintTypes");
		case "AppComplaintInfo/PostSaveRecord": {
			JSONObject o = myOrder(u, r.s("ORDER_ID"));
			if (!o.optString("COMPLAINT_TYPE").isEmpty())
				throw fail("已投诉，不能再次投诉");
			if (r.s("COMPLAINT_TYPE").isEmpty())
				throw fail("请选择投诉标签");
			put(o, "COMPLAINT_TYPE", r.s("COMPLAINT_TYPE"), "COMPLAINT_TYPE_VALUE", tagTexts(r.s("COMPLAINT_TYPE"), "complaintTypes"), "COMPLAINT_REMARK", r.s("REMARK"),
					"COMPLAINT_IMG", new JSONArray(r.files("IMG_PATHS")));
			return "";
		}
		case "AppEvaluationInfo/PostQueryEvaluationTitle":
			return seed.optJSONArray("evaluationTitles");
		case "AppEvaluationInfo/PostSaveRecord": {
			JSONObject o = myOrder(u, r.s("ORDER_ID"));
			if (o.optDouble("PRODUCT_SCORE", 0) + o.optDouble("SERVICE_SCORE", 0) + o.optDouble("LOGISTICS_SCORE", 0) > 0)
				throw fail("已评论，不能再次评论");
			put(o, "PRODUCT_SCORE", num(r.s("PRODUCT_SCORE")), "SERVICE_SCORE", num(r.s("SERVICE_SCORE")), "LOGISTICS_SCORE", num(r.s("LOGISTICS_SCORE")),
					"EVALUATION_REMARK", r.s("REMARK"), "EVALUATION_TITLE", r.s("EVALUATION_TITLE"), "EVALUATION_TITLE_VALUE",
					tagTexts(r.s("EVALUATION_TITLE"), "evaluationTitles"));
			return "";
		}

		case "AppCompanyRegist/PostAddCompanyRecord": {
			if (company(u) != null)
				throw fail("您已加入公司");
			if (r.s("COMPANY_NAME").isEmpty() || find(companies, "COMPANY_NAME", r.s("COMPANY_NAME")) != null)
				throw fail(r.s("COMPANY_NAME").isEmpty() ? "请输入公司名称" : "该公司名称已存在");
			JSONObject c = o("COMPANY_ID", ++seq, "COMPANY_CERTIFICATION", 0, "COMPANY_LOCK", 0, "LOGO_PATH", "", "CREDIT_SCORE", 0);
			companies.add(companyFields(c, r));
			put(u, "COMPANY_ID", c.optLong("COMPANY_ID"), "REG_TYPE", MAIN);
			return "";
		}
		case "AppCompanyRegist/PostBindCompany": {
			if (company(u) != null)
				throw fail("您已加入公司");
			JSONObject c = find(companies, "COMPANY_ID", r.s("COMPANY_ID"));
			if (c == null)
				throw fail("邀请码无效");
			put(u, "COMPANY_ID", c.optLong("COMPANY_ID"), "REG_TYPE", NORMAL);
			return "";
		}
		case "AppCompanyRegist/PostAddBlackList": {
			JSONObject c = myCompany(u), s = find(companies, "COMPANY_ID", r.s("SELLER_COMPANY_ID"));
			if (s == null || s == c)
				throw fail("供货商不存在");
			if (!blocked(c.optString("COMPANY_ID"), s.optString("COMPANY_ID")))
				black(c).put(s.optString("COMPANY_ID"));
			return "";
		}
		case "AppCompanyRegist/PostCompanyCertification": {
			JSONObject c = myCompany(u);
			if (u.optInt("REG_TYPE") != MAIN || !c.optString("COMPANY_ID").equals(r.s("COMPANY_ID")))
				throw fail("只有主账号可以申请认证");
			// A certified company that saves stays certified; any other save applies again.
			int certified = c.optInt("COMPANY_CERTIFICATION") == 10 && r.i("COMPANY_CERTIFICATION") == 10 ? 10 : 0;
			put(companyFields(c, r), "COMPANY_CERTIFICATION", certified);
			return "";
		}

		case "AppOpenHome/PostQueryHome": {
			JSONObject h = copy(seed.optJSONObject("home"));
			absAll(h.optJSONArray("BANNER"), "IMG_PATH");
			absAll(h.optJSONArray("HOT"), "ARTICLE_IMG");
			absAll(h.optJSONArray("RECOMMEND"), "ACTIVITY_IMG");
			return h;
		}
		case "AppPriceSearch/PostQueryPriceSearchCondition":
			return seed.optJSONObject("priceConditions");
		case "AppPriceSearch/QueryPriceList":
			return prices(r);
		case "AppPriceSearch/QueryPriceDetail": {
			for (JSONObject p : list(seed.optJSONArray("prices")))
				if (p.optString("SheetCoilSettingCode").equals(r.s("SheetCoilSettingCode")) && p.optString("ThinkCode").equals(r.s("ThinkCode"))
						&& p.optInt("IsAm") == r.i("IsAm")) {
					JSONArray days = p.optJSONArray("Days"), d = new JSONArray();
					long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
					for (int i = 0; i < Math.min(r.i("Top"), days.length()); i++)
						d.put(o("PriceDate", date(today - i * DAY), "Price", days.optLong(i) + ""));
					return o("Title", p.optString("MarketName") + " " + p.optString("FactoryName") + " " + p.optString("MaterialName") + " "
							+ p.optString("SurfaceName") + " " + p.optString("ThinkCode"), "Detail", d);
				}
			throw fail("暂无行情数据");
		}
		case "AppPointInfo/PostAddSharePoint": {
			JSONObject points = seed.optJSONObject("sharePoints");
			if (!points.has(r.s("platform")))
				throw fail("分享平台有误");
			int n = points.optInt(r.s("platform"));
			put(u, "USER_SCORE", u.optInt("USER_SCORE") + n);
			return o("USER_SCORE_INC_NUM", n, "USER_SCORE", u.optInt("USER_SCORE"), "USER_SCORE_INC_MSG", "分享成功，获得" + n + "积分");
		}
		case "AppShop/BindProductList":
			return products(r);
		case "AppShop/QueryFilterOptions": {
			List<JSONObject> all = list(seed.optJSONArray("products")), l = all(all, "CategoryValue", r.s("CategoryName"));
			JSONObject ranges = seed.optJSONObject("shopRanges");
			return o("CategoryList", distinct(all, "CategoryValue", "CategoryValue"), "MaterialList", distinct(l, "MaterialCode", "MaterialMappingID"),
					"SurfaceList", distinct(l, "SurfaceCode", "SurfaceMappingID"), "FactoryList", distinct(l, "FactoryName", "FactoryMappingID"),
					"ThickList", ranges.optJSONArray("ThickList"), "WeightList", ranges.optJSONArray("WeightList"));
		}
		case "AppShop/QueryProductCacheTime":
			return date(started);
		default:
			return NO_ROUTE;
		}
	}

	// ---- accounts and companies ----

	JSONObject login(Req r, JSONObject u) {
		r.sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(r.sid, u.optString("USER_ID"));
		return o("USER_ID", u.optLong("USER_ID"), "USER_NAME", u.optString("REG_NAME"), "REGMOBILE", u.optString("REG_MOBILE"), "REGTYPE", u.optInt("REG_TYPE"),
				"SESSION_ID", r.sid);
	}

	void free(String mobile) {
		if (find(users, "REG_MOBILE", mobile) != null)
			throw fail("该手机号已注册");
	}

	JSONObject registered(String mobile) {
		JSONObject u = find(users, "REG_MOBILE", mobile);
		if (u == null)
			throw fail("该手机号未注册");
		return u;
	}

	/** Sends a check code by SMS; answers the seconds before another can be sent. */
	int sendCode(String mobile) {
		codes.put(mobile, String.format("%06d", new Random().nextInt(1000000)));
		return 60;
	}

	void useCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile)))
			throw fail("验证码错误");
		codes.remove(mobile);
	}

	JSONObject detail(JSONObject u) {
		String id = u.optString("USER_ID");
		return o("USER_ID", id, "COMPANY_ID", u.optString("COMPANY_ID"), "LOGO_PATH", abs(u.optString("LOGO_PATH")), "REG_MOBILE", u.optString("REG_MOBILE"),
				"REG_NAME", u.optString("REG_NAME"), "REG_TITLE", u.optString("REG_TITLE"), "REG_TYPE", u.optInt("REG_TYPE"),
				"PURCHASE_NUM", all(purchases, "USER_ID", id).size(), "SUCCESS_NUM", all(orders, "USER_ID", id).size(), "USER_SCORE", u.optInt("USER_SCORE") + "",
				"USER_SCORE_ENABLED", seed.optBoolean("scoreEnabled"), "SERVICE_SCORE", u.optString("SERVICE_SCORE", "0"));
	}

	JSONObject staff(JSONObject u, Req r) {
		JSONObject e = find(users, "USER_ID", r.s("USER_ID"));
		if (e == null || !e.optString("COMPANY_ID").equals(myCompany(u).optString("COMPANY_ID")))
			throw fail("职员不存在");
		return e;
	}

	JSONObject company(JSONObject u) {
		return find(companies, "COMPANY_ID", u.optString("COMPANY_ID"));
	}

	JSONObject myCompany(JSONObject u) {
		JSONObject c = company(u);
		if (c == null)
			throw fail("您还没有加入公司");
		return c;
	}

	JSONObject companyFields(JSONObject c, Req r) {
		put(c, "COMPANY_NAME", r.s("COMPANY_NAME"), "PROVINCE_ID", r.i("ADDRESS_1"), "CITY_ID", r.i("ADDRESS_2"), "DETAIL_ADDRESS", r.s("DETAIL_ADDRESS"),
				"CONTACT_INFORMATION", r.s("CONTACT_INFORMATION"));
		for (String k : DOCS)
			put(c, k, r.files(k).isEmpty() ? c.optString(k) : r.files(k).get(0));
		return c;
	}

	JSONObject companyRow(JSONObject c) {
		String id = c.optString("COMPANY_ID");
		return o("COMPANY_ID", id, "COMPANY_NAME", c.optString("COMPANY_NAME"), "LOGO_PATH", abs(c.optString("LOGO_PATH")), "CREDIT_SCORE", c.optDouble("CREDIT_SCORE", 0),
				"QUOTE_NUM", all(quotes, "COMPANY_ID", id).size(), "SUCCESS_NUM", all(orders, "SELLER_COMPANY_ID", id).size());
	}

	JSONArray black(JSONObject c) {
		if (!c.has("BLACK"))
			put(c, "BLACK", new JSONArray());
		return c.optJSONArray("BLACK");
	}

	boolean blocked(String buyerCompanyId, String sellerCompanyId) {
		JSONObject c = find(companies, "COMPANY_ID", buyerCompanyId);
		return c != null && black(c).toString().contains("\"" + sellerCompanyId + "\"");
	}

	/** The texts of comma-separated tag codes, as the seed's list under key names them. */
	String tagTexts(String codes, String key) {
		List<String> texts = new ArrayList<>();
		for (String v : codes.isEmpty() ? new String[0] : codes.split(","))
			texts.add(find(list(seed.optJSONArray(key)), "value", v).optString("text"));
		return String.join(",", texts);
	}

	String place(int province, int city) {
		JSONObject a = seed.optJSONObject("areas");
		return a.optString(province + "") + "-" + a.optString(city + "");
	}

	// ---- purchases, quotes, orders ----

	Object savePurchase(Req r, JSONObject u) {
		JSONObject c = myCompany(u), v = find(list(seed.optJSONArray("varieties")), "value", r.s("VARIETY_ID"));
		long effective = (r.i("EFFECTIVE_HOUR") * 60L + r.i("EFFECTIVE_MINUTE")) * 60000L, t = now();
		if (v == null || effective <= 0)
			throw fail(v == null ? "请选择品名" : "请选择有效期");
		JSONArray imgs = new JSONArray();
		for (String s : r.s("IMG_PATHS").split(","))
			if (s.startsWith("/"))
				imgs.put(s);
		r.files("TEMP_IMG_PATHS").forEach(imgs::put);
		boolean first = find(purchases, "COMPANY_ID", c.optString("COMPANY_ID")) == null;
		JSONObject p = o("PURCHASE_ID", ++seq + "", "USER_ID", u.optString("USER_ID"), "COMPANY_ID", c.optString("COMPANY_ID"), "VARIETY_ID", v.optString("value"),
				"VARIETY_NAME", v.optString("text"), "CATEGORY_NAME", v.optString("category"), "STATUS", first ? 0 : 10, "created", t, "modified", t,
				"effective", effective, "deadline", t + effective, "imgs", imgs, "IS_NNED_INVOICE", r.i("IS_NEED_INVOICE"), "FREE_MODEL", r.i("FREE_MODEL"),
				"SUPPLY_PROVINCE_ID", r.i("SUPPLY_PROVINCE_ID"), "SUPPLY_CITY_ID", r.i("SUPPLY_CITY_ID"), "EFFECTIVE_HOUR", r.i("EFFECTIVE_HOUR"),
				"EFFECTIVE_MINUTE", r.i("EFFECTIVE_MINUTE"));
		for (String k : new String[] {"SURFACE_NAME", "SPEC_CODE", "TRADE_MARK", "NATIONAL_STANDARD", "TOLERANCE", "MATERIAL_NAME", "MANUFACTURER_NAME", "WEIGHT", "QUANTITY", "REMARK"})
			put(p, k, r.s(k));
		purchases.add(0, p);
		return "";
	}

	/** Quoting ends at the deadline: with open quotes the purchase waits for confirmation, else it has expired. */
	void live(JSONObject p) {
		if (p.optInt("STATUS") == 10 && now() >= p.optLong("deadline")) {
			boolean open = false;
			for (JSONObject q : all(quotes, "PURCHASE_ID", p.optString("PURCHASE_ID")))
				open |= q.optInt("STATUS") == 0 || q.optInt("STATUS") == 20;
			put(p, "STATUS", open ? 20 : -2, "modified", now());
		}
	}

	/** status 10 or 20: those; -5: all others of the last three months. */
	List<JSONObject> myPurchases(String uid, int status) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : all(purchases, "USER_ID", uid)) {
			live(p);
			int s = p.optInt("STATUS");
			if (status == -5 ? s != 10 && p.optLong("created") > now() - 90 * DAY : s == status)
				l.add(p);
		}
		return l;
	}

	JSONObject myPurchase(JSONObject u, String id) {
		JSONObject p = find(purchases, "PURCHASE_ID", id);
		if (p == null || !p.optString("COMPANY_ID").equals(u.optString("COMPANY_ID")))
			throw fail("询单不存在");
		return p;
	}

	JSONObject purchase(JSONObject p, boolean withQuotes) {
		live(p);
		List<JSONObject> qs = all(quotes, "PURCHASE_ID", p.optString("PURCHASE_ID"));
		double min = 0;
		for (JSONObject q : qs)
			if (q.optInt("STATUS") != -1)
				min = min == 0 ? num(q.optString("QUOTE_PRICE")) : Math.min(min, num(q.optString("QUOTE_PRICE")));
		int sellers = 0;
		for (JSONObject c : companies)
			if (!c.optString("COMPANY_ID").equals(p.optString("COMPANY_ID")) && !blocked(p.optString("COMPANY_ID"), c.optString("COMPANY_ID")))
				sellers++;
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < p.optJSONArray("imgs").length(); i++)
			imgs.put(abs(p.optJSONArray("imgs").optString(i)));
		JSONObject d = put(copy(p), "IMG_PATHS", imgs, "IMG_PATH", imgs.optString(0), "CREATE_TIME", date(p.optLong("created")),
				"TOTAL_SECONDS", p.optInt("STATUS") == 10 ? (p.optLong("deadline") - now()) / 1000 : 0, "SEND_COUNT", sellers, "QUOTE_NUM", qs.size(),
				"PASS_COUNT", black(find(companies, "COMPANY_ID", p.optString("COMPANY_ID"))).length(), "MIN_PRICE", min,
				"LAST_OPERATOR_TIME", date(p.optLong("modified")), "PURCHASE_COUNT", qs.size(), "SUPPLY_PLACE", place(p.optInt("SUPPLY_PROVINCE_ID"), p.optInt("SUPPLY_CITY_ID")));
		if (withQuotes)
			put(d, "QUOTE_INFOS", new JSONArray(qs.stream().map(this::quote).toList()));
		return d;
	}

	JSONObject quote(JSONObject q) {
		JSONObject s = find(users, "USER_ID", q.optString("USER_ID")), c = find(companies, "COMPANY_ID", q.optString("COMPANY_ID"));
		String buyer = find(purchases, "PURCHASE_ID", q.optString("PURCHASE_ID")).optString("COMPANY_ID");
		return put(copy(q), "COMPANY_NAME", c.optString("COMPANY_NAME"), "LOGO_IMG_PATH", abs(c.optString("LOGO_PATH")), "SCORE", c.optDouble("CREDIT_SCORE", 0),
				"USER_NAME", s.optString("REG_NAME"), "MOBILE", s.optString("REG_MOBILE"), "IS_ADD_BLACK", blocked(buyer, c.optString("COMPANY_ID")) ? 1 : 0,
				"LAST_OPERATOR_TIME", date(q.optLong("modified")));
	}

	JSONObject myQuote(JSONObject u, Req r, int... states) {
		JSONObject q = find(quotes, "QUOTE_ID", r.s("QUOTE_ID"));
		JSONObject p = myPurchase(u, q == null ? "" : q.optString("PURCHASE_ID"));
		live(p);
		int ps = p.optInt("STATUS"), qs = q.optInt("STATUS");
		if ((ps != 10 && ps != 20) || Arrays.stream(states).noneMatch(x -> x == qs))
			throw fail("报价状态已变化，请刷新");
		return q;
	}

	JSONObject myOrder(JSONObject u, String id) {
		JSONObject o = find(orders, "ORDER_ID", id);
		if (o == null || !o.optString("COMPANY_ID").equals(u.optString("COMPANY_ID")))
			throw fail("订单不存在");
		return o;
	}

	/** An order with its purchase, seller and buyer; a list row shows the dealt volume as WEIGHT. */
	JSONObject order(JSONObject o, boolean detail) {
		JSONObject p = find(purchases, "PURCHASE_ID", o.optString("PURCHASE_ID")), d = purchase(p, false);
		JSONObject b = find(users, "USER_ID", o.optString("USER_ID")), s = find(users, "USER_ID", o.optString("SELLER_USER_ID")),
				c = find(companies, "COMPANY_ID", o.optString("SELLER_COMPANY_ID"));
		put(d, "PURCHASE_REMARK", d.remove("REMARK"), "CREATE_TIME", fmt(p.optLong("created")), "QUANTITY", p.optInt("QUANTITY"));
		for (Iterator<String> k = o.keys(); k.hasNext();) {
			String key = k.next();
			put(d, key, o.opt(key));
		}
		JSONArray imgs = new JSONArray();
		for (int i = 0; o.has("COMPLAINT_IMG") && i < o.optJSONArray("COMPLAINT_IMG").length(); i++)
			imgs.put(abs(o.optJSONArray("COMPLAINT_IMG").optString(i)));
		int unit = o.optInt("CONFIRM_UNIT");
		return put(d, "ORDER_TIME", detail ? date(o.optLong("created")) : fmt(o.optLong("created")), "MOBILE", b.optString("REG_MOBILE"),
				"USER_NAME", b.optString("REG_NAME"), "SELLER_USER_NAME", s.optString("REG_NAME"), "SELLER_MOBILE", s.optString("REG_MOBILE"),
				"SELLER_COMPANY_NAME", c.optString("COMPANY_NAME"), "CREDIT_SCORE", c.optDouble("CREDIT_SCORE", 0), "LOGO_IMG_PATH", abs(c.optString("LOGO_PATH")),
				"IS_ADD_BLACK", blocked(o.optString("COMPANY_ID"), c.optString("COMPANY_ID")) ? 1 : 0, "COMPLAINT_IMG", imgs,
				"WEIGHT", detail ? p.optString("WEIGHT") : o.optString("VOLUME") + (unit >= 10 && unit <= 40 ? UNITS[unit / 10 - 1] : ""));
	}

	void push(JSONObject p, int type, String text, Object... data) {
		pushes.add(o("topic", p.optString("USER_ID"), "message", o("Type", type, "To", new JSONArray().put(p.optLong("USER_ID")), "Data", o(data).toString(),
				"Description", text, "Notification", text, "Publisher", "", "HappenTime", now() / 1000, "ID", ++seq, "ReceiverType", 1).toString()));
	}

	// ---- catalog ----

	JSONObject prices(Req r) {
		String[][] keys = {{"TypeName", "ProductSortName"}, {"MarketName", "MarketName"}, {"MaterialName", "MaterialName"}, {"SurfaceName", "SurfaceName"},
				{"ThickName", "ThickName"}, {"WidthName", "WidthName"}};
		List<String> factories = Arrays.asList(r.s("FactoryName").split(","));
		List<JSONObject> l = new ArrayList<>();
		rows: for (JSONObject p : list(seed.optJSONArray("prices"))) {
			for (String[] k : keys)
				if (!r.s(k[0]).isEmpty() && !r.s(k[0]).equals(p.optString(k[1])))
					continue rows;
			if (!r.s("FactoryName").isEmpty() && !factories.contains(p.optString("FactoryName")))
				continue;
			JSONObject d = put(copy(p), "Price", p.optJSONArray("Days").optLong(0) + "");
			d.remove("Days");
			l.add(d);
		}
		return o("PriceList", new JSONArray(page(l, r, 1)), "TOTAL_NUMS", l.size());
	}

	JSONObject products(Req r) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : list(seed.optJSONArray("products")))
			if (is(r, "CategoryName", p.optString("CategoryValue")) && is(r, "MaterialMappingID", p.optString("MaterialMappingID"))
					&& is(r, "SurfaceMappingID", p.optString("SurfaceMappingID")) && is(r, "FactoryMappingID", p.optString("FactoryMappingID"))
					&& is(r, "Supplier_ID", p.optString("Supplier_ID")) && within(r.s("ThickCode"), p.optDouble("ReferenceThick"))
					&& within(r.s("WeightRangeID"), p.optDouble("TotalWeight")) && (!r.s("IsOnlyDiscount").equals("true") || p.optBoolean("IsPreferential")))
				l.add(p);
		l.sort(Comparator.comparingDouble(p -> p.optDouble("Price") * (r.s("Sort").equals("1") ? 1 : -1)));
		return o("ProductList", new JSONArray(page(l, r, 0)), "TOTAL_NUMS", l.size());
	}

	static boolean is(Req r, String k, String v) {
		return r.s(k).isEmpty() || r.s(k).equals(v);
	}

	static boolean within(String range, double x) {
		String[] ab = range.split("-");
		return range.isEmpty() || x >= num(ab[0]) && x <= num(ab[1]);
	}

	static JSONArray distinct(List<JSONObject> l, String name, String value) {
		Map<String, JSONObject> m = new LinkedHashMap<>();
		for (JSONObject p : l)
			m.putIfAbsent(p.optString(value), o("CONDITION_NAME", p.optString(name), "CONDITION_VALUE", p.optString(value), "CONDITION_FRIST", ""));
		return new JSONArray(m.values());
	}

	// ---- helpers ----

	synchronized String store(String name, byte[] data) {
		String path = "/img/" + ++seq + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
		files.put(path, data);
		return path;
	}

	String abs(String path) {
		return path.startsWith("/") ? url() + path : path;
	}

	void absAll(JSONArray a, String key) {
		for (int i = 0; i < a.length(); i++)
			put(a.optJSONObject(i), key, abs(a.optJSONObject(i).optString(key)));
	}

	static List<JSONObject> page(List<JSONObject> l, Req r, int first) {
		if (r.s("page_num").isEmpty())
			return l;
		int step = r.i("page_step") > 0 ? r.i("page_step") : 10, from = Math.max(0, (r.i("page_num") - first) * step);
		return l.subList(Math.min(from, l.size()), Math.min(from + step, l.size()));
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String date(long ms) {
		return "/Date(" + ms + ")/";
	}

	static String fmt(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Fail fail(String msg) {
		return new Fail(FAIL, msg);
	}

	static JSONObject need(List<JSONObject> l, String key, Object value) {
		JSONObject o = find(l, key, value);
		if (o == null)
			throw new IllegalArgumentException("no " + key + " " + value);
		return o;
	}

	static JSONObject find(List<JSONObject> l, String key, Object value) {
		for (JSONObject o : l)
			if (o.optString(key).equals(String.valueOf(value)))
				return o;
		return null;
	}

	static List<JSONObject> all(List<JSONObject> l, String key, Object value) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l)
			if (o.optString(key).equals(String.valueOf(value)))
				r.add(o);
		return r;
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	static JSONObject o(Object... kv) {
		return put(new JSONObject(), kv);
	}

	static JSONObject put(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static JSONObject copy(JSONObject o) {
		return json(o.toString());
	}

	static JSONObject json(String s) {
		try {
			return new JSONObject(s);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static String read() {
		try (InputStream in = Actions.class.getResourceAsStream("/backend/seed.json")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
