/*
 * The constructor sets up the home banner: the gallery shows the bitmap, and a tap starts the
 * given intent from the activity. The point strip is cleared and gets a single white marker, 8 by
 * 8 pixels.
 */
package com.garnorio.fun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 首页广告栏: shows the ad image, one point for it, and a click starts the given intent.
 */
public class AdImageFun {

	public AdImageFun(final Activity activity, IndexImageGallery gallery, LinearLayout points, final Intent intent, Bitmap bitmap) {
		gallery.setImageBitmap(bitmap);
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(intent);
			}
		});
		// The strip is cleared first, so building the banner again leaves one marker and not one
		// per call.
		points.removeAllViews();
		View point = new View(activity);
		point.setBackgroundColor(Color.WHITE);
		points.addView(point, new LinearLayout.LayoutParams(8, 8));
	}

	/** 广告图片视图 */
	public static class IndexImageGallery extends ImageView {
		/**
		 * The two-argument constructor lets this view be inflated from a layout file.
		 */
		public IndexImageGallery(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
