package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListQuestionRelation_Entity

/**
 * 获取关系习题列表
 */
class WrongQuestionRelationListType internal constructor() : TypeToken<List<ListQuestionRelation_Entity>>()
