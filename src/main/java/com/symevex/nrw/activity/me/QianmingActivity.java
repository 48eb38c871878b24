/*
 * Edits a signature text. A text watcher keeps the current length in mNumber and shows it as a
 * count. commit saves the trimmed text under "settingsign" in shared preferences and closes the
 * screen, unless the length has reached the limit. getData installs the watcher at startup.
 */
package com.symevex.nrw.activity.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置签名界面
 */
@ContentView(R.layout.activity_qianming)
public class QianmingActivity extends BaseActivity {

    @ViewInject(R.id.et_qm)
    TextView et_qm;

    @ViewInject(R.id.remaining_words)
    TextView remaining_words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        getData();
    }
    private void getData() {
        remainWords();
    }
    /**
     * Back closes the screen without saving. The edit button goes through commit instead.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_edit,
            R.id.top_back})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_edit:
                commit();
                break;
        }
    }

    /**
     * Holds the untrimmed length from the most recent text change, and stays 0 until the text
     * changes. Text of 50 characters with trailing spaces is therefore blocked, even though the
     * trimmed text would be shorter.
     */
    private int mNumber;

    public void commit() {
        String nick = et_qm.getText().toString().trim();
        // commit blocks when mNumber is 50 or more, the same limit that the text watcher uses.
        if (mNumber >= 50) {
            Toast.makeText(this, "已超限定字数！", Toast.LENGTH_SHORT).show();
        } else {
            // If the trimmed text is empty, nothing is written, so the earlier saved signature
            // remains, and the screen still closes.
            if (!nick.equals("")){
                SharePreferenceUtils.putString(getApplicationContext(), "settingsign", nick);
            }
            finish();
        }
    }

    public void remainWords() {
        et_qm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 50 or more characters a toast appears on every change and the count label is
                // not updated. For example, typing the 50th character shows the toast and the
                // label stays at 49.
                if (s.length() >= 50) {
                    int num = s.length();
                    mNumber = num;
                    Toast.makeText(getApplicationContext(), "已超限定字数", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    int num = s.length();
                    mNumber = num;
                    remaining_words
                            .setText("" + s.length());
                }
            }
        });

    }
}
