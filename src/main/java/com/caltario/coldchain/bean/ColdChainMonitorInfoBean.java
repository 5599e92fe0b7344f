package com.caltario.coldchain.bean;

/**
 * @Title: ColdChainMonitorInfoBean
 */
public class ColdChainMonitorInfoBean {

    /**
     * transCar
     */
    private String transCar;
    /**
     * transDriver
     */
    private String transDriver;
    /**
     * driverLink
     */
    private String driverLink;
    /**
     * transRoute
     */
    private String transRoute;
    /**
     * coolDataHtml
     */
    private String coolDataHtml;

    /**
     * getTransCar()
     *
     * @return returns value of transCar
     */
    public String getTransCar() {
        // Besides the TransBean fields, this class also carries transCar and coolDataHtml. It does
        // not implement Serializable, so it cannot be passed as a Serializable extra.
        return transCar;
    }

    /**
     * setTransCar(String)
     *
     * @param transCar the transCar to set
     */
    public void setTransCar(String transCar) {
        this.transCar = transCar;
    }

    /**
     * getTransDriver()
     *
     * @return returns value of transDriver
     */
    public String getTransDriver() {
        return transDriver;
    }

    /**
     * setTransDriver(String)
     *
     * @param transDriver the transDriver to set
     */
    public void setTransDriver(String transDriver) {
        this.transDriver = transDriver;
    }

    /**
     * getDriverLink()
     *
     * @return returns value of driverLink
     */
    public String getDriverLink() {
        return driverLink;
    }

    /**
     * setDriverLink(String)
     *
     * @param driverLink the driverLink to set
     */
    public void setDriverLink(String driverLink) {
        // driverLink is a plain string here; nothing checks that it holds a dialable number.
        this.driverLink = driverLink;
    }

    /**
     * getTransRoute()
     *
     * @return returns value of transRoute
     */
    public String getTransRoute() {
        return transRoute;
    }

    /**
     * setTransRoute(String)
     *
     * @param transRoute the transRoute to set
     */
    public void setTransRoute(String transRoute) {
        this.transRoute = transRoute;
    }

    /**
     * getCoolDataHtml()
     *
     * @return returns value of coolDataHtml
     */
    public String getCoolDataHtml() {
        return coolDataHtml;
    }

    /**
     * setCoolDataHtml(String)
     *
     * @param coolDataHtml the coolDataHtml to set
     */
    public void setCoolDataHtml(String coolDataHtml) {
        // Stored as given with no check; every field stays null until its setter runs.
        this.coolDataHtml = coolDataHtml;
    }
}
