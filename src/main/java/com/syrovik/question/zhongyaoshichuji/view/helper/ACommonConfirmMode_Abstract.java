/*
 * Callback base for a two-choice dialog; both hooks do nothing unless overridden.
 */
package com.syrovik.question.zhongyaoshichuji.view.helper;

/**
 * describe: 模式设置弹窗回调抽象类
 */

public abstract class ACommonConfirmMode_Abstract {

    public void onConfirm(){

    }


    public void onCancel(){

    }

}
