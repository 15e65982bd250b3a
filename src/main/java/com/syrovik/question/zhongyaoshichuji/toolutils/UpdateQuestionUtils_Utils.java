/*
 * Fetches question-bank data by two routes. downloadQuestionBank hands a URL to the system
 * DownloadManager with a title and description and returns at once. downloadDBFile fetches a URL
 * with OkHttp on a background thread. For a successful response, saveDBFile writes the body to a
 * temporary file beside the app's database and then renames it to ycjzys.db.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.syrovik.question.zhongyaoshichuji.ZhongYaoShiApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 更新题目工具类
 */
public class UpdateQuestionUtils_Utils {

    /**
     * 下载DB文件
     *
     * @param url 地址
     */
    public void downloadQuestionBank(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("题库数据下载中...");
        request.setTitle("更新题库");
        DownloadManager manager = (DownloadManager) ZhongYaoShiApplication.globalContext.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public void downloadDBFile(String url) {
        // Each call builds a new client, and the callbacks run on OkHttp's worker threads, not the
        // main thread.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // 错误状态码(404、500等)返回的是错误页，不是数据库
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // A successful response is passed on unread, and saveDBFile consumes the body and
                // closes its stream.
                saveDBFile(response);
            }
        });
    }

    private void saveDBFile(Response response) {
        InputStream is = null;
        byte[] buf = new byte[10240];
        int len = 0;
        OutputStream os = null;

        is = response.body().byteStream();

        // The parent of the files directory is the app's data directory, so this path points into
        // its databases folder, where Android keeps SQLite databases opened by name.
        String DB_PATH = ZhongYaoShiApplication.globalContext.getFilesDir().getParentFile().getPath() + "/databases/" + "ycjzys.db";

        // 先写入临时文件，读完整后再替换数据库，读取中断时数据库保持原样
        File file = new File(DB_PATH + ".tmp");

        try {
            os = new FileOutputStream(file);
            // Copies in 10240-byte chunks until read returns -1 at the end of the body.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.close();
            // The rename runs only after the whole body was written and the stream closed. An
            // IOException during the copy jumps past this line and leaves the existing database
            // file in place.
            file.renameTo(new File(DB_PATH));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even after a failure, and closing os again after the normal
            // path has no further effect.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
