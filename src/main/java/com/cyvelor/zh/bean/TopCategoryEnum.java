package com.cyvelor.zh.bean;

/**
 * 品种分类：不锈钢 铝 碳钢
 */
public enum TopCategoryEnum {
    /**
     * These constants carry no fields, so declaration order alone sets each ordinal().
     */
    StainlessSteel,
    Aluminium,
    CarbonSteel;
}
