/*
 * Calls NrwHttpNetWork's static methods with a capturing callback and waits for it, covering the
 * login session, paging and a failed call. capture resets answered and returns a callback that
 * stores its result in reply[0]. await polls up to 5000 ms for answered and returns that slot, so
 * each call must be captured and awaited before the next one is made.
 */
package com.symevex.nrw.http;

import android.content.Context;

import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.LoginBean;
import com.symevex.nrw.bean.MsgListBean;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import replacement.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's http layer against the replacement API server, called as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class NrwHttpNetWorkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array lets the anonymous callback write the result that await reads.
     */
    private final Object[] reply = new Object[1];
    private boolean answered;

    @Before
    public void setUp() {
        Host.startServers();
    }

    /**
     * Resets answered before each request so an earlier answer cannot satisfy the next await.
     */
    private <T> IOnCallBack<T> capture() {
        answered = false;
        return new IOnCallBack<T>() {
            public void callBack(T result, MyBaseProgressCallbackImpl<T> callback) {
                reply[0] = result;
                answered = true;
            }
        };
    }

    private Object await() {
        assertTrue(Host.waitUntil(5000, () -> answered));
        return reply[0];
    }

    @Test
    public void userCallsCarryTheSessionTheLoginStored() {
        NrwHttpNetWork.getaddZan(context, "101", this.<AddZanBean>capture());
        // Without a stored session the like call answers code 102.
        assertEquals(102, ((AddZanBean) await()).getCode());

        NrwHttpNetWork.login(context, "13900139000", "qwe456", this.<LoginBean>capture());
        LoginBean login = (LoginBean) await();
        assertEquals(100, login.getCode());
        // Stores the token and user id under the preference keys the later like calls must carry.
        SharePreferenceUtils.putString(context, "token", login.data.getToken());
        SharePreferenceUtils.putString(context, "userid", login.data.getUserid());
        NrwHttpNetWork.getaddZan(context, "102", this.<AddZanBean>capture());
        int liked = ((AddZanBean) await()).getCode();
        // The first like may answer 100 or 101 because the server may already hold a like for this
        // id; a repeated like must be 101.
        assertTrue(liked == 100 || liked == 101);
        NrwHttpNetWork.getaddZan(context, "102", this.<AddZanBean>capture());
        assertEquals(101, ((AddZanBean) await()).getCode());
    }

    @Test
    public void listsComeInPages() {
        NrwHttpNetWork.GetMsgList("", "1", "10", context, this.<MsgListBean>capture());
        // Page 1 of size 10 is full, and page 2 is a non-empty partial tail.
        assertEquals(10, ((MsgListBean) await()).getData().getList().size());
        NrwHttpNetWork.GetMsgList("", "2", "10", context, this.<MsgListBean>capture());
        int second = ((MsgListBean) await()).getData().getList().size();
        assertTrue(second > 0 && second < 10);
    }

    @Test
    public void aFailedCallGivesTheCallerNull() {
        // With the server stopped the call fails; reply is first set to a non-null marker so a
        // null result proves the callback wrote it. The servers are restarted in finally so later
        // tests still have them.
        ReplacementServer.stop();
        try {
            reply[0] = "not yet";
            NrwHttpNetWork.login(context, "13900139000", "qwe456", this.<LoginBean>capture());
            assertNull(await());
        } finally {
            Host.startServers();
        }
    }
}
