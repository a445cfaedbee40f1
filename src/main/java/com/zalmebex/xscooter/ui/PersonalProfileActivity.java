/*
 * Shows the signed-in user's cached profile (name, gender, age, avatar) and lets them change it.
 * On creation it reads values from the shared preferences in MyApplication and fills the bound
 * views. Row clicks go to PersonalModifyDialog, except the avatar row, which first needs storage
 * permission. The avatar row then opens a bottom dialog offering the camera or the gallery. The
 * picked image comes back through onActivityResult, is downsampled by getPic, shown at once and
 * posted by UploadTask. A successful upload stores the returned relative URL under "portraitUrl"
 * and reloads the avatar from the server.
 */
package com.zalmebex.xscooter.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bean.PersonalModifyDialog;
import com.zalmebex.xscooter.customview.CircleImageView;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MultipartEntity;
import com.zalmebex.xscooter.util.MyApplication;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalProfileActivity extends AppCompatActivity {

    @BindView(R.id.top_action_back)
    ImageView topActionBack;
    @BindView(R.id.top_action_title)
    TextView topActionTitle;
    @BindView(R.id.top_action_jiazai)
    ImageView topActionJiazai;
    @BindView(R.id.top_action_tv)
    TextView topActionTv;
    @BindView(R.id.personal_avatar)
    CircleImageView personalAvatar;
    @BindView(R.id.liner_change_avatar)
    LinearLayout linerChangeAvatar;
    @BindView(R.id.personal_name)
    TextView personalName;
    @BindView(R.id.liner_name)
    LinearLayout linerName;
    @BindView(R.id.personal_gender)
    TextView personalGender;
    @BindView(R.id.liner_gender)
    LinearLayout linerGender;
    @BindView(R.id.personal_age)
    TextView personalAge;
    @BindView(R.id.liner_age)
    LinearLayout linerAge;
    @BindView(R.id.liner_change_pwd)
    LinearLayout linerChangePwd;
    @BindView(R.id.exit_btn)
    Button exitBtn;
    /**
     * Log tag, also used by UploadTask because the inner class shares the activity's fields.
     */
    private String TAG = PersonalProfileActivity.class.getName();
    /**
     * Created in initEven, so rows clicked before onCreate finishes would hit null; it receives
     * the views it should update.
     */
    private PersonalModifyDialog modifyDialog;
    /**
     * Editor of the app-wide preferences; UploadTask writes the new avatar URL through it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Read once in initEven and passed as the first argument of MultipartEntity.addPart in every
     * upload.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        ButterKnife.bind(this);
        // Both calls touch bound views, so they must run after ButterKnife.bind; initView only
        // sets the title, initEven loads the data.
        initView();
        initEven();
    }

    /**
     * Fills the profile views from cached preferences and sets up the shared dialog and editor.
     * Each missing key defaults to an empty string, and every field except the name is skipped
     * when empty, so its view keeps its layout text.
     */
    private void initEven() {
        modifyDialog = new PersonalModifyDialog(this);
        preferences = MyApplication.preferences;
        editor = preferences.edit();

        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        String name = preferences.getString(Constants.PREFERENCES_USER_NAME, "");
        String sex = preferences.getString(Constants.PREFERENCES_USER_SEX, "");
        String age = preferences.getString(Constants.PREFERENCES_USER_AGE, "");
        String portraitUrl = preferences.getString(Constants.PREFERENCES_USER_PORTRAITURL, "");

        Log.i(TAG, "initEven=" + name + "   " + sex + "  " + age + "   " + portraitUrl);

        //姓名
        personalName.setText(name);

        //性别
        if (!TextUtils.isEmpty(sex)) {
            // The value "1" shows the male label; any other non-empty value shows the female
            // label.
            personalGender.setText("1".equals(sex) ? R.string.male_text : R.string.female_text);
        }

        //年龄
        if (!TextUtils.isEmpty(age)) {
            Calendar calendar = Calendar.getInstance();
            int yearNow = calendar.get(Calendar.YEAR);
            // The stored value is subtracted from the current calendar year, so a stored 1990 is
            // shown as the current year minus 1990. A non-numeric value makes Integer.valueOf
            // throw NumberFormatException, which is not caught here.
            personalAge.setText(String.valueOf(yearNow - Integer.valueOf(age)));
        }

        //头像
        if (!TextUtils.isEmpty(portraitUrl)) {
            // The stored value is a path relative to Constants.MY_BASE_PIC. If Picasso fails to
            // load it, the bundled avatar_image drawable is shown instead.
            Picasso.with(this).load(Constants.MY_BASE_PIC + portraitUrl).error(R.drawable.avatar_image).into(personalAvatar);
        }
    }

    private void initView() {
        topActionTitle.setText(R.string.personal_profile_text);
    }

    /**
     * Single dispatcher for every clickable row, wired by the ButterKnife binding class.
     */
    @OnClick({R.id.top_action_back, R.id.liner_change_avatar, R.id.liner_name, R.id.liner_gender, R.id.liner_age, R.id.liner_change_pwd, R.id.exit_btn})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            case R.id.liner_change_avatar:
                // The avatar flow needs WRITE_EXTERNAL_STORAGE, or READ_MEDIA_IMAGES from Android 13
                // on. If it is missing, the permission is requested with code 1 and the picker
                // dialog is opened later from onRequestPermissionsResult instead of here.
                String imagePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(this, imagePermission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{imagePermission}, 1);
                } else {
                    modify_avatar_info();
                }
                break;
            case R.id.liner_name:
                // Types 2 to 4 get the TextView that shows the edited value. Password change (5)
                // and exit (6) pass null because nothing on this screen is updated.
                modifyDialog.modify_info_type(2, personalName);
                break;
            case R.id.liner_gender:
                modifyDialog.modify_info_type(3, personalGender);
                break;
            case R.id.liner_age:
                modifyDialog.modify_info_type(4, personalAge);
                break;
            case R.id.liner_change_pwd:
                modifyDialog.modify_info_type(5, null);
                break;
            case R.id.exit_btn:
                modifyDialog.modify_info_type(6, null);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    modify_avatar_info();
                } else {
                    Toast.makeText(PersonalProfileActivity.this, R.string.permission_denied_text, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拍照 或  选择
     */

    private void modify_avatar_info() {

        // Bottom-anchored chooser with three buttons. Each option starts its intent first and then
        // dismisses the dialog.
        final Dialog dialog = new Dialog(this, R.style.myStyle);
        dialog.setContentView(R.layout.personal_photo);
        dialog.getWindow().setGravity(Gravity.BOTTOM);// 设置在底部显示
        dialog.show();
        // Taps outside the dialog do not close it, so the cancel button is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.avatar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 拍照
        dialog.findViewById(R.id.avatar_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });
        // 从手机相册选择
        dialog.findViewById(R.id.avatar_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
                dialog.dismiss();

            }
        });

    }

    /**
     * Makes a "yy" folder in external storage and an empty file named by the current millisecond
     * time with .jpg. It then launches the camera with request code 1, the code onActivityResult
     * checks.
     */
    void takePhoto() {

        File file = new File(Environment.getExternalStorageDirectory(), "yy");
        if (!file.exists()) {
            file.mkdir();
        }
        File temp2 = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            if (temp2.exists()) {
                temp2.delete();
            }
            temp2.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The intent carries no output extra, so the camera returns its result in the returned
        // Intent, normally as a small thumbnail in the "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    void choosePhoto() {

        // Lets any image picker return one image Uri; request code 2 routes the result to the
        // gallery branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Both request codes end the same way: obtain a Bitmap, show it in the avatar view at once,
     * and hand it to a new UploadTask. Any result other than RESULT_OK only logs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // In the camera branch, any exception (a null data Intent, for example) is
                    // logged, and the avatar stays unchanged.
                    try {

                        Bundle extras = data.getExtras();
                        Uri uri = data.getData();
                        Bitmap bitmap;
                        // A camera app that returns a Uri is decoded from its file path. Otherwise
                        // the thumbnail Bitmap from the "data" extra is used as is.
                        if (uri != null) {
                            String path = getPath(this, uri);
                            Log.i("path", "path=" + extras);
                            bitmap = getPic(path);
                        } else {
                            bitmap = (Bitmap) extras.get("data");
                        }

                        if (bitmap != null) {
                            personalAvatar.setImageBitmap(bitmap);
                            new UploadTask().execute(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("tag", "失败");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // Gallery Uri goes to a file path, and the path goes to a downsampled
                        // Bitmap. A null path gives a null Bitmap, so nothing is shown or
                        // uploaded.
                        Uri uri = data.getData();
                        String path = getPath(this, uri);
                        Log.i("path", "path=" + path);
                        Bitmap bitmap = getPic(path);

                        if (bitmap != null) {
                            personalAvatar.setImageBitmap(bitmap);
                            new UploadTask().execute(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("liang", "失败");
                }
                break;
        }

    }

    /**
     * Turns an image Uri into a filesystem path. A missing or "file" scheme returns the Uri's own
     * path, a "content" scheme is resolved through MediaStore's DATA column, and any other scheme
     * returns null.
     */
    @SuppressLint("NewApi")
    public static String getPath(final Activity context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && DocumentsContract.isDocumentUri(context, uri)) {
                // A document id such as "image:42" is split on the colon and the part after it,
                // "42", is matched against _ID in the external images table. An id without a colon
                // throws ArrayIndexOutOfBoundsException.
                final String wholeID = DocumentsContract.getDocumentId(uri);
                final String id = wholeID.split(":")[1];
                final String[] column = {MediaStore.Images.Media.DATA};
                final String sel = MediaStore.Images.Media._ID + "=?";
                cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
                        new String[]{id}, null);
                // If the query finds no row, moveToFirst is false and the method returns null.
                final int columnIndex = cursor.getColumnIndex(column[0]);
                if (cursor.moveToFirst()) {
                    data = cursor.getString(columnIndex);
                }
            } else {
                // A plain content Uri is queried directly. getColumnIndexOrThrow throws
                // IllegalArgumentException when the provider has no DATA column; the cursor is
                // closed and the caller's catch absorbs it.
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, projection,
                        null, null, null);
                try {
                    final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    data = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return data;
    }

    /**
     * Decodes the file in two passes so that large photos are shrunk while decoding rather than
     * loaded at full size. An empty or null path returns null without touching the file.
     */
    public Bitmap getPic(String path) {
        Bitmap bmi;
        if (TextUtils.isEmpty(path)) {
            bmi = null;

        } else {

            // 保存原图是否超过手机屏幕大小，超过了就要去适配
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 设置此参数为true，可以使这次的decodeFile操作不生成bitmap对象，也就是不占用内存
            newOpts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeFile(path, newOpts);
            // 设置图片的最小单位
            newOpts.inSampleSize = 1;
            // The sample size is the larger of width/320 and height/480 in integer division. For
            // example, 3264x2448 gives max(10, 5) = 10, so the result is about 326x244. A smaller
            // image gives 0, which BitmapFactory treats as 1.
            newOpts.inSampleSize = Math.max(newOpts.outWidth / 320,
                    newOpts.outHeight / 480);
            // 由于上针设置了true ，此处再设置为false就可以产生bitmap对象了
            newOpts.inJustDecodeBounds = false;
            // The real decode; it returns null if the file cannot be decoded.
            bmi = BitmapFactory.decodeFile(path, newOpts);

        }
        return bmi;
    }

    /**
     * Runs the avatar upload off the main thread. It takes one Bitmap and returns the raw response
     * body, or null when there is no bitmap, no response or a read error.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            if (params[0] == null) {
                return null;
            }
            String result = null;
            Bitmap bitmap = params[0];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int set = 100;
            // Encodes as full-quality PNG first. While the buffer exceeds 150 in whole mebibytes
            // (size/1024/1024, so 150.9 MiB still passes), it is cleared and re-encoded as JPEG
            // with quality lowered by 10 each round, 90 first.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            while (true) {
                if ((outputStream.size() / 1024 / 1024) > 150) {
                    outputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, set -= 10, outputStream);
                } else {
                    break;
                }
            }

            InputStream is = new ByteArrayInputStream(outputStream.toByteArray());
            DefaultHttpClient mHttpClient = new DefaultHttpClient();
            // Multipart POST to the upload endpoint under Constants.MY_BASE_URL. The Content-Type
            // header fixes the boundary string "AaB03x".
            HttpPost mPost = new HttpPost(Constants.MY_BASE_URL + "user/upload.php");
            mPost.setHeader("Content-Type", "multipart/form-data; boundary=" + "AaB03x");
            MultipartEntity mpEntity = new MultipartEntity();
            // The session token, the field name "upfile", a millisecond-time file name and the
            // encoded bytes go into one part.
            mpEntity.addPart(token, "upfile", System.currentTimeMillis() + ".png", is);
            mPost.setEntity(mpEntity);
            Log.i(TAG, "request " + mPost.getRequestLine());
            HttpResponse response = null;
            try {
                // On a protocol or I/O failure, response stays null and the method falls through
                // to closing the streams and returning null.
                response = mHttpClient.execute(mPost);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                Log.i(TAG, "response " + response.getStatusLine().toString());
                try {
                    InputStream inputStream = response.getEntity().getContent();
                    int len = -1;
                    byte[] buffer = new byte[4096];
                    StringBuffer buf = new StringBuffer();
                    // Reads the body in 4096-byte chunks, and each chunk is turned into text with
                    // the platform default charset.
                    while ((len = inputStream.read(buffer)) != -1) {
                        buf.append(new String(buffer, 0, len));
                    }
                    result = buf.toString();
                    Log.d(TAG, "------" + result);
                    inputStream.close();
                    mHttpClient.getConnectionManager().shutdown();
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "result===" + s);
            // Upload failed, nothing to parse
            if (s == null) {
                return;
            }
            try {
                JSONObject jo = new JSONObject(s);
                // Status "0" is taken as success. The returned relative URL is committed under
                // "portraitUrl", so the next initEven shows it, and the avatar is reloaded from
                // the server. A missing key throws JSONException, which is only logged.
                if (jo.getString("status").equals("0")) {
                    editor.putString(Constants.PREFERENCES_USER_PORTRAITURL, jo.getString("url")).commit();
                    Picasso.with(PersonalProfileActivity.this).load(Constants.MY_BASE_PIC + jo.getString("url")).error(R.drawable.avatar_image).into(personalAvatar);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
