package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.niuren.TopicListActivity;
import com.symevex.nrw.adapter.NiuRenPointsAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.CommonUpBean;
import com.symevex.nrw.bean.NiuRenPointsBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenPointsFragment extends LibraryLazyFragment {
    public static final String TAG = "NiuRenPointsFragment";
    @ViewInject(R.id.nr_points_list_view)
    ListViewForScrollViewAddFoot nr_points_list_view;
    NiuRenPointsAdapter<NiuRenPointsBean.Rows> rowsNiuRenPointsAdapter;
    ArrayList<NiuRenPointsBean.Rows> rowsArrayList;
    protected boolean mHasLoadedOnce;
    protected boolean isPrepared;
    String nid;
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Holds the last topic id taken from a vote message. doGood and doBad receive the id as an
     * argument rather than reading this field.
     */
    String id;
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. msg.obj
     * must be non-null, because toString is called on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without the login flag, no vote request is sent and the message's id is dropped. The
            // user is sent to Login2Activity instead.
            if (SharePreferenceUtils.getBoolean(getActivity(), "login", false)) {
                if (msg.what == 1) {
                    id = msg.obj.toString();
                    doGood(id);
                }
                if (msg.what == 2) {
                    id = msg.obj.toString();
                    doBad(id);
                }
            } else {
                Intent login = new Intent(getActivity(), Login2Activity.class);
                startActivity(login);
            }
        }
    };
    /**
     * Kept separate from handler, so the reload after a vote does not go through the login check.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                getNrTopicList();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_niuren_points, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        // Detaching the cached view from an earlier container lets it be returned again, since a
        // view can have only one parent.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            //如果该视图对象mMainView存在，且之前已经加载过一次，那么删除一次
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        //当fragment是可见状态且isPrepared为true即mMainView已创建时
        if (isPrepared && isVisible) {
            if (!mHasLoadedOnce) {
                // The nid is stored under the key "NiuRenPointsFragment". It is also sent with
                // every vote.
                nid = getArguments().getString("NiuRenPointsFragment");
                rowsArrayList = new ArrayList<>();
                rowsNiuRenPointsAdapter = new NiuRenPointsAdapter<NiuRenPointsBean.Rows>(getActivity(), handler);
                nr_points_list_view.setAdapter(rowsNiuRenPointsAdapter);
                getNrTopicList();

                mHasLoadedOnce = true;
            }
        }
    }

    public void getNrTopicList() {
        NrwHttpNetWork.getNrTopicList(getActivity().getApplicationContext(), nid, pageSize + "", pageIndex + "", new IOnCallBack<NiuRenPointsBean>() {
            @Override
            public void callBack(NiuRenPointsBean niuRenPointsBean, MyBaseProgressCallbackImpl<NiuRenPointsBean> alert) {


                if (niuRenPointsBean != null) {
                    // Cleared on every non-null reply, because each request returns the whole
                    // first page, now pageSize rows long, rather than only the new rows.
                    rowsArrayList.clear();
                    nr_points_list_view.hidderHeader();

                    nr_points_list_view.showMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // pageIndex stays at 1, so 10 rows show first, then 15, then 20, one
                            // step per click.
                            pageSize += 5;
                            getNrTopicList();
                        }
                    }, "点击查看更多");
                    // An empty reply only shows a toast. The adapter is not refreshed with the
                    // cleared list.
                    if (niuRenPointsBean.getData().getRows().size() == 0) {
                        Toast.makeText(getActivity(), "暂无更多数据.......", Toast.LENGTH_SHORT).show();
                    } else {
                        rowsArrayList.addAll(niuRenPointsBean.getData().getRows());
                        rowsNiuRenPointsAdapter.refersh(rowsArrayList);
                    }
                }


            }

        });


    }

    /**
     * Both extras come from tags set on the row's TextViews: topicId from item_point_time and name
     * from item_point_content. If a tag is missing, toString throws, the exception is printed and
     * no screen opens.
     */
    @Event(value = R.id.nr_points_list_view, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.nr_points_list_view:


                try {
                    Intent topicList = new Intent(getActivity(), TopicListActivity.class);
                    topicList.putExtra("topicId", ((TextView) view.findViewById(R.id.item_point_time)).getTag().toString());
                    topicList.putExtra("name", ((TextView) view.findViewById(R.id.item_point_content)).getTag().toString());
                    topicList.putExtra("categoryid", "");
                    getActivity().startActivity(topicList);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 踩帖子
     */

    public void doBad(final String id) {
        // A code of 100 counts as success and triggers a reload through refreshHandler. Any other
        // code is reported as an earlier up-vote. Exceptions such as a null reply are only printed.
        NrwHttpNetWork.commonDown(getActivity().getApplicationContext(), "1", nid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                try {


                    if (commonUpBean.getCode() == 100) {
                        // refreshHandler acts only on message 3. The reload uses the current
                        // pageSize, so the list keeps its enlarged length.
                        refreshHandler.sendEmptyMessage(3);
                    } else {
                        Toast.makeText(getContext(), "您已经赞过，暂时不能踩了", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 点赞
     */

    public void doGood(final String id) {
        // A code of 100 counts as success and triggers a reload through refreshHandler. Any other
        // code is reported as an earlier down-vote.
        NrwHttpNetWork.commonUp(getActivity().getApplicationContext(), "1", nid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                try {


                    if (commonUpBean.getCode() == 100) {
                        // Same reload path as in doBad. The refreshed list keeps the current
                        // pageSize.
                        refreshHandler.sendEmptyMessage(3);
                    } else {
                        Toast.makeText(getContext(), "您已经踩过，暂时不能赞了", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
