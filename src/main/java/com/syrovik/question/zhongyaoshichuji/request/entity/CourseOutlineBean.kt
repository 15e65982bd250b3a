/*
 * Describes one outline entry, keyed by threeClassifyId and fourClassifyId, whose nullable
 * dictVideoInfoIdDtoList of CourseBean_Entity must always be passed explicitly.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity

data class CourseOutlineBean(
    var id: Int = 0,
    var appCode: String = "",
    var versionNo: String = "",
    var threeClassifyId: String = "",
    var fourClassifyId: String = "",
    var fourClassifyName: String = "",
    var dictVideoInfoIdDtoList: List<CourseBean_Entity>?
)
