/*
 * Shows the game list in two three-column grids, fetched from a remote list endpoint using the
 * given vmedia and the device id from EvvitraGameManager. getInstance keeps a single fragment, and
 * onCreateView inflates the views, wires the retry button and starts loadList. The OkHttp
 * callbacks in loadList run off the main thread and post every view change back through a view. A
 * failed request shows the retry layout, a retry tap shows the progress bar and loads again, and a
 * success hides the retry layout and fills both grids.
 */
package evvitra.cn.game.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.javabean.GameListJavaBean;
import evvitra.cn.game.utils.EvvitraGameUtil;

/**
 * 容器Fragment
 */
public class EvvitraFragment extends Fragment {
    /**
     * getInstance shares this field and destroy clears it, so the same fragment is reused until
     * destroy runs.
     */
    private static EvvitraFragment instance;
    private RecyclerView topList;
    private RecyclerView showList;
    private LinearLayout retryLayout;
    ProgressBar progressBar;
    TextView retryView;
    String vmedia;

    /**
     * vmedia is stored only when the instance is first created; a later call with a different
     * value returns the existing fragment, which keeps its first vmedia.
     */
    public static EvvitraFragment getInstance(String vmedia) {
        if (instance == null) {
            instance = new EvvitraFragment();
            instance.vmedia = vmedia;
            AppUtil.log("EvvitraFragment", "initFragment vmedia:" + vmedia);
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.evvitra_fragment_js, null);
        showList = root.findViewById(R.id.rv_show);
        topList = root.findViewById(R.id.rv_top);
        retryLayout = root.findViewById(R.id.evvitra_retry);
        progressBar = root.findViewById(R.id.evvitra_progressbar);
        retryView = root.findViewById(R.id.evvitra_click_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                loadList(vmedia);
            }
        });
        // The first load starts as soon as the view exists, and the retry handler reuses the same
        // vmedia field.
        loadList(vmedia);
        return root;
    }

    /**
     * 初始化
     */
    final void loadList(String vmedia) {
        AppUtil.log("EvvitraFragment", "initLoad: " + "https://api.gamecenter.example/list" + "?vmedia=" + vmedia + "&vdid=" + EvvitraGameManager.getInstance().getVdid());
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        // vmedia and the vdid from EvvitraGameManager go into the query string of a GET request,
        // the same string that is logged above.
        builder.url("https://api.gamecenter.example/list" + "?vmedia=" + vmedia + "&vdid=" + EvvitraGameManager.getInstance().getVdid());
        builder.get();
        // enqueue runs the call asynchronously and delivers both callbacks on an OkHttp worker
        // thread, which is why each branch posts to a view before it touches the UI.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure shows the retry layout with the retry button again, in place of the
                // progress bar shown by a retry.
                logLong("EvvitraFragment", "submitBehavior error: " + e.getMessage());
                if (retryLayout != null) {
                    retryLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            retryLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the worker thread, and only the parsed result is
                // handed to the main thread.
                final GameListJavaBean gameList = EvvitraGameUtil.parseGameList(response.body().string());
                showList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (retryLayout != null) {
                            retryLayout.setVisibility(View.GONE);
                        }
                        if (gameList.getList() != null) {
                            // top
                            GridLayoutManager wrapLayoutManagerTop = new GridLayoutManager(getActivity(), 3);
                            topList.setLayoutManager(wrapLayoutManagerTop);
                            // The top grid gets vmedia and the flag true, while the second grid
                            // below gets the other games, the flag false and an empty vmedia.
                            GameAdapter adapterTop = new GameAdapter(getActivity(), gameList.getList().getTop(), true, EvvitraFragment.this.vmedia);
                            topList.setAdapter(adapterTop);
                            topList.setItemAnimator(new DefaultItemAnimator());
                        }
                        if (gameList.getList() != null) {
                            GridLayoutManager wrapLayoutManager = new GridLayoutManager(getActivity(), 3);
                            showList.setLayoutManager(wrapLayoutManager);
                            GameAdapter adapter = new GameAdapter(getActivity(), gameList.getList().getOthers(), false, "");
                            showList.setAdapter(adapter);
                            showList.setItemAnimator(new DefaultItemAnimator());
                            // setHasFixedSize tells RecyclerView that adapter changes won't alter
                            // its own size, and disabling nested scrolling keeps this grid out of
                            // a parent's nested scroll.
                            showList.setHasFixedSize(true);
                            showList.setNestedScrollingEnabled(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * log太长截取
     */
    public static void logLong(String tag, String msg) {
        // Chunks are 2001 minus the tag length; for tag "EvvitraFragment" (15 chars) each line holds
        // 1986 characters.
        int MAX_LOG_LENGTH = 2000 + 1;
        int chunkLength = MAX_LOG_LENGTH - tag.length();
        String temp = msg;
        // A message no longer than one chunk, an empty one included, skips the loop and is logged
        // once by the final call.
        while (temp.length() > chunkLength) {
            String printStr = temp.substring(0, chunkLength);
            AppUtil.log(tag, printStr);
            temp = temp.substring(chunkLength);

        }
        AppUtil.log(tag, temp);
    }

    /**
     * 释放
     */
    public void destroy() {
        // Calls onDestroy directly on the shared instance, then clears it so the next getInstance
        // builds a fresh fragment with a new vmedia.
        if (instance != null) {
            instance.onDestroy();
            instance = null;
        }
    }
}
