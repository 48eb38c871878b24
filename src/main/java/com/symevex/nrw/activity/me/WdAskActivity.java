package com.symevex.nrw.activity.me;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * My Q&A: the app has no Q&A service, so the page shows that there are no questions.
 */
@ContentView(R.layout.activity_wdask)
public class WdAskActivity extends BaseActivity {
}
