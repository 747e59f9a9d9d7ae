package com.rendanix.parallelcar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.activity.PCBuyCarActivity;
import com.rendanix.parallelcar.activity.PCGoodDetailsActivity;
import com.rendanix.parallelcar.activity.PCNewsActivity;
import com.rendanix.parallelcar.base.PCBaseFragment;
import com.rendanix.parallelcar.bean.PCCarInfo;
import com.rendanix.parallelcar.bean.PCHomeBean;
import com.rendanix.parallelcar.contract.HomeContract;
import com.rendanix.parallelcar.presenter.HomePresenter;
import com.rendanix.parallelcar.utils.PriceFormatter;
import com.rendanix.parallelcar.widget.PCNodataView;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 平行车首页：车辆列表，买车频道与资讯入口；标题栏右边拨打展厅电话
 */
public final class PCHomeFragment extends PCBaseFragment implements HomeContract.HomeView, OnItemEventListener {

    private BaseRecyclerAdapter adapter;
    private PCNodataView noDataView;
    private HomePresenter presenter;

    /**
     * @param refPage the page the channel was opened from (ref_page of the BI reports)
     */
    public static PCHomeFragment newInstance(String refPage) {
        Bundle bundle = new Bundle();
        bundle.putString("ref_page", refPage);
        PCHomeFragment fragment = new PCHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pc_fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title = getArguments() == null ? null : getArguments().getString("ref_page");
        setTitleStyle("平行进口车", R.mipmap.pc_ic_back_gray, R.mipmap.pc_phone, R.color.pc_white, R.color.pc_color_3);
        noDataView = (PCNodataView) recycler.findView(R.id.pc_nodata);
        noDataView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadHome();
            }
        });
        recycler.findView(R.id.pc_home_buycar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PCBuyCarActivity.class));
            }
        });
        recycler.findView(R.id.pc_home_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PCNewsActivity.class));
            }
        });
        RecyclerView recyclerView = (RecyclerView) recycler.findView(R.id.pc_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseRecyclerAdapter(getActivity(), R.layout.pc_item_home_car);
        adapter.setItemListener(this, false, true, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRightClick(View view) {
        // The showroom's number comes with the home answer; nothing is dialled before it.
        if (!TextUtils.isEmpty(PCCarInfo.getInstance().getCarTelePhone())) {
            PhoneUtils.callPhone(context, PCCarInfo.getInstance().getCarTelePhone());
        }
    }

    @Override
    public void initData() {
        presenter = new HomePresenter(this, bindUntilEvent(FragmentEvent.DESTROY));
        presenter.loadHome();
    }

    @Override
    public void showHome(PCHomeBean homeBean) {
        if (homeBean == null || homeBean.data == null) {
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(homeBean.data.telePhone)) {
            PCCarInfo.getInstance().setCarTelePhone(homeBean.data.telePhone);
        }
        adapter.setData(homeBean.data.cars);
        noDataView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed() {
        noDataView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {
        PCHomeBean.CarBean car = (PCHomeBean.CarBean) adapter.getItem(position);
        if (car == null) {
            return;
        }
        holder.setText(R.id.pc_title, car.goodsName);
        // Units of 1/10000 shown in 万, rounded half up like the detail page.
        holder.setText(R.id.tv_car_price, PriceFormatter.format((car.unCrossedPrice + 5000) / 10000) + "万");
        ImageLoader.load((SimpleDraweeView) holder.getView(R.id.pc_pic), car.goodsImageUrl);
    }

    @Override
    public void onItemEvent(int event, int position, View view, Object data) {
        if (event == BaseRecyclerAdapter.EVENT_CLICK && data instanceof PCHomeBean.CarBean) {
            Intent intent = new Intent(activity, PCGoodDetailsActivity.class);
            intent.putExtra(PCGoodDetailsActivity.PRODUCT_ID_KEY, ((PCHomeBean.CarBean) data).productId);
            intent.putExtra("ref_page", title);
            startActivity(intent);
        }
    }
}
