/*
 * Downloads over HttpURLConnection in two ways: downloadTxt reads a URL's whole body as text, and
 * download streams a URL into a file and reports progress through a Handler. Both block the
 * calling thread and are synchronized on the instance, so two downloads through one DownloadUtils
 * object run one after the other.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DownloadUtils {

    /**
     * 不能放在主线程下载
     */
    public synchronized StringBuffer downloadTxt(String path) throws IOException {
        StringBuffer result = new StringBuffer();

        URL url = new URL(path);
        //打开连接
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        try {
            urlConnection.connect();
            InputStream is = urlConnection.getInputStream();
            //转换成有缓冲的字符流
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line = null;

            // readLine strips line terminators and none are added back, so a body with the lines a
            // and b comes back as ab.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }

            bufferedReader.close();
        } finally {
            urlConnection.disconnect();
        }

        return result;
    }

    public void download(String urlPath, String downloadDir, String fileName, Handler mHandler) throws IOException {
        synchronized (this) {
            File file = new File(downloadDir);

            if (!file.exists()) {
                // mkdir creates only the last directory level, so the parent of downloadDir must
                // already exist.
                file.mkdir();
                Log.d(DownloadUtils.class.getName(), "Create dir " + downloadDir);
            }
            File apkFile = new File(downloadDir, fileName);
            // Opening the stream empties any existing file of this name before any data is
            // fetched.
            FileOutputStream fos = new FileOutputStream(apkFile);
            float count = 0;
            URL url = new URL(urlPath);
            //打开连接
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            try {
                urlConnection.connect();
                InputStream is = urlConnection.getInputStream();
                // getContentLength is -1 when the server sends no length, which turns progress
                // messages off below.
                int contLength = urlConnection.getContentLength();

                byte[] bytes = new byte[1024];

                while (true) {
                    int readLength = is.read(bytes);
                    //如果没有数据就跳出循环
                    if (readLength == -1) {
                        break;
                    }
                    fos.write(bytes, 0, readLength);
                    count += readLength;

                    //长度未知(-1)时不发送进度
                    if (contLength <= 0) {
                        continue;
                    }

                    // Each read of up to 1024 bytes sends a what=1 message whose obj is an Integer
                    // percent, even when the percent has not changed.
                    Message message = new Message();
                    message.what = 1;

                    // For example, 512 of 2048 bytes gives 25.0, which is formatted as 25.00 and
                    // parsed back to 25. Locale.US keeps the decimal point a dot so
                    // Double.parseDouble accepts it, and the int cast drops the fraction.
                    float progress = count / contLength * 100;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

                    int percent = (int) Double.parseDouble(decimalFormat.format(progress));
                    message.obj = percent;
                    mHandler.sendMessage(message);
                }
                fos.flush();
            } finally {
                fos.close();
                urlConnection.disconnect();
            }

            // what=2 signals completion and is sent only when the copy and both closes finished
            // without an exception.
            mHandler.sendEmptyMessage(2);
            Log.d(DownloadUtils.class.getName(), "文件下载完毕，保存在" + downloadDir);
        }
    }

}
