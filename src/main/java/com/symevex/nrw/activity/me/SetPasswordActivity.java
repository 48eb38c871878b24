/*
 * Changes a signed-in user's password from three fields: old password, new password and
 * confirmation. The confirm button runs changePw, whose checks go in a fixed order and stop at the
 * first failure with a toast. The checks are: no field empty, both new values accepted by
 * AppUtils.match, the new and confirm values equal, and the new value different from the old one.
 * When all pass, the trimmed values go to NrwHttpNetWork.changePsd. On response code 100 the
 * screen finishes, returning to whatever opened it, such as the settings screen.
 */
package com.symevex.nrw.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.ChangePsdBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.AppUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setpassword)
public class SetPasswordActivity extends BaseActivity {
	@ViewInject(R.id.set_mm_old)
	EditText etOldPw;

	@ViewInject(R.id.set_mm_edit)
	EditText etNewPw;

	@ViewInject(R.id.set_mm_confirm)
	EditText etCheckPw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the click handler can fire, because it fills the three EditText
		// fields that changePw reads.
		x.view().inject(this);
	}

	@Event(type = View.OnClickListener.class,value= R.id.retrieve_confirm_btn)
	private void click(View view){
		switch (view.getId()) {
			case R.id.retrieve_confirm_btn:
				changePw();
				break;
		}
	}


	private void changePw(){
		if (etOldPw.getText().toString().trim().isEmpty()){
			Toast.makeText(getApplicationContext(),"请输入原密码",Toast.LENGTH_SHORT).show();
		}else if (etNewPw.getText().toString().trim().isEmpty()){
			Toast.makeText(getApplicationContext(),"新密码不能为空！",Toast.LENGTH_SHORT).show();
		}else if (etCheckPw.getText().toString().trim().isEmpty()){
			Toast.makeText(getApplicationContext(),"确认密码不能为空！",Toast.LENGTH_SHORT).show();
		}else if (!AppUtils.match(etCheckPw.getText().toString().trim()) || !AppUtils.match(etNewPw.getText().toString().trim())){
			Toast.makeText(getApplicationContext(),"请输入6-18位字母或数字密码！",Toast.LENGTH_SHORT).show();
		}else if (etNewPw.getText().toString().trim().equals(etCheckPw.getText().toString().trim())==false){
			Toast.makeText(getApplicationContext(),"两次新密码输入不一致！",Toast.LENGTH_SHORT).show();
		}else if (etOldPw.getText().toString().trim().equals(etNewPw.getText().toString().trim())){
			Toast.makeText(getApplicationContext(),"新密码和旧密码一样！",Toast.LENGTH_SHORT).show();
		}else {
			//接口调用
			String old =etOldPw.getText().toString().trim();
			String newPsd = etNewPw.getText().toString().trim();
			String checkPsd = etCheckPw.getText().toString().trim();
			NrwHttpNetWork.changePsd(this,old,newPsd,checkPsd, new IOnCallBack<ChangePsdBean>() {
				@Override
				public void callBack(ChangePsdBean changePsdBean, MyBaseProgressCallbackImpl<ChangePsdBean> alert) {
					// A null response does nothing, so the fields keep their text and the user can
					// press confirm again.
					if (changePsdBean!=null){
						// Code 100 is the only success path. Any other code shows the server's
						// data text and keeps the screen open.
						if (changePsdBean.getCode()==100){
							Toast.makeText(getApplicationContext(), changePsdBean.getData(), Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(getApplicationContext(), changePsdBean.getData(), Toast.LENGTH_SHORT).show();
						}
					}

				}
			});

		}
	}
}
