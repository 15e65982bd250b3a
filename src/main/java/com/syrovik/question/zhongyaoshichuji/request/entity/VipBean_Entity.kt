package com.syrovik.question.zhongyaoshichuji.request.entity

//VIP实体对象
data class VipBean_Entity(
    var id:Int = 0,
    var accessToken:String? = "",
    var versionNo: String?="",
    var vipId: String = "",
    var vipMonth:Int = 0,
    var vipPrice: String = "",
    //是否默认选中
    var defSelect:String? = ""
)
