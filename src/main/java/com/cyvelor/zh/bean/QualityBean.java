/*
 * Serializable inspection report for a sale order. It holds an ID and its own code, the order it
 * belongs to, the inspection time as a string, a remark, a list of inspection items, a list of
 * image paths, a QualityStatus and a failure reason. Both lists start as empty ArrayLists, so a
 * new report can be iterated or added to without null checks, unless a setter replaces a list with
 * null.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QualityBean implements Serializable {

    private static final long serialVersionUID = -5472436437003442858L;
    private String inspectionId;// 检测报告ID
    private String inspectionCode;// 自编码
    private String saleOrderId;// 销售订单ID
    private String inspectionTime;// 检测时间
    private String inspectionRemark;// 备注
    /**
     * The getters return these same lists, so adding to the result of getItems or getImgPath
     * changes the report itself.
     */
    private List<QualityItemBean> items = new ArrayList<>();// 检测项
    private List<String> imgPath = new ArrayList<>();// 检测的图片路径

    /**
     * Null until set; there is no default status.
     */
    private QualityStatus status;
    /**
     * Null until set; it is independent of status and is not cleared when the status changes.
     */
    private String failReason;

    public QualityStatus getStatus() {
        return status;
    }

    public void setStatus(QualityStatus status) {
        this.status = status;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getInspectionCode() {
        return inspectionCode;
    }

    public void setInspectionCode(String inspectionCode) {
        this.inspectionCode = inspectionCode;
    }

    public String getSaleOrderId() {
        return saleOrderId;
    }

    public void setSaleOrderId(String saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public String getInspectionRemark() {
        return inspectionRemark;
    }

    public void setInspectionRemark(String inspectionRemark) {
        this.inspectionRemark = inspectionRemark;
    }

    public List<QualityItemBean> getItems() {
        return items;
    }

    public void setItems(List<QualityItemBean> items) {
        this.items = items;
    }

    public List<String> getImgPath() {
        return imgPath;
    }

    public void setImgPath(List<String> imgPath) {
        this.imgPath = imgPath;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

}
