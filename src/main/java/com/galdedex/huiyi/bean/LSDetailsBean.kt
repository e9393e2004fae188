package com.galdedex.huiyi.bean

/**
 * 历史详情: the service's answer, filled by Gson from its JSON.
 */
class LSDetailsBean {
    var error_code = 0
    var reason: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var title: String? = null
        var content: String? = null
        var picUrl: List<PicUrlBean>? = null

        class PicUrlBean {
            var pic_title: String? = null
            var url: String? = null
        }
    }
}
