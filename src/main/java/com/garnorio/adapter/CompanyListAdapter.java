/*
 * Adapts a list of row maps to company_item views, reading name, aboutWe and img from each map.
 * load fetches each image on a background thread, and images caches the result by address. The
 * handler brings each result back to the main thread before notifyDataSetChanged redraws the rows.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.a1b24c1.R;
import com.garnorio.util.AndroidUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of companies or products: name, intro (aboutWe) and the image from the img address, with a
 * placeholder until it loads.
 */
public class CompanyListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Map<String, Object>> list;
	/**
	 * Maps an image address to its bitmap. A key holding null means a fetch is under way or
	 * produced nothing, and in both cases no second fetch starts.
	 */
	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CompanyListAdapter(Context context, ArrayList<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.company_item, parent, false);
		}
		Map<String, Object> row = list.get(position);
		((TextView) convertView.findViewById(R.id.company_name)).setText(String.valueOf(row.get("name")));
		((TextView) convertView.findViewById(R.id.company_about)).setText(String.valueOf(row.get("aboutWe")));
		ImageView image = (ImageView) convertView.findViewById(R.id.company_img);
		// A missing img entry becomes the text null, which fails the http test below, so the
		// placeholder stays.
		String img = String.valueOf(row.get("img"));
		if (images.get(img) != null) {
			image.setImageBitmap(images.get(img));
		} else {
			image.setImageResource(R.drawable.list_img);
			// containsKey, not the null check above, decides whether to fetch. Each address is
			// therefore fetched at most once, even when decoding gave null.
			if (img.startsWith("http") && !images.containsKey(img)) {
				load(img);
			}
		}
		return convertView;
	}

	/** Fetches the image once, off the main thread, then redraws the rows. */
	private void load(final String img) {
		// The address is marked before the thread starts, so rows drawn in the meantime do not
		// start another fetch.
		images.put(img, null);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(img).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The map and the adapter are touched only on the main thread, through the
					// handler built on the main looper.
					handler.post(new Runnable() {
						public void run() {
							images.put(img, bitmap);
							notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// After a failure the null marker stays in place, so that address keeps the
					// placeholder and is never fetched again.
					AndroidUtil.Log(e);
				}
			}
		}).start();
	}
}
