package com.galdedex.huiyi.bean

/**
 * 万年历: the service's answer, filled by Gson from its JSON.
 */
class WNBean {
    var error_code = 0
    var reason: String? = null
    var result: ResultBean? = null

    class ResultBean {
        var data: DataBean? = null

        class DataBean {
            var lunar: String? = null
            var weekday: String? = null
            var holiday: String? = null
            var desc: String? = null
            var lunarYear: String? = null
            var animalsYear: String? = null
            // 宜 and 忌, items joined by "."
            var suit = ""
            var avoid = ""
        }
    }
}
