package com.symevex.nrw.fragment.niuren;

/**
 * "拜师" page of the old expert detail. It gets no arguments and the app has no such service, so it
 * shows that the expert takes no apprentices yet.
 */
public class NiuRenBaiShiFragment extends WenGuFragment {

    @Override
    protected String emptyText() {
        return "暂无拜师信息";
    }
}
