/*
 * Holds compile-time constants: API keys and endpoint URLs for the history-event, event-detail and
 * calendar requests that HttpLoad sends.
 */
package com.galdedex.huiyi

object AppConfig {

    const val LS_AppKey = "YOUR_LS_APP_KEY"
    const val LS_baseUrl = "http://v.juhe.cn/todayOnhistory/queryEvent.php"
    const val LS_baseDetailUrl ="http://v.juhe.cn/todayOnhistory/queryDetail.php"
    const val LS_ = ""

    const val WN_baseUrl = "http://v.juhe.cn/calendar/day"
    const val WN_AppKey = "YOUR_WN_APP_KEY"
    const val WN_ = ""
}
