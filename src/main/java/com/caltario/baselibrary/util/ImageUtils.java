/*
 * Decodes images downsampled to a size bound and writes bitmaps out as JPEG files.
 */
package com.caltario.baselibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class ImageUtils {

    /**
     * 按不超过 maxWidth x maxHeight 的尺寸解码图片
     */
    public static Bitmap compressImage(String path, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + path);
        }
        int sampleSize = 1;
        // Doubles the sample size until both scaled sides fit: 4000x3000 with a 1000x1000 bound
        // tries 1, then 2, then 4, which gives 1000x750.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    /**
     * 以 JPEG 保存到 dir/fileName
     */
    public static void saveImageFile(Bitmap bitmap, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // try-with-resources closes the stream even when compress or the write fails. Quality is
        // 80 of 100, and an existing file of that name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
