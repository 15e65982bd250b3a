/*
 * Picks the default study mode: the configured current mode is used unless it equals background
 * mode, which is swapped for practice mode.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils

/**
 * 生成习题练习默认模式参数
 */
fun generateStudyMode(): Int {
    //模式为3时改用2
    return if (ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE != ConstantUtils_Utils.MODE_TYPE_BACKGROUND) {
        ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE
    } else {
        ConstantUtils_Utils.MODE_TYPE_PRACTICE
    }
}
