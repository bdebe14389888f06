/*
 * Builds the SDK's endpoint addresses by appending fixed paths to three base addresses read from
 * GameData when the class loads.
 */
package com.daltara.lib.config;

import com.daltara.lib.utils.GameData;

public class ApiUrls {

    public static String sdkUrl = GameData.SDK_URL;
    public static String reportUrl = GameData.REPORT_URL;
    public static String payUrl = GameData.PAY_URL;

    /**
     * Derived fields are computed once at class load, in declaration order, so the bases must be
     * declared first; reassigning a base later leaves these strings unchanged.
     */
    public static String reportActiveUrl = reportUrl + "/v1/report/active";

    public static String createUserUrl = sdkUrl + "/v1/users/create";

    public static String vendorUrl = sdkUrl + "/v1/users/vendor";

    public static String createOrderUrl = payUrl + "/v1/orders/create";

    public static String googlePayUrl = payUrl + "/v1/orders/googlePay";

    public static String packageDetailUrl = sdkUrl + "/v1/packages/detail";

    public static  String ratingUrl = reportUrl + "/v1/report/rating";

    public static  String huaweiPayUrl = payUrl + "/v1/orders/huaweiPay";

    public static String interactionEventUrl = reportUrl + "/v1/interaction/event";

    public static String playerUrl = "https://player-support.example";

}
