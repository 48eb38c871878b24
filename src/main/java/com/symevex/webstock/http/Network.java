/*
 * Sends requests through xUtils' x.http(), appending each endpoint path to NrwHttpNetWork.SERVER
 * and turning the JSON body into entities with one shared Gson. Most list requests go through
 * getList, which parses with a TypeToken-captured type and forwards the result through a private
 * Result callback to the screen's interface. The updown and money-flow requests parse single
 * objects in their own callbacks instead. SSHQToFsList and SSHQToKlist merge a live quote into a
 * series the screen has already loaded, replacing or appending its last point. The instance is a
 * lazily created singleton.
 */
package com.symevex.webstock.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.webstock.stock.entity.FBEntity;
import com.symevex.webstock.stock.entity.KlineEntity;
import com.symevex.webstock.stock.entity.StockEntity;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.entity.TimeLineEntity;
import com.symevex.webstock.stock.entity.ZJLXEntity;
import com.symevex.webstock.stock.iinterf.IBKGP;
import com.symevex.webstock.stock.iinterf.IFB;
import com.symevex.webstock.stock.iinterf.IFS;
import com.symevex.webstock.stock.iinterf.IHQBJ;
import com.symevex.webstock.stock.iinterf.IKLine;
import com.symevex.webstock.stock.iinterf.ISSHQ;
import com.symevex.webstock.stock.iinterf.IZJLX;
import com.symevex.webstock.stock.iinterf.Iupdown;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The quote layer: quotes, board rankings, charts, ticks, money flow and board members from the quote
 * server at NrwHttpNetWork.SERVER (JSON of the entities), plus plain requests for the screens' own URLs.
 * Symbols are market plus code ("SH600000", either case); klinetype 0/1/2/3 = 5/15/30/60-minute bars,
 * 4 day, 5 week, 6 month. Callbacks arrive on the main thread; a failed list request delivers an empty
 * list, a failed money flow null.
 */
public class Network {
    /**
     * Built on the first getInstance call; that method is synchronized so two threads cannot each
     * create one.
     */
    private static Network instance;
    private final Gson gson = new Gson();

    public static synchronized Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    public void getSSHQ(String symbols, final ISSHQ call, int tag) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("codes", symbols);
        // The anonymous TypeToken subclass keeps the full ArrayList<StockSSHQEntity> type at run
        // time, which Gson needs to build entity objects rather than maps.
        getList(params, "/quote/sshq", new TypeToken<ArrayList<StockSSHQEntity>>() {}.getType(), new Result<ArrayList<StockSSHQEntity>>() {
            public void on(ArrayList<StockSSHQEntity> list) {
                call.sshq(list);
            }
        });
    }

    /**
     * The caller supplies every query parameter; getList only overwrites the URI on the params it
     * is given.
     */
    public void getHQBJPSJJK(RequestParams params, final IHQBJ call, int tag) {
        getList(params, "/quote/board", new TypeToken<ArrayList<StockHQBJEntity>>() {}.getType(), new Result<ArrayList<StockHQBJEntity>>() {
            public void on(ArrayList<StockHQBJEntity> list) {
                call.hqbj(list);
            }
        });
    }

    public void httpFSDate(RequestParams params, final IFS call, int tag) {
        getList(params, "/quote/fs", new TypeToken<ArrayList<TimeLineEntity>>() {}.getType(), new Result<ArrayList<TimeLineEntity>>() {
            public void on(ArrayList<TimeLineEntity> list) {
                call.fs(list);
            }
        });
    }

    /**
     * Delegates to httpFSDate, so the request is asynchronous whatever the flag says.
     */
    public void getAsynchronoushttpFSDate(RequestParams params, IFS call, int tag, boolean flag) {
        httpFSDate(params, call, tag);
    }

    public void httpKline(RequestParams params, final IKLine call, int tag) {
        getList(params, "/quote/kline", new TypeToken<ArrayList<KlineEntity>>() {}.getType(), new Result<ArrayList<KlineEntity>>() {
            public void on(ArrayList<KlineEntity> list) {
                call.kline(list);
            }
        });
    }

    public void httpfb(RequestParams params, final IFB call, int tag) {
        getList(params, "/quote/fb", new TypeToken<ArrayList<FBEntity>>() {}.getType(), new Result<ArrayList<FBEntity>>() {
            public void on(ArrayList<FBEntity> list) {
                call.fb(list);
            }
        });
    }

    /**
     * This uses Text's empty onError, so when the request fails the caller is never called back.
     */
    public void getStockUPDown(RequestParams params, final Iupdown call, int tag) {
        params.setUri(NrwHttpNetWork.SERVER + "/quote/updown");
        x.http().get(params, new Text() {
            public void onSuccess(String result) {
                // Gson returns null for an empty body, hence the check before the callback.
                StockHQBJEntity hqbj = gson.fromJson(result, StockHQBJEntity.class);
                if (hqbj != null) {
                    call.updown(hqbj);
                }
            }
        });
    }

    /**
     * Builds its own params with the URI set up front, so the caller passes only the code.
     */
    public void getSSZJLXList(String code, final IZJLX call, int tag) {
        RequestParams params = new RequestParams(NrwHttpNetWork.SERVER + "/quote/zjlx");
        params.addQueryStringParameter("code", code);
        x.http().get(params, new Text() {
            public void onSuccess(String result) {
                call.zjlx(gson.fromJson(result, ZJLXEntity.class));
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is true when the exception came from inside onSuccess (the parse or
                // call.zjlx itself); skipping that case keeps the screen from being called a
                // second time for one request.
                if (!isOnCallback) {
                    call.zjlx(null);
                }
            }
        });
    }

    public void GetBlock(String block, final IBKGP call, int tag) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", block);
        getList(params, "/quote/block", new TypeToken<ArrayList<StockEntity>>() {}.getType(), new Result<ArrayList<StockEntity>>() {
            public void on(ArrayList<StockEntity> list) {
                call.bkGP(list);
            }
        });
    }

    /**
     * Delegates to GetBlock with the same block, call and tag.
     */
    public void GetBlock2(String block, IBKGP call, int tag, Context context) {
        GetBlock(block, call, tag);
    }

    /**
     * Takes "HH:mm" from characters 11 to 16 of the quote time, so m_time must be at least 16
     * characters long, as in "yyyy/MM/dd HH:mm:ss". If the last point is 10:31 and the quote is at
     * 10:31, that point is replaced. At 10:32 a new point is appended. At 10:30, an older quote,
     * the list is left as it was.
     */
    public ArrayList<TimeLineEntity> SSHQToFsList(ArrayList<TimeLineEntity> list, StockSSHQEntity quote) {
        // A zero price (suspended) or a missing time leaves the series untouched.
        if (quote.getM_fNewPrice() == 0 || quote.getM_time() == null) {
            return list;
        }
        String minute = quote.getM_time().substring(11, 16);
        TimeLineEntity point = new TimeLineEntity(minute, quote.getM_fNewPrice(), quote.getM_fVolume(), quote.getM_fAmount());
        int last = list.size() - 1;
        // Plain string comparison orders the minutes correctly because "HH:mm" is zero-padded.
        if (last >= 0 && list.get(last).getM_time().compareTo(minute) >= 0) {
            if (list.get(last).getM_time().equals(minute)) {
                list.set(last, point);
            }
        } else {
            list.add(point);
        }
        return list;
    }

    /**
     * Matches on the date part only (the first 10 characters), so every minute bar of the same day
     * counts as the last bar and gets updated. Example: last bar high 10.5 and low 10.1, quote
     * price 10.7, giving high 10.7, low 10.1 and close 10.7. Only day bars (klinetype 4) take the
     * quote's cumulative volume and amount; other types keep the bar's own.
     */
    public ArrayList<KlineEntity> SSHQToKlist(ArrayList<KlineEntity> list, StockSSHQEntity quote, int klinetype) {
        if (quote.getM_fNewPrice() == 0 || quote.getM_time() == null) {
            return list;
        }
        String day = quote.getM_time().substring(0, 10);
        int last = list.size() - 1;
        if (last >= 0 && list.get(last).getM_time().substring(0, 10).compareTo(day) >= 0) {
            KlineEntity k = list.get(last);
            if (k.getM_time().startsWith(day)) {
                list.set(last, new KlineEntity(k.getM_time(), k.getM_fOpen(), Math.max(k.getM_fHigh(), quote.getM_fNewPrice()),
                        Math.min(k.getM_fLow(), quote.getM_fNewPrice()), quote.getM_fNewPrice(),
                        klinetype == 4 ? quote.getM_fVolume() : k.getM_fVolume(), klinetype == 4 ? quote.getM_fAmount() : k.getM_fAmount()));
            }
        } else {
            // The new bar takes the day's open, high and low from the quote, and its time is the
            // bare "yyyy/MM/dd" without a clock part, even for minute types.
            list.add(new KlineEntity(day, quote.getM_fOpen(), quote.getM_fHigh(), quote.getM_fLow(), quote.getM_fNewPrice(),
                    quote.getM_fVolume(), quote.getM_fAmount()));
        }
        return list;
    }

    /**
     * Hands params straight to xUtils with the caller's callback, so the URI must already be set
     * on params.
     */
    public <T> void performHttp(LibraryBaseProgressCallbackImpl<T> callback, RequestParams params) {
        x.http().get(params, callback);
    }

    /**
     * Still asynchronous, because it only calls performHttp.
     */
    public <T> void performSynchronousHttp(LibraryBaseProgressCallbackImpl<T> callback, RequestParams params) {
        performHttp(callback, params);
    }

    /**
     * Overwrites the URI with SERVER plus path. On a failure outside the callback it parses "[]"
     * with the same type, so the screen receives an empty list of the right element type instead
     * of null.
     */
    private <T> void getList(RequestParams params, String path, final Type type, final Result<T> result) {
        params.setUri(NrwHttpNetWork.SERVER + path);
        x.http().get(params, new Text() {
            public void onSuccess(String body) {
                result.on(gson.<T>fromJson(body, type));
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    result.on(gson.<T>fromJson("[]", type));
                }
            }
        });
    }

    /**
     * Lets getList deliver a typed result without knowing which screen interface sits behind it.
     */
    private interface Result<T> {
        void on(T t);
    }

    /**
     * Supplies empty handlers so each request overrides only onSuccess and, where it needs one,
     * onError.
     */
    private abstract static class Text implements Callback.CommonCallback<String> {
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onCancelled(CancelledException cex) {
        }

        public void onFinished() {
        }
    }
}
