/*
 * Holds one course's details as plain mutable fields; counts, lengths and prices are all kept as
 * text rather than numbers, so any arithmetic needs parsing first.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity

/**
 * Only the teacher list may be null, and isBuy starts false; equality and copy cover all thirteen
 * fields.
 */
data class KeMuCourseBean_Entity(
    var className:String = "",
    var classAsName:String = "",
    var classSubName:String = "",
    var videoTotalNumber:String = "",
    var strVideoTotalLength:String = "",
    var videoTeacherDtoList:MutableList<CourseTeacherBean_Entity>? = null,
    var price:String = "",
    var salePrice:String = "",
    var saleNum:String = "",
    var classParentId:String = "",
    var introduce:String = "",
    var appHomePicUrl:String = "",
    var isBuy: Boolean = false
)
