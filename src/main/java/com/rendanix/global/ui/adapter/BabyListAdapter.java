/*
 * Binds a list of BabyBean items into two row layouts, a full card with avatar, nickname and age,
 * or an avatar-only cell, and sends a tap on either to BabyArchivesActivity. The base class picks
 * each position's view type, convert hands the item to bindBaby, and bindBaby switches on that
 * type to fill the matching layout. The two avatar loaders share one rule: use the bean's image
 * URL when it is non-empty, otherwise a bundled picture chosen by babySex. The context passed in
 * is used to start the archive screen, so it must be able to launch an activity.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.ui.activity.baby.BabyArchivesActivity;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 宝宝列表
 */
public final class BabyListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * View type keys registered with addItemType; each BabyBean must report one of these, since
     * bindBaby only fills rows whose type is 1 or 2.
     */
    public static final int TYPE_ONE_BABY = 1;
    public static final int TYPE_AVATAR = 2;
    private Context context;

    /**
     * The same list is given to the base class and stored in mData, so later changes to that list
     * are what the adapter displays.
     */
    public BabyListAdapter(Context context, List<BabyBean> data) {
        super(data);
        this.context = context;
        mData = data;
        // Each type is tied to its layout here; a type with no entry has no layout for the base
        // class to inflate.
        addItemType(TYPE_ONE_BABY, R.layout.item_baby_list_one);
        addItemType(TYPE_AVATAR, R.layout.item_baby_avatar);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to BabyBean, so the list must hold only BabyBean instances or this
        // throws ClassCastException.
        bindBaby(helper, (BabyBean) item);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The view type from the holder decides which view ids are looked up; a type other than the
     * two constants leaves the row unbound.
     */
    protected void bindBaby(final BaseViewHolder helper, final BabyBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_ONE_BABY:
                // Tapping the whole card opens the archive screen with fragment_flag 2 and the
                // tapped bean under the key "baby"; the bean must be Serializable for
                // putSerializable.
                helper.getView(R.id.line_home_other_baby_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BabyArchivesActivity.class);
                        intent.putExtra("fragment_flag", 2);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("baby", item);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                //宝宝头像
                loadHomeAvatar((SimpleDraweeView) helper.getView(R.id.home_other_avatar1), item);
                //宝宝昵称
                helper.setText(R.id.home_other_baby_nickname, item.babyNickName);
                // The age text is the precomputed birthDayStr string, shown unchanged.
                helper.setText(R.id.home_other_baby_age, item.birthDayStr);

                break;
            case TYPE_AVATAR:
                // In the avatar-only layout the image itself is the tap target, so the listener
                // goes on the SimpleDraweeView, not on a container.
                final SimpleDraweeView babyAvatar = (SimpleDraweeView) helper.getView(R.id.home_other_baby_avatar);
                loadAvatar(babyAvatar, item);
                babyAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BabyArchivesActivity.class);
                        intent.putExtra("fragment_flag", 2);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("baby", item);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                break;
        }
    }

    /**
     * 头像
     */
    private void loadAvatar(SimpleDraweeView simpleDraweeView, BabyBean babyBean) {
        // A null or empty babyHeadImg counts as missing: sex 0, 1 and 2 pick the unknown, boy and
        // girl placeholders, and any other value loads nothing, leaving whatever the view already
        // shows.
        if (TextUtils.isEmpty(babyBean.babyHeadImg)) {
            switch (babyBean.babySex) {
                case 0:
                    ImageLoader.loadResource(simpleDraweeView, R.mipmap.avatar_unknow_pic2);
                    break;
                case 1:
                    ImageLoader.loadResource(simpleDraweeView, R.mipmap.avatar_boy_pic2);
                    break;
                case 2:
                    ImageLoader.loadResource(simpleDraweeView, R.mipmap.avatar_girl_pic2);
                    break;
            }
        } else {
            ImageLoader.loadUrl(simpleDraweeView, babyBean.babyHeadImg);
        }
    }

    /**
     * 头像
     */
    private void loadHomeAvatar(SimpleDraweeView simpleDraweeView, BabyBean babyBean) {
        // Same rule as loadAvatar but with the home-card placeholder set, so the two layouts can
        // use differently sized default pictures.
        if (TextUtils.isEmpty(babyBean.babyHeadImg)) {
            switch (babyBean.babySex) {
                case 0:
                    ImageLoader.loadResource(simpleDraweeView, R.mipmap.home_unknow_pic);
                    break;
                case 1:
                    ImageLoader.loadResource(simpleDraweeView, R.mipmap.home_boy_pic);
                    break;
                case 2:
                    ImageLoader.loadResource(simpleDraweeView, R.mipmap.home_girl_pic);
                    break;
            }
        } else {
            ImageLoader.loadUrl(simpleDraweeView, babyBean.babyHeadImg);
        }
    }
}
