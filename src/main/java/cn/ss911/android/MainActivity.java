/*
 * Game activity that asks for the runtime permissions it lacks when created and turns picture
 * selector results into one comma-separated path list sent to the script layer.
 */
package cn.ss911.android;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import cn.belrelin.lib.HYAndroidUtils;
import cn.belrelin.lib.OpenIdUtils;
import cn.ss911.android.pictureselector.PictureSelectUtil;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class MainActivity extends AppActivity {

    /**
     * Set once a permission request has been issued from onCreate.
     */
    protected boolean isRequestNeedPermission = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNeedPermission();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results send nothing to the script layer.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if(requestCode == 188){
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                String sendMsg = "";
                for (LocalMedia media : selectList) {
                    String localPath = media.getPath();
                    // Later checks overwrite earlier ones, so a compressed path wins over a
                    // cropped one, which wins over the original.
                    if (media.isCut())
                        localPath = media.getCutPath();
                    if (media.isCompressed())
                        localPath = media.getCompressPath();

                    // Downsizing runs only when both limits are positive; they are reset to 0
                    // after each result, so the next selection is left at full size unless limits
                    // are set again.
                    if (PictureSelectUtil.maxWidth > 0 && PictureSelectUtil.maxHeight > 0) {
                        localPath = PictureSelectUtil.donwSize(localPath, PictureSelectUtil.maxWidth, PictureSelectUtil.maxHeight);
                    }
                    // Paths are joined with commas, as "a.jpg,b.jpg"; an empty selection sends an
                    // empty string.
                    if (!"".equals(sendMsg))
                        sendMsg += ",";
                    sendMsg += localPath;
                    Log.d("ss911pic", localPath);
                }
                HYAndroidUtils.sendToJs("pictureSelectRT", sendMsg);
                PictureSelectUtil.maxWidth =0;
                PictureSelectUtil.maxHeight = 0;
            }

        }
    }


    /**
     * 请求 权限
     */
    private void requestNeedPermission(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> needReque = new ArrayList<>();
            // Only a permission for which isNeedRequest returns 2 is added to the request.
            if(OpenIdUtils.isNeedRequest(Manifest.permission.READ_PHONE_STATE) == 2)
                needReque.add(Manifest.permission.READ_PHONE_STATE);

            if(OpenIdUtils.isNeedRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 2)
                needReque.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if(OpenIdUtils.isNeedRequest(Manifest.permission.READ_EXTERNAL_STORAGE) == 2)
                needReque.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if(OpenIdUtils.isNeedRequest(Manifest.permission.RECORD_AUDIO) == 2)
                needReque.add(Manifest.permission.RECORD_AUDIO);

            // All missing permissions go in one request with code 1092; with none missing no
            // dialog is shown.
            if(!needReque.isEmpty()) {
                isRequestNeedPermission = true;
                ActivityCompat.requestPermissions(this,
                        needReque.toArray(new String[needReque.size()]),
                        1092);
            }

        }
    }
}
