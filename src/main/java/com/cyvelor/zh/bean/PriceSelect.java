/*
 * Price filter dimensions, each with a numeric code, an internal name, a method name and a Chinese
 * label for display; Parse maps a code back to its constant.
 */
package com.cyvelor.zh.bean;

public enum PriceSelect { // 品类、市场、材质、表面、宽度、厚度、生产商
    CATEGORY(0, "category", "", "品类"), MARKET(1, "market", "", "市场"), MATERICAL(
            2, "materical", "", "材质"), SURFACE(3, "surface",
            "", "表面"), WIDTH(4, "width", "", "宽度"), THICKINESS(5,
            "thickiness", "", "厚度"), PRODUCTER(6, "product", "",
            "生产商");

    /**
     * The constructor overwrites the field initializers below, so the default name "" and code -1
     * remain on no constant; every constant passes an empty methodName.
     */
    private PriceSelect(int code, String name, String methodName, String showName) {
        this.code = code;
        this.name = name;
        this.methodName = methodName;
        this.setShowName(showName);
    }

    /**
     * Codes 0 to 6 follow declaration order; any other code matches no case and returns null.
     */
    public static PriceSelect Parse(int code) {
        PriceSelect select = null;
        switch (code) {
            case 0:
                select = CATEGORY;
                break;
            case 1:
                select = MARKET;
                break;
            case 2:
                select = MATERICAL;
                break;
            case 3:
                select = SURFACE;
                break;
            case 4:
                select = WIDTH;
                break;
            case 5:
                select = THICKINESS;
                break;
            case 6:
                select = PRODUCTER;
                break;
        }
        return select;
    }

    private String showName;
    private String name = "";
    private int code = -1;
    private String methodName;

    public String getMethodName() {
        return methodName;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * A public setter, so changing showName changes the label on the shared constant for every
     * caller.
     */
    public void setShowName(String showName) {
        this.showName = showName;
    }
}
