/*
 * Callback base with empty confirm and cancel hooks; subclasses override only what they need.
 */
package com.syrovik.question.zhongyaoshichuji.view.helper;

/**
 * describe: 二次确认操作弹窗抽象类
 */

public abstract class ACommonConfirmCancel_Abstract {

    public void onConfirm(){

    }


    public void onCancel(){

    }

}
