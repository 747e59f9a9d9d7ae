/*
 * Shows one baby's archive page as a single vertical list that mixes up to five kinds of rows: the
 * selected baby's header, a strip of all babies, exclusive coupons, activity banners and products.
 * The baby passed to newInstance goes through the fragment arguments, and initData asks
 * BabyListRepository for that baby's page. The repository answers through the
 * BabyContract.ArchiveView callbacks, and showArchives rebuilds the mixed row list plus the
 * per-section lists that each row's nested adapter copies when it is bound. Picking a photo for
 * the background goes through the hosting BabyArchivesActivity, which must be attached with
 * setArchivesActivity before initViews runs. That activity reports the uploaded image back here,
 * and the new background is then saved.
 */
package com.rendanix.global.ui.fragment.baby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.home.BabyContract;
import com.rendanix.global.manager.bean.baby.BabyArchivesBean;
import com.rendanix.global.manager.bean.baby.BabyBaseBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.baby.BabyCouponBean;
import com.rendanix.global.manager.bean.baby.BabyCouponListBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.baby.BabyProductBean;
import com.rendanix.global.manager.bean.baby.BabyProductListBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.contract.VouchersCallbacks;
import com.rendanix.global.manager.presenter.BabyListRepository;
import com.rendanix.global.manager.presenter.VouchersRepository;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.baby.BabyArchivesActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.YesNoDialogHelper;
import com.rendanix.tools.Utils.DeviceUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.ItemLayoutProvider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class BabyArchivesFragment extends BaseFragment implements VouchersCallbacks.VouchersDetailListener, BabyContract.ArchiveView, OnItemEventListener, OnRefreshListener {

    /**
     * Request code used for every screen opened on BabyArchivesActivity. onActivityResult tells
     * these results apart from the photo requests (1 and 3) by this value.
     */
    public static final int REQUEST_BABY_ARCHIVES = 1000;
    /**
     * Argument key under which newInstance stores the baby and initViews reads it back. The avatar
     * click also uses it when passing the current baby on.
     */
    private static final String BABY_KEY = "baby";

    private View rootView;
    private SimpleDraweeView bgImage;
    private SimpleDraweeView avatarImage;
    private BabyListRepository archivesPresenter;
    private VouchersRepository couponPresenter;
    private HeaderFooterAdapter adapter;

    /**
     * Paging state for the product section. A full page means products holds exactly pageNo *
     * pageSize entries, for example 8 after the first page.
     */
    private int pageSize = 8;
    private int pageNo = 1;

    /**
     * Rows of the outer list, in display order. Each entry carries a BabyMesssageType from 0 to 4,
     * and getLayoutRes maps that number to a row layout.
     */
    private List items = new ArrayList();
    /**
     * Section lists copied into each nested adapter when its row is bound. showArchives refills
     * them, and showBabyProducts and showCoupons update them, so a rebind shows the latest data.
     */
    private List<BabyCouponBean> coupons = new ArrayList<>();
    private List<BabyArchivesBean.DataBean.ActivitysBean> activities = new ArrayList<>();
    private List<BabyProductBean> products = new ArrayList<>();
    private List<BabyBean> babies = new ArrayList<>();

    private Uri avatarUri;
    private BabyBean currentBaby;
    private BabyArchivesActivity archivesActivity;
    /**
     * Server path of the last uploaded background. It is passed to saveBaby with the current
     * baby's other fields.
     */
    private String backgroundUrl;

    /**
     * Puts the baby into the arguments, so the Bundle holds it and initViews can read it back.
     */
    public static BabyArchivesFragment newInstance(BabyBean baby) {
        Bundle args = new Bundle();
        args.putSerializable(BABY_KEY, baby);
        BabyArchivesFragment fragment = new BabyArchivesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout only once and reuses it on later calls. Because the view is reused, it
     * is first detached from any old parent, since a view that still has a parent cannot be added
     * to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baby_archives, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // Fails with a NullPointerException if the fragment was not created through newInstance,
        // because getArguments() would then be null.
        currentBaby = (BabyBean) getArguments().getSerializable(BABY_KEY);

        initTitleBar();

        RefreshLoadRecyclerView mRlyRecycler = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        RecyclerView recyclerView = mRlyRecycler.getRecyclerView();

        // Picks each row's layout from the item's BabyMesssageType. Items that are not
        // BabyBaseBean, or that carry a type outside 0 to 4, get layout 0.
        ItemLayoutProvider itemLayoutProvider = new ItemLayoutProvider() {
            @Override
            public int getLayoutRes(int position) {
                if (items.get(position) instanceof BabyBaseBean) {
                    switch (((BabyBaseBean) items.get(position)).BabyMesssageType) {
                        case 0:
                            return R.layout.item_baby_message;
                        case 1:
                            return R.layout.item_allbaby_list;
                        case 2:
                            return R.layout.item_baby_exclusive_coupon;
                        case 3:
                            return R.layout.item_baby_exclusive_activities;
                        case 4:
                            return R.layout.item_baby_exclusive_product;
                    }
                }
                return 0;
            }
        };
        // The row view type is the layout id returned above. That is why onItemBound compares
        // getItemViewType() against layout ids.
        adapter = new HeaderFooterAdapter(context, itemLayoutProvider);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        mRlyRecycler.setRefreshListener(this, false, false);
        adapter.setItemListener(this, true, true, true);

        // Dereferences archivesActivity, so setArchivesActivity must be called before this. The
        // callback fires after the activity has uploaded a picked image.
        archivesActivity.setAvatarCallback(new BabyArchivesActivity.AvatarCallback() {
            @Override
            public void onAvatarSelected(UserImageBean.Data data, boolean isAvatar) {
                hideLoading();
                // An avatar result only updates the header image. A background result also stores
                // the path and saves the baby with its existing head image, birthday, nickname,
                // sex and id plus the new background.
                if (isAvatar) {
                    ImageUtils.ImageLoader.loadUrl(avatarImage, UrlUtils.formatImageUrl(data.url));
                } else {
                    ImageUtils.ImageLoader.loadUrl(bgImage, UrlUtils.formatImageUrl(data.url));
                    backgroundUrl = data.url;
                    //保存背景
                    if (currentBaby != null) {
                        archivesPresenter.saveBaby(currentBaby.babyHeadImg, backgroundUrl, currentBaby.babyBirthDay, currentBaby.babyNickName, currentBaby.babySex, currentBaby.babyId);
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        // Stretches the status-bar spacer to the real status bar height, so the transparent title
        // bar sits below the system bar.
        recycler.findView(R.id.state_bar).getLayoutParams().height = DeviceUtils.StatusBarUtil.getStatusBarHeight((Context) activity);

        headerLayout = getHeaderLayout();
        headerLayout.initTitle((CharSequence) "", R.mipmap.icon_back);
        headerLayout.setTitleBarBackgroundResource(ResUtils.getColor2(R.color.transparent));
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }

    /**
     * Builds both repositories with this fragment as their view before the first load.
     * loadArchives calls the baby repository.
     */
    @Override
    public void initData() {
        archivesPresenter = new BabyListRepository(this, lifecycleBinder);
        couponPresenter = new VouchersRepository(BabyArchivesFragment.this, lifecycleBinder);
        loadArchives();
    }

    /**
     * Requests the current baby's page with the present pageSize and pageNo. Nothing is requested
     * while no baby is chosen. The repository is created here if initData has not run yet.
     */
    private void loadArchives() {
        //获取宝贝信息列表
        if (currentBaby == null) {
            return;
        }
        if (archivesPresenter == null) {
            archivesPresenter = new BabyListRepository(this, lifecycleBinder);
        }
        archivesPresenter.loadBabyPage(currentBaby.babyId, pageSize, pageNo);
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int itemViewType) {
        // Dispatches on the layout id that getLayoutRes chose. Every nested section builds a fresh
        // adapter on each bind and copies its section list, so changes to those lists show after a
        // rebind.
        switch (holder.getItemViewType()) {
            case R.layout.item_baby_message:
                bindArchivesHeader(holder, position);
                break;
            case R.layout.item_allbaby_list:
                bindBabyList(holder);
                break;
            case R.layout.item_baby_exclusive_coupon:
                bindCoupons(holder);
                break;
            case R.layout.item_baby_exclusive_product:
                bindProducts(holder);
                break;
            case R.layout.item_baby_exclusive_activities:
                bindActivities(holder);
                break;
            default:
                break;
        }
    }

    //下面是4类子子item
    private void bindBabyList(CommonViewHolder holder) {
        RecyclerView recyclerView = holder.findView(R.id.baby_list_recyclerview);
        // Avatar strip item. A baby's own head image wins. Without one, sex 1 shows the boy
        // picture, sex 2 the girl picture, and any other value the unknown picture.
        BaseQuickAdapter<BabyBean, BaseViewHolder> adapter = new BaseQuickAdapter<BabyBean, BaseViewHolder>(R.layout.item_baby_avatar) {

            @Override
            protected void convert(BaseViewHolder holder, BabyBean baby) {
                SimpleDraweeView homeImage = holder.getView(R.id.home_other_baby_avatar);

                if (!TextUtils.isEmpty(baby.babyHeadImg)) {
                    ImageUtils.ImageLoader.loadUrl(homeImage, baby.babyHeadImg);
                } else if (baby.babySex == 1) {
                    ImageUtils.ImageLoader.loadResource(homeImage, R.mipmap.avatar_boy_pic2);
                } else if (baby.babySex == 2) {
                    ImageUtils.ImageLoader.loadResource(homeImage, R.mipmap.avatar_girl_pic2);
                } else {
                    ImageUtils.ImageLoader.loadResource(homeImage, R.mipmap.avatar_unknow_pic2);
                }
                //处理阴影
                holder.setVisible(R.id.baby_avatar_mask, baby.showMask);
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Copies the babies list at bind time, so later changes to babies need a rebind to appear.
        adapter.getData().addAll(babies);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check guards against a stale position. Tapping a baby makes it current
                // and reloads the whole page for that baby.
                if (babies.size() > position) {
                    currentBaby = babies.get(position);
                    loadArchives();
                }
            }
        });

        //添加宝贝
        TextView tvAddBaby = holder.findView(R.id.tv_add_baby);
        // At three or more babies the add link turns grey and stops responding. Below that, it
        // opens BabyArchivesActivity in mode 1 for a result.
        if (babies.size() >= 3) {
            tvAddBaby.setTextColor(ResUtils.getColor2(R.color.color_9));
            tvAddBaby.setOnClickListener(null);
        } else {
            tvAddBaby.setTextColor(ResUtils.getColor2(R.color.color_3));
            tvAddBaby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addIntent = new Intent(activity, BabyArchivesActivity.class);
                    addIntent.putExtra("fragment_flag", 1);
                    activity.startActivityForResult(addIntent, REQUEST_BABY_ARCHIVES);
                }
            });
        }

    }

    private void bindProducts(CommonViewHolder holder) {
        RecyclerView recyclerView = holder.findView(R.id.baby_product_recyclerview);
        // Vertical scrolling is turned off so this two-column grid stays inside the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(appContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        BaseQuickAdapter<BabyProductBean, BaseViewHolder> adapter = new BaseQuickAdapter<BabyProductBean, BaseViewHolder>(R.layout.item_baby_product_child) {
            @Override
            protected void convert(BaseViewHolder holder, BabyProductBean product) {
                SimpleDraweeView productImage = holder.getView(R.id.baby_archivers_image_product);
                ImageUtils.ImageLoader.loadUrl(productImage, UrlUtils.formatImageUrl(product.imageUrl));
                holder.setText(R.id.baby_archivers__product_desc, product.productName);
                // Price is shown with a yen sign in front of the formatted amount.
                holder.setText(R.id.baby_archivers__product_price,
                        "\u00a5" + MoneyFormatter.formatWithSeparators(product.price));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.getData().addAll(products);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens product details with the product id passed as a String.
                if (products.size() > position) {
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("productId", String.valueOf(products.get(position).productId));
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void bindActivities(CommonViewHolder holder) {
        RecyclerView recyclerView = holder.findView(R.id.baby_activies_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);

        // One banner per activity. Tapping a banner opens its actUrl in WebActivity.
        BaseQuickAdapter<BabyArchivesBean.DataBean.ActivitysBean, BaseViewHolder> adapter = new BaseQuickAdapter<BabyArchivesBean.DataBean.ActivitysBean, BaseViewHolder>(R.layout.item_baby_activities_child) {
            @Override
            protected void convert(BaseViewHolder holder, final BabyArchivesBean.DataBean.ActivitysBean activityItem) {
                SimpleDraweeView imageAd = holder.getView(R.id.baby_archivers_ad);
                ImageUtils.ImageLoader.loadUrl(imageAd, activityItem.actImg);
                imageAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent adIntent = new Intent(activity, WebActivity.class);
                        adIntent.putExtra("url", activityItem.actUrl);
                        activity.startActivity(adIntent);
                    }
                });

            }
        };

        recyclerView.setAdapter(adapter);
        adapter.getData().addAll(activities);
    }

    private void bindCoupons(CommonViewHolder holder) {
        GridView couponGrid = holder.findView(R.id.baby_coupon_gridview);
        BaseListAdapter<BabyCouponBean> couponAdapter = new BaseListAdapter<BabyCouponBean>(appContext, R.layout.item_baby_coupon_child) {
            @Override
            public void convert(CommonViewHolder holder, final BabyCouponBean coupon, int position) {
                if (coupon == null) {
                    return;
                }
                // Shows the amount divided by 100, so a stored 500 shows as 5.
                holder.setText2(R.id.baby_coupon_money, String.valueOf(coupon.amount / 100));
                holder.setText2(R.id.baby_coupon_condition, coupon.conAmountStr);
                holder.setText2(R.id.baby_coupon_name, coupon.name);

                TextView getButton = holder.findView(R.id.baby_coupon_get);
                TextView useButton = holder.findView(R.id.baby_coupon_product);

                // canRecive decides the button's look: false shows the already-received text and
                // style, true shows the receive-now text and style.
                if (!coupon.canRecive) {
                    getButton.setText("已领取");
                    getButton.setBackground(ResUtils.getDrawable2(R.drawable.shape_baby_text_obtained));
                } else {
                    getButton.setText("立即领取");
                    getButton.setBackground(ResUtils.getDrawable2(R.drawable.shape_baby_text_obtain));
                }
                getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //领取优惠券
                        couponPresenter.showError(String.valueOf(coupon.couponId));

                    }
                });

                // Opens the filtered search list with this coupon's id, as a String, under
                // "couponId".
                useButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //使用优惠券的跳转
                        Intent intent = new Intent(activity, SearchListFilterActivity.class);
                        intent.putExtra("couponId", String.valueOf(coupon.couponId));
                        activity.startActivity(intent);
                    }
                });

            }
        };
        // The grid is hidden when there are no coupons and shown again when some arrive.
        couponGrid.setAdapter(couponAdapter);
        couponAdapter.addAll(coupons);
        if (coupons.size() == 0) {
            couponGrid.setVisibility(View.GONE);
        } else {
            couponGrid.setVisibility(View.VISIBLE);
        }
    }

    private void bindArchivesHeader(CommonViewHolder holder, int position) {
        // Only binds when the row really is the selected-baby bean. The image views are kept in
        // fields so the avatar callback in initViews can load new images into them later.
        if (items.get(position) instanceof BabyArchivesBean.DataBean.SelectBabyBean) {
            BabyArchivesBean.DataBean.SelectBabyBean selectBaby = (BabyArchivesBean.DataBean.SelectBabyBean) items.get(position);
            if (selectBaby != null) {
                bgImage = holder.findView(R.id.boby_bg);
                avatarImage = holder.findView(R.id.rela_baby_avatar);
                //背景
                if (TextUtils.isEmpty(selectBaby.babyBackImg)) {
                    bgImage.setImageResource(R.mipmap.baby_archives_title_bg);
                } else {
                    ImageUtils.ImageLoader.loadUrl(bgImage, selectBaby.babyBackImg);
                }

                // Without a head image, the picture follows sex: 0 unknown, 1 boy, 2 girl. Any
                // other value leaves the image as it was.
                if (TextUtils.isEmpty(selectBaby.babyHeadImg)) {
                    if (selectBaby.babySex == 0) {
                        avatarImage.setImageResource(R.mipmap.avatar_unknow_pic2);
                    } else if (selectBaby.babySex == 1) {
                        avatarImage.setImageResource(R.mipmap.avatar_boy_pic2);
                    } else if (selectBaby.babySex == 2) {
                        avatarImage.setImageResource(R.mipmap.avatar_girl_pic2);
                    }

                } else {
                    ImageUtils.ImageLoader.loadUrl(avatarImage, selectBaby.babyHeadImg);
                }

                //昵称
                holder.setText2(R.id.baby_archivers_nickname, selectBaby.babyNickName);

                //年龄
                holder.setText2(R.id.baby_archivers_age, selectBaby.birthDayStr);

                // Opens BabyArchivesActivity in mode 3 with the current baby, for a result.
                avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //头像跳转到宝贝档案页面
                        Intent intent = new Intent(activity, BabyArchivesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BABY_KEY, currentBaby);
                        intent.putExtras(bundle);
                        intent.putExtra("fragment_flag", 3);
                        activity.startActivityForResult(intent, REQUEST_BABY_ARCHIVES);
                    }
                });
            }
            // Marks the coming pick as not from the camera flag's false state, then offers camera
            // or gallery.
            holder.setOnClickListener(R.id.boby_bg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击背景跳转到编辑背景
                    archivesActivity.setFromCamera(false);
                    showPhotoPicker();
                }
            });
        }
    }

    //拍照或者从相册获取选择框
    private void showPhotoPicker() {
        // Camera results use request code 1 and gallery results use request code 3. Both come back
        // through onActivityResult, which forwards them to archivesActivity.
        YesNoDialogHelper.showYesNoDialog(activity, "拍照", "从相册获取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_yes:
                        // The capture target Uri is stored here and handed to archivesActivity
                        // before the camera starts, so the activity can find the photo when the
                        // result arrives. When no intent can be built, nothing starts.
                        Intent takeIntent = IntentHelper.buildCameraIntent(AppConstants.AVATAR_DIR, "yh_global_avator.jpg", activity, new IntentHelper.ImageCaptureCallback() {
                            @Override
                            public void onCaptured(Uri uri) {
                                avatarUri = uri;
                                archivesActivity.setImageUri(avatarUri);
                            }
                        });
                        if (takeIntent != null) {
                            startActivityForResult(takeIntent, 1);
                        }
                        break;
                    case R.id.dialog_no:
                        Intent intent = ImageCropHelper.createImagePickIntent();
                        startActivityForResult(intent, 3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Request code 1 is the load-more event. Example: with pageSize 8 and pageNo 1, eight products
     * count as a full page, so pageNo becomes 2, the next page is requested and the footer shows
     * loading. A short page shows the footer error state when there are products and hides the
     * footer when there are none.
     */
    @Override
    public void onItemEvent(int requestCode, int position, View view, Object obj) {
        switch (requestCode) {
            case 1:
                // 商品列表满页时加载下一页
                if (products.size() == (pageNo * pageSize)) {
                    pageNo++;
                    if (currentBaby != null) {
                        archivesPresenter.loadBabyCoupons(currentBaby.babyId, currentBaby.ageGroup, pageSize, pageNo);
                    }
                    adapter.showFooterLoading();
                } else {
                    if (products.size() > 0) {
                        adapter.showFooterError();
                    } else {
                        adapter.showFooterHidden();
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Results for REQUEST_BABY_ARCHIVES with result code 1001 reload the member's babies. All
     * other request codes, such as the photo codes 1 and 3, go to archivesActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BABY_ARCHIVES) {
            //在选择宝贝的时候处理
            if (resultCode == 1001) {
                archivesPresenter.loadBabyDetail(UserManager.getInstance().getMemberId());
            }
        } else {
            archivesActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty or missing list closes this screen and opens BabyArchivesActivity in mode 1 to add
     * a baby. Otherwise the first baby becomes current and its page is loaded.
     */
    @Override
    public void showBabyList(BabyListBean babyList) {
        if (babyList == null) {
            return;
        }
        if (babyList.data == null || babyList.data.size() == 0) {
            Intent intent = new Intent(activity, BabyArchivesActivity.class);
            intent.putExtra("fragment_flag", 1);
            activity.finish();
            activity.startActivityForResult(intent, REQUEST_BABY_ARCHIVES);
        } else {
            //默认显示index=0的宝贝信息
            currentBaby = babyList.data.get(0);
            loadArchives();
        }
    }

    /**
     * Rebuilds the page from scratch. Sections are added in a fixed order: header 0, babies 1,
     * coupons 2, activities 3, products 4. Any section whose data is null or empty is left out, so
     * row positions shift with the data.
     */
    @Override
    public void showArchives(BabyArchivesBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        items.clear();
        products.clear();
        coupons.clear();
        activities.clear();
        babies.clear();
        if (bean.data.selectBaby != null) {
            BabyArchivesBean.DataBean.SelectBabyBean selectBaby = bean.data.selectBaby;
            selectBaby.BabyMesssageType = 0;
            items.add(selectBaby);
        }

        if (bean.data.allBabys != null && bean.data.allBabys.size() > 0) {
            BabyArchivesBean.DataBean dataBean = new BabyArchivesBean.DataBean();
            dataBean.allBabys = new ArrayList<BabyBean>();
            dataBean.BabyMesssageType = 1;
            //非当前宝贝显示阴影
            for (BabyBean baby : bean.data.allBabys) {
                // Compares ids with the current baby to decide which avatars get the shading mask.
                baby.showMask = (baby.babyId != currentBaby.babyId);
            }
            dataBean.allBabys.addAll(bean.data.allBabys);
            items.add(dataBean);
            babies.addAll(dataBean.allBabys);
        }

        if (bean.data.coupons != null && bean.data.coupons.size() > 0) {
            BabyArchivesBean.DataBean dataBean = new BabyArchivesBean.DataBean();
            dataBean.BabyMesssageType = 2;
            dataBean.coupons = bean.data.coupons;
            items.add(dataBean);
            coupons.addAll(dataBean.coupons);
        }

        if (bean.data.activitys != null && bean.data.activitys.size() > 0) {
            BabyArchivesBean.DataBean dataBean = new BabyArchivesBean.DataBean();
            dataBean.BabyMesssageType = 3;
            dataBean.activitys = bean.data.activitys;
            items.add(dataBean);
            activities.addAll(dataBean.activitys);
        }

        if (bean.data.productVOs != null && bean.data.productVOs.size() > 0) {
            BabyArchivesBean.DataBean dataBean = new BabyArchivesBean.DataBean();
            dataBean.BabyMesssageType = 4;
            dataBean.productVOs = bean.data.productVOs;
            items.add(dataBean);
            products.addAll(dataBean.productVOs);
        }


        // Replaces the adapter contents with the rebuilt rows and forces a full rebind, so every
        // nested section picks up the new lists.
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBabyProducts(BabyProductListBean list) {
        if (list == null || list.data == null) {
            return;
        }
        // The first page replaces the product list and later pages append to it. The outer rebind
        // then rebuilds the product grid from the list.
        if (pageNo == 1) {
            products.clear();
        }

        products.addAll(list.data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Coupons are always replaced, not appended, and then every row is rebound.
     */
    @Override
    public void showCoupons(BabyCouponListBean list) {
        if (list == null || list.data == null) {
            return;
        }

        coupons.clear();
        coupons.addAll(list.data);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showBabyInfo(BabyBean baby) {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public void showCouponError(String msg) {

    }

    @Override
    public void showProductError(String msg) {

    }

    public void onRequestStart() {

    }

    public void onRequestFinish() {

    }

    @Override
    public void showSaveResult(String result) {

    }

    @Override
    public void showArchivesDeleteResult(String result) {

    }

    /**
     * Must be called before initViews, which registers the avatar callback on this activity and
     * uses it for photo picking and result forwarding.
     */
    public void setArchivesActivity(BabyArchivesActivity archivesActivity) {
        this.archivesActivity = archivesActivity;
    }

    @Override
    public void showVouchersDetail(VouchersBean bean) {
        // 100:成功
        if (bean == null || bean.data == null) {
            return;
        }
        // Status "100" means the coupon was received. The page for the current baby is then
        // requested again, so the coupon buttons update. The server message is shown whenever it
        // is present, whatever the status.
        if ("100".equals(bean.data.status)) {
            //领取成功刷新优惠券
            archivesPresenter.loadBabyArchives(currentBaby.babyId, currentBaby.ageGroup);

        }
        if (!TextUtils.isEmpty(bean.data.msg)) {
            ToastUtils.show(activity, bean.data.msg);
        }

    }

    @Override
    public void showVouchersDetailError(String msg) {
        // Shows a fixed receive-failed message and ignores the text passed in.
        ToastUtils.showError(activity, "领取失败");
    }
}
