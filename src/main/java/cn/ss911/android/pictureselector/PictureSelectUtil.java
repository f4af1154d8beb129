/*
 * Bridges a Cocos2d-x game to an image picker and shrinks picked files. selectPicture parses a
 * JSON option string and opens the gallery on the UI thread with request code 188. It resets the
 * static maxWidth and maxHeight to 0 on each call and fills them only under the rule below.
 * donwSize makes a smaller JPEG copy using its own width and height arguments rather than those
 * fields, with help from calculateInSampleSize and saveBitmap. delCache wipes the picker cache and
 * the app's external cache and pictures folders on the UI thread.
 */
package cn.ss911.android.pictureselector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class PictureSelectUtil {
    public static void selectPicture(final String json) {
        maxWidth = 0;
        maxHeight = 0;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(json);
                    // Missing keys fall back to defaults: one image, no crop, no rotation, size
                    // and aspect 0, and compression on unless compress is exactly 0.
                    int maxSelectNum = jo.has("maxNum") ? jo.getInt("maxNum") : 1;
                    boolean enableCrop = jo.has("crop") && jo.getInt("crop") == 1;
                    int maxW = jo.has("maxW") ? jo.getInt("maxW") : 0;
                    int maxH = jo.has("maxH") ? jo.getInt("maxH") : 0;
                    boolean compress = !jo.has("compress") || jo.getInt("compress") != 0;
                    boolean rotateEnabled = jo.has("rotateEnabled") && jo.getInt("rotateEnabled") == 1;
                    int cropRadioX = jo.has("cropRadioX") ? jo.getInt("cropRadioX") : 0;
                    int cropRadioY = jo.has("cropRadioY") ? jo.getInt("cropRadioY") : 0;
                    // Limits are recorded only when cropping is off and both are positive; cropWH
                    // receives maxW and maxH either way.
                    if (!enableCrop && maxW > 0 && maxH > 0) {
                        maxWidth = maxW;
                        maxHeight = maxH;
                    }
                    PictureSelector.create(Cocos2dxHelper.getActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(maxSelectNum)
                            .minSelectNum(1)
                            .enableCrop(enableCrop)// 是否裁剪
                            .rotateEnabled(rotateEnabled)
                            .cropWH(maxW, maxH)
                            .compress(compress)// 是否压缩
                            .withAspectRatio(cropRadioX, cropRadioY)
                            .forResult(188);
                } catch (Exception e) {
                    // Malformed JSON or a non-integer value ends here, and the picker is not
                    // opened.
                    Log.e("ss911", "", e);
                }
            }
        });
    }

    public static void delCache() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PictureFileUtils.deleteCacheDirFile(Cocos2dxHelper.getActivity());
                // deleteRecursive removes each root folder itself as well as its contents.
                deleteRecursive(Cocos2dxHelper.getActivity().getExternalCacheDir());
                deleteRecursive(Cocos2dxHelper.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            }
        });
    }


    public static int maxWidth;
    public static int maxHeight;

    /**
     * Returns the original path when the image fits, can't be read (the bounds come back as -1),
     * or any step throws; otherwise it returns the path of the saved copy.
     */
    public static String donwSize(final String sFilePath, int maxWidth, int maxHeight) {
        // 取得图片
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 只读取图片尺寸，不加载像素
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sFilePath, newOpts);

            // 原始尺寸
            int origin_width = newOpts.outWidth;
            int origin_height = newOpts.outHeight;

            if (origin_width > maxWidth || origin_height > maxHeight) {
                // 压缩的尺寸
                int nFixWidth = maxWidth;
                int nFixHeight = maxHeight;
                // 缩放的比例
                float size = Math.min((float) nFixWidth / origin_width, (float) nFixHeight / origin_height);
                nFixWidth = Math.round(origin_width * size);
                nFixHeight = Math.round(origin_height * size);
                // 按目标尺寸计算采样率
                newOpts.inSampleSize = calculateInSampleSize(newOpts, nFixWidth, nFixHeight);

                // inJustDecodeBounds设置为false后，BitmapFactory.decodeFile方法才可以返回bitmap
                newOpts.inJustDecodeBounds = false;
                // In that example the sample size is 4, so this decode is already 1000x750 and
                // needs no further scaling.
                Bitmap srcBitmap = BitmapFactory.decodeFile(sFilePath, newOpts);
                Bitmap dstBitmap = Bitmap.createScaledBitmap(srcBitmap, nFixWidth, nFixHeight, false);

                //过大的图片回收，避免OOM
                if (srcBitmap != dstBitmap) {
                    // Only a distinct source is recycled, so the bitmap about to be saved is never
                    // freed early.
                    srcBitmap.recycle();
                }

                // The copy goes next to the source, e.g. a.png becomes a_ds.jpeg. A path
                // without a dot throws here, and the original path is returned. A sampled
                // decode that already has the target size is saved as it is.
                String dstPath = sFilePath.substring(0, sFilePath.lastIndexOf(".")) + "_ds" + ".jpeg";
                boolean saved = saveBitmap(dstBitmap, dstPath, Bitmap.CompressFormat.JPEG, 90);

                // The scaled bitmap is freed whether or not saving worked; a failed save falls
                // through to the original path.
                dstBitmap.recycle();

                if (saved) {
                    return dstPath;
                }
            }
        } catch (Exception e) {
            Log.e("ss911", "", e);
        }

        return sFilePath;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory != null) {
                // Children go first because File.delete fails on a directory that is not empty.
                if (fileOrDirectory.isDirectory()) {
                    for (File child : fileOrDirectory.listFiles())
                        deleteRecursive(child);
                }
                fileOrDirectory.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the smallest power of two that brings both dimensions within the request under
     * integer division, or 1 when the image already fits; 4000x3000 for 1000x750 gives 4.
     */
    private static int calculateInSampleSize(@NonNull BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 翻倍采样率，直到采样后的宽高都不超过目标宽高
            while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static boolean saveBitmap(Bitmap bitmap, String dstPath, Bitmap.CompressFormat format, int quality) {
        // A null or recycled bitmap or an empty path returns false without touching the disk.
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        // The stream is closed in finally on every path, and a missing parent directory yields
        // false.
        FileOutputStream fop = null;
        try {
            fop = new FileOutputStream(dstPath);
            return bitmap.compress(format, quality, fop);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fop != null) {
                try {
                    fop.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
