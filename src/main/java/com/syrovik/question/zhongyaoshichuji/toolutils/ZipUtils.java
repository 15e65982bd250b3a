package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unzips every entry of the zip file into outPathString, replacing files of the same name,
     * then sends message 3 (unzipped) to the handler. Each entry is written beside its file and
     * renamed over it once whole, so a corrupt zip leaves the file as it was.
     */
    public static void UnZipFolder(String zipFileString, String outPathString, Handler handler) throws Exception {
        File outDir = new File(outPathString);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                File part = new File(out.getPath() + ".tmp");
                try (FileOutputStream fos = new FileOutputStream(part)) {
                    int count;
                    while ((count = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
                part.renameTo(out);
            }
        }
        handler.sendEmptyMessage(3);
    }
}
