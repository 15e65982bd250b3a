/*
 * Holds one course video record; every property has a default (zero, empty string or false), so
 * Kotlin also generates a no-argument constructor.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity

/**
 * Equality, hashCode and copy cover all thirteen constructor properties.
 */
data class CourseBean_Entity(
    var id: Int=0,
    var appCode: String="",
    var versionNo: String="",
    var videoPackageId: String="",
    var dictVideoInfoId: String="",
    var sort: Int=0,
    var videoLength: Int=0,
    var videoHms: String="",
    var videoName: String="",
    var videoSize: String="",
    var videoUrl: String="",
    var isBuy: Boolean=false,
    var teacherId: String="",
)
