/*
 * Builds the admin portal's page addresses by putting httpsPrefix in front of a host and path.
 * adminBaseUrl and adminRootUrl hold the same value, and each page URL adds a two-segment path to
 * that host.
 */
package com.valmefen.templet;

public class UrlConstants {

    public static final String httpsPrefix = "https://";


    public static final String adminBaseUrl = httpsPrefix + "portal.example/";

    public static final String adminRootUrl = httpsPrefix + "portal.example/";

    public static final String mainIndexUrl = httpsPrefix + "portal.example/Main/Index";

    public static final String ticketInfoUrl = httpsPrefix + "portal.example/TicketInfo/TicketInfo";
    public static final String dailySalesUrl = httpsPrefix + "portal.example/GoodsSales/Daily";
    public static final String goodsInfoUrl = httpsPrefix + "portal.example/GoodsInfo/GoodsInfo";
    public static final String periodSalesUrl = httpsPrefix + "portal.example/GoodsSales/Period";
    public static final String calendarUrl = httpsPrefix + "portal.example/Calendar/Calendar";

}
