/*
 * Gives a CircleImageView a light grey border 2 pixels wide; a null view is ignored.
 */
package renrolin.utils;

import android.graphics.Color;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageViewUtils {
	public static void setImageViewCircleBorder(CircleImageView circleImageView) {
		if (circleImageView != null) {
			int defaultColor = Color.parseColor("#f0f0f2");
			circleImageView.setBorderColor(defaultColor);
			circleImageView.setBorderWidth(2);
		}
	}
}
