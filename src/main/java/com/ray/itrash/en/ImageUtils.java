/*
 * Loads bitmaps from the app's resources and scales them. resizeImage2 turns a target size into
 * per-axis factors and passes them to resizeImage, which applies them through a Matrix.
 */
package com.ray.itrash.en;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class ImageUtils {

	// 读取资源图片
	public static Bitmap getImage(Context context, int resId)
	{
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	// 按系数缩放图片
	public static Bitmap resizeImage(Bitmap bitmap, float scaleWidth, float scaleHeight)
	{
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// Applies the matrix over the whole source bitmap; true turns on filtering. A 100x50
		// bitmap scaled by 2 and 0.5 comes out 200x25.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	// 缩放图片到指定宽高
	public static Bitmap resizeImage2(Bitmap bitmap, float newWidth, float newHeight)
	{
		// Float division gives the factors: 100 wide to 250 gives 2.5.
		return resizeImage(bitmap, newWidth / bitmap.getWidth(), newHeight / bitmap.getHeight());
	}
}
