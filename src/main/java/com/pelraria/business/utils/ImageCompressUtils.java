/*
 * Produces a smaller JPEG copy of an image file. compressImage checks the extension and file size,
 * reads the EXIF rotation and pixel size, and chooses target dimensions. compressAndSave then
 * decodes a subsampled bitmap and rotates it, and saveBitmapToFile writes it at lowered JPEG
 * quality into an aCompress folder. Small or unsupported files, and exceptions after the File is
 * made, return the original File; a failed save returns null.
 */
package com.pelraria.business.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.pelraria.business.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩工具类
 *
 */

public class ImageCompressUtils  {

    private static final int COMPRESSED_IMAGE_SIZE = 1080;

    /**
     * Threshold in KB. Files at or below it are left alone, and the quality loop tries to get
     * below it.
     */
    private static final int IMAGE_MIN_COMPRESS = 600;

    //按压缩比例解码图片
    private static Bitmap decodeSampledBitmap(String uri, int reqWidth, int reqHeight) {
        // 获取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        // 图片真实尺寸
        int width = options.outWidth;
        int height = options.outHeight;

        // 计算适当尺寸
        int inSampleSize = 1;
        // Doubles the sample size while both halves still exceed the request. For 4000x3000 with a
        // request of 1440x1080 it goes 1 then 2, and stops because 1000 is not above 1440.
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while (halfWidth / inSampleSize > reqWidth
                    && halfHeight / inSampleSize > reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        // This ceiling ratio replaces the power-of-two value whenever either ratio exceeds 1,
        // taking the larger. The same example gives ceil(2.78) = 3 for both, so 3 is used. When
        // the request equals the real size, both ratios are 1 and the full image is decoded.
        int sWidthRatio = (int) Math.ceil((float) options.outWidth * 1.0F / (float) reqWidth);
        int sHeightRatio = (int) Math.ceil((float) options.outHeight * 1.0F / (float) reqHeight);
        if (sWidthRatio > 1 || sHeightRatio > 1) {
            if (sWidthRatio > sHeightRatio) {
                options.inSampleSize = sWidthRatio;
            } else {
                options.inSampleSize = sHeightRatio;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
        return bitmap;
    }

    public static File compressImage(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            // Only the lowercased extension is checked, so .JPG passes.
            if (!isSupportedImage(filePath)) {
                return file;
            }
            int rotation = getExifRotation(filePath);
            int[] width_height = getImageSize(filePath); //压缩的图片的大小
            int COMPRESS_WIDTH = width_height[0];
            int COMPRESS_HEIGHT = width_height[1];
            //判断文件的大小是否需要压缩
            long size = file.length() / 1024;
            if (size <= IMAGE_MIN_COMPRESS) {
                //不需要压缩
                return file;
            }
            // The copy keeps the source file name, so a later file with the same name overwrites
            // it in this folder.
            String destinFilePath = getCompressDir() + file.getName();
            // If the shorter side is at most 1080, the real size is requested and only JPEG
            // quality shrinks the file.
            if (Math.min(COMPRESS_WIDTH, COMPRESS_HEIGHT) <= COMPRESSED_IMAGE_SIZE) {   //按照原始大小进行压缩
               return compressAndSave(filePath, destinFilePath, COMPRESS_WIDTH, COMPRESS_HEIGHT, rotation);
            } else {
                //图片需要进行动态的重新设置大小
                int compressWidth = COMPRESSED_IMAGE_SIZE;
                int compressHeight = COMPRESSED_IMAGE_SIZE;
                // Otherwise the shorter side becomes 1080 and the longer side keeps the aspect
                // ratio: 4000x3000 gives 1440x1080, and 3000x4000 gives 1080x1440.
                if (COMPRESS_WIDTH > COMPRESS_HEIGHT) {
                    compressWidth = (int) ((1.0f * width_height[0] / width_height[1]) * COMPRESSED_IMAGE_SIZE);
                } else {
                    compressHeight = (int) ((1.0f * width_height[1] / width_height[0]) * COMPRESSED_IMAGE_SIZE);
                }
                return compressAndSave(filePath, destinFilePath, compressWidth, compressHeight, rotation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 将图片压缩后保存到指定文件
     * */
    private static File saveBitmapToFile(String destPath, Bitmap dstBitmap,boolean isHighQuality){
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            bos = new ByteArrayOutputStream();
            // In high-quality mode, encoding starts at 90 and drops by 10 while the output is over
            // 600 KB, never going below 60, so at most four encodes run. Otherwise a single encode
            // at 60 is made.
            int quality = 90;
            if(isHighQuality){
                dstBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);//质量压缩到原来的%
                while(bos.toByteArray().length / 1024 > IMAGE_MIN_COMPRESS && quality > 60){
                    bos.reset();
                    quality = quality - 10; // 重新设置压缩后的图片质量 - 10
                    dstBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);//质量压缩到原来的%
                }
            }else{
                dstBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);//质量压缩到原来的%
            }
            // The bitmap is recycled once it is encoded, so callers must not reuse it.
            dstBitmap.recycle();
            fos = new FileOutputStream(destPath);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
            bos.close();
            return new File(destPath);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Any failure, including a null bitmap from a failed decode, ends here and returns
            // null rather than the original file.
            return null;
        }
    }

    /**
     * 将图片压缩到相应位置
     * @param filePath
     * @param destFilePath
     * @param width
     * @param height
     * @param rotation
     * @return
     */
    private static File compressAndSave(String filePath, String destFilePath, int width, int height, int rotation){
        Bitmap bitmap = ImageCompressUtils.decodeSampledBitmap(filePath, width, height);
        // createBitmap may hand back the same object, so the source is recycled only when a new
        // bitmap was made.
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        // The ratio uses the requested, unrotated size. Shapes of 3:1 or wider, or with a ratio of
        // 0.33 or less, get the single encode at 60; for example, 3000x900 gives 3.33.
        float whRatio = 1.0F * width / height;
        return  saveBitmapToFile(destFilePath, bitmap, !(whRatio >= 3.0f || whRatio <= 0.33));
    }

    /**
     * 获取压缩图片的保存目录
     * @return
     */
    private static String getCompressDir(){
        String compressDir = "";
        File externalFilesDir = AppGlobals.getContext().getExternalFilesDir(null);
        // When the app's external files directory is unavailable, the folder is placed under the
        // external storage root instead; either way it is created if missing.
        if (externalFilesDir == null) {
            //应用外置目录不可用，使用外部存储根目录
            compressDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aCompress/";
        } else {
            compressDir = externalFilesDir.getAbsolutePath() + "/aCompress/";
        }
        ensureDirExists(compressDir);
        return compressDir;
    }

    private static int[] getImageSize(String filePath) {
        int[] width_height = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(filePath, options);
        width_height[0] = options.outWidth;
        width_height[1] = options.outHeight;
        return width_height;
    }


    /**
     * 是否为支持压缩的图片格式
     *
     * @param file
     * @return
     */
    private static boolean isSupportedImage(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        file = file.toLowerCase();
        boolean isPng = file.endsWith(".png");
        boolean isJpg = file.endsWith(".jpg") || file.endsWith("jpeg");
        boolean isWebp = file.endsWith("webp");
        return isPng || isJpg || isWebp;
    }

    /**
     * 默认相机拍摄的图片，保存在旋转方向90、180或270度
     * @param filePath
     * @return
     */
    private static int getExifRotation(String filePath){
        // Only the three rotation tags map to an angle. Normal, flipped or transposed tags, and
        // any read error, give 0.
        int rotation = 0;
        try {
            ExifInterface mExifInterface = new ExifInterface(filePath);
            int orientation = mExifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch(orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    private static boolean ensureDirExists(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

}
