/*
 * Maps a fixed set of Chinese category labels to enum constants, and parse turns a label string
 * back into a constant. Each constant stores the same label twice, as categoryName and as value.
 * Both fields have public setters, so a change made through them alters the one shared constant
 * for every caller in the process.
 */
package com.cyvelor.zh.bean;

import android.text.TextUtils;

public enum CategoryEnum {

    Board("板材", "板材"), Coil("卷材", "卷材"), Piple("管材", "管材"), SectionBar("型材",
            "型材"), Aluminium("铝材", "铝材"), CarbonSteel("碳钢", "碳钢");

    private String categoryName;
    private String value;

    private CategoryEnum(String categoryName, String value) {
        setCategoryName(categoryName);
        setValue(value);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Compares the input exactly against each label, case and all; null, empty or unmatched input
     * returns null, so callers must check the result.
     */
    public static CategoryEnum parse(String categoryName) {
        CategoryEnum ce = null;
        if (!TextUtils.isEmpty(categoryName)) {
            if (categoryName.equals("板材")) {
                ce = Board;
            } else if (categoryName.equals("卷材")) {
                ce = Coil;
            } else if (categoryName.equals("管材")) {
                ce = Piple;
            } else if (categoryName.equals("型材")) {
                ce = SectionBar;
            } else if (categoryName.equals("铝材")) {
                ce = Aluminium;
            } else if (categoryName.equals("碳钢")) {
                ce = CarbonSteel;
            }
        }
        return ce;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
