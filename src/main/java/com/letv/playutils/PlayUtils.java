/*
 * Requests a signed play address for a cloud video, shows a spinner while the request runs, then
 * decodes the reply and opens the player. Each playVideo overload signs the user key and video IDs
 * with the signing helper, appends them to a fixed endpoint and queues a Volley GET on one shared
 * queue. A PlayURLListener receives both the success and the error callback: it closes the
 * spinner, checks the JSON code, Base64-decodes every video_list entry into a parameter map, adds
 * channel, ap, name and video id, and launches BasePlayActivity with video_1's address, or
 * video_2's when video_1 is absent. The spinner and the last decoded address live in static fields
 * shared across calls.
 */
package com.letv.playutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.letv.android.sdk.letvhttpresultdata.LetvHttpRequestData;
import com.letv.android.sdk.main._S;
import com.letv.android.sdk.play.BasePlayActivity;
import com.letv.datastatistics.DataStatistics;
import com.letv.http.LetvHttpConstant;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PlayUtils {
    /**
     * Holds either a dialog built here or one passed in by the caller, and is what
     * dismissProgressDialog closes; a new request replaces the previous reference.
     */
    static ProgressDialog mProgressBar;
    /**
     * Ends in "?", so the signed query string is appended directly.
     */
    private static String URL = "http://api.braroto.com/gpc.php?";
    /**
     * Last decoded play address, overwritten by each successful response.
     */
    static String         playUrl = "";  
    /**
     * Created once, on first use, from the application context, then reused by every overload.
     */
    private static RequestQueue queue;
    public static void playVideo(Context context, String userKey, String userUnique, String videoUnique,
            String videoName) {
        // Every overload calls init before building and signing the common parameters; keep that
        // order.
        LetvSign.init(userKey, userUnique, videoUnique);
        String paramter = LetvSign.signForParams(LetvSign.commonParams());
        String url = URL.concat(paramter);
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        // Separate listener instances serve success and error; for a given request only one of
        // them is called.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new PlayURLListener(context, videoName, 1),
                new PlayURLListener(context, videoName, 1));
        queue.add(jsonObjectRequest);
        showProgressDialog(context, null);
    }
    
    /**
     * Same as the first overload, but shows the caller's dialog when one is given; ap is fixed at
     * 1.
     */
    public static void playVideo(Context context, String userKey, String userUnique, String videoUnique,
            String videoName,ProgressDialog mProgressBar) {
        LetvSign.init(userKey, userUnique, videoUnique);
        String paramter = LetvSign.signForParams(LetvSign.commonParams());
        String url = URL.concat(paramter);
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new PlayURLListener(context, videoName, 1),
                new PlayURLListener(context, videoName, 1));
        queue.add(jsonObjectRequest);
        showProgressDialog(context, mProgressBar);
    }

    /**
     * @param context
     * @param userKey 乐视云平台数据
     * @param userUnique 乐视云平台数据
     * @param videoUnique 乐视云平台数据
     * @param videoName 视频名称(非必须)
     * @param ap  参数
     * @param mProgressBar ProgressDialog 参数
     */
    public static void playVideo(Context context, String userKey, String userUnique, String videoUnique,
            String videoName, int ap,ProgressDialog mProgressBar) {
        LetvSign.init(userKey, userUnique, videoUnique);
        String paramter = LetvSign.signForParams(LetvSign.commonParams());
        String url = URL.concat(paramter);
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new PlayURLListener(context, videoName, ap),
                new PlayURLListener(context, videoName, ap));
        queue.add(jsonObjectRequest);
        showProgressDialog(context, mProgressBar);
    }

    /**
     * With null, a new spinner with a loading message is built on the given context; otherwise the
     * passed dialog is reused. Either way it is stored in the static field and shown.
     */
    private static void showProgressDialog(Context context,ProgressDialog mProgressDialog) {
        if (mProgressDialog==null) {
            mProgressBar = new ProgressDialog(context);
            mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressBar.setMessage("加载播放地址");
        }else {
            mProgressBar = mProgressDialog;
        }
        mProgressBar.show();
    }

    private static void dismissProgressDialog() {
        // Cancels and dismisses only while the dialog is showing, so a second call, or a call with
        // no dialog, does nothing.
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.cancel();
            mProgressBar.dismiss();
        }
    }

    public static void playVideo(Context context, String userKey, String userUnique, String videoUnique,
            String videoName, int ap) {
        LetvSign.init(userKey, userUnique, videoUnique);
        String paramter = LetvSign.signForParams(LetvSign.commonParams());
        String url = URL.concat(paramter);
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new PlayURLListener(context, videoName, ap),
                new PlayURLListener(context, videoName, ap));
        // This overload shows the spinner before queuing, while the others queue first; Volley
        // delivers the reply later on the main thread either way.
        showProgressDialog(context, null);
        queue.add(jsonObjectRequest);
    }

    /**
     * Carries the context, name and ap from the call into the callbacks; videoName may be replaced
     * by the server's name when it is empty.
     */
    private static class PlayURLListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        private Context context;
        private int     ap;

        private String  videoName;

        public PlayURLListener(Context context, String videoName, int ap) {
            this.context = context;
            this.ap = ap;
            this.videoName = videoName;
        }

        @Override
        public void onResponse(JSONObject response) {
            dismissProgressDialog();
            // A missing code defaults to -1, so an absent field counts as failure; any non-zero
            // code shows the server's message.
            int code = response.optInt("code", -1);
            if (code == 0) {
                JSONObject videodata = response.optJSONObject("data");
                if (videodata == null) {
                    showErrorMessage(context, "data为空");
                    return;
                }
                JSONObject videoList = videodata.optJSONObject("video_list");
                if (videoList == null) {
                    showErrorMessage(context, "video_list为空");
                    return;
                }
                JSONObject video1 = videoList.optJSONObject("video_1");
                JSONObject video2 = videoList.optJSONObject("video_2");
                // Only one of the two streams is needed; the address launched below prefers
                // video_1.
                if (video1 == null && video2 == null) {
                    showErrorMessage(context, "video_1和video_2为空");
                    return;
                }
                
                // Becomes the player's cloud data: one entry per object in video_list, keyed by
                // its name (e.g. "video_1" maps to its decoded URL), plus the fields added below.
                // Entries that are not objects are skipped.
                HashMap<String,String> mParams = new HashMap<String, String>();
                Iterator<String> it = videoList.keys();
                while(it.hasNext()) {
                    String key = it.next();
                    JSONObject video = videoList.optJSONObject(key);
                    if(video != null) {
                        String videoUrl = video.optString("main_url");
                        video.optString("definition");

                        // main_url arrives Base64-encoded and the decoded bytes are read as UTF-8;
                        // an empty main_url yields an empty string.
                        byte[] bytes = Base64.decode(videoUrl, Base64.DEFAULT);
                        try {
                            String playUrl = new String(bytes, "UTF-8");

                            mParams.put(key,playUrl);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                String userID = videodata.optString("user_id");
                String videoID = videodata.optString("video_id");
                // The caller's name wins; the server's video_name is used only when the caller
                // passed null or an empty name.
                if (TextUtils.isEmpty(videoName)) {
                    videoName = videodata.optString("video_name");
                }
                // The channel joins a fixed prefix with the user id, e.g. user 123 gives
                // "bcloud_123".
                mParams.put("ch", "bcloud_" + userID);
                mParams.put("ap", String.valueOf(ap));
                mParams.put("videoName",
                        videoName);
                mParams.put("vid", videoID);
                // An empty main_url on the chosen stream stops here with an error toast, before
                // anything is launched.
                String videoUrl = (video1 != null ? video1 : video2).optString("main_url");
                if (TextUtils.isEmpty(videoUrl)) {
                    showErrorMessage(context, "main_url为空");
                    return;
                }
                byte[] bytes = Base64.decode(videoUrl, Base64.DEFAULT);
                try {
                    playUrl = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    showErrorMessage(context, "playUrl错误");
                }
                // Debug flags and statistics setup run on every successful response, before the
                // map is handed to the player and the activity is launched.
                _S.getInstance().setVType();
                LetvHttpConstant.setDebug(true);
                DataStatistics.getInstance().setDebug(true); // 打印调试信息
                LetvHttpRequestData mLetvHttpRequestData = new LetvHttpRequestData();
                // 统计初始化
                mLetvHttpRequestData.initialize(context);
                BasePlayActivity.setCloudData(mParams);
                Log.e("============", "================="+playUrl);
                BasePlayActivity.launch(context,playUrl, 1);
            } else {
                showErrorMessage(context, response.optString("message"));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network and parse failures arrive here; the spinner is closed and the error text is
            // shown in a toast.
            Log.e("========onErrorResponse==========", "==onErrorResponse=="+error.toString());
            dismissProgressDialog();
            showErrorMessage(context, error.toString());
        }
    }

    private static void showErrorMessage(Context context, String msg) {
        // Every failure message gets a fixed "play failed" prefix and is shown as a short toast.
        Toast.makeText(context, "播放失败:" + msg, Toast.LENGTH_SHORT).show();
    }
}
