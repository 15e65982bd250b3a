/*
 * Gson TypeToken capturing a List of ListQuestionRelation_Entity, so the element type survives
 * erasure when parsing.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListQuestionRelation_Entity

class AllQuestionRelationListType internal constructor() :
  TypeToken<List<ListQuestionRelation_Entity>>()
