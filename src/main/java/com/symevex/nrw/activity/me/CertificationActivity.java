/*
 * Collects a real name, an ID number and two cropped photos, then submits them for identity
 * review. Tapping either add area stores which side is being filled under the "front" preference
 * and opens a gallery-or-camera dialog. Either source goes through the system crop screen, and the
 * returned bitmap is shown in the matching image view and kept as Base64 JPEG text in zm or fm.
 * commit sends the text fields with those two strings.
 */
package com.symevex.nrw.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_certification)
public class CertificationActivity extends BaseActivity {

    @ViewInject(R.id.ll_add01)
    LinearLayout ll_add01;
    @ViewInject(R.id.ll_add02)
    LinearLayout ll_add02;
    @ViewInject(R.id.iv_01)
    ImageView iv_01;
    @ViewInject(R.id.iv_02)
    ImageView iv_02;

    @ViewInject(R.id.username_edit)
    EditText mUserName;
    @ViewInject(R.id.certification_edit)
    EditText mCard;

    public String name;
    public String card;
    /**
     * Base64 JPEG of the image picked through ll_add01, or through ll_add02 for fm below; each
     * stays null until a crop for that side returns.
     */
    public String zm;
    public String fm;

    /**
     * CHOOSE_PICTURE and TAKE_PICTURE also equal the dialog item indices 0 and 1, which is how the
     * switch in showChoosePicDialog maps a tapped item to an action.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static Uri shared between the camera launch and the crop step: it is set to the FileProvider
     * Uri before the camera starts, then cutImage overwrites it with whatever Uri is being
     * cropped.
     */
    protected static Uri tempUri;
    private static final int CHOOSE_BIG_PICTURE=2;
    private Uri imageUri=Uri.parse("file:///sdcard/temp.jpg");
    private static final String IMAGE_FILE_LOCATION="file:///sdcard/temp.jpg";//temp file

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        click();
    }

    private void click() {
        ll_add01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true marks the front slot (iv_01, zm) and the other listener stores false for
                // the back slot (iv_02, fm); setImageToView reads this flag when the crop returns.
                SharePreferenceUtils.putBoolean(CertificationActivity.this,"front",true);
                showChoosePicDialog();
            }
        });
        ll_add02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePreferenceUtils.putBoolean(CertificationActivity.this,"front",false);
                showChoosePicDialog();
            }
        });
    }
    public void commit(View v) {
       name = mUserName.getText().toString().trim();
        card = mCard.getText().toString().trim();

        // Sends the trimmed text fields with zm and fm as they currently stand; the callback then
        // shows the pending-review toast and opens CertificationSuccessActivity.
        NrwHttpNetWork.certificationHttp(this, name, card, zm, fm, new IOnCallBack<BaseResult>() {
            @Override
            public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {

                Toast.makeText(getApplicationContext(),"提交成功，请你等待审核",Toast.LENGTH_SHORT).show();

                startActivity(new Intent(getApplicationContext(),CertificationSuccessActivity.class));
            }
        });
    }


    /**
     * 显示选择图片的对话框
     */
    protected void showChoosePicDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加图片");
        String[] items = { "选择本地照片", "拍照" };
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        Intent openAlbumIntent = new Intent();
                        openAlbumIntent.setType("image/*");
                        openAlbumIntent.setAction(Intent.ACTION_PICK);
                        openAlbumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE: // 拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The authority must match the FileProvider declared for this app, and
                        // FLAG_GRANT_WRITE_URI_PERMISSION is what lets the camera app write
                        // through this content Uri.
                        tempUri = FileProvider.getUriForFile(CertificationActivity.this, "com.symevex.nrw.fileprovider",
                                new File(getCacheDir(), "temp_image.jpg"));
                        // 将拍照所得的相片保存到本应用的私有缓存目录，裁剪返回后删除
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        builder.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a successful TAKE_PICTURE result skips the delete so cutImage can read the
        // photo; when that crop later returns under CHOOSE_BIG_PICTURE, the file is removed.
        if (requestCode != TAKE_PICTURE || resultCode != Activity.RESULT_OK) {
            // The camera photo is only kept until its crop returns or the camera is cancelled.
            new File(getCacheDir(), "temp_image.jpg").delete();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    cutImage(originalUri);
                    break;
                case TAKE_PICTURE:
                    cutImage(tempUri);
                    break;
                // The crop result arrives under request code 2, and its bitmap sits in the extras
                // because cutImage asked for return-data.
                case CHOOSE_BIG_PICTURE:
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
            }
        }
    }
    //裁剪图片
    protected void cutImage(Uri uri) {
        if (uri == null) {
            Log.i("imagecrop", "The uri is not exist.");
        }
        tempUri = uri;
        // Read access is granted so the crop app can open content Uris such as the camera's
        // FileProvider one, and return-data makes it hand the cropped bitmap back in the "data"
        // extra instead of writing a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //com.android.camera.action.CROP这个action是用来裁剪图片用的
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY : 裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CHOOSE_BIG_PICTURE);
    }
    /**
     * Reads the "data" bitmap from the crop result; the "front" flag, which defaults to true when
     * unset, decides whether it fills iv_01 and zm or iv_02 and fm, and the matching add area is
     * hidden.
     */
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            mBitmap = extras.getParcelable("data");
            if (SharePreferenceUtils.getBoolean(this,"front",true)){
                iv_01.setVisibility(View.VISIBLE);
                iv_01.setImageBitmap(mBitmap);
                ll_add01.setVisibility(View.GONE);
                zm = Bitmap2StrByBase64(mBitmap);
            }else {

                iv_02.setVisibility(View.VISIBLE);
                iv_02.setImageBitmap(mBitmap);
                ll_add02.setVisibility(View.GONE);
                fm = Bitmap2StrByBase64(mBitmap);
            }
        }
    }


    private Bitmap mBitmap;

    /**
     * Compresses to JPEG at quality 40 and encodes with Base64.DEFAULT, which inserts a line break
     * every 76 output characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
