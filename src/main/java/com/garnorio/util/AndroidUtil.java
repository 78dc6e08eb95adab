/*
 * Static helpers shared by the screens: building an intent from a class name, drawing a drawable
 * into a bitmap, converting dp to pixels, short toasts, error logging and three forms of alert
 * dialog, two of which answer through a BooleanCallback.
 */
package com.garnorio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

public class AndroidUtil {

	/** An intent for the activity with this full class name. */
	public static Intent getIntent(Context context, String className) {
		// The class name must be the full name of an activity in this app's package.
		return new Intent().setClassName(context, className);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable with no intrinsic size reports -1, so each side is raised to at least 1
		// pixel, because createBitmap throws on zero or negative sizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds cover the whole canvas, so the drawable fills the bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 1.5 gives 15.0 + 0.5, which is 15, and 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void Message(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 确定 calls back true, 取消 false. */
	public static void confirmDialog(Context context, String msg, final AndroidCallBack.BooleanCallback callback) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.setBoolean(true);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.setBoolean(false);
					}
				}).show();
	}

	public static void DialogShow(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** A notice whose 确定 calls back true. */
	public static void DialogShowByCallback(Context context, String msg, final AndroidCallBack.BooleanCallback callback) {
		// The dialog cannot be cancelled, so the back key does not close it and the callback runs
		// only when 确定 is pressed.
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.setBoolean(true);
					}
				}).show();
	}

	public static void Log(Exception e) {
		Log.e("a1b24c1", e.toString(), e);
	}
}
