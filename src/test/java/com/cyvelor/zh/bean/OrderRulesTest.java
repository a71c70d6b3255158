/*
 * Pins how Parser reads order lists, order details, tag lists, quality reports and company groups,
 * including the defaults for missing keys, and how QualityAdapter selects. The JSON uses unquoted
 * keys and single quotes, which org.json accepts. The adapter test builds companies of blank
 * orders and clicks group headers and rows through views the adapter creates. It then reads the
 * count text, select-all box and apply button the adapter was given.
 */
package com.cyvelor.zh.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.cyvelor.zh.R;
import com.cyvelor.zh.adapter.QualityAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parser rules for orders, comments, complaints and quality reports, and the selection rules of the quality list. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void orderRowsCarryQualityOnlyWhenTestingIsNeeded() {
        assertNull(Parser.parseOrderBeanList("[]"));
        // Invalid JSON also gives null.
        assertNull(Parser.parseOrderBeanList("not json"));
        List<OrderBean> rows = Parser.parseOrderBeanList("[{ORDER_ID:'1',IS_NEED_TESTING:1,ITEM_INFOS:[{ITEM_ID:'7',ITEM_NAME:'厚度'}]},"
                + "{ORDER_ID:'2',IS_NEED_TESTING:2,REPORT_STATUS:10},{ORDER_ID:'3',IS_NEED_TESTING:1,REPORT_STATUS:3},5,{ORDER_ID:'4'}]");
        // Only the first three entries become rows; neither the number 5 nor the object after it
        // does.
        assertEquals(3, rows.size());
        // Testing needed, with items and no REPORT_STATUS, gives status Ing.
        assertEquals(QualityStatus.Ing, rows.get(0).getQuality().getStatus());
        assertEquals("厚度", rows.get(0).getQuality().getItems().get(0).getItemName());
        // IS_NEED_TESTING 2 counts as no testing, so no quality is attached.
        assertFalse(rows.get(1).isNeedTesting());
        assertNull(rows.get(1).getQuality());
        // An unknown REPORT_STATUS such as 3 leaves the quality's status null.
        assertNull(rows.get(2).getQuality().getStatus());
    }

    @Test
    public void orderDetailPairsCommentAndComplaintTagsAndCopiesTheSellerIntoAfterSale() {
        OrderBean o = Parser.parseOrderDetail("{ORDER_ID:'9',SELLER_USER_ID:'1',SELLER_COMPANY_ID:'1001',SELLER_COMPANY_NAME:'宏达',"
                + "IS_NEED_TESTING:1,REPORT_STATUS:-1,SERVICE_SCORE:3,EVALUATION_TITLE:'1,3',EVALUATION_TITLE_VALUE:'质量好,服务周到',COMPLAINT_TYPE:'1,,3',COMPLAINT_TYPE_VALUE:'质量问题,延迟,态度差',"
                + "COMPLAINT_IMG:['http://h/a.png'],IS_NNED_INVOICE:1,IS_NEED_INVOICE:1,ORDER_TIME:'/Date(1500000000000)/'}");
        // REPORT_STATUS -1 maps to Cancel.
        assertEquals(QualityStatus.Cancel, o.getQuality().getStatus());
        // The comment and the complaint both take the order id and the seller fields from the same
        // order.
        assertEquals(3f, o.getComment().getServiceScore(), 0f);
        assertEquals("9", o.getComment().getOrderId());
        assertEquals("1001", o.getComplain().getSellerCompanyId());
        assertEquals("宏达", o.getComment().getSellerCompanyName());
        // Evaluation codes and texts pair by position, so code 3 goes with the second text.
        assertEquals("3", o.getComment().getTagList().get(1).getValue());
        assertEquals("服务周到", o.getComment().getTagList().get(1).getText());
        List<TagBean> tags = o.getComplain().getTagList();
        // The empty middle complaint code is dropped together with its text, leaving two tags.
        assertEquals(2, tags.size());
        assertEquals("1", tags.get(0).getValue());
        assertEquals("质量问题", tags.get(0).getText());
        assertEquals("态度差", tags.get(1).getText());
        assertEquals(Arrays.asList("http://h/a.png"), o.getComplain().getComplainImagePaths());
        assertFalse(o.getQiugou().isNeedInvoice());

        OrderBean other = Parser.parseOrderDetail("{COMPLAINT_TYPE:'1,2',COMPLAINT_TYPE_VALUE:'质量问题',IS_NEED_INVOICE:1,ORDER_TIME:'/Date(1500000000000)/'}");
        assertTrue(other.getComplain().getTagList().isEmpty());
        // Without testing, the detail has no quality report.
        assertNull(other.getQuality());
        assertTrue(other.getQiugou().isNeedInvoice());
    }

    @Test
    public void tagListsAndQualityReportsFallBack() {
        // Null gives an empty list, and the tag keys here are lower-case.
        assertTrue(Parser.parseOrderTags(null).isEmpty());
        List<TagBean> tags = Parser.parseOrderTags("[{text:'发货快',value:'2'}]");
        assertEquals("发货快", tags.get(0).getText());
        assertEquals("2", tags.get(0).getValue());

        // With no STATUS a report is Ing, and IMG_LIST may be a JSON string that holds an array.
        QualityBean report = Parser.parseQuailtyBean("{ITEM_LIST:[{ITEM_NAME:'厚度',REMARK:'合格'}],IMG_LIST:'[\"http://h/r.png\"]'}");
        assertEquals(QualityStatus.Ing, report.getStatus());
        assertEquals("合格", report.getItems().get(0).getItemRemark());
        assertEquals("http://h/r.png", report.getImgPath().get(0));
        // STATUS 10 is OK, CANCEL_CAUSE becomes the fail reason, and IMG_LIST may also be a real
        // array.
        QualityBean noItems = Parser.parseQuailtyBean("{STATUS:10,CANCEL_CAUSE:'x',IMG_LIST:['http://h/r.png']}");
        assertEquals(QualityStatus.OK, noItems.getStatus());
        assertEquals("x", noItems.getFailReason());
        assertEquals("http://h/r.png", noItems.getImgPath().get(0));

        List<CompanyBean> groups = Parser.parseCompanyforQuality("[{ORDER_INFOS:[{ORDER_ID:'5',IS_NEED_TESTING:1}]},{COMPANY_NAME:'宏达'}]");
        assertNull(groups.get(0).getCompanyName());
        OrderBean row = groups.get(0).getOrderList().get(0);
        // Rows under a company ignore IS_NEED_TESTING and default the price unit to 100.
        assertFalse(row.isNeedTesting());
        assertEquals(100, row.getPriceUnit());
        // A company without ORDER_INFOS gets an empty order list.
        assertTrue(groups.get(1).getOrderList().isEmpty());
    }

    @Test
    public void qualitySelectionFollowsRowsGroupsAndTheCount() {
        // Two companies with three orders and one order, four in all.
        List<CompanyBean> companies = Arrays.asList(company(3), company(1));
        TextView count = new TextView(RuntimeEnvironment.getApplication());
        CheckBox all = new CheckBox(RuntimeEnvironment.getApplication());
        Button apply = new Button(RuntimeEnvironment.getApplication());
        QualityAdapter adapter = new QualityAdapter(RuntimeEnvironment.getApplication(), companies, count, all, apply);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // A header click selects the whole group: count 3, select-all still off, apply enabled.
        group(adapter, parent, 0);
        assertEquals("已选：x3", count.getText().toString());
        assertFalse(all.isChecked());
        assertTrue(apply.isEnabled());
        // Unticking one row clears the group's all-checked flag and drops the count to 2.
        row(adapter, parent, 0, 1);
        assertFalse(companies.get(0).isAllQualityCheck());
        assertEquals("已选：x2", count.getText().toString());
        // A header click on a partly selected group selects all of it again.
        group(adapter, parent, 0);
        assertEquals("已选：x3", count.getText().toString());
        assertTrue(adapter.getGroupView(0, true, null, parent).findViewById(R.id.cb_item_apply_quality_header_cb).isSelected());
        // Ticking the only row of the second group completes it, and with the first group full
        // this sets select-all.
        row(adapter, parent, 1, 0);
        assertTrue(companies.get(1).isAllQualityCheck());
        assertTrue(all.isChecked());
        assertEquals("已选：x4", count.getText().toString());
        // Clicking both headers again clears everything, and with nothing chosen apply is
        // disabled.
        group(adapter, parent, 1);
        group(adapter, parent, 0);
        assertEquals("已选：x0", count.getText().toString());
        assertFalse(apply.isEnabled());
    }

    private static CompanyBean company(int orders) {
        CompanyBean c = new CompanyBean();
        List<OrderBean> l = new ArrayList<>();
        for (int i = 0; i < orders; i++) {
            OrderBean o = new OrderBean();
            o.setPriceUnit(10);
            l.add(o);
        }
        c.setOrderList(l);
        return c;
    }

    /**
     * Gets a new header view for group g and clicks its click container, as a tap on the header
     * would.
     */
    private static void group(QualityAdapter a, FrameLayout parent, int g) {
        a.getGroupView(g, true, null, parent).findViewById(R.id.layout_quality_header_apply_click_container).performClick();
    }

    /**
     * Passes isLastChild as true only for the group's last row.
     */
    private static void row(QualityAdapter a, FrameLayout parent, int g, int c) {
        View v = a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, parent);
        v.findViewById(R.id.layout_quality_apply_click_container).performClick();
    }
}
