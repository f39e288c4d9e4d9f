/*
 * Holds a logistic code, a shipper code and a customer name, each set on its own and stored
 * without checks.
 */
package cn.solmenix.im.model.param;

public class LogisticsParam {
    private String logisticCode;
    private String shipperCode;
    private String customerName;

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
