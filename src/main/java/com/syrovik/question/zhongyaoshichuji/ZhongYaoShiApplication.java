package com.syrovik.question.zhongyaoshichuji;

import android.app.Application;
import android.content.Context;

import com.syrovik.question.zhongyaoshichuji.request.ANetworkRequest_Request;
import com.syrovik.question.zhongyaoshichuji.request.QuestionRequestInfo_Bean;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Helper;

/**
 * The application. globalContext is set first in onCreate, because the preference, resource and
 * toast helpers read it; then the request info is given to the network layer and the question
 * bank is copied from the assets, so the first database open finds the file.
 */
public class ZhongYaoShiApplication extends Application {

    public static Context globalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        globalContext = this;
        ANetworkRequest_Request.init(new QuestionRequestInfo_Bean());
        Database_Entity_Helper.initDataBase(this);
    }
}
