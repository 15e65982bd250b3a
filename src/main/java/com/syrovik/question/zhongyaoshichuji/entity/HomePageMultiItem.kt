package com.syrovik.question.zhongyaoshichuji.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * An item of the home page's multi-type list: its data and the view type it is shown with.
 */
class HomePageMultiItem<T>(val data: T, override val itemType: Int) : MultiItemEntity
