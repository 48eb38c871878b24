/*
 * Shows the text from the launching Intent's "content" extra in the push_txt view; textView must
 * already be injected when super.onCreate returns, because the text is set right after it.
 */
package com.symevex.nrw.service;

import android.os.Bundle;
import android.widget.TextView;

import com.symevex.base.LibraryBaseFragmentActivity;
import com.symevex.nrw.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_planpushmsg)
public class PlanPushMsgActivity extends LibraryBaseFragmentActivity {
	@ViewInject(R.id.push_txt)
	TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView.setText(getIntent().getStringExtra("content"));
	}

}
