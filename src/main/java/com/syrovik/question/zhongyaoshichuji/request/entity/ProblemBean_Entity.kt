package com.syrovik.question.zhongyaoshichuji.request.entity

//实体对象
data class ProblemBean_Entity(var id: String? = "",
                              var title: String? = "",//标题
                              var imageUrl: String = "",//图片地址
                              var ptype: String = "",//分类
                              var publishDate: String = "",//发布时间
                              var bannerImage: String? = "",
                              var browseNum: String? = "",//浏览数
                              var content: String? = ""//内容
)
