/*
 * Holds one course entry as six mutable String fields, each with a default, so it needs no
 * constructor arguments.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity

data class MyCourseBean_Entity(
    var effDate:String = "",
    var appHomePicUrl:String = "",
    var typeCode:String = "",
    var classParentId:String = "",
    var className:String = "",
    var introduce:String = ""
)
