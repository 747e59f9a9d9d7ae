/*
 * Custom LinearLayout that shows a settlement price breakdown. Callers store amounts with
 * setAmounts, which can be chained with setListener, and then call refresh to draw them; nothing
 * is drawn until refresh runs. onFinishInflate must have run first so the text views exist. Each
 * amount is formatted with MoneyFormatter.formatPrice, and a row whose text is "0.00" is hidden
 * together with its parent. Non-zero tax and freight rows forward taps to SettleListener, and
 * showPresellDate separately reveals the presale rows.
 */
package com.rendanix.global.ui.widget.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 商品总价
 */
public class SettleTotalAmount extends LinearLayout implements View.OnClickListener {


	private static final String EMPTY_TEXT = "";

	private TextView productsText;
	private TextView freightText;
	private TextView tariffText;
	private TextView tariffDescribeText;
	private TextView activityTotalText;
	private TextView couponTotalText;
	private TextView innerTotalText;
	private TextView luckyMoneyTotalText;
	private TextView pointTotalText;
	private TextView shoppingCardMoneyText;
	private TextView depositMoneyText;
	/**
	 * 预售
	 */
	private RelativeLayout presellShouldPayLayout;
	private TextView presellSecondText, presellShouldPayText;
	private RelativeLayout presellSecondLayout;
	private TextView placeholderText;

	private static final String EMPTY_TEXT_ALT = "";

	private String orderLabel = "";
	private SettleListener listener;
	private long productsPrice;
	private long freightPrice;
	private long taxPrice;
	private long luckyMoneyPrice;
	private long activityPrice;
	private long innerPrice;
	private long couponPrice;
	private long pointPrice;
	private long shoppingCardPrice;
	private long depositPrice;
	private int amountType;


	public interface SettleListener {
		void onTaxExplainClick();

		void onFreightExplainClick();
	}

	/**
	 * Set by refreshAmounts from the formatted tax and freight values; onClick forwards a tap only
	 * while the matching flag is true.
	 */
	private boolean taxExplainShown;
	private boolean freightExplainShown;

	public SettleTotalAmount(Context context) {
		super(context);
	}

	public SettleTotalAmount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettleTotalAmount(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only stores the values; the screen changes only after refresh. All amounts are longs handed
	 * unchanged to MoneyFormatter.formatPrice.
	 */
	public SettleTotalAmount setAmounts(long productsPrice, long freightPrice, String orderLabel,
	                                    long taxPrice, long activityPrice, long couponPrice,
	                                    long innerPrice, long luckyMoneyPrice, long pointPrice,long shopping_card, long deposit, int amountType) {
		this.productsPrice = productsPrice;
		this.freightPrice = freightPrice;
		this.orderLabel = orderLabel;
		this.taxPrice = taxPrice;
		this.amountType = amountType;
		this.activityPrice = activityPrice;
		this.innerPrice = innerPrice;
		this.couponPrice = couponPrice;
		this.luckyMoneyPrice = luckyMoneyPrice;
		this.pointPrice = pointPrice;
		this.shoppingCardPrice = shopping_card;
		this.depositPrice = deposit;

		return this;
	}

	/**
	 * Looks up the presale views on each call and makes both rows visible. startTime is read as
	 * epoch milliseconds by Date, and the amount due is shown in the theme red color.
	 */
	public void showPresellDate(long startTime, long shouldPay) {

		presellSecondLayout = (RelativeLayout) findViewById(R.id.settle_presell_second_layout);
		presellSecondText = (TextView) findViewById(R.id.settle_presell_second);

		presellShouldPayLayout = (RelativeLayout) findViewById(R.id.settle_presell_should_pay_layout);
		presellShouldPayText = (TextView) findViewById(R.id.settle_presell_should_pay);

		presellSecondLayout.setVisibility(VISIBLE);
		presellShouldPayLayout.setVisibility(VISIBLE);
		SimpleDateFormat dateFormat = new SimpleDateFormat(EMPTY_TEXT);
		String startTimeString = dateFormat.format(new Date(startTime));
		presellSecondText.setText(startTimeString);
		presellShouldPayText.setText(EMPTY_TEXT_ALT + MoneyFormatter.formatPrice(shouldPay, true));
		presellShouldPayText.setTextColor(ResUtils.getColor2(R.color.theme_red));
	}

	public SettleTotalAmount setListener(SettleListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// refreshAmounts uses these fields directly, so refresh must not run before inflation
		// finishes.
		productsText = (TextView) findViewById(R.id.settle_total_products);
		freightText = (TextView) findViewById(R.id.settle_total_freight);

		tariffText = (TextView) findViewById(R.id.settle_total_tariff);
		tariffDescribeText = (TextView) findViewById(R.id.settle_total_tariff_describe);
		activityTotalText = (TextView) findViewById(R.id.settle_activity_total);
		couponTotalText = (TextView) findViewById(R.id.settle_coupon_total);
		innerTotalText = (TextView) findViewById(R.id.settle_inner_total);
		luckyMoneyTotalText = (TextView) findViewById(R.id.settle_lucky_money_total);
		pointTotalText = (TextView) findViewById(R.id.settle_point_total);

		shoppingCardMoneyText = (TextView) findViewById(R.id.tv_shopping_card_money);
		depositMoneyText  = (TextView) findViewById(R.id.tv_deposit_money);
	}

	private void refreshAmounts() {

		productsText.setText(EMPTY_TEXT_ALT + MoneyFormatter.formatPrice(productsPrice, true));

		freightText.setText(formatAmount(true, freightPrice));

		String taxPriceValue = MoneyFormatter.formatPrice(taxPrice, true);
		String freightPriceValue = MoneyFormatter.formatPrice(freightPrice, true);
		// Click listeners are attached only when a listener exists and the amount is non-zero, and
		// they are never removed here. onClick therefore checks the explain flags again, so a row
		// that later formats as "0.00" stops forwarding taps.
		if (listener != null) {
			if (!"0.00".equals(taxPriceValue) && null != findViewById(R.id.tax_container)) {
				findViewById(R.id.tax_container).setOnClickListener(this);
			}
			if (!"0.00".equals(freightPriceValue) && null != findViewById(R.id.freight_container)) {
				findViewById(R.id.freight_container).setOnClickListener(this);
			}
		}

		// The freight icon may be missing from the layout and is null-checked, while the tax icon
		// and tax container are expected to exist.
		ImageView freightExplainIcon = (ImageView) findViewById(R.id.freight_explain_icon);
		if ("0.00".equals(freightPriceValue)) {
			freightExplainShown = false;
			if (freightExplainIcon != null)
				freightExplainIcon.setVisibility(GONE);
		} else {
			freightExplainShown = true;
			if (freightExplainIcon != null)
				freightExplainIcon.setVisibility(VISIBLE);
		}
		// A zero tax hides the whole tax row, whereas a zero freight hides only its icon and
		// leaves the freight amount visible.
		if ("0.00".equals(taxPriceValue)) {
			taxExplainShown = false;
			findViewById(R.id.tax_explain_icon).setVisibility(GONE);
			findViewById(R.id.tax_container).setVisibility(View.GONE);

		} else {
			taxExplainShown = true;
			findViewById(R.id.tax_explain_icon).setVisibility(VISIBLE);
			findViewById(R.id.tax_container).setVisibility(View.VISIBLE);
		}
		tariffText.setText(EMPTY_TEXT + taxPriceValue);

		// Each discount or payment row is hidden or shown on its own, based on its formatted
		// amount.
		setAmountText(false, activityPrice, activityTotalText);
		setAmountText(false, pointPrice, pointTotalText);
		setAmountText(false, luckyMoneyPrice, luckyMoneyTotalText);
		setAmountText(false, innerPrice, innerTotalText);
		setAmountText(false, couponPrice, couponTotalText);
		setAmountText(false, shoppingCardPrice, shoppingCardMoneyText);
		setAmountText(false, depositPrice, depositMoneyText);

		tariffDescribeText.setText(EMPTY_TEXT);
	}

	@Override
	public void onClick(View v) {

		// Without a listener, taps are ignored even if containers still hold this click handler.
		if (listener == null)
			return;

		switch (v.getId()) {
			case R.id.tax_container:
				if (taxExplainShown) {
					listener.onTaxExplainClick();
				}
				break;
			case R.id.freight_container:
				if (freightExplainShown) {
					listener.onFreightExplainClick();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A zero amount hides both the text and its parent row, which must be a ViewGroup. A non-zero
	 * amount makes both visible again, so a row can reappear on a later refresh.
	 */
	private void setAmountText(boolean isTariff, long price, TextView amountTextView) {
		String priceString = MoneyFormatter.formatPrice(price, true);

		if ("0.00".equals(priceString)) {
			((ViewGroup) amountTextView.getParent()).setVisibility(GONE);
			amountTextView.setVisibility(GONE);
			return;
		}

		if (isTariff) {
			amountTextView.setText(priceString);
		} else {
			amountTextView.setText(priceString);
		}
		((ViewGroup) amountTextView.getParent()).setVisibility(VISIBLE);
		amountTextView.setVisibility(VISIBLE);
	}

	public void refresh() {
		refreshAmounts();
	}

	private String formatAmount(boolean hasDiscount, long price) {
		String priceString = MoneyFormatter.formatPrice(price, true);
		String result = hasDiscount ? EMPTY_TEXT + priceString : EMPTY_TEXT + priceString;
		return result;
	}
}
