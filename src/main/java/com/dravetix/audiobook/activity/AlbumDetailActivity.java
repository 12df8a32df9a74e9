/*
 * Shows one album passed in by `startMe`. The header has the cover, a blurred cover background,
 * play count, finished state and announcer. Below it are the HTML intro, whose images load
 * asynchronously through Glide, and a pager with the program list and an optional similar-albums
 * tab. The shelf checkbox talks over EventBus: creation posts a query, the
 * `QuestAudioBookIsExistsShelfEvent` reply sets the box, and user taps post add or delete events.
 * Statistics record a browse and start an exposure at creation, and the exposure ends in
 * `onDestroy`.
 */
package com.dravetix.audiobook.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.yingyongduoduo.ad.config.AppConfig;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.AlbumDetailTabFragmentPagerAdapter;
import com.dravetix.audiobook.base.BaseActivity;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.event.AddAudioBookShelfDatabaseEvent;
import com.dravetix.audiobook.event.DeleteAudioBookShelfDatabaseEvent;
import com.dravetix.audiobook.event.QuestAudioBookByShelfEvent;
import com.dravetix.audiobook.event.QuestAudioBookIsExistsShelfEvent;
import com.dravetix.audiobook.fragment.AlbumProgramListFragment;
import com.dravetix.audiobook.fragment.AlbumSimilarListFragment;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyStatisHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专辑详情页
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The album travels as a Parcelable under the key "album", which `initData` reads back.
     */
    public static void startMe(Context context, Album item) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("album", item);
        context.startActivity(intent);
    }

    private Album mAlbum;
    private DBHelper mDBHelper;

    private CheckBox mCbFavorite;
    private TextView mTvIntroTitle;
    private TextView mTvIntro;
    private View mListLayout;
    private TextView mTvExpand;
    private TextView mTvRecommend;

    private AlbumProgramListFragment mAlbumProgramListFragment;
    private AlbumSimilarListFragment mAlbumSimilarListFragment;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_detail;
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `initData` must run first, because every step of `initViews` reads `mAlbum`.
        initData();
        initViews();
    }

    private void initData() {
        mAlbum = getIntent().getParcelableExtra("album");
    }

    private void initViews() {
        initTitle(mAlbum.getAlbumTitle());

        setDynamicBackground();

        mDBHelper = new DBHelper(this);
        mCbFavorite = findViewById(R.id.cb_favorite);

        // Asks for the album's shelf state. The reply arrives in
        // `questAudioBookIsExistsShelfEvent`, which sets the checkbox in code.
        EventBus.getDefault().post(new QuestAudioBookByShelfEvent("" + mAlbum.getId()));
        mCbFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    // Only real taps pass this check. Programmatic `setChecked` calls from the
                    // shelf reply or from the reset below return here, so they never post add or
                    // delete events.
                    if (!compoundButton.isPressed()) return;
                    if (isChecked) {
                        // Adding needs the program list loaded, since its first track supplies the
                        // saved track id and title. Otherwise the box is unchecked again and
                        // nothing is posted.
                        if (mAlbumProgramListFragment == null || mAlbumProgramListFragment.mAdapter == null || mAlbumProgramListFragment.mAdapter.getItemCount() == 0) {
                            ToastUtils.showLongToast("请加载列表数据再加入书架");
                            mCbFavorite.setChecked(false);
                            return;
                        }
                        Track track = mAlbumProgramListFragment.mAdapter.getList().get(0);
                        // The shelf entry carries the album id as a string, title, announcer
                        // nickname ("" when there is no announcer), track count, all three cover
                        // sizes and the first track's id and title.
                        AddAudioBookShelfDatabaseEvent event = new AddAudioBookShelfDatabaseEvent("" + mAlbum.getId(), mAlbum.getAlbumTitle(),
                                mAlbum.getAnnouncer() == null ? "" : mAlbum.getAnnouncer().getNickname(), mAlbum.getIncludeTrackCount(), mAlbum.getCoverUrlLarge(),
                                mAlbum.getCoverUrlMiddle(), mAlbum.getCoverUrlSmall(), track.getDataId(), track.getTrackTitle());
                        EventBus.getDefault().post(event);
                    } else {
                        DeleteAudioBookShelfDatabaseEvent event = new DeleteAudioBookShelfDatabaseEvent("" + mAlbum.getId());
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mTvIntroTitle = findViewById(R.id.tv_intro_title);
        mTvIntro = findViewById(R.id.tv_intro);
        findViewById(R.id.tv_retract).setOnClickListener(this);
        // With an empty intro the view keeps its layout text. Otherwise `<img>` tags go through
        // `MyImageGetter`, and long text scrolls inside the view.
        if (!TextUtils.isEmpty(mAlbum.getShortRichIntro())) {
            mTvIntro.setText(HtmlCompat.fromHtml(mAlbum.getShortRichIntro(), HtmlCompat.FROM_HTML_MODE_COMPACT, new MyImageGetter(), null));
            mTvIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // 5 dp converted to pixels for the cover's rounded corners.
        int cornerRadius = CommonUtils.dip2px(this, 5);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        Glide.with(this).load(mAlbum.getCoverUrlLarge())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)))
                .into(ivIcon);
        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(mAlbum.getAlbumTitle());
        TextView tvPlayCount = findViewById(R.id.tv_play_count);
        tvPlayCount.setText(CommonUtils.formatPlayCount(mAlbum.getPlayCount()));
        TextView tvFinished = findViewById(R.id.tv_finished);
        int isFinished = mAlbum.getIsFinished();
        // A value of 1 shows "未完结" (unfinished) and 2 shows "已完结" (finished); any other value
        // hides the label.
        if (isFinished == 1) {
            tvFinished.setText("未完结");
        } else if (isFinished == 2) {
            tvFinished.setText("已完结");
        } else {
            tvFinished.setVisibility(View.GONE);
        }

        Announcer announcer = mAlbum.getAnnouncer();
        // Without an announcer, the avatar and name views keep whatever the layout gives them.
        if (announcer != null) {
            ImageView ivAnchor = findViewById(R.id.iv_anchor);
            Glide.with(this).load(announcer.getAvatarUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivAnchor);
            TextView tvAnchorName = findViewById(R.id.tv_anchor_name);
            tvAnchorName.setText(announcer.getNickname());
        }

        mTvRecommend = findViewById(R.id.tv_recommend);
        mTvRecommend.setText(mAlbum.getRecommendReason());

        mTvExpand = findViewById(R.id.tv_expand);
        mTvExpand.setOnClickListener(this);

        mListLayout = findViewById(R.id.list_layout);

        initTabView();

        recordData();
    }

    /**
     * Starts an exposure record that `onDestroy` closes with `singleExposureRecordEnd` for the
     * same album id.
     */
    private void recordData() {
        XmlyStatisHelper.getInstance().addAlbumBrowse(mAlbum.getId());
        XmlyStatisHelper.getInstance().singleExposureRecordStart(mAlbum.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void questAudioBookIsExistsShelfEvent(QuestAudioBookIsExistsShelfEvent event) {
        try {
            // The reply may concern any album, so it is matched by comparing string ids, the same
            // `"" + id` form used when querying.
            if (event.getOutBookId().equals("" + mAlbum.getId())) {
                mCbFavorite.setChecked(event.isExists());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against an activity started without an album extra, where no exposure was
        // started.
        if (mAlbum != null) {
            XmlyStatisHelper.getInstance().singleExposureRecordEnd(mAlbum.getId());
        }
        super.onDestroy();
    }

    private void initTabView() {
        mTabLayout = findViewById(R.id.tabyout);
        mViewPager = findViewById(R.id.viewpager);

        List<String> titleList = new ArrayList<>();
        titleList.add("节目");
        // The tab titles and the fragment list test the same flag, so the second title exists only
        // when the similar fragment is added.
        if (AppConfig.getAudioBookShowRecommend()) {
            titleList.add("找相似");
        }
        // Both fragments receive the same Bundle holding the album.
        Bundle bundle = new Bundle();
        bundle.putParcelable("album", mAlbum);
        List<Fragment> fragmentList = new ArrayList<>(titleList.size());
        mAlbumProgramListFragment = new AlbumProgramListFragment();
        mAlbumProgramListFragment.setArguments(bundle);
        mAlbumSimilarListFragment = new AlbumSimilarListFragment();
        mAlbumSimilarListFragment.setArguments(bundle);
        fragmentList.add(mAlbumProgramListFragment);
        if (AppConfig.getAudioBookShowRecommend()) {
            fragmentList.add(mAlbumSimilarListFragment);
        }
        AlbumDetailTabFragmentPagerAdapter adapter = new AlbumDetailTabFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(0);
        // 将TabLayout和ViewPager进行关联
        mTabLayout.setupWithViewPager(mViewPager, false);
    }

    private void setDynamicBackground() {
        String mUrl = mAlbum.getCoverUrlLarge();
        SimpleDraweeView draweeView = findViewById(R.id.sdvBac);

        // The cover is downscaled to 60×120 before decoding, then blurred in one box-blur pass
        // with radius 36. The small size keeps the blur cheap and makes it coarse.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(mUrl)).setPostprocessor(new IterativeBoxBlurPostProcessor(1, 36))
                .setResizeOptions(new ResizeOptions(60, 120))
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController());
        controllerBuilder.setImageRequest(request);
        draweeView.setController(controllerBuilder.build());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // "Expand" shows the intro and hides the list; "retract" does the reverse.
        if (id == R.id.tv_expand) {
            changeTabVisible(false);
        } else if (id == R.id.tv_retract) {
            changeTabVisible(true);
        }
    }

    private void changeTabVisible(boolean isRetract) {
        // `true` shows the list and the expand button and hides both intro views, with the
        // recommendation cut to one line. `false` gives the opposite states, with the
        // recommendation wrapping freely.
        if (isRetract) {
            mTvExpand.setVisibility(View.VISIBLE);
            mTvIntro.setVisibility(View.GONE);
            mTvIntroTitle.setVisibility(View.GONE);
            mListLayout.setVisibility(View.VISIBLE);
            mTvRecommend.setSingleLine(true);
        } else {
            mTvExpand.setVisibility(View.GONE);
            mTvIntro.setVisibility(View.VISIBLE);
            mTvIntroTitle.setVisibility(View.VISIBLE);
            mListLayout.setVisibility(View.GONE);
            mTvRecommend.setSingleLine(false);
        }
    }

    /**
     * `Html` needs a drawable at once, so an empty placeholder is returned, and Glide fills it in
     * later through `MySimpleTarget`.
     */
    private class MyImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            MyBitmapDrawable drawable = new MyBitmapDrawable();
            MySimpleTarget target = new MySimpleTarget(drawable);
            Glide.with(mActivity)
                    .asBitmap()
                    .load(source)
                    .into(target);
            return drawable;
        }
    }

    /**
     * A placeholder that draws nothing until `setDrawable` supplies the loaded image, after which
     * `draw` delegates to it.
     */
    private class MyBitmapDrawable extends BitmapDrawable {

        private Drawable drawable;

        MyBitmapDrawable() {
            super();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Scales each loaded intro image to the screen width minus 14 dp, keeping its aspect ratio.
     */
    private class MySimpleTarget extends SimpleTarget<Bitmap> {
        private float maxWidth;
        private final MyBitmapDrawable mDrawable;

        public MySimpleTarget(MyBitmapDrawable drawable) {
            super();
            this.mDrawable = drawable;
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int padding = CommonUtils.dip2px(mActivity, 14);
            maxWidth = dm.widthPixels - padding;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Drawable drawable = new BitmapDrawable(getResources(), resource);
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            int newHeight;
            // Both branches compute h × maxWidth / w. For example, with maxWidth 1038, a 519×300
            // image becomes 1038×600, and a 2076×400 image becomes 1038×200.
            int newWidth = (int) maxWidth;
            if (maxWidth > w) {
                newHeight = Math.round(h * (maxWidth / w));
            } else {
                newHeight = Math.round(h / (w / maxWidth));
            }
            // Bounds go on both objects: the text layout sizes the image span from the
            // placeholder's bounds, while the inner drawable draws into its own.
            drawable.setBounds(0, 0, newWidth, newHeight);
            mDrawable.setBounds(0, 0, newWidth, newHeight);

            mDrawable.setDrawable(drawable);
            // Setting the same text again makes the `TextView` lay out the spans again with the
            // new image size; `invalidate` then redraws it.
            mTvIntro.setText(mTvIntro.getText());
            mTvIntro.invalidate();
        }
    }
}
