/*
 * Pairs a weight-unit label with a count-unit label for each product shape. parse chooses one of
 * them from a CategoryEnum and, for some categories, from the variety name.
 */
package com.cyvelor.zh.bean;

import android.text.TextUtils;

public enum  WeightSumUnit{
    Board("吨", "张"),
    Coil("吨", "个"),
    Piple("吨", "支"),
    Xc("吨", "个");

    /** 重量单位 */
    String weightUnit;

    /** 数量单位 */
    String sumUnit;

    WeightSumUnit(String unit,String sumUnit) {
        setWeightUnit(unit);
        setSumUnit(sumUnit);
    }

    /**
     * Starts at Board, so a null category, Board itself, and any category not named in a branch
     * all return Board. For Aluminium or CarbonSteel the name decides: one containing the checked
     * substring gives Coil, and a null or empty name gives Board.
     */
    public static WeightSumUnit parse(CategoryEnum categoryEnum, String varietyName) {
        WeightSumUnit unit = Board;
        if (categoryEnum == null) {
            unit = Board;
        } else if (categoryEnum == CategoryEnum.Board) {
            unit = Board;
        } else if (categoryEnum == CategoryEnum.Coil) {
            unit = Coil;
        } else if (categoryEnum == CategoryEnum.Piple) {
            unit = Piple;
        } else if(categoryEnum == CategoryEnum.SectionBar){
            unit = Xc;
        } else if (categoryEnum == CategoryEnum.Aluminium || categoryEnum == CategoryEnum.CarbonSteel){
            // The isEmpty check comes first so that a null varietyName never reaches contains and
            // throws.
            if(!TextUtils.isEmpty(varietyName) && varietyName.contains("卷")){
                unit = Coil;
            } else{
                unit =  Board;
            }
        }
        return unit;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getSumUnit() {
        return sumUnit;
    }

    public void setSumUnit(String sumUnit) {
        this.sumUnit = sumUnit;
    }
}
