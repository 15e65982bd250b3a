package com.syrovik.question.zhongyaoshichuji.request.entity

//用户信息
data class UserBean_Entity(var token: String? = "",//token
                           var nickName: String? = "",//昵称
                           var phone: String = "",//手机号
                           var id: String = "",//登录帐号
                           var userName: String = "",//真实姓名
                           var password: String? = "",//密码
                           var headImg: String? ="",
                           var vipDueDateStr: String? = "",//vip到期时间
                           var isVip: Boolean= false,//是不是vip
                           var typeCode: String = ""//用户类型
)
