package com.caltario.coldchain.bean;

/**
 * Filled from the findLlTransInfoServer reply in ColdChainCarInfoActivity. Each field is shown as
 * is, and driverLink is also the number dialled when its view is tapped.
 */
public class TransBean {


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
        // Stored as given; null and empty values are kept.
        this.transRoute = transRoute;
    }
}
