/*
 * Sends GET requests to the API server through one shared OkHttp client. Each public method builds
 * a request object and a query URL and calls get(), which enqueues the call. get() parses the JSON
 * body with Gson into the given type and passes either the parsed response or the exception to a
 * ResultHandler. Most handlers wrap that result into an event with the request attached and post
 * it on the default EventBus, so subscribers can match answers to their own requests. getNewsType
 * instead calls its listener on the main thread. debugMode, shared by all calls, turns on logging
 * of URLs, bodies and failures.
 */
package com.duowan.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duowan.api.comm.UrlModel;
import com.duowan.api.event.GetChannelEvent;
import com.duowan.api.event.GetMessageEvent;
import com.duowan.api.event.GetNewsDetailEvent;
import com.duowan.api.event.GetNewsListEvent;
import com.duowan.api.event.GetNewsTypeEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Asks the API server off the main thread; each answer, or the exception that replaced it, is
 * posted on EventBus as the request's event.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Sent as appId with the news list and message requests.
     */
    private static final int APP_ID = 1;

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    /**
     * Bound to the main looper; only getNewsType posts to it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void getChannels(int type) {
        final GetChannelEvent.GetChannelReq req = new GetChannelEvent.GetChannelReq(type);
        get(url(ApiUrls.channelUrl, "type", type), GetChannelEvent.GetChannelRsp.class,
                new ResultHandler<GetChannelEvent.GetChannelRsp>() {
                    @Override
                    public void onResult(GetChannelEvent.GetChannelRsp rsp, Exception e) {
                        // rsp is null when the call failed or the body did not parse, and then the
                        // event carries the exception.
                        EventBus.getDefault().post(rsp != null ? new GetChannelEvent(req, rsp) : new GetChannelEvent(req, e));
                    }
                });
    }

    /**
     * A list of a topic tag when newsTab is given, otherwise the list of the channel.
     */
    public static void getNewsList(String channelId, String newsTab, int pageIndex) {
        final GetNewsListEvent.GetNewsListReq req = new GetNewsListEvent.GetNewsListReq(APP_ID, pageIndex, channelId, newsTab);
        // A tag takes priority over a channel. For example, tag "x" and page 2 give
        // newsByTagUrl?appId=1&tag=x&page=2.
        HttpUrl url = newsTab != null
                ? url(ApiUrls.newsByTagUrl, "appId", APP_ID, "tag", newsTab, "page", pageIndex)
                : url(ApiUrls.newsUrl, "appId", APP_ID, "channelId", channelId, "page", pageIndex);
        get(url, GetNewsListEvent.GetNewsListRsp.class, new ResultHandler<GetNewsListEvent.GetNewsListRsp>() {
            @Override
            public void onResult(GetNewsListEvent.GetNewsListRsp rsp, Exception e) {
                EventBus.getDefault().post(rsp != null ? new GetNewsListEvent(req, rsp) : new GetNewsListEvent(req, e));
            }
        });
    }

    /**
     * Answers on the main thread through the listener instead of EventBus.
     */
    public static void getNewsType(String id, final UrlModel.GetNewsTypeListener listener) {
        final GetNewsTypeEvent.GetNewsTypeReq req = new GetNewsTypeEvent.GetNewsTypeReq(id);
        get(url(ApiUrls.newsTypeUrl, "id", id), GetNewsTypeEvent.GetNewsTypeRsp.class,
                new ResultHandler<GetNewsTypeEvent.GetNewsTypeRsp>() {
                    @Override
                    public void onResult(GetNewsTypeEvent.GetNewsTypeRsp rsp, Exception e) {
                        // The event is built on the OkHttp thread; only the listener call moves to
                        // the main thread.
                        final GetNewsTypeEvent event = rsp != null ? new GetNewsTypeEvent(req, rsp) : new GetNewsTypeEvent(req, e);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(event);
                            }
                        });
                    }
                });
    }

    public static void getMessages(long yyuid, int type, int pageIndex) {
        final GetMessageEvent.MessageReq req = new GetMessageEvent.MessageReq(yyuid, APP_ID, type, pageIndex);
        // Generic types are erased, so Gson needs the full parameterized type. The request's
        // isSystemMessage decides whether items parse as SystemMessage or ReplyMessage.
        Type rspType = TypeToken.getParameterized(GetMessageEvent.MessageRsp.class, req.isSystemMessage()
                ? GetMessageEvent.SystemMessage.class : GetMessageEvent.ReplyMessage.class).getType();
        get(url(ApiUrls.userMsgUrl, "yyuid", yyuid, "appId", APP_ID, "type", type, "page", pageIndex), rspType,
                new ResultHandler<GetMessageEvent.MessageRsp>() {
                    @Override
                    public void onResult(GetMessageEvent.MessageRsp rsp, Exception e) {
                        EventBus.getDefault().post(rsp != null ? new GetMessageEvent(req, rsp) : new GetMessageEvent(req, e));
                    }
                });
    }

    public static void getNewsDetail(String articleId) {
        final GetNewsDetailEvent.GetAppcodeReq req = new GetNewsDetailEvent.GetAppcodeReq(articleId);
        get(url(ApiUrls.appCodeUrl, "id", articleId), GetNewsDetailEvent.GetAppcodeRsp.class,
                new ResultHandler<GetNewsDetailEvent.GetAppcodeRsp>() {
                    @Override
                    public void onResult(GetNewsDetailEvent.GetAppcodeRsp rsp, Exception e) {
                        EventBus.getDefault().post(rsp != null ? new GetNewsDetailEvent(req, rsp) : new GetNewsDetailEvent(req, e));
                    }
                });
    }

    /**
     * Adds each name and value pair as a query parameter.
     */
    private static HttpUrl url(String base, Object... params) {
        // base must be a full http or https URL, because HttpUrl.parse returns null otherwise.
        HttpUrl.Builder builder = HttpUrl.parse(base).newBuilder();
        // params alternate name and value, so an odd count throws here. String.valueOf writes ints
        // and longs in decimal and null as "null".
        for (int i = 0; i < params.length; i += 2) {
            builder.addQueryParameter((String) params[i], String.valueOf(params[i + 1]));
        }
        return builder.build();
    }

    private static <T> void get(final HttpUrl url, final Type rspType, final ResultHandler<T> handler) {
        if (debugMode) {
            Log.d(TAG, "request " + url);
        }
        // The call runs in the background, and both callbacks run on an OkHttp thread, not the
        // main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (debugMode) {
                    Log.d(TAG, "failure " + url, e);
                }
                // A network failure reaches the handler as a null response with the IOException.
                handler.onResult(null, e);
            }

            @Override
            public void onResponse(Response response) {
                T rsp = null;
                Exception error = null;
                try {
                    // Any HTTP status reaches this point; whether the call succeeded is decided
                    // later by the code field in the JSON.
                    String body = response.body().string();
                    if (debugMode) {
                        Log.d(TAG, "response " + url + " " + body);
                    }
                    rsp = gson.fromJson(body, rspType);
                } catch (Exception e) {
                    error = e;
                }
                handler.onResult(rsp, error);
            }
        });
    }

    /**
     * Gets the parsed response, or null together with the exception that stopped it.
     */
    private interface ResultHandler<T> {
        void onResult(T rsp, Exception e);
    }
}
