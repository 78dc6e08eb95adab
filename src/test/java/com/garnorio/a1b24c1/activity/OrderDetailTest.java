/*
 * Loads order 9001 from the stub server and checks each field, including the red colour on the
 * total's amount. It follows the link to the product detail and cancels through two dialogs. After
 * that the same order no longer loads.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.garnorio.a1b24c1.R;

import org.junit.Test;

public class OrderDetailTest extends AppTestBase {

	static String text(BookQueryDetailActivity a, int id) {
		return a.<TextView>findViewById(id).getText().toString();
	}

	@Test
	public void orderShowsOpensAndCancels() throws Exception {
		BookQueryDetailActivity order = start(BookQueryDetailActivity.class, new Intent().putExtra("id", "9001"));
		waitFor(() -> text(order, R.id.order_no).length() > 0);
		assertEquals("订单号:DD20261201001", text(order, R.id.order_no));
		assertEquals("专家门诊挂号", text(order, R.id.item_name));
		assertEquals("￥50.00", text(order, R.id.item_price));
		assertEquals("仁和医院内科", text(order, R.id.company_name));
		assertEquals("购买数量:2", text(order, R.id.buy_num));
		// Two items at ￥50.00 give the total of ￥100.00.
		assertEquals("总金额:￥100.00", text(order, R.id.all_price));
		Spanned total = (Spanned) order.<TextView>findViewById(R.id.all_price).getText();
		ForegroundColorSpan red = total.getSpans(0, total.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, red.getForegroundColor());
		// The span starts at index 4, just after the four characters of 总金额:, so only the amount
		// is red.
		assertEquals(4, total.getSpanStart(red));
		assertEquals("预订人:张三", text(order, R.id.user_name));
		assertEquals("联系电话:13800000000", text(order, R.id.user_phone));
		assertEquals("备注:上午就诊", text(order, R.id.buyinfo));

		order.findViewById(R.id.click_detail).performClick();
		assertEquals("501", follow(order, ModelTenDetailActivity.class).getIntent().getStringExtra("id"));

		order.findViewById(R.id.cancel_order).performClick();
		assertEquals("确定要取消该订单吗?", latestDialog());
		confirmLatestDialog();
		assertEquals("已取消预定单", latestDialog());
		confirmLatestDialog();
		// Confirming the second dialog finishes the order screen.
		assertEquals(true, order.isFinishing());

		BookQueryDetailActivity gone = start(BookQueryDetailActivity.class, new Intent().putExtra("id", "9001"));
		waitForToast("数据加载失败");
		gone.findViewById(R.id.click_detail).performClick();
		// With no order loaded there is no product id, so the detail link only shows a toast.
		waitForToast("产品的详情Id,没有获取!");
	}
}
