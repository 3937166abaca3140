/*
 * Carries one order's details as parsed from the order-details answer: identity, status, amounts,
 * dates, and lists of goods, contracts and repayment plans. Amounts and dates are kept as the text
 * received, so callers format or parse them themselves; only duration is numeric. Getters hand
 * back the stored values and lists themselves. Any field missing from the answer stays null.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 月供订单详情
 */
public class OrderDetails extends BaseBean {
    private String id;//订单号
    private String status;//订单状态
    /**
     * Kept as text, so a code must be compared as a string, for example
     * "7000".equals(getStatusCode()), not as a number.
     */
    private String statusCode;//状态码，7000: 可看退款明细
    private String idName;//姓名
    private String phone;//手机号
    private String caseName;//方案名称
    /**
     * Boxed Integer, so it is null when the answer omits it; unboxing it into an int without a
     * check throws NullPointerException.
     */
    private Integer duration;//期数
    private String gracePeriod;//宽限期期数
    private String gracePeriodAmount;//宽限期月供
    private String periodAmount;//月供
    private String applyAmount;//申请金额
    private String totalAmount;//总金额
    private String firstPayAmount;//首付
    private String custFirstPayAmount;//客户首付
    private String serviceFeeAmount;//服务费
    private String custServiceFeeAmount;//客户服务费
    private String creditDepositAmount;//信用保证金
    private String custCreditDepositAmount;//客户信用保证金
    private String riskDepositAmount;//风险保证金
    private String custRiskDepositAmount;//客户风险保证金
    private String repayDay;//每月还款日
    private String importTime;//录入时间
    private String comfirmTime;//确认时间
    private String cancelTime;//取消时间
    private String ownSalesman;//所属业务员
    private String shopName;//门店名称
    private String feedback;//审核反馈
    /**
     * Also compared as text; a null or unlisted value matches neither of the two flags.
     */
    private String lendingFlag;//1: 可放款，2: 可付月供
    private String refundLateFee;//退课违约金
    private String refundTime;//退课时间
    private String refundConfirmName;//退课确认人
    private String refundFinishTime;//退课完成时间
    private String earlySettleTime;//提前结清时间
    private ArrayList<OrderCommodityDetail> orderCommoditys;//商品
    private List<Contract> contractList;//合同
    /**
     * Each of these lists may be null rather than empty when the answer leaves it out, so check
     * before iterating.
     */
    private List<RepayPlanV2> repayPlanList;//还款计划

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getIdName() {
        return idName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCaseName() {
        return caseName;
    }

    /**
     * May return null; see the field.
     */
    public Integer getDuration() {
        return duration;
    }

    public String getGracePeriod() {
        return gracePeriod;
    }

    public String getGracePeriodAmount() {
        return gracePeriodAmount;
    }

    public String getPeriodAmount() {
        return periodAmount;
    }

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getFirstPayAmount() {
        return firstPayAmount;
    }

    public String getCustFirstPayAmount() {
        return custFirstPayAmount;
    }

    public String getServiceFeeAmount() {
        return serviceFeeAmount;
    }

    public String getCustServiceFeeAmount() {
        return custServiceFeeAmount;
    }

    public String getCreditDepositAmount() {
        return creditDepositAmount;
    }

    public String getCustCreditDepositAmount() {
        return custCreditDepositAmount;
    }

    public String getRiskDepositAmount() {
        return riskDepositAmount;
    }

    public String getCustRiskDepositAmount() {
        return custRiskDepositAmount;
    }

    public String getRepayDay() {
        return repayDay;
    }

    public String getImportTime() {
        return importTime;
    }

    public String getComfirmTime() {
        return comfirmTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getOwnSalesman() {
        return ownSalesman;
    }

    public String getShopName() {
        return shopName;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getLendingFlag() {
        return lendingFlag;
    }

    public String getRefundLateFee() {
        return refundLateFee;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundConfirmName() {
        return refundConfirmName;
    }

    public String getRefundFinishTime() {
        return refundFinishTime;
    }

    public String getEarlySettleTime() {
        return earlySettleTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this order too.
     */
    public ArrayList<OrderCommodityDetail> getOrderCommoditys() {
        return orderCommoditys;
    }

    public List<Contract> getContractList() {
        return contractList;
    }

    public List<RepayPlanV2> getRepayPlanList() {
        return repayPlanList;
    }
}
