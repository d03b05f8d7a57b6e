/*
 * Shows an audio-only live line: a rotating author avatar with a background ring, an animated GIF
 * halo, and a play button. The constructor inflates the layout and builds a single endless
 * rotation. startAnimation resizes the three images and starts that rotation, and clearAnimation
 * stops it. A tap on the play button goes to the IEnterpriseLiveAudioView receiver stored by init,
 * so init must run before taps have any effect.
 */
package com.nd.smartcan.live.ui.widget.remindview;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.utils.ScreenUtils;

public class EnterpriseLiveAudioLineView extends LinearLayout implements View.OnClickListener {

    /**
     * Receiver of play-button taps; stays null until init is called.
     */
    private IEnterpriseLiveAudioView iEnterpriseLiveAudioView;
    private Context mContext;
    private LayoutInflater mInflater;
    private View coreView;
    private ImageView ivAuthorHead;
    private ImageView ivAuthorHeadBg;
    private ImageView ivAuthorHeadGif;
    private Button btnPlay;
    RotateAnimation rotateAnimation;

    /**
     * Stores the receiver that onClick calls; calling init again replaces the earlier receiver.
     */
    public void init(VideoLiveBroadcast videoLiveBroadcast, IEnterpriseLiveAudioView iEnterpriseLiveAudioView) {
        this.iEnterpriseLiveAudioView = iEnterpriseLiveAudioView;
    }

    public interface IEnterpriseLiveAudioView {

        void audioToStudio();

    }

    @Override
    public void onClick(View v) {

        // Only the play button is wired to this listener, and with no receiver set the tap does
        // nothing.
        if (v.getId() == R.id.btn_play) {
            if (iEnterpriseLiveAudioView != null) {
                iEnterpriseLiveAudioView.audioToStudio();
            }
        }
    }

    public EnterpriseLiveAudioLineView(Context context) {
        this(context, null);
    }

    public EnterpriseLiveAudioLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterpriseLiveAudioLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(context);

        // Inflated with no parent, so the XML root's own layout attributes are dropped; the
        // addView below gives it MATCH_PARENT in both directions instead.
        coreView = mInflater.inflate(R.layout.live_layout_reminds_live_audio_enterprise, null);
        ivAuthorHead = (ImageView) coreView.findViewById(R.id.iv_author_head);
        ivAuthorHeadBg = (ImageView) coreView.findViewById(R.id.iv_author_head_bg);
        ivAuthorHeadGif = (ImageView) coreView.findViewById(R.id.iv_author_head_gif);
        btnPlay = (Button) coreView.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);

        addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // One full turn about the view's centre, with the pivot at half width and half height. It
        // is built once and reused by every startAnimation call.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear timing keeps the speed constant with no easing at each loop: 360 degrees over
        // 4000 ms is 90 degrees per second.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(4000);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(0);//执行前的等待时间

    }

    public void startAnimation(int orientation) {
        //gif
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAuthorHeadGif.getLayoutParams();
        // The casts require each image to sit directly inside a RelativeLayout in the inflated
        // layout; any other parent throws ClassCastException. Sizes are given in dp through
        // ScreenUtils.dip2px: halo 95, ring 50 and avatar 40, so the halo is largest and the
        // avatar smallest.
        layoutParams.width = ScreenUtils.dip2px(mContext, 95);
        layoutParams.height = ScreenUtils.dip2px(mContext, 95);
        ivAuthorHeadGif.setLayoutParams(layoutParams);
        //bg
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ivAuthorHeadBg.getLayoutParams();
        layoutParams2.width = ScreenUtils.dip2px(mContext, 50);
        layoutParams2.height = ScreenUtils.dip2px(mContext, 50);
        ivAuthorHeadBg.setLayoutParams(layoutParams2);
        //head
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ivAuthorHead.getLayoutParams();
        layoutParams3.width = ScreenUtils.dip2px(mContext, 40);
        layoutParams3.height = ScreenUtils.dip2px(mContext, 40);
        ivAuthorHead.setLayoutParams(layoutParams3);

        // Only the avatar rotates; the ring and halo stay still. Glide then loads the GIF drawable
        // by resource id into the halo, caching on disk with DiskCacheStrategy.ALL, and
        // dontAnimate suppresses any transition animation.
        ivAuthorHead.startAnimation(rotateAnimation);

        ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(Integer.valueOf(R.drawable.live_audio_line_head_gif))
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .dontAnimate())
                .into(ivAuthorHeadGif);
    }

    @Override
    public void clearAnimation() {
        // Overrides the View method but stops only the avatar's rotation; the halo image is left
        // as it is.
        ivAuthorHead.clearAnimation();
    }

}
