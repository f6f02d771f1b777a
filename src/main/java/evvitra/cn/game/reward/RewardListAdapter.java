/*
 * Binds a list of game entries to RecyclerView rows in one of three display modes fixed at
 * construction: GAME_LIST inflates a list row, and the two grid modes share a grid row. Each bind
 * sets the title and play count and loads the icon as a bitmap through Glide into a target kept on
 * the holder. It also sets a click handler that saves the game as recent and starts
 * EvvitraGameActivity with the game's URL, id and orientation. When an icon finishes loading it
 * may send one exposure report; the flag that allowed the report is then cleared for the rest of
 * the adapter's life.
 */
package evvitra.cn.game.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.game.EvvitraRoundRectImageView;
import evvitra.cn.game.reward.javabean.EvvitraGameRewardListBean;
import evvitra.cn.game.utils.EvvitraGameUtil;

public final class RewardListAdapter extends RecyclerView.Adapter {

    // 列表样式
    public enum DisplayMode {
        // 单行
        GAME_LIST,

        //多行
        GAME_GRID_ORIENTATION,
        /**
         * GAME_GRID_ORIENTATION forces each item to a fixed fraction of the screen width;
         * GAME_GRID_NINE keeps the layout's width and shows a play-count line.
         */
        GAME_GRID_NINE
    }


    private Activity activity;
    private List<EvvitraGameRewardListBean.ListBean.GameBean> games;
    private DisplayMode displayMode;
    /**
     * Pixel width read once in the constructor; it is not re-read if the display size changes
     * later.
     */
    private int screenWidth;

    // 列表页曝光上报开关
    private boolean listExposureEnabled = false;
    // 更多页曝光上报开关
    private boolean gridExposureEnabled = false;

    /**
     * The list is kept by reference, so changing it afterwards needs a notify call on the adapter
     * before the rows update.
     */
    public RewardListAdapter(Activity activity, List<EvvitraGameRewardListBean.ListBean.GameBean> list, DisplayMode displayMode, boolean listExposureEnabled, boolean gridExposureEnabled) {
        this.activity = activity;
        this.displayMode = displayMode;
        this.games = list;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        this.screenWidth = outMetrics.widthPixels;
        this.listExposureEnabled = listExposureEnabled;
        this.gridExposureEnabled = gridExposureEnabled;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is ignored and the mode alone picks the holder class. onBindViewHolder casts
        // the holder using the same mode, which cannot change because displayMode has no setter.
        if (displayMode.equals(DisplayMode.GAME_GRID_ORIENTATION) || displayMode.equals(DisplayMode.GAME_GRID_NINE)) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.evvitra_reward_item_ad, viewGroup, false);
            return new GridViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.evvitra_reward_item_ad_list, viewGroup, false);
            return new ListViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        final EvvitraGameRewardListBean.ListBean.GameBean gameBean = games.get(position);

        // 横向或九宫格样式
        if (displayMode.equals(DisplayMode.GAME_GRID_ORIENTATION) || displayMode.equals(DisplayMode.GAME_GRID_NINE)) {

            final GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
            if (displayMode.equals(DisplayMode.GAME_GRID_ORIENTATION)) {
                ViewGroup.LayoutParams layoutParams = gridViewHolder.rootView.getLayoutParams();
                // Screen width divided by 3.5, truncated; for example 1080 px gives 308.57, so the
                // width is 308 px and three and a half items fit across.
                layoutParams.width = (int) ((double) screenWidth / 3.5);
                gridViewHolder.rootView.setLayoutParams(layoutParams);
            } else {
                gridViewHolder.detail.setVisibility(View.VISIBLE);
                // For example a clk_num of 12 shows "12k人玩"; this line is only made visible in
                // nine-grid mode.
                gridViewHolder.detail.setText(gameBean.getClk_num() + "k人玩");
            }

            // Appending "" makes a null name display as the text "null" rather than an empty
            // label.
            gridViewHolder.title.setText(gameBean.getName() + "");
            // The row's earlier icon load is cancelled, so it cannot land on this reused row.
            Glide.with(activity).clear(gridViewHolder.iconTarget);
            gridViewHolder.iconTarget = Glide.with(activity).asBitmap().load(gameBean.getIcon())
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            gridViewHolder.icon.setImage(bitmap, false);

                            ViewGroup.LayoutParams layoutParams = gridViewHolder.icon.getLayoutParams();
                            // Makes the icon square by copying width into height; if width holds a
                            // layout constant such as MATCH_PARENT, height gets that same
                            // constant.
                            layoutParams.height = layoutParams.width;
                            gridViewHolder.icon.setLayoutParams(layoutParams);

                            // 上传曝光数据
                            String mediaID = EvvitraGameManager.getInstance().getMediaID();
                            // Only the first icon load that sees this flag on and a non-empty
                            // media id sends a report. If the media id is empty the flag stays on,
                            // so a later load can still report.
                            if (RewardListAdapter.this.listExposureEnabled && !TextUtils.isEmpty(mediaID)) {
                                // Grid modes report to the listpage endpoint. vdid, vmedia and
                                // vrnd come from EvvitraGameManager and are appended without URL
                                // encoding.
                                EvvitraHttpUtil.submitBehavior("http://api.gamecenter.example/lm/listpage" +
                                        "?vdid=" + EvvitraGameManager.getInstance().getVdid()
                                        + "&vmedia=" + mediaID
                                        + "&vrnd=" + EvvitraGameManager.getInstance().getVrnd());
                                RewardListAdapter.this.listExposureEnabled = false;
                            }
                        }
                    });

            gridViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RewardListAdapter.this.activity, EvvitraGameActivity.class)
                            .putExtra("urlString", gameBean.getClk_url())
                            .putExtra("gameId", gameBean.getId())
                            .putExtra("orientation", gameBean.getOrientation());
                    //添加到最近打开的游戏
                    EvvitraGameUtil.saveRecentGame(activity.getApplicationContext(), gameBean);
                    //启动游戏页面
                    RewardListAdapter.this.activity.startActivity(intent);
                }
            });


        } else if (displayMode.equals(DisplayMode.GAME_LIST)) {

            final ListViewHolder listViewHolder = (ListViewHolder) viewHolder;
            listViewHolder.title.setText(gameBean.getName() + "");
            listViewHolder.clickCount.setText(gameBean.getClk_num() + "k人玩");

            // The row's earlier icon load is cancelled, so it cannot land on this reused row.
            Glide.with(activity).clear(listViewHolder.iconTarget);
            listViewHolder.iconTarget = Glide.with(activity).asBitmap().load(gameBean.getIcon())
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            listViewHolder.icon.setImage(bitmap, false);
                            // 上传曝光数据
                            String mediaID = EvvitraGameManager.getInstance().getMediaID();
                            // In GAME_LIST mode the gate is gridExposureEnabled and the endpoint
                            // is newmorepage, under the same once-per-adapter rule.
                            if (RewardListAdapter.this.gridExposureEnabled && !TextUtils.isEmpty(mediaID)) {
                                EvvitraHttpUtil.submitBehavior("http://api.gamecenter.example/lm/newmorepage" + "?vdid="
                                        + EvvitraGameManager.getInstance().getVdid()
                                        + "&vmedia=" + mediaID
                                        + "&vrnd=" + EvvitraGameManager.getInstance().getVrnd());
                                RewardListAdapter.this.gridExposureEnabled = false;
                            }
                        }
                    });

            listViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RewardListAdapter.this.activity, EvvitraGameActivity.class)
                            .putExtra("urlString", gameBean.getClk_url())
                            .putExtra("gameId", gameBean.getId())
                            .putExtra("orientation", gameBean.getOrientation());
                    //添加到最近打开的游戏
                    EvvitraGameUtil.saveRecentGame(activity.getApplicationContext(), gameBean);
                    //启动游戏页面
                    RewardListAdapter.this.activity.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return games.size();
    }


    /**
     * Holds the views of the list row layout; binding fills only the title, click count, icon and
     * root click.
     */
    static final class ListViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        EvvitraRoundRectImageView icon;
        /**
         * Glide target of the most recent icon load for this holder, kept so the next bind can
         * clear it; it is null before the first bind.
         */
        SimpleTarget iconTarget;
        LinearLayout backLayout;
        TextView title;
        TextView detail;
        TextView clickCount;
        TextView action;

        public ListViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.icon = rootView.findViewById(R.id.iv_show);
            this.backLayout = rootView.findViewById(R.id.ll_back);
            this.title = rootView.findViewById(R.id.tv_title);
            this.detail = rootView.findViewById(R.id.tv_detail);
            this.clickCount = rootView.findViewById(R.id.tv_num);
            this.action = rootView.findViewById(R.id.tv_action);
        }
    }

    /**
     * Holds the views of the grid item layout, which serves both grid modes; detail is shown only
     * in nine-grid mode.
     */
    static final class GridViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        EvvitraRoundRectImageView icon;
        SimpleTarget iconTarget;
        LinearLayout backLayout;
        TextView title;
        TextView detail;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.icon = rootView.findViewById(R.id.iv_show);
            this.backLayout = rootView.findViewById(R.id.ll_back);
            this.title = rootView.findViewById(R.id.tv_title);
            this.detail = rootView.findViewById(R.id.tv_detail);
        }
    }

}
