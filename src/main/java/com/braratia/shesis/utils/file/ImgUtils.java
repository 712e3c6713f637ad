/*
 * Shrinks a batch of images: each path is decoded, scaled so its shorter side is at most 1080
 * pixels, and re-encoded as a JPEG into the app's files directory. The JPEG quality is picked from
 * the encoded size. A file is returned unchanged when it is a gif, cannot be decoded, or needs
 * neither scaling nor quality loss. Three static lists, indexed by image position, carry state
 * from loadImg to deleteFile: the result files, whether each result was newly written, and each
 * scale factor.
 */
package com.braratia.shesis.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import renrolin.utils.FileUtils;

public class ImgUtils {
	private static final String TAG = "ImgUtils";
	/**
	 * Result of the last loadImg, one file per input path in input order.
	 */
	private static List<File> createFile=new ArrayList<File>();
	/**
	 * True at an index only when compressBitmap wrote a new JPEG there, so deleteFile never
	 * removes a caller's original image.
	 */
	private static List<Boolean> isCreateFile=new ArrayList<Boolean>();
	/**
	 * Downscale divisor per position; 1.0 means the image was not resized.
	 */
	private static List<Float> mScales=new ArrayList<Float>();
	private static Context mCcontext;

	public static  List<File> loadImg(List<String> compressPaths,Context context){
		createFile.clear();
		mScales.clear();
		mCcontext=context;
		// Positions arrive in order from 0, which the add(index, …) calls need, since inserting
		// past the list size throws.
		for (int i = 0; i <compressPaths.size(); i++) {
			File resultPath = new File(mCcontext.getFilesDir().getAbsolutePath());
			createFile.add(i, ImgUtils.compressBitmap(compressPaths.get(i), resultPath,i));
		}
		return createFile;
	}


	/**
	 * 创建目录，失败时返回 false
	 * @param path 目录
	 */
	private static boolean mkdirs(File path) {
		try {
			// Returns false only when forceMkdir throws IOException.
			FileUtils.forceMkdir(path);
		}catch (IOException io){
			return false;
	}
		return true;
	}

	public static void deleteFile() {
		// Only entries flagged true are deleted; originals returned unchanged stay on disk.
		for (int i = 0; i <createFile.size(); i++) {
			if (isCreateFile.get(i))
				createFile.get(i).delete();
		}
		createFile.clear();
		mScales.clear();
	}
		private static Bitmap compressByResolution(String filePath, float targetWidth,float targetHeight,int position) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			// Records 1.0 even on decode failure, so every position keeps a scale entry.
			mScales.add(position, 1.0f);
			return null;
		}
		// 得到图片的宽，高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
			float widthScale=width/targetWidth;
			float heightScale=height/targetHeight;
		float scale=1.0f;
		// Takes the smaller ratio, so the shorter side lands on the target; 4000x3000 gives 3.70
		// and 2.78, scale 2.78, output about 1440x1080.
		if (!(widthScale<heightScale)){
			scale=heightScale;
		}else {
			scale=widthScale;
		}
			// Images already within the target are never enlarged, only copied at ratio 1.
			if (scale<=1){
				scale=1;
			}

		Matrix matrix = new Matrix();
		float ratio=1.0f/scale;
		matrix.setScale(ratio,ratio);
		Bitmap targetBitmap= Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		Log.i(TAG,"图片分辨率压缩比例："+ratio);
		Log.i(TAG,"图片分辨率压缩前width："+width);
		Log.i(TAG,"图片分辨率压缩前width："+height);
		Log.i(TAG,"图片分辨率压缩后width："+targetBitmap.getWidth());
		Log.i(TAG,"图片分辨率压缩前width："+targetBitmap.getHeight());
		mScales.add(position,scale);
		return targetBitmap;
	}

	public static Bitmap compressByResolution(Bitmap bitmap, float targetWidth,float targetHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float widthScale=width/targetWidth;
		float heightScale=height/targetHeight;
		float scale=1.0f;
		if (!(widthScale<heightScale)){
			scale=heightScale;
		}else {
			scale=widthScale;
		}
		if (scale<=1){
			// Unlike the file overload, returns the input bitmap itself and records no scale.
			return bitmap;
		}

		Matrix matrix = new Matrix();
		scale=1.0f/scale;
		matrix.setScale(scale,scale);
		Bitmap targetBitmap= Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		Log.i(TAG,"图片分辨率压缩比例："+scale);
		Log.i(TAG,"图片分辨率压缩前width："+width);
		Log.i(TAG,"图片分辨率压缩前width："+height);
		Log.i(TAG,"图片分辨率压缩后width："+targetBitmap.getWidth());
		Log.i(TAG,"图片分辨率压缩前width："+targetBitmap.getHeight());
		return targetBitmap;
	}


	private static String getExtension(File file) {
		String suffix = "";
		String name = file.getName();
		final int idx = name.lastIndexOf(".");
		// idx > 0 makes ".gif" yield an empty suffix; matching is case-sensitive, so "a.GIF" gives
		// "GIF".
		if (idx > 0) {
			suffix = name.substring(idx + 1);
		}
		Log.i("TAG","----------> suffix = "+suffix);
		return suffix;
	}

	/**
	 * 压缩图片；gif 或无需压缩时返回原文件
	 * 
	 * @param filePath 原图路径
	 * @param resultPath 压缩后文件所在目录
	 * @param position 图片序号
	 * @return 压缩结果文件
	 */
	public static File compressBitmap(String filePath, File resultPath,int position) {
		File file=new File(filePath);
		String suffix = getExtension(file);
		if ("gif".equals(suffix)){
			isCreateFile.add(position,false);
			mScales.add(position,1.0f);
			return file;
		}
		Log.i(TAG,"图片处理开始..");
		File resultFile = resultPath;
		float targetWidth = 1080;
		float targetHeight = 1080;

		Bitmap bitmap = compressByResolution(filePath, targetWidth, targetHeight,position);
			if (bitmap==null){
				Log.i(TAG,"bitmap 为空");
				isCreateFile.add(position,false);;
				return new File(filePath);
			}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Full-quality encode only measures the resized size in KB for getSubstractSize.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			Log.i(TAG,"图片分辨率压缩后："+baos.toByteArray().length/1024+"KB");
			int quality=getSubstractSize(file,baos.toByteArray().length/1024);
			// Not resized and small enough for quality 100, so the original is returned and
			// nothing is written.
			if (mScales.get(position)==1.0f  && quality==100 ){
				try {
					baos.close();
				}catch (IOException e){
					e.printStackTrace();
				}
				isCreateFile.add(position,false);
				return file;
			}

		// Clears the measuring buffer so only the chosen-quality encode is written.
		baos.reset();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		Log.i(TAG,"图片质量压缩后："+baos.toByteArray().length/1024+"KB");

		FileOutputStream fos = null;
		try {
			resultFile = new File(resultPath, "IMG" + getImgUUId() + ".jpg");
			fos = new FileOutputStream(resultFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A partial file is deleted and the original returned, flagged false so deleteFile
			// leaves it.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
				resultFile.delete();
			}
			bitmap.recycle();
			isCreateFile.add(position,false);
			return file;
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		isCreateFile.add(position,true);
		return resultFile;
	}

	/**
	 * 根据原图大小和尺寸缩放后的大小决定质量压缩比
	 *
	 * @param file  原图文件
	 * @param compressSize 尺寸缩放后的大小（KB）
	 * @return 质量压缩比
	 */
	private static int getSubstractSize(File file,long compressSize) {
		// Resized sizes up to 200 KB keep 100; if resizing grew the file, bands up to
		// 500/1024/more give 80/70/60, otherwise up to 500/2048/3072/more give 70/60/50/40. A 3000
		// KB original encoding to 900 KB gets 60.
		int quality = 100;
		long fileSize = file.length()/1024;
		Log.d(TAG, "尺寸缩放前大小====" + fileSize + "KB");
		Log.d(TAG, "尺寸缩放后大小====" + compressSize + "KB");
		if (compressSize <= 200) {
			quality = 100;
			Log.d(TAG, "压缩比====" + quality + "%");
		} else if (compressSize > fileSize) {
			//尺寸缩放后图片大小反而比原始大
			if (compressSize > 200 && compressSize <= 500) {
				quality = 80;
				Log.d(TAG, "压缩比====" + quality + "%");
			} else if (compressSize > 500 && compressSize <= 1024) {
				quality = 70;
				Log.d(TAG, "压缩比====" + quality + "%");
			} else {
				quality = 60;
				Log.d(TAG, "压缩比====" + quality + "%");
			}
		} else {
			if (compressSize > 200 && compressSize <= 500) {
				quality = 70;
				Log.d(TAG, "压缩比====" + quality + "%");
			} else if (compressSize > 500 && compressSize <= 2048) {
				quality = 60;
				Log.d(TAG, "压缩比====" + quality + "%");
			} else if (compressSize > 2048 && compressSize <= 3072) {
				quality = 50;
				Log.d(TAG, "压缩比====" + quality + "%");
			} else {
				quality = 40;
				Log.d(TAG, "压缩比====" + quality + "%");
			}
		}
		return quality;
	}


	private static String getImgUUId() {
		String imgUUId = "";
		int hashCodeV = UUID.randomUUID().toString().hashCode();
		if (hashCodeV < 0) {
			hashCodeV = -hashCodeV;
		}
		// "1" plus the absolute hash padded to 15 digits: hash 12345 gives "1000000000012345".
		imgUUId = "1" + String.format("%015d", hashCodeV);
		return imgUUId;
	}
}
