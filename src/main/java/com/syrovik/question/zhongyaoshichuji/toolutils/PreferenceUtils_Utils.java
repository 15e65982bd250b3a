/*
 * Keeps the app's persisted user and settings state in one private SharedPreferences file named
 * question_bank, behind a lazily created singleton. Every setter writes one key through an editor
 * and apply(), which updates the in-memory values at once and writes to disk in the background, so
 * a following getter already sees the new value. Getters return a default when the key is absent:
 * an empty string for most strings and false for most flags. getUserId combines the login flag
 * with the two stored ids. The instance reads ZhongYaoShiApplication.globalContext when it is
 * first created, so that context must be set before getInstance is called.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovik.question.zhongyaoshichuji.ZhongYaoShiApplication;

/**
 * SharedPreferences偏好设置存储管理
 */
public class PreferenceUtils_Utils {

    /**
     * volatile makes a fully built instance visible to other threads once the reference is
     * assigned, which the unlocked first check in getInstance relies on.
     */
    private static volatile PreferenceUtils_Utils instance = null;

    private SharedPreferences preferences;

    private PreferenceUtils_Utils() {
        // Private mode limits the file to this app.
        preferences = ZhongYaoShiApplication.globalContext.getSharedPreferences("question_bank",
                Context.MODE_PRIVATE);
    }

    public static PreferenceUtils_Utils getInstance() {
        // This is double-checked locking. The outer check skips the lock after creation, and the
        // inner check stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (PreferenceUtils_Utils.class) {
                if (instance == null) {
                    instance = new PreferenceUtils_Utils();
                }
            }
        }
        return instance;
    }

    /**
     * 存储UUID
     */
    public void setUUID(String uuid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UUID", uuid);
        // apply returns nothing, so a failed disk write is not reported to the caller.
        editor.apply();
    }

    /**
     * 获取UUID
     */
    public String getUUID() {
        // An empty result means no UUID is stored yet, and AndroidUtils_Utils.getUUID creates and
        // stores one in that case.
        return preferences.getString("UUID", "");
    }

    /**
     * Each key string is written out in both its setter and its getter, so renaming a key means
     * changing both, or the stored value can no longer be read.
     */
    public void setVisitorUserId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("visitor_user_id", id);
        editor.apply();
    }

    public String getVisitorUserId() {
        return preferences.getString("visitor_user_id", ""); // 获取游客用户ID
    }

    public void setLoginUserId(String userId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userId", userId);
        editor.apply();
    }

    public String getLoginUserId() {
        return preferences.getString("userId", ""); // 获取用户ID
    }

    /**
     * 如果登录返回USER_ID，否则返回游客ID
     */
    public String getUserId() {
        // The choice follows only the is_login flag. With the flag true and no login id stored,
        // the result is the empty default, not the visitor id.
        return isLogin() ? getLoginUserId() : getVisitorUserId();
    }

    public void setVip(boolean isVip) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_vip", isVip);
        editor.apply();
    }

    public boolean isVip() {
        // An absent flag reads as false, so a fresh install counts as not VIP.
        return preferences.getBoolean("is_vip", false);
    }

    public void setVisitorLogin(boolean visitorLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_visitor_login", visitorLogin);
        editor.apply();
    }

    /**
     * is_visitor_login is stored apart from is_login, and getUserId does not read it.
     */
    public boolean isVisitorLogin() {
        return preferences.getBoolean("is_visitor_login", false);
    }

    public void setLogin(boolean login) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_login", login);
        editor.apply();
    }

    public boolean isLogin() {
        return preferences.getBoolean("is_login", false);
    }

    /**
     * The token is stored as given, as a plain string in the preferences file.
     */
    public void setLoginToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public String getLoginToken() {
        return preferences.getString("token", ""); // 获取用户凭证
    }

    //存储第一次用户登陆的信息
    public void setFirstLogin(boolean firstLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_first_login", firstLogin);
        editor.apply();
    }

    //获取第一次用户登陆的信息
    public boolean isFirstLogin() {
        // This flag defaults to true, unlike most flags here, so a fresh install reports a first
        // login until setFirstLogin(false) is called.
        return preferences.getBoolean("is_first_login", true);
    }

    //存储第一次app启动
    public void setFirstStartApp(boolean firstStart) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_first_start", firstStart);
        editor.apply();
    }

    //获取第一次启动信息
    public boolean isFirstStartApp() {
        // This also defaults to true, so it reports a first start until setFirstStartApp(false) is
        // stored.
        return preferences.getBoolean("is_first_start", true);
    }

    /**
     * 存储科目代码（Code）
     */
    public void setCacheKeMuCode(String keMuCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ke_mu_code", keMuCode);
        editor.apply();
    }

    /**
     * 获取科目代码（Code）
     */
    public String getCacheKeMuCode() {
        return preferences.getString("ke_mu_code", "");
    }

    /**
     * 存储用户名
     */
    public void setUserName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_name", name);
        editor.apply();
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    /**
     * VipId设置
     */
    public void setVipId(String vipId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("vip_id", vipId);
        editor.apply();
    }

    /**
     * Vip ID
     */
    public String getVipId() {
        return preferences.getString("vip_id", "");
    }

    /**
     * Vip 到期日str
     */
    public void setVipDueDateStr(String vipDueDateStr) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("vip_due_date_str", vipDueDateStr);
        editor.apply();
    }

    /**
     * Vip 到期日str
     */
    public String getVipDueDateStr() {
        // The due date is kept as the given string, with no parsing or format check.
        return preferences.getString("vip_due_date_str", "");
    }

    /**
     * @apiNote 设置选择项目
     */
    public void setTypeId(String typeId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("type_id", typeId);
        editor.apply();
    }

    /**
     * 获取初始时间
     */
    public String getExecTime(){
        // exec_time and chapter_time are two independent strings, each in whatever format callers
        // pass in.
        return preferences.getString("exec_time","");
    }

    /**
     * 设置初始时间
     */
    public void setExecTime(String initTime){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("exec_time", initTime);
        editor.apply();
    }
    /**
     * 获取章节练习初始时间
     */
    public String getChapterTime(){
        return preferences.getString("chapter_time","");
    }

    /**
     * 设置章节练习初始时间
     */
    public void setChapterTime(String chapterTime){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("chapter_time", chapterTime);
        editor.apply();
    }

    /**
     * @apiNote 获取选择项目
     */
    public String getTypeId() {
        return preferences.getString("type_id", "");
    }

    /**
     * @apiNote 获取默认选择项目
     */
    public String getDefaultTypeId() {
        // When nothing is stored, this returns special instead of an empty string.
        return preferences.getString("default_type_id", "special");
    }

    /**
     * @apiNote 设置默认选择项目
     */
    public void setDefaultTypeId(String defaultTypeId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("default_type_id", defaultTypeId);
        editor.apply();
    }

    /**
     * @apiNote 设置课程的信息
     */
    public void setCourseDetail(String courseDetail){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("course_detail", courseDetail);
        editor.apply();
    }

    /**
     * @apiNote 获取课程的信息
     */
    public String getCourseDetail(){
        return preferences.getString("course_detail","");
    }

    /**
     * @apiNote 获取是否删除账号的信息
     */
    public String getIsDelete(){
        // is_delete is kept as a string, not a boolean, so callers compare text values.
        return preferences.getString("is_delete","");
    }

    /**
     * @apiNote 设置是否删除账号的信息
     */
    public void setIsDelete(String isDelete){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("is_delete", isDelete);
        editor.apply();
    }

    /**
     * The default type code, name and first type code use three separate keys, so setting one
     * leaves the others as they were.
     */
    public String getDefaultTypeCode() {
        return preferences.getString("default_type_code", "");
    }

    public void setDefaultTypeCode(String defaultTypeCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("default_type_code", defaultTypeCode);
        editor.apply();
    }

    public String getDefaultTypeName() {
        return preferences.getString("default_type_name", "");
    }

    public void setDefaultTypeName(String defaultTypeName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("default_type_name", defaultTypeName);
        editor.apply();
    }

    public String getDefaultFirstTypeCode() {
        return preferences.getString("default_first_type_code", "");
    }

    public void setDefaultFirstTypeCode(String defaultFirstTypeCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("default_first_type_code", defaultFirstTypeCode);
        editor.apply();
    }

    public String getVideoCode() {
        return preferences.getString("video_code", "");
    }

    public void setVideoCode(String videoCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("video_code", videoCode);
        editor.apply();
    }

    public String getLoginFlow() {
        return preferences.getString("login_flow", "");
    }

    /**
     * No method here removes a key, so a string value is reset only by storing a new value over
     * it.
     */
    public void setLoginFlow(String loginFlow) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("login_flow", loginFlow);
        editor.apply();
    }

}
