package com.galdedex.huiyi.bean

/**
 * 历史上的今天: the service's answer, filled by Gson from its JSON.
 */
class LSBean {
    var error_code = 0
    var reason: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var date: String? = null
        var title: String? = null
        var e_id: String? = null
    }
}
