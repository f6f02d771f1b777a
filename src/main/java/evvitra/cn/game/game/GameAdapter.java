/*
 * Fills a RecyclerView with game rows built from a list of game entries. Each bind starts an
 * asynchronous Glide icon load, paints the row background as a gradient from the entry's colours
 * or a fixed fallback, and shows the name plus a trial label or a play count. The row opens
 * EvvitraGameActivity when tapped. The one adapter-wide source string triggers a single behaviour
 * report on the first icon load that finishes and is then cleared, so later rows and rebinds send
 * nothing.
 */
package evvitra.cn.game.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.javabean.GameListJavaBean;

/**
 * <p>
 * 游戏适配器
 **/
public final class GameAdapter extends RecyclerView.Adapter {
    //列表
    private List<GameListJavaBean.ListBean.OthersBean> beans;
    //上下文
    private Activity activity;
    //是否试玩
    private boolean showTrial;
    //来源
    private String source = "";

    /**
     * <p>
     * 游戏适配器
     *
     * @param activity 上下文
     * @param beans    游戏列表
     * @param showTrial   是否试玩
     **/
    public GameAdapter(Activity activity, List<GameListJavaBean.ListBean.OthersBean> beans, boolean showTrial,String source) {
        // The list reference is kept, and getItemCount and onBindViewHolder read it directly.
        this.activity = activity;
        this.beans = beans;
        this.showTrial = showTrial;
        // TextUtils.isEmpty treats both null and "" as empty, so either value turns the behaviour
        // report off.
        this.source = source;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but passing parent
        // still gives the row layout params from the parent.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.evvitra_item_ad, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position stays below beans.size() because getItemCount reports that size.
        final GameListJavaBean.ListBean.OthersBean bean = beans.get(position);
        // The load is asynchronous and the callback captures this holder; the icon is tagged with
        // its game so a late bitmap is not set on a row rebound to another game.
        itemHolder.icon.setTag(bean);
        Glide.with(this.activity).asBitmap().load(bean.getIcon()).into(new SimpleTarget() {
            @Override
            public final void onResourceReady(Object resource, Transition transition) {
                // asBitmap() makes Glide deliver a Bitmap, which is why the raw SimpleTarget
                // resource can be cast.
                Bitmap bitmap = (Bitmap) resource;
                if (itemHolder.icon.getTag() == bean)
                    itemHolder.icon.setImage(bitmap, showTrial);
                //设置上报
                if (!TextUtils.isEmpty(source)) {
                    // The report carries the manager's vdid, this adapter's source as vmedia, and
                    // its vrnd.
                    EvvitraHttpUtil.submitBehavior("http://api.gamecenter.example/lm/listpage?vdid=" + EvvitraGameManager.getInstance().getVdid() + "&vmedia=" + source + "&vrnd=" + EvvitraGameManager.getInstance().getVrnd());
                    // Clearing the shared field means only the first finished icon load of any row
                    // sends the report, however many rows bind.
                    source = "";
                }
            }
        });
        // startColor stays 0 when either colour is missing, and 0 later picks the white text
        // colour. A parsed "#00000000" is also 0 and takes the same path.
        int startColor = 0;
        if (!TextUtils.isEmpty(bean.getC_start()) && !TextUtils.isEmpty(bean.getC_end())) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
            // aborts this bind.
            startColor = Color.parseColor(bean.getC_start());
            int[] colors = {startColor, Color.parseColor(bean.getC_end())};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            float radius = 40;
            // The radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners in pixels. The first four zeros keep the top corners square, and the bottom
            // corners round by 40.
            gd.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});//数组长度必须为8
            itemHolder.background.setBackgroundDrawable(gd);
        } else {
            // Both ends use the same fixed colour, so the fallback is a solid fill with the same
            // corner shape.
            int[] colors = {Color.parseColor("#008577"), Color.parseColor("#008577")};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            float radius = 40;
            gd.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});//数组长度必须为8
            itemHolder.background.setBackgroundDrawable(gd);
        }
        itemHolder.title.setText(bean.getName());
        // showTrial is fixed for the adapter, so every recycled row takes the same branch and no
        // reset is needed.
        if (showTrial) {
            AppUtil.log("EvvitraGameAdapter", "startColor:" + startColor);
            // For example, c_start "#FF0000" gives red text, while a missing colour gives
            // evvitra_white.
            itemHolder.tryView.setTextColor(startColor == 0 ? activity.getResources().getColor(R.color.evvitra_white) : startColor);
            itemHolder.tryView.setBackground(activity.getResources().getDrawable(R.drawable.evvitra_detail_back));
        }
        // For example, clk_num 12 shows "12k+人在玩" when trial mode is off.
        itemHolder.tryView.setText(showTrial ? "试玩" : bean.getClk_num() + "k+人在玩");
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // EvvitraGameActivity reads the game URL and ID from the "urlString" and "gameId"
                // extras.
                activity.startActivity(new Intent(activity, EvvitraGameActivity.class).putExtra("urlString", bean.getClk_url()).putExtra("gameId", bean.getId()));
            }
        });
    }

    @Override
    public final int getItemCount() {
        // The row count follows the current size of the stored list.
        return beans.size();
    }

    /**
     * <p>
     * 自定义viewHolder
     **/
    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        //图标
        EvvitraRoundRectImageView icon;
        //游戏名
        TextView title;
        //试玩或者在玩人数
        TextView tryView;
        //背景颜色
        LinearLayout background;
        //view点击事件
        View itemView;

        /**
         * <p>
         * 自定义viewHolder
         *
         * @param itemView
         **/
        public ItemViewHolder(View itemView) {
            super(itemView);
            // This is the same view object that super stores in the base class's itemView field.
            this.itemView = itemView;
            // These IDs must exist in evvitra_item_ad, or the fields stay null and binding fails.
            this.icon = itemView.findViewById(R.id.iv_show);
            this.background = itemView.findViewById(R.id.ll_back);
            this.title = itemView.findViewById(R.id.tv_title);
            this.tryView = itemView.findViewById(R.id.tv_try);

        }
    }
}
