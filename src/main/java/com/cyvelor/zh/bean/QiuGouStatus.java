/*
 * Statuses of a purchase request, each with a numeric code, a Chinese label and a drawable
 * resource ID for its icon; parse turns a code back into a constant. Several statuses share a
 * drawable: TimeUP, Useless and ALL all use the timeup icon.
 */
package com.cyvelor.zh.bean;

import com.cyvelor.zh.R;

public enum QiuGouStatus {

    TimeUP(-2, "已过期", R.drawable.ic_qiugou_timeup), Useless(-1, "无效", R.drawable.ic_qiugou_timeup), WaitingForCheck(
            0, "待审核", R.drawable.ic_qiugou_quotation), Quotation(10, "报价中",
            R.drawable.ic_qiugou_quotation), Canceled(15, "已关闭",
            R.drawable.ic_qiugou_cancel), WaitingForConfirm(20, "待处理",
            R.drawable.ic_qiugou_waiting), ALL(100, "全部", R.drawable.ic_qiugou_timeup);

    private QiuGouStatus(int value, String name, int drawableID) {
        this.value = value;
        this.name = name;
        this.drawableID = drawableID;
    }

    private int value;
    private String name;
    private int drawableID;

    public int getValue() {
        return value;
    }

    /**
     * Setters change the shared enum constant, so every caller in the process sees the new value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never returns null even though it starts from null: the default branch maps any unlisted
     * code to TimeUP, so parse(7) gives the same result as parse(-2). Code 100 returns ALL.
     */
    public static QiuGouStatus parse(int value) {
        QiuGouStatus status = null;
        switch (value) {
            case -1:
                status = Useless;
                break;
            case -2:
                status = TimeUP;
                break;
            case 0:
                status = WaitingForCheck;
                break;
            case 10:
                status = Quotation;
                break;
            case 15:
                status = Canceled;
                break;
            case 20:
                status = WaitingForConfirm;
                break;
            case 100:
                status = ALL;
                break;
            default:
                status = TimeUP;
                break;
        }
        return status;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }
}
