/*
 * Callback that receives the logged-in user, which may be null.
 */
package com.syrovik.question.zhongyaoshichuji.view.helper

import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity

interface ILoginCallback_Interface {

    fun onLoginSuccess(user: UserBean_Entity?)

}
