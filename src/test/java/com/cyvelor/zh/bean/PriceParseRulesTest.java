/*
 * Checks how Parser reads market price rows, the seven-day price chart and the search-options map
 * from JSON, as plain JUnit tests. The chart test forces UTC so /Date(...)/ values fall on fixed
 * days, and it restores the zone afterwards.
 */
package com.cyvelor.zh.bean;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONArray;
import org.junit.Test;

/** How market prices, their 7-day chart and the search options are read from the server. */
public class PriceParseRulesTest {

    @Test
    public void pricesAreReadWithTheirDefaults() throws Exception {
        // The first row fills every field, and the empty object checks the defaults.
        List<PriceSearchItemBean> l = Parser.parsePriceSearchItemBeans(new JSONArray("[{\"Price\":\"4200\",\"MarketName\":\"无锡\","
                + "\"MaterialName\":\"304\",\"WidthName\":\"1219\",\"IsAm\":1,\"FactoryName\":\"太钢\",\"SurfaceName\":\"2B\","
                + "\"ThinkCode\":\"1.0*1219\",\"ThickName\":\"1.0\",\"SheetCoilSettingCode\":\"P01\",\"ProductSortName\":\"卷\","
                + "\"Remark\":\"r\",\"Unit\":20},{}]"));
        PriceSearchItemBean a = l.get(0), b = l.get(1);
        assertEquals("4200 304 1219 1 太钢 2B 1.0*1219 1.0 P01 卷 r", a.getPrice() + " " + a.getMaterialName()
                + " " + a.getWidthName() + " " + a.getIsAm() + " " + a.getFactoryName() + " " + a.getSurfaceName() + " " + a.getThinkCode()
                + " " + a.getThickName() + " " + a.getCode() + " " + a.getCategory() + " " + a.getRemark());
        // Unit 20 maps to SHEET, and a missing unit falls back to TON.
        assertEquals(Unit.SHEET, a.getUnitEnum());
        // A missing price is an empty string, and a missing IsAm is 0.
        assertEquals("", b.getPrice());
        assertEquals(0, b.getIsAm());
        assertEquals(Unit.TON, b.getUnitEnum());
        // Null and an empty array both give an empty list.
        assertTrue(Parser.parsePriceSearchItemBeans(null).isEmpty());
        assertTrue(Parser.parsePriceSearchItemBeans(new JSONArray()).isEmpty());
    }

    @Test
    public void theChartRunsFromTheOldestDayAndReformatsOnlyServerDates() {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            PriceSearchItemBean item = new PriceSearchItemBean();
            // The entries arrive out of order: in UTC, 1500076800000 ms is 07-15 and 1499904000000
            // ms is 07-13.
            Parser.setChartData(item, "{\"Title\":\"无锡 太钢\",\"Detail\":[{\"PriceDate\":\"/Date(1500076800000)/\",\"Price\":\"100\"},"
                    + "{\"PriceDate\":\"2017-07-14\",\"Price\":\"90.5\"},{\"PriceDate\":\"/Date(1499904000000)/\"}]}");
            assertEquals("无锡 太钢", item.getChartTitle());
            // Sorted oldest first: /Date values become MM-dd, the plain date is kept as given, and
            // the last label is padded with four spaces.
            assertEquals(Arrays.asList("07-13", "2017-07-14", "07-15    "), item.getxVals());
            assertEquals(3, item.getyVals().size());
            for (int x = 0; x < 3; x++) {
                assertEquals(x, item.getyVals().get(x).getXIndex());
                // Each point's x index is its position, and the missing price becomes 0.
                assertEquals(new float[] {0f, 90.5f, 100f}[x], item.getyVals().get(x).getVal(), 0f);
            }

            PriceSearchItemBean none = new PriceSearchItemBean();
            Parser.setChartData(none, "{\"Title\":\"t\",\"Detail\":[]}");
            // An empty Detail leaves the labels unset, and unreadable JSON leaves the values
            // unset.
            assertNull(none.getxVals());
            Parser.setChartData(none, "not json");
            assertNull(none.getyVals());
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void eachSearchFieldFindsItsOptionsByItsName() {
        HashMap<String, List<ConditionBean>> m = Parser.parseSelectOneList("{\"CATEGORY\":[{\"CONDITION_NAME\":\"卷\",\"CONDITION_VALUE\":\"1\","
                + "\"CONDITION_FRIST\":\"J\"}],\"PRODUCTER\":[{\"CONDITION_NAME\":\"太钢\"},{\"CONDITION_NAME\":\"宝钢\"}]}");
        // Every PriceSelect round-trips through Parse(getCode()) and has a list under its name,
        // even one absent from the JSON, as MARKET shows.
        for (PriceSelect s : PriceSelect.values()) {
            assertSame(s, PriceSelect.Parse(s.getCode()));
            assertNotNull(s.getName(), m.get(s.getName()));
        }
        assertEquals("卷", m.get(PriceSelect.CATEGORY.getName()).get(0).getTitle());
        // Producer names are joined with commas in list order.
        assertEquals("太钢,宝钢", PriceSearchBean.getProducerNames(m.get(PriceSelect.PRODUCTER.getName())));
        assertTrue(m.get(PriceSelect.MARKET.getName()).isEmpty());
        // Unreadable input gives an empty map.
        assertTrue(Parser.parseSelectOneList("oops").isEmpty());
    }
}
