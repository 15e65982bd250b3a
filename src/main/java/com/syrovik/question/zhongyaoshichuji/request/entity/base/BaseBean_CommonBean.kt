/*
 * Wraps a typed data payload with a code, a message, an obj course entity and a success flag that
 * defaults to false.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity.base

import com.syrovik.question.zhongyaoshichuji.request.entity.KeMuCourseBean_Entity

data class BaseBean_CommonBean<T>(
    var data: T,
    var code: Int,
    var message: String,
    var success: Boolean = false,
    var obj: KeMuCourseBean_Entity
)
