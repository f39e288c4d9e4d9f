package cn.solmenix.im.model.param;

public class LogisticsParam {
    private boolean logisticCode;
    private String shipperCode;
    private String customerName;

    public void setLogisticCode(boolean logisticCode) {
        this.logisticCode = logisticCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
