/*
 * Shows a per-day statistics table of traffic, sales or fans over a date range, chosen by the
 * "type" intent extra. initData reads the range from the intent, or falls back to the seven days
 * ending yesterday, then sets the headers by type, builds the adapter and calls loadData. loadData
 * writes the range into the date label and asks the presenter for rows. The presenter answers
 * through showFansList or showFansStat, and both replace the adapter data and switch between the
 * content view and the empty view. The month fields hold zero-based Calendar months: they are
 * raised by one for the calendar popup and lowered by one when it returns.
 */
package com.rendanix.weidian.ui.activity.found;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDMicroShopFansGetShopStatDataBean;
import com.rendanix.weidian.contract.FansStatContract;
import com.rendanix.weidian.presenter.FansStatPresenter;
import com.rendanix.weidian.ui.fragment.FoundFragment;
import com.rendanix.weidian.ui.pop.CalendarPopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class WDStatisticalDetailActivity extends BaseActivity4 implements OnRefreshListener, FansStatContract.View2,
        BaseQuickAdapter.RequestLoadMoreListener
{
	/**
	 * Holds the table rows. Each presenter callback replaces its data list in full rather than
	 * appending to it.
	 */
	private BaseQuickAdapter<WDMicroShopFansGetShopStatDataBean.DataBean.ListBean, BaseViewHolder> adapter;
	private RecyclerView recyclerView;
	private TextView titleText;
	private View emptyView;
	private View contentView;

	//起始年
	private int startYear;

	//起始月
	private int startMonth;

	//起始日
	private int startDay;

	//结束年
	private int endYear;

	//结束月
	private int endMonth;

	//结束日
	private int endDay;

	/**
	 * Shows the current range as "start 至 end". Tapping it opens the calendar popup.
	 */
	private TextView dateText;
	private TextView calendarText;
	private TextView secondText;
	private TextView thirdText;
	private FansStatPresenter presenter;

	/**
	 * Formats zero-based Calendar fields as one-based text, so month 0, day 5 of a year formats as
	 * that year followed by -01-05.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Type codes compared with the intent's "type". Calling equals on the constant keeps a null
	 * type from throwing. Any other value leaves the title, the headers and the row cells unset.
	 */
	private final String typeFlow = "1";
	private final String typeSales = "2";
	private final String typeFans = "3";

	/**
	 * May become null if the intent lacks the extra. It is passed as it stands to the presenter.
	 */
	private String type = "";

	@Override
	public void initView()
	{
		setContentView(R.layout.wd_activity_statistical_detail);
		StatusBarUtils.setStatusBarColor(this, -1);
	}

	@Override
	public void initData()
	{

		try
		{
			type = getIntent().getStringExtra("type");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// -1 is the getIntExtra default and marks a missing value. Any missing part of the
			// range makes the whole range fall back to the default below.
			startYear = getIntent().getIntExtra("startYear", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			startMonth = getIntent().getIntExtra("startMonth", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			startDay = getIntent().getIntExtra("startDay", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			endYear = getIntent().getIntExtra("endYear", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			endMonth = getIntent().getIntExtra("endMonth", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			endDay = getIntent().getIntExtra("endDay", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		titleText = (TextView) viewHolder.getView(R.id.wd_title);
		viewHolder.setOnClickListener(R.id.wd_goBack, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		emptyView = viewHolder.getView(R.id.wd_emptyView);
		dateText = (TextView) viewHolder.getView(R.id.wd_date);
		calendarText = (TextView) viewHolder.getView(R.id.wd_calender);
		secondText = (TextView) viewHolder.getView(R.id.wd_sec);
		thirdText = (TextView) viewHolder.getView(R.id.wd_thir);

		dateText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The popup reports one-based months, which are stored zero-based to match
				// Calendar.MONTH: a picked month 3 is stored as 2. Each selection reloads the
				// table at once.
				CalendarPopWindow calendarPopWindow = new CalendarPopWindow(WDStatisticalDetailActivity.this, new CalendarPopWindow.DateSetListener
				        () {

					@Override
					public void onDateSelected(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
						WDStatisticalDetailActivity.this.startYear = startYear;
						WDStatisticalDetailActivity.this.startMonth = startMonth - 1;
						WDStatisticalDetailActivity.this.startDay = startDay;
						WDStatisticalDetailActivity.this.endYear = endYear;
						WDStatisticalDetailActivity.this.endMonth = endMonth - 1;
						WDStatisticalDetailActivity.this.endDay = endDay;
						loadData();
					}
				});
				// Restores a white status bar on dismiss, undoing the dimming applied after the
				// popup is shown.
				calendarPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						StatusBarUtils.setStatusBarColor(WDStatisticalDetailActivity.this, Color.WHITE);
					}
				});

				// Passes one-based months back to the popup so the current start is selected and
				// the end is marked.
				calendarPopWindow.selectDate(startYear, startMonth + 1, startDay);
				calendarPopWindow.markDate(endYear, endMonth + 1, endDay);
				calendarPopWindow.showAtLocation(viewHolder.itemView, Gravity.BOTTOM, 0, 0);
				calendarPopWindow.update();
				StatusBarUtils.setStatusBarColor(WDStatisticalDetailActivity.this, 0x7c000000);
			}
		});

		contentView = viewHolder.getView(R.id.wd_view);

		recyclerView = (RecyclerView) findViewById(R.id.wd_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		// With no item animator, the full-list notifyDataSetChanged on every reload redraws rows
		// without change animations.
		recyclerView.setItemAnimator(null);
		recyclerView.addItemDecoration(new GridSpacingDecoration(this, R.drawable.wd_divider));
		OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
		// The adapter is created without type arguments, so convert receives Object and casts each
		// item to ListBean.
		adapter = new BaseQuickAdapter(R.layout.wd_item_statistical_detail)
		{
			@Override
			protected void convert(BaseViewHolder helper, Object item)
			{
				bindItem(helper, (WDMicroShopFansGetShopStatDataBean.DataBean.ListBean) item);
			}

			protected void bindItem(BaseViewHolder holder, WDMicroShopFansGetShopStatDataBean.DataBean.ListBean item)
			{
				TextView calenderText = (TextView) holder.getView(R.id.wd_calenderText);
				TextView secondText = (TextView) holder.getView(R.id.wd_secondText);
				TextView thirdText = (TextView) holder.getView(R.id.wd_thirdText);
				// Picks the three cells by type. Traffic rows show count_data, uv and pv. Sales
				// and fans rows show date_time in the first column.
				if (typeFlow.equals(type))
				{
					calenderText.setText(StringUtils.toDisplayText(String.valueOf(item.getCount_data())));
					secondText.setText(StringUtils.toDisplayText(String.valueOf(item.getUv())));
					thirdText.setText(StringUtils.toDisplayText(String.valueOf(item.getPv())));
				}
				else if (typeSales.equals(type))
				{
					calenderText.setText(StringUtils.toDisplayText(String.valueOf(item.getDate_time())));
					secondText.setText(StringUtils.toDisplayText(String.valueOf(item.getOrders_num())));
					// The sales amount goes through FoundFragment.formatPrice before it is
					// converted to display text.
					thirdText.setText(StringUtils.toDisplayText(String.valueOf(FoundFragment.formatPrice(item.getSales_amount()))));
				}
				else if (typeFans.equals(type))
				{
					calenderText.setText(StringUtils.toDisplayText(String.valueOf(item.getDate_time())));
					secondText.setText(StringUtils.toDisplayText(String.valueOf(item.getFans_incr())));
					thirdText.setText(StringUtils.toDisplayText(String.valueOf(item.getFans_total())));
				}
			}
		};

		recyclerView.setAdapter(adapter);

		// Both views stay hidden until the first response, so neither the table nor the empty
		// state shows during the initial load.
		contentView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		if (typeFlow.equals(type))
		{
			titleText.setText("流量明细");
			calendarText.setText("日期");
			secondText.setText("UV");
			thirdText.setText("PV");
		}
		else if (typeSales.equals(type))
		{
			titleText.setText("销量明细");
			calendarText.setText("日期");
			secondText.setText("订单数（单）");
			thirdText.setText("订单金额（元）");
		}
		else if (typeFans.equals(type))
		{
			titleText.setText("粉丝明细");
			calendarText.setText("日期");
			secondText.setText("新增粉丝");
			thirdText.setText("总粉丝");
		}

		// Without a range from the intent, default to the seven days ending yesterday
		if (startYear == -1 || startMonth == -1 || startDay == -1 || endYear == -1 || endMonth == -1 || endDay == -1)
		{
			// The end is moved back one day and the start six more, giving seven days inclusive.
			// If today is day 10, the range runs from day 3 to day 9. Calendar.add carries across
			// month and year boundaries.
			Calendar calendar = Calendar.getInstance();
			Date date = new Date(System.currentTimeMillis());
			calendar.setTime(date);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			endYear = calendar.get(Calendar.YEAR);
			endMonth = calendar.get(Calendar.MONTH);
			endDay = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.add(Calendar.DAY_OF_MONTH, -6);
			startYear = calendar.get(Calendar.YEAR);
			startMonth = calendar.get(Calendar.MONTH);
			startDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		loadData();
	}

	/**
	 * Refreshes the list, then shows the table when it has at least one row, otherwise the empty
	 * view.
	 */
	private void updateEmptyState()
	{
		adapter.notifyDataSetChanged();
		if (adapter.getData().size() > 0)
		{
			contentView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		else
		{
			contentView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds both dates from the stored fields, updates the label, shows progress and starts the
	 * request. The response arrives later through one of the two view callbacks.
	 */
	private void loadData()
	{
		StringBuffer sb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		// Calendar.set expects a zero-based month, which is why the fields are kept zero-based.
		// Only the date part is formatted, so the time of day left by getInstance has no effect.
		calendar.set(startYear, startMonth, startDay);
		String startDate = dateFormat.format(calendar.getTime());

		sb.append(startDate);

		sb.append("\t至\t");

		calendar.set(endYear, endMonth, endDay);
		String endDate = dateFormat.format(calendar.getTime());
		sb.append(endDate);

		dateText.setText(sb.toString());


		showProgress(true, "");
		// Creates the presenter here if initListener has not run yet, so the request never goes to
		// a null presenter.
		if (null == presenter)
		{
			initListener();
		}
		// Sends the dates as yyyy-MM-dd strings together with the type as received.
		presenter.requestFansStat(startDate, endDate, -1L, type);
	}

	@Override
	public void initListener()
	{
		if (null == presenter)
		{
			presenter = new FansStatPresenter(this, destroyTransformer);
		}
	}

	public void initEmptyLayout()
	{

	}

	/**
	 * Pull-to-refresh and load-more do nothing. Rows are loaded only through loadData.
	 */
	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMoreRequested()
	{
	}

	@Override
	public void showFansList(String error, List<WDMicroShopFansGetShopStatDataBean.DataBean.ListBean> list)
	{
		// Ends the progress shown in loadData. The list must be non-null, because addAll throws on
		// null.
		hideProgress();
		adapter.getData().clear();
		adapter.getData().addAll(list);
		updateEmptyState();
	}

	@Override
	public void showFansStat(String error, String msg)
	{
		// Clears every row, so updateEmptyState always switches to the empty view here.
		hideProgress();
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		updateEmptyState();
	}
}
