/*
 * Builds server URLs from a host saved in preferences, sends login, business and upload requests,
 * and turns each reply into a BaseEvent posted through EventConfig instead of returning it.
 * Callers fire a request and then wait on EventBus for an event whose type equals the path
 * constant they used, with result HTTP_SUCCESS or EVENT_ERRO_RESULT. Login stores the menu JSON
 * and the chosen LoginModel in preferences and in a static cache, and getRequestParams later reads
 * that cache to add sysMark and token, so login must finish before other calls carry credentials.
 */
package com.caltario.immunology.common.config;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caltario.baselibrary.component.http.JsonRequestCallback;
import com.caltario.baselibrary.component.http.RequestFactory;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.component.http.UpFileCallBack;
import com.caltario.baselibrary.util.Md5Utils;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.bean.BaseResult;
import com.caltario.immunology.common.bean.LoginModel;
import com.caltario.immunology.common.util.RSAUtils;

import java.util.List;

/**
 * 请求服务器URL
 */
public class HttpConfig {
    public static final String DEF_HOST_IP = "203.0.113.1:6030";
    public static final String DEF_TEST_HOST_IP = "203.0.113.2:58032";
    /**
     * Result code put on success events; failures use EventConfig.EVENT_ERRO_RESULT instead.
     */
    public static final String HTTP_SUCCESS = "00";
    /**
     * Codes appended to error messages: 501 when a successful reply cannot be handled, 502 when
     * the request itself fails, 503 when the server reports failure with an empty message.
     */
    private static final String ERROR_CODE_501 = "501";
    private static final String ERROR_CODE_502 = "502";
    private static final String ERROR_CODE_503 = "503";
    /**
     * Paths appended after /JmMob/ by getRequestUrl; each also serves as the event type of its
     * result, so subscribers compare against these same constants.
     */
    public static final String UPDATE_COOL_STORAGE_SERVER = "llCombineService/updateCoolStorageServer";
    public static final String FIND_COOL_STORAGE_SERVER = "llCombineService/findCoolStorageServer";
    public static final String FIND_WARN_RECODE_SERVER = "llCombineService/findWarnRecodeServer";
    public static final String UPDATE_WARN_RECODE_SERVER = "llCombineService/updateWarnRecodeServer";
    public static final String FIND_COOL_EQU_SERVER = "findCoolEquServer";
    public static final String UPDATE_COOL_EQU_SERVER = "updateCoolEquServer";
    public static final String FIND_STORAGE_LIST_SERVER = "base/findStorageListServer";
    public static final String FIND_BACT_INFO_SERVER = "base/findBactInfoServer";
    public static final String FIND_LL_DATA_SERVER = "llCombineService/findLlDataServer";
    public static final String FIND_LL_DATA_INFO_SERVER = "llCombineService/findLlDataInfoServer";
    public static final String FIND_LL_TRANS_INFO_SERVER = "llCombineService/findLlTransInfoServer";
    public static final String FIND_AREA_LL_DATA_SERVER = "llCombineService/findAreaCoolinfoServer";
    public static final String FIND_AREA_UNIT_LL_DATA_SERVER = "llCombineService/findUnitCoolinfoServer";

    public static final String FIND_JXC_SAL_SERVER = "combine/findJxcStayListServer";
    public static final String FIND_JXC_DETAIL_SERVER = "combine/findJxcDetailServer";
    public static final String FIND_JXC_OVER_SERVER = "combine/findJxcOverListServer";
    public static final String FIND_DRUG_CODE_SERVER = "combine/findElecInfoServer";
    public static final String SUBMIT_ELEC_INFO_SERVER = "combine/submitElecInfoServer";
    public static final String FIND_JXC_STMCNT_SERVER = "combine/findJxcStmcntServer";
    public static final String UPLOAD_SERVER = "upload";
    public static final String LOGIN_ACTION = "base/loginServer";
    public static final String LOGIN_MODEL_KEY = "loginModel";
    public static final String LOGIN_MENU_KEY = "loginMenu";
    public static final String HTTP_HOST_IP_KEY = "hostIp";
    /**
     * Static cache of the logged-in model; getLoginModel fills it from preferences only while it
     * is null, so later preference writes are not seen unless setLoginModel is also called.
     */
    private static LoginModel loginModel;
    public static final String UNIT_CHOOSE = "unitChoose";
    public static final String FAILURE_FORMAT = "请求失败：%s";
    public static final String SYSTEM_MARK = "请求失败：%s";
    /**
     * Page size kept as a String, ready to be put straight into request params.
     */
    public static final String DEF_PAGE_SIZE = "15";

    public static String getRequestUrl(String url) {
        // The host read from preferences goes in verbatim between the scheme and /JmMob/, so it
        // must already include any port, and the path is appended with no encoding.
        return String.format("https://%s/JmMob/%s", getHostIp(), url);
    }

    public static String getHostIp() {
        return PreferenceUtils.getInstance().get(HttpConfig.HTTP_HOST_IP_KEY, "");
    }

    public static String getPostFileUrl() {
        return String.format("https://%s/JmMob/%s", getHostIp(), UPLOAD_SERVER);
    }

    /***
     * 系统登录接口调用
     * @param strUserNo 用户登录帐号
     * @param strPassword  用户登录密码
     */
    public static void loginService(String strUserNo, String strPassword) {
        //加密用户登录密码
        String strTitle = "登录接口";
        // The MD5 string is upper-cased before its bytes go to encryptByPublic, so only that
        // result is sent as the password and the server must expect the same case.
        String strAesPassword = Md5Utils.getMd5(strPassword);
        RSAUtils rsaUtils = new RSAUtils();
        String strEntryPassword = rsaUtils.encryptByPublic(strAesPassword.toUpperCase().getBytes());
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.putParam("sysMark", SYSTEM_MARK);
        mRequestParams.putParam("userNo", strUserNo);
        mRequestParams.putParam("password", strEntryPassword);
        RequestFactory.getRequestManager().post(getRequestUrl(LOGIN_ACTION), mRequestParams, new JsonRequestCallback<BaseResult>() {
            @Override
            protected void onSuccess(BaseResult result) {
                if (1 == result.getResult()) {
                    try {
                        JSONObject obj = JSON.parseObject(result.getMessage());
                        List<LoginModel> loginModels = JSON.parseArray(obj.getString("userInfo"), LoginModel.class);
                        // The menu string is stored before the unit count is checked, so it is
                        // saved even when the user still has to choose a unit.
                        PreferenceUtils.getInstance().put(LOGIN_MENU_KEY, obj.getString("menu"));
                        // With more than one userInfo entry nothing is cached; the raw userInfo
                        // JSON goes out as a UNIT_CHOOSE event for the UI to pick from. An empty
                        // array reaches get(0) below, which throws and is reported as error 501.
                        if (loginModels.size() > 1) {
                            EventConfig.sendBaseEvent(HttpConfig.UNIT_CHOOSE, HttpConfig.HTTP_SUCCESS, obj.getString("userInfo"));
                        } else {
                            LoginModel loginModel = loginModels.get(0);
                            // Saved to preferences and to the static cache together, so
                            // getLoginModel and getRequestParams see the new model at once and
                            // after a restart.
                            PreferenceUtils.getInstance().put(HttpConfig.LOGIN_MODEL_KEY, JSON.toJSONString(loginModel));
                            HttpConfig.setLoginModel(loginModel);
                            EventConfig.sendBaseEvent(HttpConfig.LOGIN_ACTION, HttpConfig.HTTP_SUCCESS, "登录成功");
                        }
                    } catch (Exception ex) {
                        EventConfig.sendBaseEvent(HttpConfig.LOGIN_ACTION, EventConfig.EVENT_ERRO_RESULT, strTitle + "接口错误：" + ERROR_CODE_501);
                    }
                } else {
                    // A non-success result shows the server's own message when it has one, else
                    // error 503.
                    if (TextUtils.isEmpty(result.getMessage())) {
                        EventConfig.sendBaseEvent(HttpConfig.LOGIN_ACTION, EventConfig.EVENT_ERRO_RESULT, strTitle + "接口错误：" + ERROR_CODE_503);
                    } else {
                        EventConfig.sendBaseEvent(HttpConfig.LOGIN_ACTION, EventConfig.EVENT_ERRO_RESULT, result.getMessage());
                    }
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                // Request failures land here and are reported as 502 under LOGIN_ACTION, the same
                // event type used for login success.
                EventConfig.sendBaseEvent(HttpConfig.LOGIN_ACTION, EventConfig.EVENT_ERRO_RESULT, strTitle + "接口出错：" + ERROR_CODE_502);
            }
        });
    }

    /***
     * 获取服务器业务接口调用,并发送接口结果消息
     * @param serverName  服务接口名
     * @param params  参数集合
     */
    public static void getServerResult(String serverName, RequestParams params) {
        // serverName is both the URL path and the event type, so each caller listens for the
        // constant it passed; on success the event carries the server's message string unparsed,
        // for the subscriber to decode.
        RequestFactory.getRequestManager().post(HttpConfig.getRequestUrl(serverName), params, new JsonRequestCallback<BaseResult>() {
            @Override
            protected void onSuccess(BaseResult result) {
                if (1 == result.getResult()) {
                    try {
                        EventConfig.sendBaseEvent(serverName, HTTP_SUCCESS, result.getMessage());
                    } catch (Exception ex) {
                        String strMessage = serverName + "接口错误：" + ERROR_CODE_501;
                        EventConfig.sendBaseEvent(serverName, EventConfig.EVENT_ERRO_RESULT, strMessage);
                    }
                } else {
                    if (TextUtils.isEmpty(result.getMessage())) {
                        String strMessage = serverName + "接口错误：" + ERROR_CODE_503;
                        EventConfig.sendBaseEvent(serverName, EventConfig.EVENT_ERRO_RESULT, strMessage);
                    } else {
                        EventConfig.sendBaseEvent(serverName, EventConfig.EVENT_ERRO_RESULT, result.getMessage());
                    }
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                String strMessage = serverName + "接口访问出错：" + ERROR_CODE_502;
                EventConfig.sendBaseEvent(serverName, EventConfig.EVENT_ERRO_RESULT, strMessage);
            }
        });
    }

    /***
     *  上传文件
     * @param requestParams 请求实体类
     */
    public static void postFileService(RequestParams requestParams) {
        RequestFactory.getRequestManager().upFile(HttpConfig.getPostFileUrl(), requestParams, new UpFileCallBack() {
            @Override
            protected void onProgress(int progress, int max) {
            }

            @Override
            protected void onSuccess(String response) {
                try {
                    // The upload callback gives the raw body, so it is parsed here; a parse
                    // failure falls to the outer catch and becomes error 501.
                    BaseResult result = JSON.parseObject(response, BaseResult.class);
                    if (1 == result.getResult()) {
                        try {
                            EventConfig.sendBaseEvent(HttpConfig.UPLOAD_SERVER, HTTP_SUCCESS, result.getMessage());
                        } catch (Exception ex) {
                            EventConfig.sendBaseEvent(HttpConfig.UPLOAD_SERVER, EventConfig.EVENT_ERRO_RESULT, "upload接口错误：" + ERROR_CODE_501);
                        }
                    } else {
                        if (TextUtils.isEmpty(result.getMessage())) {
                            EventConfig.sendBaseEvent(HttpConfig.UPLOAD_SERVER, EventConfig.EVENT_ERRO_RESULT, "upload接口错误：" + ERROR_CODE_503);
                        } else {
                            EventConfig.sendBaseEvent(HttpConfig.UPLOAD_SERVER, EventConfig.EVENT_ERRO_RESULT, result.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    EventConfig.sendBaseEvent(HttpConfig.UPLOAD_SERVER, EventConfig.EVENT_ERRO_RESULT, "upload接口错误：" + ERROR_CODE_501);
                }
            }

            @Override
            protected void onFailure(Throwable error) {
                EventConfig.sendBaseEvent(HttpConfig.UPLOAD_SERVER, EventConfig.EVENT_ERRO_RESULT, "upload接口访问出错：" + ERROR_CODE_502);
            }
        });
    }

    public static LoginModel getLoginModel() {
        // Lazy load: preferences are read only while the cache is null; if nothing is saved the
        // cache stays null and null is returned.
        if (loginModel == null) {
            String strUserLoginJson = PreferenceUtils.getInstance().get(HttpConfig.LOGIN_MODEL_KEY, "");
            if (!TextUtils.isEmpty(strUserLoginJson)) {
                loginModel = JSON.parseObject(strUserLoginJson, LoginModel.class);
            } else {
                new LoginModel();
            }
        }
        return loginModel;
    }

    public static void setLoginModel(LoginModel loginModel) {
        HttpConfig.loginModel = loginModel;
    }

    /***
     * 添加安全校验
     * @return  请求实体参数
     */
    public static RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // Without a login model the params go out with neither sysMark nor token.
        if (HttpConfig.getLoginModel() == null) {
            return params;
        }
        // Each request built from these params carries the cached model's current appSysMark and
        // appToken.
        params.putParam("sysMark", HttpConfig.getLoginModel().getAppSysMark());
        params.putParam("token", HttpConfig.getLoginModel().getAppToken());
        return params;
    }
}
