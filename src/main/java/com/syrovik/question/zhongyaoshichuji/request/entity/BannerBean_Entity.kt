/*
 * Holds one banner record; all eleven properties are required, non-null and mutable, so every
 * value must be passed at construction.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity

data class BannerBean_Entity(
    var accessToken: String,
    var bannerType: String,
    var id: Int,
    var imageUrl: String,
    var params: String,
    var playType: String,
    var title: String,
    var typeCode: String,
    var typeId: String,
    var url: String,
    var versionNo: String
)
