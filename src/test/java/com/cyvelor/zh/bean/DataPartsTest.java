/*
 * Checks the data layer as the app uses it: the city database behind ZApplication's province list,
 * Parser's readers for purchases, orders, users and messages, the ZResponseHandler envelope, and
 * the stored user with its push subscription. Date checks force UTC so formatted times are fixed,
 * and restore the zone in finally. ZApplication.provinceList must be loaded before purchases are
 * parsed, because province and city ids are turned into names from it. Its name lookups also set
 * provinceIndex and cityIndex as a side effect.
 */
package com.cyvelor.zh.bean;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.LoginActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import io.yunba.android.manager.YunBaManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Parser, the answer envelope, city.db and the stored user, as the app's own code uses them. */
@RunWith(RobolectricTestRunner.class)
public class DataPartsTest {

    @Test
    public void cityDbGivesProvincesWithTheirCitiesInSortOrder() {
        // Cleared first so the list is read from city.db again rather than kept from another test.
        ZApplication.provinceList = null;
        ZApplication.initProvinceList(app());
        List<ProvinceBean> ps = ZApplication.provinceList;
        assertEquals(34, ps.size());
        assertEquals("上海市", ps.get(0).getName());
        assertEquals("河北省", ps.get(6).getName());
        assertEquals("四川省", ps.get(22).getName());
        assertEquals("澳门特别行政区", ps.get(33).getItems().get(0).getName());
        ProvinceBean js = ZApplication.getProvinceBeanByName("江苏省");
        assertEquals(320000, js.getId());
        // Finding a province by name also records its position in provinceIndex, and the city
        // lookup does the same for cityIndex.
        assertEquals(1, ZApplication.provinceIndex);
        assertEquals(Arrays.asList("南京市", "无锡市", "徐州市"), names(js.getItems()).subList(0, 3));
        assertEquals(320200, ZApplication.getCityBeanByName(js, "无锡市").getId());
        assertEquals(1, ZApplication.cityIndex);
        // Lookups match whole names only; a short name or a null province gives null.
        assertNull(ZApplication.getProvinceBeanByName("江苏"));
        assertNull(ZApplication.getCityBeanByName(null, "无锡市"));
    }

    /**
     * Pulls out the city names so a slice of the list can be compared with plain strings.
     */
    private static List<String> names(List<CityBean> cities) {
        List<String> l = new ArrayList<>();
        for (CityBean c : cities)
            l.add(c.getName());
        return l;
    }

    @Test
    public void aPurchaseFromTheServerKeepsItsKeysDatesAreaAndQuotes() {
        // Needed so the parser can turn SUPPLY_PROVINCE_ID and SUPPLY_CITY_ID into names.
        ZApplication.initProvinceList(app());
        TimeZone old = TimeZone.getDefault();
        // Dates are formatted in the default zone; under UTC, 1500000000000 ms reads 2017-07-14
        // 02:40:00.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            QiuGouBean q = Parser.parseQiuGouBeans("[{\"PURCHASE_ID\":\"p1\",\"VARIETY_NAME\":\"冷轧卷\",\"MATERIAL_NAME\":\"304\","
                    + "\"SUPPLY_PROVINCE_ID\":320000,\"SUPPLY_CITY_ID\":320200,\"IS_NNED_INVOICE\":1,\"STATUS\":10,"
                    + "\"CREATE_TIME\":\"/Date(1500000000000)/\",\"LAST_OPERATOR_TIME\":\"/Date(1440653093500)/\",\"TOTAL_SECONDS\":60,"
                    + "\"MIN_PRICE\":\"15800.5\",\"IMG_PATHS\":[\"http://h/1.jpg\",\"\",\"/tmp/2.jpg\"],\"QUOTE_INFOS\":[{\"QUOTE_ID\":\"q1\","
                    + "\"QUOTE_PRICE\":\"15800\",\"STATUS\":20,\"IS_ADD_BLACK\":1,\"LAST_OPERATOR_TIME\":1440653000},\"bad\",{\"QUOTE_ID\":\"q2\"}]}]",
                    7L).get(0);
            assertEquals("p1", q.getPurchaseId());
            assertEquals("冷轧卷", q.getVarietyName());
            assertEquals("江苏省", q.getProvinceName());
            assertEquals("无锡市", q.getCityName());
            assertTrue(q.isNeedInvoice());
            assertEquals(QiuGouStatus.parse(10), q.getStatus());
            assertEquals("2017-07-14 02:40:00", q.getCreateTime());
            // A /Date(...)/ millisecond time becomes whole seconds: 1440653093500 ms gives
            // 1440653093.
            assertEquals(1440653093L, q.getLastModifyTime());
            assertEquals(15800.5f, q.getMinPrice(), 0f);
            // The refresh time is the second argument to parseQiuGouBeans, not a JSON field.
            assertEquals(7L, q.getRefreshTime());
            // Only the http path is kept; the empty string and the local path are dropped.
            assertEquals(Arrays.asList("http://h/1.jpg"), q.getImages());
            List<QuotePriceBean> quotes = q.getPriceList();
            // The non-object entry is skipped, each quote takes the purchase id, and a bare quote
            // gets price unit 10 and an empty price.
            assertEquals(2, quotes.size());
            assertEquals("p1", quotes.get(0).getPurchaseId());
            assertTrue(quotes.get(0).isAddBlackList());
            // A quote time given as a plain number is kept as it is.
            assertEquals(1440653000L, quotes.get(0).getLastModifyTime());
            assertEquals(10, quotes.get(1).getPriceUnit());
            assertEquals("", quotes.get(1).getQuotePrice());

            // An unknown province id leaves the name null, a date not in /Date(...)/ form stays as
            // text, and an unreadable price becomes 0.
            QiuGouBean bare = Parser.parseQiuGouDetailBeans("{\"SUPPLY_PROVINCE_ID\":999,\"CREATE_TIME\":\"2017-07-14\",\"MIN_PRICE\":\"x\"}");
            assertEquals("", bare.getPurchaseId());
            assertEquals("2017-07-14", bare.getCreateTime());
            assertNull(bare.getProvinceName());
            assertEquals(0f, bare.getMinPrice(), 0f);
            assertFalse(bare.isNeedInvoice());
            assertTrue(bare.getPriceList().isEmpty());
            // Unreadable detail JSON gives a bean with a null id, while an unreadable list gives
            // an empty list.
            assertNull(Parser.parseQiuGouDetailBeans("not json").getPurchaseId());
            assertTrue(Parser.parseQiuGouBeans("not json", 0).isEmpty());
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void ordersUsersAndPushesFallBackToTheirDefaults() {
        // An empty order array gives null, not an empty list.
        assertNull(Parser.parseOrderBeanList("[]"));
        OrderBean o = Parser.parseOrderBeanList("[{\"ORDER_ID\":\"o1\",\"IS_NEED_TESTING\":1,\"ITEM_INFOS\":[{\"ITEM_NAME\":\"成分\"}]}]").get(0);
        assertEquals("o1", o.getOrderID());
        assertEquals(QualityStatus.Ing, o.getQuality().getStatus());
        assertEquals("成分", o.getQuality().getItems().get(0).getItemName());
        OrderBean d = Parser.parseOrderDetail("{\"ORDER_TIME\":\"/Date(1500000000000)/\",\"IS_NNED_INVOICE\":1,\"IS_NEED_INVOICE\":0,"
                + "\"SELLER_COMPANY_NAME\":\"宏达\",\"COMPLAINT_TYPE\":\"1,,3\",\"COMPLAINT_TYPE_VALUE\":\"质量,x,数量\"}");
        // With IS_NNED_INVOICE 1 and IS_NEED_INVOICE 0, the detail's purchase needs an invoice.
        assertTrue(d.getQiugou().isNeedInvoice());
        assertEquals("宏达", d.getComplain().getSellerCompanyName());
        // Complaint codes and texts pair by position, and the empty code is dropped together with
        // its text 'x'.
        assertEquals(2, d.getComplain().getTagList().size());
        assertEquals("数量", d.getComplain().getTagList().get(1).getText());
        // When codes and texts differ in count, no tags are made.
        assertTrue(Parser.parseOrderDetail("{\"ORDER_TIME\":\"/Date(1500000000000)/\",\"COMPLAINT_TYPE\":\"1,2\",\"COMPLAINT_TYPE_VALUE\":\"质量\"}").getComplain().getTagList().isEmpty());

        UserBean u = Parser.parserUserBean("{\"USER_ID\":1001,\"REGTYPE\":20,\"SESSION_ID\":\"s\"}");
        assertEquals(1001L, u.getMemberID());
        // REGTYPE 20 maps to Main, and 15 falls back to Normal.
        assertEquals(UserBean.UserType.Main, u.getUserType());
        assertEquals(UserBean.UserType.Normal, Parser.parserUserBean("{\"REGTYPE\":15}").getUserType());
        List<UserDetailBean> staff = Parser.parserEmployee("[{\"USER_ID\":\"7\"},{\"SERVICE_SCORE\":\"4.5\"}]");
        // A missing score is 0, and a numeric string is parsed.
        assertEquals(0f, staff.get(0).getScore(), 0f);
        assertEquals(4.5f, staff.get(1).getScore(), 0f);
        // Empty or unreadable input gives default beans rather than null: company 0, no forced
        // update, no points.
        assertEquals(0L, Parser.parseUserPermissionBean("").getCompanyID());
        assertEquals(1003L, Parser.parseUserPermissionBean("{\"COMPANY_ID\":\"1003\"}").getCompanyID());
        assertFalse(Parser.parseVersionBean("{\"FORCE_UPDATE\":\"x\"}").isForceUpdate());
        assertEquals(0, Parser.parsePointsBean("no").getIncPoint());

        MessageBean m = Parser.parseMessageBean("{\"HappenTime\":1440653093,\"To\":[5,\"x\",6],\"ID\":9}");
        // Non-numeric recipients are skipped, and a missing type gives the same value as
        // MessageType.parse(7).
        assertEquals(Arrays.asList(5L, 6L), m.getTo());
        assertEquals(1440653093L, m.getHappenTime());
        assertEquals(MessageBean.MessageType.parse(7), m.getMessageType());
        // An unknown return code maps to FAIL.
        assertEquals(ws_code.FAIL, ws_code.parse(999));
    }

    /** Records what a request's handler was given. */
    static class Recorder extends ZResponseHandler {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onSuccess(String json) {
            seen.add("ok " + json);
        }

        @Override
        public void onFailure(ws_code code, String message) {
            seen.add(code + " " + message);
        }
    }

    @Test
    public void theEnvelopeDecidesSuccessOrFailure() {
        Recorder r = new Recorder();
        // These are the raw HTTP callbacks; the handler unwraps WS_RET_CODE, WS_RET_DATA and
        // WS_RET_MSG and calls the two-argument methods above.
        r.onSuccess(200, null, "{\"WS_RET_CODE\":100,\"WS_RET_DATA\":\"d\",\"WS_RET_MSG\":\"\"}");
        r.onSuccess(200, null, "{\"WS_RET_CODE\":101,\"WS_RET_DATA\":\"\",\"WS_RET_MSG\":\"手机号或密码错误\"}");
        r.onSuccess(200, null, "{\"WS_RET_CODE\":102,\"WS_RET_MSG\":\"登录已失效\"}");
        r.onSuccess(200, null, "{\"WS_RET_CODE\":7}");
        r.onSuccess(200, null, "<html>busy</html>");
        r.onFailure(500, null, "", new RuntimeException());
        r.onFailure(0, null, (String) null, new RuntimeException());
        // 100 passes the data on, 101 fails with its message, and 102 means the login lapsed. An
        // unknown code fails with an empty message, non-JSON is a parse error, HTTP 500 an
        // interface error, and status 0 a slow network.
        assertEquals(Arrays.asList("ok d", "FAIL 手机号或密码错误", "NO_LOGIN 登录已失效", "FAIL ", "JSONERROR 解析异常", "FAIL 接口异常",
                "SLOWNET 网络不给力"), r.seen);

        // With an activity running, a success that carries a score increase first shows a points
        // dialog.
        backend();
        start(LoginActivity.class);
        r.seen.clear();
        r.onSuccess(200, null, "{\"WS_RET_CODE\":100,\"WS_RET_DATA\":{\"USER_SCORE_INC_NUM\":5,\"USER_SCORE_INC_MSG\":\"积分+5\"}}");
        step();
        Dialog points = ShadowDialog.getLatestDialog();
        String seen = texts(points.getWindow().getDecorView());
        assertTrue(seen, seen.contains("恭喜") && seen.contains("积分+5"));
        // The caller hears nothing until the dialog's button is pressed; it then gets the whole
        // data, score fields included.
        assertTrue(r.seen.isEmpty());
        click(points.getWindow().getDecorView(), R.id.btn_dialog_single);
        assertFalse(points.isShowing());
        assertEquals(1, r.seen.size());
        assertTrue(r.seen.get(0).contains("USER_SCORE_INC_NUM"));
    }

    @Test
    public void theStoredUserIsSubscribedAgainWhenTheAppRestarts() {
        // Logs out first so no user from another test is stored.
        Invoke.logout(app());
        settle();
        assertNull(UserUtil.getUser(app()));
        UserUtil.saveUser(app(), Parser.parserUserBean("{\"USER_ID\":1001,\"REGTYPE\":20,\"SESSION_ID\":\"s\"}"));
        ((ZApplication) app()).onCreate();
        settle();
        UserBean u = UserUtil.getUser(app());
        assertEquals(1001L, u.getMemberID());
        assertEquals(UserBean.UserType.Main, u.getUserType());
        assertEquals("s", u.getSessionID());
        final String[] topics = new String[1];
        YunBaManager.getTopicList(app(), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                topics[0] = token.getResult().toString();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
            }
        });
        settle();
        // Start-up subscribes the stored user's id as a topic alongside 'all'.
        assertEquals("{\"topics\":[\"1001\",\"all\"]}", topics[0]);
        // Logging out removes the stored user again for later tests.
        Invoke.logout(app());
        settle();
        assertNull(UserUtil.getUser(app()));
    }
}
