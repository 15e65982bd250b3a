/*
 * Describes a teacher; every field is nullable yet defaults to an empty string, so readers must
 * handle both null and empty values.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity

data class CourseTeacherBean_Entity(
    var teacherName: String? = "",
    var id: String? = "",
    var teacherLabel: String? = "",
    var introduce: String? = "",
    var appCode: String? = "",
    var versionNo: String? = "",
    var teacherImg: String? = "",
    var teacherId: String? = ""
)
