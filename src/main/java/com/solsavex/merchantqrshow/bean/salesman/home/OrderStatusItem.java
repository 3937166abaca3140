/*
 * Holds one order-status record as sixteen text fields with a getter and setter each, and, unlike
 * the other beans here, extends no base class. Every value is a String, including the amount and
 * the dates, and each setter stores its argument unchanged with no parsing or checks, so null or
 * malformed values pass through as given.
 */
package com.solsavex.merchantqrshow.bean.salesman.home;

public class OrderStatusItem {

    /**
     * Kept as text, so any arithmetic or formatting must parse it first; a value such as "12.50"
     * comes back exactly as it went in.
     */
    private String amount;
    /**
     * Like graduationDate, no date format is enforced here; callers must agree on one.
     */
    private String birthday;
    private String comName;
    private String commodityName;
    private String customerName;
    /**
     * downLoadUrl and linkUrl are separate optional strings; this class does not check that either
     * is a well-formed URL.
     */
    private String downLoadUrl;
    private String education;
    private String graduationDate;
    /**
     * Identity number and phone are stored as plain strings with no masking in this class.
     */
    private String idNo;
    private String linkUrl;
    private String orderStatusName;
    private String phone;
    private String professional;
    private String school;
    /**
     * signCode and signStatus are independent text fields; nothing here ties one to the other or
     * to orderStatusName.
     */
    private String signCode;
    private String signStatus;

    public String getAmount() {
        return amount;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getComName() {
        return comName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getEducation() {
        return education;
    }

    public String getGraduationDate() {
        return graduationDate;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfessional() {
        return professional;
    }

    public String getSchool() {
        return school;
    }

    public String getSignCode() {
        return signCode;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setGraduationDate(String graduationDate) {
        this.graduationDate = graduationDate;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
