/*
 * Shows a full-screen card described by a TopPullData.Payload passed as a Serializable Intent
 * extra under ModuleKeys.topPull. onCreate binds the views first and then reads the payload. It
 * fills the action label, its tinted background, the name and the detail, then starts two Glide
 * bitmap loads whose callbacks set the large and small rounded images. A BottomToTopFinishLayout
 * closes the activity through its finish listener.
 */
package evvitra.cn.game.custom.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import evvitra.cn.game.R;
import evvitra.cn.game.custom.model.TopPullData;
import evvitra.cn.game.game.EvvitraRoundRectImageView;
import evvitra.cn.game.ui.BottomToTopFinishLayout;

public class EvvitraTopPullActivity extends AppCompatActivity {
    private BottomToTopFinishLayout finishLayout;
    private EvvitraRoundRectImageView bigImage;
    private EvvitraRoundRectImageView smallImage;
    private TextView nameText;
    private TextView detailText;
    private TextView actionText;
    private TopPullData.Payload payload;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_top_pull_main);
        bigImage = findViewById(R.id.evvitra_game_big_image);
        smallImage = findViewById(R.id.evvitra_game_small_image);
        nameText = findViewById(R.id.tv_name);
        detailText = findViewById(R.id.tv_detail);
        actionText = findViewById(R.id.tv_action);

        Intent intent = getIntent();
        payload = (TopPullData.Payload) intent.getSerializableExtra(ModuleKeys.topPull);
        // Without a payload the views stay unfilled, and the method returns before the finish
        // listener below is attached.
        if (payload == null) {
            return;
        }
        // 文案和颜色
        actionText.setText(payload.getContent().getAction().getText());
        // The payload color holds hex digits without the leading '#', so "FF5722" becomes
        // "#FF5722" before parsing; a string that parseColor rejects throws
        // IllegalArgumentException here.
        int color = Color.parseColor("#" + payload.getContent().getAction().getColor());
        // This drawable must be a GradientDrawable, because the next step casts it to that type to
        // tint its fill with the parsed color.
        Drawable backDrawable = getResources().getDrawable(R.drawable.evvitra_game_open_back);
        ((GradientDrawable) backDrawable).setColor(color);
        actionText.setBackground(backDrawable);
        nameText.setText(payload.getContent().getInfo().getName());
        detailText.setText(payload.getContent().getInfo().getDetail());
        // Glide.with(this) ties both loads to this activity's lifecycle; each SimpleTarget gets
        // the decoded Bitmap asynchronously and hands it to the rounded image view, so the images
        // can appear after onCreate has returned.
        Glide.with(this).asBitmap()
                .load(payload.getContent().getInfo().getBigImageUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bigImage.setImage(resource, false);
                    }
                });
        Glide.with(this).asBitmap()
                .load(payload.getContent().getInfo().getSmallImageUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        smallImage.setImage(resource, false);
                    }
                });
        finishLayout = findViewById(R.id.finish_back);
        // The layout reports its finish gesture here, and finishing this activity is the only
        // response.
        finishLayout.setOnFinishListener(new BottomToTopFinishLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                EvvitraTopPullActivity.this.finish();
            }
        });
    }

}
