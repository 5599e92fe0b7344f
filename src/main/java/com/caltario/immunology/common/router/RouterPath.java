/*
 * Holds the route strings used as ARouter paths. Each value has two levels: the first segment
 * groups the targets (Vaccine or Cold) and the last names the target page. A value must match the
 * path registered on its target class, or navigation finds no destination.
 */
package com.caltario.immunology.common.router;

/**
 * ARouter的路由Path
 */

public class RouterPath {
    //疫苗追溯码查验
    public static final String FRAGMENT_VACCINE_MANAGEMENT = "/Vaccine/VaccineCheckDrugCodeFragment";
    //疫苗扫码查询
    public static final String ACTIVITY_SCAN_DRUG_CODE = "/Vaccine/ScanDrugCodeActivity";
    //疫苗出入库记录
    public static final String ACTIVITY_TRANSACTION_RECORD = "/Vaccine/TransactionRecordActivity";


    /**
     * Route of the cold chain section's root Fragment, which parallels the vaccine Fragment route
     * above.
     */
    public static final String FRAGMENT_COLD_CHAIN_MANAGEMENT = "/Cold/ColdChainFragment";
    //冷链监测
    public static final String ACTIVITY_COLDCHAIN_MONITORING = "/Cold/ColdChainMonitoringActivity";
    //区域内监测省级
    public static final String ACTIVITY_AREA_MONITORING = "/Cold/AreaMonitoringProvinceActivity";
    //冰箱维修通知列表
    public static final String ACTIVITY_COLDCHAIN_NOTICE = "/Cold/ColdChainNoticeListActivity";
    //冰箱保养记录
    public static final String ACTIVITY_STORE_MAINTENANCE = "/Cold/ColdChainStoreMaintenanceListActivity";
    //连接wifi配置网络
    public static final String ACTIVITY_FRIDGE_WORK_WIFI_SELECT = "/Cold/FridgeWorkWifiSelectActivity";
    //区域内监测次级
    public static final String ACTIVITY_AREA_SECOND_MONITORING = "/Cold/AreaMonitoringSecondActivity";
    //区域内监测区域单位
    public static final String ACTIVITY_AREA_MONITORING_UNIT = "/Cold/AreaMonitoringUnitActivity";
}
