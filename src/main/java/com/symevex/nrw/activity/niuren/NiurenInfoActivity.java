/*
 * Shows a detail view of one person, whose id arrives in the "NiurenID" extra that the profile
 * page sets when its avatar is tapped. onCreate binds the views and requests the person's data. A
 * non-null result is stored and passed through the main-thread handler, which fills the name,
 * style, sketch, creation time and circular avatar. The back button closes the screen.
 */
package com.symevex.nrw.activity.niuren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NiuPersonBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Views are bound by the inject call in onCreate and stay null before it.
 */
@ContentView(R.layout.activity_niuren_detail)
public class NiurenInfoActivity extends BaseActivity {

    @ViewInject(R.id.iv_head)
    ImageView iv_head;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_message)
    TextView tv_message;

    @ViewInject(R.id.tv_good)
    TextView tv_good;

    @ViewInject(R.id.tv_level)
    TextView tv_level;

    @ViewInject(R.id.tv_summary)
    TextView tv_summary;


    private NiuPersonBean mNiuPersonBean;
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu).build();

    /**
     * Built on the main thread, so view updates in handleMessage are safe from the network
     * callback's thread. Only what == 1 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_name.setText(mNiuPersonBean.getData().getNiu_name());
                tv_good.setText("擅长风格：" + mNiuPersonBean.getData().getStyle());
                tv_message.setText(mNiuPersonBean.getData().getSketch());
                // The creation time is shown in the summary view as the server sends it.
                tv_summary.setText(mNiuPersonBean.getData().getCreatetime());
                x.image().bind(iv_head, mNiuPersonBean.getData().getPhoto(), imageOptions);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        getData();
    }

    @Event({
            R.id.iv_back
    })
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    private void getData() {
        // The id is null if the extra is missing, and it is sent to the request as is.
        String nid = getIntent().getStringExtra("NiurenID");
        NrwHttpNetWork.getNiuperson(getApplicationContext(), nid, new IOnCallBack<NiuPersonBean>() {
            @Override
            public void callBack(NiuPersonBean resultBean, MyBaseProgressCallbackImpl<NiuPersonBean> alert) {
                // A null result is ignored, so the views keep their layout defaults.
                if (resultBean != null) {
                    mNiuPersonBean = resultBean;
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

}
