/*
 * Shows one order's details fetched from the server and lets the user cancel the order or open its
 * product page. onCreate reads the order id from the launching intent before initView, because
 * initView immediately sends the queryBuyinfo request that carries that id. The first record of
 * the response fills the labels and stores productid, which doMoreDetailOrder needs, so a tap on
 * the detail area before the response arrives only shows a toast. Cancelling asks for
 * confirmation, posts deleteBuyinfo behind a progress dialog, and calls finish from the success
 * dialog's callback.
 */
package com.garnorio.a1b24c1.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookQueryDetailActivity extends BaseActivity {
	
	/**
	 * Order id taken from the intent extra "id" and sent as objectId by both the query and the
	 * cancel request; it is null if the extra is absent.
	 */
	private String objectId;
	
	/**
	 * Set only by setView once the detail response is parsed; it stays null until then.
	 */
	private String productid;
	
	/**
	 * A new dialog is created for each cancel request; both the success and the error callbacks
	 * dismiss it.
	 */
	private ProgressDialog pd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_book_detail);
		// initData must run first, because initView calls doOrderDetail, which sends objectId.
		initData();
		initView();
	}

	private void initView() {
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setVisibility(View.VISIBLE);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getString(R.string.p_my_book_detail_home));
		
		Button cancelBtn = (Button) findViewById(R.id.cancel_order);
		LinearLayout detailBtn = (LinearLayout) findViewById(R.id.click_detail);
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtil.confirmDialog(BookQueryDetailActivity.this, "确定要取消该订单吗?", new AndroidCallBack.BooleanCallback(){
					@Override
					public void setBoolean(boolean boo) {
						// Only a confirmed choice sends the cancel request; declining does
						// nothing.
						if(boo){
							doCancelOrder();
						}
					}
				});
			}
		});
	
		detailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMoreDetailOrder();
			}
		});
		
		doOrderDetail();
	}
	
	protected void doMoreDetailOrder() {
		// productid is filled only after the detail response is parsed, so a tap before that, or a
		// record without a product id, ends here.
		if(isNull(productid)){
			toast("产品的详情Id,没有获取!");
		}else{
			Intent intent = new Intent(this,ModelTenDetailActivity.class);
			intent.putExtra("id", productid);
			intent.putExtra("typeId", "1");
			startActivity(intent);
		}
	}

	private void doOrderDetail() {
		RequestParams pm = new RequestParams();
		pm.put("method", "queryBuyinfo");
		pm.put("objectId", objectId);
		pm.put("memberId", DataApplication.getUserInfo().getUserId());
		DataApplication.getApp().getDataFun(this, pm, new AndroidCallBack.HttpCallback() {	
			@Override
			public void onBack(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// "data" holds a JSON array encoded as a string. If the field is missing,
					// optString returns "", the JSONArray constructor throws, and the catch below
					// shows the exception message.
					JSONArray rootJson = new JSONArray(object.optString("data"));
					setView(rootJson);
				} catch (Exception e) {
					AndroidUtil.Message(BookQueryDetailActivity.this,e.getMessage());
				}
			}	
			@Override
			public void onError(String err) {
				AndroidUtil.Message(BookQueryDetailActivity.this, "数据加载失败");
			}
		});
	}
	
	protected void setView(JSONArray rootJson) {
		try {
			// Only the first record is used. An empty array makes getJSONObject(0) throw a
			// JSONException, which is only logged below.
			JSONObject object = rootJson.getJSONObject(0);
			if(object!=null){
				TextView orderNo = (TextView) findViewById(R.id.order_no);
				orderNo.setText(String.format(getString(R.string.p_mybook_no), object.optString("orderNo")));
				
				TextView itemName = (TextView) findViewById(R.id.item_name);
				itemName.setText(getfilterString(object.optString("productname")));
				
				// The unit price is rounded half-up to two decimals before formatting, so "12.345"
				// is shown as 12.35 and "8" as 8.00.
				TextView itemPrice = (TextView) findViewById(R.id.item_price);
				// 产品的单价
				itemPrice.setText(String.format(getString(R.string.h_company_detail_price_value), new BigDecimal(object.optString("price")).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
				
				TextView companyName = (TextView) findViewById(R.id.company_name);
				companyName.setText(getfilterString(object.optString("companyname")));
				
				// optLong yields 0 when "buynum" is missing or not numeric.
				TextView buyNum = (TextView) findViewById(R.id.buy_num);
				// 购买数量
				buyNum.setText(String.format(getString(R.string.p_mybook_number), String.valueOf(object.optLong("buynum"))));
				
				TextView allPrice = (TextView) findViewById(R.id.all_price);
				SpannableString msp=new SpannableString(String.format(getString(R.string.p_mybook_allprice), String.format(getString(R.string.h_company_detail_price_value), new BigDecimal(object.optString("totalprice")).setScale(2, BigDecimal.ROUND_HALF_UP).toString())));
				// The red span starts after the 4-character "总金额:" label and runs to the end, so
				// only the amount is coloured. This relies on the p_mybook_allprice format
				// beginning with that label.
				msp.setSpan(new ForegroundColorSpan(Color.RED), "总金额:".length(), msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				allPrice.setText(msp);
				
				TextView userName = (TextView) findViewById(R.id.user_name);
				userName.setText(String.format(getString(R.string.h_company_detail_persion_name), object.optString("buyyername")));
				
				TextView userPhone = (TextView) findViewById(R.id.user_phone);
				userPhone.setText(String.format(getString(R.string.h_company_detail_moblie), getfilterString(object.optString("buyyermobile"))));
				
				TextView buyInfo = (TextView) findViewById(R.id.buyinfo);
				buyInfo.setText(String.format(getString(R.string.h_company_detail_buyinfo), getfilterString(object.optString("buyinfo"))));
				
				// Kept for doMoreDetailOrder, which passes it on as the product detail id.
				productid =  getfilterString(object.optString("productid"));
			}
		} catch (JSONException e) {
			// On a JSON error the views keep whatever values they already had.
			AndroidUtil.Log(e);
		}
	}

	protected void doCancelOrder() {
		String dataLoad = getString(R.string.book_submit_cancell_load);
		pd = new ProgressDialog(this);
		pd.setMessage(dataLoad);
		pd.show();
		
		RequestParams pm = new RequestParams();
		pm.put("method", "deleteBuyinfo");
		pm.put("objectId", objectId);
		pm.put("memberId", DataApplication.getUserInfo().getUserId());
		DataApplication.getApp().PostData(this, pm, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String result) {
				try {
					AndroidUtil.DialogShowByCallback(BookQueryDetailActivity.this, "已取消预定单", new AndroidCallBack.BooleanCallback() {
						@Override
						public void setBoolean(boolean boo) {
							// finish runs whatever boolean the dialog reports, so the screen
							// closes after any dismissal.
							finish();
						}
					});
				} catch (Exception e) {
					AndroidUtil.Message(BookQueryDetailActivity.this,e.getMessage());
				} finally{
					// finally dismisses the progress dialog even when showing the result dialog
					// throws.
					pd.cancel();
				}
			}
			@Override
			public void onError(String err) {
				// The dialog is dismissed before the failure message so the two don't overlap.
				pd.cancel();
				AndroidUtil.Message(BookQueryDetailActivity.this, "提交失败!");
			}
		});
	}

	private void initData() {
		// 接收订单Id
		objectId = getIntent().getStringExtra("id");
	}
	
}
