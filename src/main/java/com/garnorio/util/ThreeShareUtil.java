/*
 * Starts ShareByAssignPlatFormActivity with the content and a fixed 分享 heading under the titile
 * key.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.Intent;

import com.garnorio.a1b24c1.activity.ShareByAssignPlatFormActivity;

public class ThreeShareUtil {

	/** Opens the share screen holding the text; latlng and imagePath are not shared. */
	public static void shareContent(Context context, String content, String latlng, String imagePath) {
		context.startActivity(new Intent(context, ShareByAssignPlatFormActivity.class)
				.putExtra("content", content).putExtra("titile", "分享"));
	}
}
