/*
 * Keeps one process-wide holder that collects login listeners and passes a successful login on to
 * each of them. Listeners register with setLoginCallback, receive loginSuccess calls in
 * registration order, and are removed with destroy. The login state itself is read from
 * PreferenceUtils_Utils rather than kept here.
 */
package com.syrovik.question.zhongyaoshichuji.view.helper;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;

import java.util.ArrayList;
import java.util.List;

public class Login_Singleton {


    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile Login_Singleton instance;

    /**
     * Registration order is notification order; setLoginCallback keeps duplicates out.
     */
    private final List<ILoginCallback_Interface> callbacks = new ArrayList<>();

    private Login_Singleton() {


    }


    public static Login_Singleton getInstance() {
        // The outer null check skips locking once the instance exists; the inner one stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (Login_Singleton.class) {
                if (instance == null)
                    instance = new Login_Singleton();
            }
        }
        return instance;
    }

    /**
     * Null and already-registered listeners are ignored, so registering twice still yields one
     * notification per login.
     */
    public void setLoginCallback(ILoginCallback_Interface iLoginCallback) {
        if (iLoginCallback != null)
            if (!callbacks.contains(iLoginCallback))
                callbacks.add(iLoginCallback);
    }


    public void loginSuccess(UserBean_Entity userInfo) {
        if (callbacks.size() == 0)
            return;
        for (ILoginCallback_Interface callback : callbacks)
            callback.onLoginSuccess(userInfo);
    }

    public boolean isLogin() {
        return PreferenceUtils_Utils.getInstance().isLogin();
    }


    public void destroy(ILoginCallback_Interface iLoginCallback) {
        callbacks.remove(iLoginCallback);
    }



    /**
     * The dialog's context comes from the callback itself: an Activity is used directly, and a
     * Fragment supplies requireContext(), which throws if the fragment is not attached.
     */
    public void skipToLoginPage(ILoginCallback_Interface iLoginCallback) {
        Context context = null;
        if (iLoginCallback instanceof Activity)
            context = ((Activity) iLoginCallback);
        else if (iLoginCallback instanceof Fragment)
            context = ((Fragment) iLoginCallback).requireContext();

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
    }
}
