/*
 * Shows one of several modal dialogs for editing the signed-in user's profile, chosen by an
 * integer type, and sends accepted changes to the server. modify_info_type builds the dialog and
 * checks input in its OK handlers. It then updates the caller's TextView at once and calls
 * modify_user_info, which posts a form request through the shared Volley queue. On a success
 * status, the response handler writes the new value into shared preferences through the editor
 * field. The token and user id are read from preferences once, when the instance is created.
 */
package com.zalmebex.xscooter.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.customview.PickerView;
import com.zalmebex.xscooter.customview.PickerView.onSelectListener;
import com.zalmebex.xscooter.util.Constants;
import com.zalmebex.xscooter.util.MyApplication;
import com.zalmebex.xscooter.util.ServiceUtils;
import com.zalmebex.xscooter.util.VolleySingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalModifyDialog {
	private Activity mContext;
	private String TAG = PersonalModifyDialog.class.getName();
	private final SharedPreferences preferences = MyApplication.preferences;
	private final Editor editor = preferences.edit();
	/**
	 * Both are read once at construction, so a token or id saved to preferences later is not seen
	 * by this instance; name, gender and age edits send the token, while the password reset sends
	 * the id.
	 */
	private final String token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
	private final String id = preferences.getString(Constants.PREFERENCES_USER_ID, "");

	public PersonalModifyDialog(Activity mContext) {
		this.mContext = mContext;
	}

	/**
	 * Builds and shows the dialog for the given type, from 1 to 6, using layouts personal_photo,
	 * personal_modify_name, personal_gender, personal_age, personal_modify_pwd and personal_exit;
	 * any other value shows a dialog with no content set.
	 */
	public void modify_info_type(int type, final TextView modify_text) {
		final Dialog dialog = new Dialog(mContext, R.style.myStyle);
		if (type == 1) {
			dialog.setContentView(R.layout.personal_photo);
			dialog.findViewById(R.id.avatar_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.findViewById(R.id.avatar_photo).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.findViewById(R.id.avatar_select).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (type == 2) {
			dialog.setContentView(R.layout.personal_modify_name);
			final EditText personal_modify_name_edit = dialog.findViewById(R.id.personal_modify_name_edit);
			dialog.findViewById(R.id.personal_modify_name_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.findViewById(R.id.personal_modify_name_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String modify_name = personal_modify_name_edit.getText().toString().trim();
					// A name that is empty after trimming shows a toast and leaves the dialog open
					// for another try.
					if (TextUtils.isEmpty(modify_name)) {
						ServiceUtils.say_toast(mContext, mContext.getString(R.string.modify_name_emapt_text));
					}else {
						// The view is updated before the server answers, so it shows the new name
						// even if the request later fails.
						modify_text.setText(modify_name);
						modify_user_info(token, "Username", modify_name, "updateUserInfo");
						dialog.dismiss();
					}
				}
			});
		} else if (type == 3) {
			dialog.setContentView(R.layout.personal_gender);
			dialog.findViewById(R.id.avatar_male).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					modify_text.setText(R.string.male_text);
					// Gender goes to the server as the code "1" or "2", and that code, not the
					// label text, is what gets saved to preferences on success.
					modify_user_info(token, "gender", "1", "updateUserInfo");
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.avatar_female).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					modify_text.setText(R.string.female_text);
					modify_user_info(token, "gender", "2", "updateUserInfo");
					dialog.dismiss();
				}
			});

			dialog.findViewById(R.id.avatar_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (type == 4) {
			// A one-element array, so the anonymous listener can overwrite the value; "48" is used
			// if the picker never reports a selection.
			final String[] temp_age = { "48" };
			dialog.setContentView(R.layout.personal_age);
			final PickerView personal_age_select = dialog.findViewById(R.id.personal_age_select);
			List<String> data = new ArrayList<String>();
			// Offers ages 8 through 87 as strings, 80 entries in all.
			for (int i = 8; i < 88; i++) {
				data.add(String.valueOf(i));
			}
			personal_age_select.setData(data);
			personal_age_select.setOnSelectListener(new onSelectListener() {

				@Override
				public void onSelect(String text) {
					temp_age[0] = text;
				}
			});

			dialog.findViewById(R.id.personal_modify_name_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.personal_modify_name_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					modify_text.setText(temp_age[0]);
					Calendar calendar = Calendar.getInstance();
					int now_year = calendar.get(Calendar.YEAR);
					// 上传的是出生年份
					int age = now_year - Integer.valueOf(temp_age[0]);
					// Example: picking 30 sends the current year minus 30, and on success that
					// same year is stored under the age preference.
					modify_user_info(token, "age", String.valueOf(age), "updateUserInfo");
					dialog.dismiss();
				}
			});
		} else if (type == 5) {
			dialog.setContentView(R.layout.personal_modify_pwd);
			final EditText old_pwd_edit = dialog.findViewById(R.id.personal_modify_old_pwd_edit);
			final EditText new_pwd_edit = dialog.findViewById(R.id.personal_modify_new_pwd_edit);
			final EditText confirm_pwd_edit = dialog.findViewById(R.id.personal_modify_confirm_pwd_edit);
			dialog.findViewById(R.id.personal_modify_name_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.personal_modify_name_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String old_pwd = old_pwd_edit.getText().toString().trim();
					String new_pwd = new_pwd_edit.getText().toString().trim();
					String confirm_pwd = confirm_pwd_edit.getText().toString().trim();
					// Each field must be non-empty and at least 6 characters after trimming; a
					// 5-character new password, for example, shows the length toast.
					if (TextUtils.isEmpty(old_pwd) || TextUtils.isEmpty(new_pwd) || TextUtils.isEmpty(confirm_pwd)
							|| (old_pwd.length() < 6) || (new_pwd.length() < 6) || (confirm_pwd.length() < 6)) {
						ServiceUtils.say_toast(mContext, mContext.getString(R.string.pwd_no_less_than_six_text));
					} else if (!ServiceUtils.pwd_digest(old_pwd).equals(preferences.getString(Constants.PREFERENCES_USER_PWD, ""))) {
						ServiceUtils.say_toast(mContext, mContext.getString(R.string.old_pwd_error_text));
					} else if (!new_pwd.equals(confirm_pwd)) {
						ServiceUtils.say_toast(mContext, mContext.getString(R.string.Inconsistent_password_text));
					} else {
						// Here the three arguments carry the user id, the old password and the new
						// password, in that order.
						modify_user_info(id, old_pwd, new_pwd, "resetPassword");
						dialog.dismiss();
					}
				}
			});
		} else if (type == 6) {
			dialog.setContentView(R.layout.personal_exit);
			dialog.findViewById(R.id.personal_modify_name_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.personal_modify_name_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cleared login flag is committed synchronously before the activity
					// finishes, so the next read of that preference sees the user as signed out.
					editor.putBoolean(Constants.PREFERENCES_IS_LOGIN, false).commit();
					mContext.finish();
					dialog.dismiss();
				}
			});
		}
		// The photo and gender dialogs sit at the bottom of the window; the others keep the
		// style's default position.
		if (type == 1 || type == 3)
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		// Touches outside the dialog do not close it, so only its own buttons or the back key
		// dismiss it.
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Posts one change to user/user.php. For updateUserInfo the three string arguments are the
	 * token, the field name and the value. For resetPassword they are the user id, the old
	 * password and the new password, and modify_type is then set to "pwd" so the response handler
	 * knows what to save.
	 */
	private void modify_user_info(String user_type, String modify_type, final String modify_result,
								  String method) {
		String url = Constants.MY_BASE_URL + "user/user.php";
		final Map<String, String> params = new HashMap<String, String>();
		if (method.equals("resetPassword")) {
			params.put("id", user_type);
			params.put("oldPassword", modify_type);
			params.put("password", modify_result);
			// 成功后按 "pwd" 保存新密码
			modify_type = "pwd";
		} else {
			params.put("token", user_type);
			params.put("type", modify_type);
			params.put("data", modify_result);
		}
		params.put("method", method);
		Log.d(TAG, "modify_user_info=" + modify_type);
		// This copy is needed because modify_type was reassigned, and the anonymous listener can
		// only capture an effectively final variable.
		final String finalModify_type = modify_type;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "modify_user_info=" + response);
				try {
					JSONObject js = new JSONObject(response);
					String status = js.getString("status");
					Log.i("status==", "status==" + status);
					// Status "0" is success and saves the value under the preference for its
					// field; "6" shows the server error toast; any other status shows nothing.
					if (status.equals("0")) {
						if (finalModify_type.equals("pwd")) {
							// Only the digest of the new password is stored, the same form the
							// old-password check compares against.
							editor.putString(Constants.PREFERENCES_USER_PWD, ServiceUtils.pwd_digest(modify_result));
						} else if (finalModify_type.equals("Username")) {
							editor.putString(Constants.PREFERENCES_USER_NAME, modify_result);
						} else if (finalModify_type.equals("gender")) {
							editor.putString(Constants.PREFERENCES_USER_SEX, modify_result);
						} else if (finalModify_type.equals("age")) {
							Log.i("age==", "age==" + modify_result);
							editor.putString(Constants.PREFERENCES_USER_AGE, modify_result);
						}
						// One commit writes whichever value was put above.
						editor.commit();
						ServiceUtils.say_toast(mContext, mContext.getString(R.string.modify_success_text));
					} else if (status.equals("6")) {
						ServiceUtils.say_toast(mContext, mContext.getString(R.string.server_error_text));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ServiceUtils.say_toast(mContext, mContext.getString(R.string.server_error_text));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "modify_user_info=" + error.getMessage());
				ServiceUtils.say_toast(mContext, mContext.getString(R.string.server_error_text));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
	}
}
