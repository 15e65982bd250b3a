/*
 * Holds one course detail with its string identifiers and a nullable list of outline entries; that
 * list has no default, so every constructor call must pass it, even as null.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity

data class CourseDetailBean_Entity(
    var id: Int = 0,
    var appCode: String = "",
    var versionNo: String = "",
    var classId: String = "",
    var threeClassifyId: String = "",
    var threeClassifyName: String = "",
    var fourClassifyIdDtoList: List<CourseOutlineBean>?
)
