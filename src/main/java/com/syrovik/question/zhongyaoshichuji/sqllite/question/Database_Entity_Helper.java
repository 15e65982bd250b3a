/*
 * Gives access to the prebuilt question database ycjzys.db, which is copied from the app's assets
 * into the databases folder on first use. getWritableDatabase is overridden to open the file
 * directly, which bypasses SQLiteOpenHelper's own create and version handling, so onCreate and
 * onUpgrade are left empty. The call that performs the copy returns null, so a caller gets a
 * database only from a later call, once the file exists. initDataBase does the same copy without
 * opening anything, so calling it early lets the first open succeed.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库帮助类
 */
public class Database_Entity_Helper extends SQLiteOpenHelper {

    /**
     * Used by openDatabase to resolve the database path and to read the bundled asset.
     */
    private Context context;

    public Database_Entity_Helper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
    /**
     * 获取基础数据库
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Skips the superclass open, so no version number is stored or compared for this file.
        return openDatabase();
    }

    /**
     * 打开数据库，文件不存在时先从assets复制并返回null
     */
    private SQLiteDatabase openDatabase() {
        // Existence is checked at getDatabasePath, while the copy target below is built from the
        // parent of the files directory plus /databases.
        File file = context.getDatabasePath("ycjzys.db");
        if (!file.exists()) {
            try {
                File filesDir = context.getFilesDir().getParentFile();
                File databasesDir = new File(filesDir.getPath() + "/databases");
                if (!databasesDir.exists()) {
                    // mkdir creates only this single folder, and its result is not checked; a
                    // failed write then surfaces as an IOException.
                    databasesDir.mkdir();
                }
                File targetFile = new File(databasesDir.getPath() + "/ycjzys.db");
                InputStream is = context.getAssets().open("databases/ycjzys.db");
                FileOutputStream fos = new FileOutputStream(targetFile);
                // The asset is copied in 1024-byte chunks; read returns -1 at the end of the
                // stream, which ends the loop.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                //刷新输出流
                fos.flush();
                //关闭流
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the next call copies the file again.
                file.delete();
            }
        } else {
            // The file is opened as is, with no schema or version check.
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        // Reached only after a copy attempt, whether it succeeded or failed, so the caller must
        // handle null.
        return null;
    }

    /**
     * 初始化数据库文件
     */
    public static void initDataBase(Context context){
        // A static copy of the copying branch of openDatabase, so it can run without a helper
        // instance and never opens the database.
        File file = context.getDatabasePath("ycjzys.db");
        if (!file.exists()) {
            try {
                File filesDir = context.getFilesDir().getParentFile();
                File databasesDir = new File(filesDir.getPath() + "/databases");
                if (!databasesDir.exists()) {
                    databasesDir.mkdir();
                }
                File targetFile = new File(databasesDir.getPath() + "/ycjzys.db");
                InputStream is = context.getAssets().open("databases/ycjzys.db");
                FileOutputStream fos = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                //刷新输出流
                fos.flush();
                //关闭流
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the next call copies the file again.
                file.delete();
            }
        }
    }
}
