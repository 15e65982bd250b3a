/*
 * Holds app-wide values: server base URLs, agreement and privacy page addresses, the WeChat app
 * id, the default app code, the question-stem key text, and the codes for answering mode and
 * question count. TITLE_ORDER_PREFIX reads the app name from resources when the class is
 * initialized, so the first use of this class must come after ZhongYaoShiApplication.globalContext
 * is set. The two DEFAULT_ fields are not final and can be changed at run time.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.ZhongYaoShiApplication;

public class ConstantUtils_Utils {

    //基础Url
    public static final String BASE_URL = "https://app.quizbank.example/";
    //服务器common基础Url
    public static final String COMMON_BASE_URL = "https://appconf.quizbank.example/";

    //题目解码字符串
    public static final String QUESTION_STEM_DECODE_STRING = "AES_KEY_16_BYTES";
    //用户协议地址
    public static final String USER_AGREEMENT_URL = "http://www.quizbank.example/register_ycjzys.html";
    //用户隐私政策地址
    public static final String USER_PRIVACY_POLICY_URL = "http://www.quizbank.example/yszc_ycjzys.html";
    //微信APP_ID
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    //默认应用代码
    public static final String DEFAULT_APP_CODE = "ycjzys";
    //题目序号的前缀
    public static final String TITLE_ORDER_PREFIX = "Y" + ZhongYaoShiApplication.globalContext.getResources().getString(R.string.app_name) + "-";
    //默认做题题量（默认为全部）
    public static String DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = ConstantUtils_Utils.MODE_COUNT_TYPE_ALL;
    //默认做题类型（默认为学习模式）
    public static int DEFAULT_QUESTION_TYPE_CURRENT_MODE = ConstantUtils_Utils.MODE_TYPE_STUDY;

    //换算模式 学习模式，练习模式，背题模式
    public static final int MODE_TYPE_STUDY = 1;
    /**
     * These mode codes run from 1 to 3. They are compile-time constants, so
     * DEFAULT_QUESTION_TYPE_CURRENT_MODE, declared above, already starts at 1, study mode.
     */
    public static final int MODE_TYPE_PRACTICE = 2;
    public static final int MODE_TYPE_BACKGROUND = 3;

    //换算模式 (字符串)全部，15题，50题，100题
    public static final String MODE_COUNT_TYPE_ALL = "";
    /**
     * 15, 50 and 100 are the fixed count codes. The all-questions code is the starting value of
     * DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT.
     */
    public static final String MODE_COUNT_TYPE_15 = "15";
    public static final String MODE_COUNT_TYPE_50 = "50";
    public static final String MODE_COUNT_TYPE_100 = "100";


}
