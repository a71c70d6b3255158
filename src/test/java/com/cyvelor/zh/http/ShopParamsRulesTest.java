/*
 * Checks which query parameters the shop list request builds from a product search bean, comparing
 * sorted key=value maps for a default bean, a fully set bean, a bean with some filters cleared,
 * and a null bean.
 */
package com.cyvelor.zh.http;

import static org.junit.Assert.assertEquals;

import com.cyvelor.zh.bean.XYHProductSearchBean;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

/** The sort and filter parameters the shop list sends. */
public class ShopParamsRulesTest {

    /**
     * Sets the bean on a request built with null, then rebuilds a map from the request's "a=b&c=d"
     * text. The TreeMap orders keys, so the expected strings are alphabetical. Each pair splits at
     * its first '=', and empty pieces are skipped, so a request with no parameters gives "{}".
     */
    private static Map<String, String> params(XYHProductSearchBean bean) {
        XyhProductListRequest r = new XyhProductListRequest(null);
        r.setSearchBean(bean);
        Map<String, String> m = new TreeMap<>();
        for (String kv : r.getParams().toString().split("&")) {
            if (!kv.isEmpty()) {
                m.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        return m;
    }

    @Test
    public void onlyTheChosenFiltersAreSentBesideSortAndCategory() {
        XYHProductSearchBean b = new XYHProductSearchBean();
        // A fresh bean sends only CategoryName 卷 and Sort 2, so these are the values the bean
        // starts with.
        assertEquals("{CategoryName=卷, Sort=2}", params(b).toString());
        b.setSort(1);
        b.setCategoryValue("板");
        b.setMaterialCode("m304");
        b.setSurfaceCode("s2b");
        b.setFactoryCode("f1");
        b.setWeightCode("0-5");
        b.setThickCode("1.0-3.0");
        b.setOnlyDiscount(true);
        b.setSupplierId("1001");
        assertEquals("{CategoryName=板, FactoryMappingID=f1, IsOnlyDiscount=true, MaterialMappingID=m304, Sort=1, Supplier_ID=1001, "
                + "SurfaceMappingID=s2b, ThickCode=1.0-3.0, WeightRangeID=0-5}", params(b).toString());
        // An empty code, a false discount flag and an empty supplier each drop their parameter
        // instead of sending an empty or false value.
        b.setMaterialCode("");
        b.setOnlyDiscount(false);
        b.setSupplierId("");
        assertEquals("{CategoryName=板, FactoryMappingID=f1, Sort=1, SurfaceMappingID=s2b, ThickCode=1.0-3.0, WeightRangeID=0-5}",
                params(b).toString());
        // A null bean sends nothing at all, not even the sort or the category.
        assertEquals("{}", params(null).toString());
    }
}
