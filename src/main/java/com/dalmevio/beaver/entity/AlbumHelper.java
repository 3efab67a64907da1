/*
 * Reads the device media store through one shared ContentResolver and turns the results into
 * in-memory collections: images grouped into named buckets plus an "All" bucket, a single video
 * bucket with first-frame bitmaps, audio albums as string maps, and category entries built from
 * the bucket names. The helper is a lazily created singleton, so these collections persist between
 * calls and are replaced or added to by later ones. An image build first indexes thumbnail paths,
 * then walks the image table, then marks the caller's already-selected items by path.
 * getImageCategory reads whatever bucketList the latest image build left, so it belongs after
 * getImagesBucketList.
 */
package com.dalmevio.beaver.entity;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;

import com.dalmevio.beaver.EallApplication;
import com.dalmevio.beaver.util.CategoryComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlbumHelper {
	private AlbumHelper() {
	}

	final String TAG = getClass().getSimpleName();

	private static AlbumHelper instance;

	/**
	 * Creates the helper on the first call and returns that same object afterwards; creation runs
	 * the field initializers, so EallApplication.getInstance() must already return the application
	 * by then.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Rebuilt from scratch by each getImageCategory call.
	 */
	ArrayList<CategoryImageEntity> categories;

	ContentResolver cr = EallApplication.getInstance().getContentResolver();
	/**
	 * Maps a thumbnail file path to that same path; filled by getThumbnailColumnData and read when
	 * image items are built.
	 */
	HashMap<String, String> thumbnailList = new HashMap<String, String>();
	/**
	 * First-frame bitmaps keyed by video path; getVideoThumbnailColumnData clears it and
	 * getVideoThumbnail(String) adds to it.
	 */
	HashMap<String, Bitmap> videoThumbnailList = new HashMap<String, Bitmap>();
	/**
	 * Audio album rows as maps from column name to string value, appended to by
	 * getAlbumColumnData.
	 */
	List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
	/**
	 * Bucket name to bucket; each image build replaces it with a new map, so a map returned
	 * earlier keeps its old contents.
	 */
	HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
	/**
	 * Kept as one object: buildVideosBucket clears its list instead of replacing it, so a caller
	 * holding this bucket sees the refreshed list.
	 */
	VideoBucket videoBucket = new VideoBucket();

	String[] thumbColumns = { Thumbnails.DATA, Thumbnails.VIDEO_ID };

	String[] mediaColumns = { Media.DATA, Media._ID, Media.TITLE,
			Media.MIME_TYPE };

	/**
	 * 得到缩略图
	 */
	private void getThumbnail() {
		String[] projection = { MediaStore.Images.Thumbnails._ID,// 缩略id标索引
				MediaStore.Images.Thumbnails.IMAGE_ID,// 原图id标索引
				MediaStore.Images.Thumbnails.DATA };// 图片绝对路径

		Cursor cursor = null;

		try {

			// Null selection and arguments return every thumbnail row; the cursor is closed in
			// finally even if reading throws.
			cursor = cr.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					projection, // Which columns to return
					null, // Return all rows
					null, null);

			getThumbnailColumnData(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 得到缩略图的路径
	 * 
	 * @param cur
	 */
	private void getThumbnailColumnData(Cursor cur) {
		// moveToFirst is false on an empty result, so nothing is added.
		if (cur.moveToFirst()) {
			int _id;
			int image_id;
			String image_path;
			int _idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID);
			int image_idColumn = cur
					.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

			do {
				// Get the field values
				_id = cur.getInt(_idColumn);
				image_id = cur.getInt(image_idColumn);
				image_path = cur.getString(dataColumn);

				// Key and value are both the thumbnail's own path; the "" + prefix turns a null
				// path into the key "null" with a null value.
				thumbnailList.put("" + image_path, image_path);
			} while (cur.moveToNext());
		}

	}

	/**
	 * 得到音频专辑
	 */
	void getAlbum() {
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.ALBUM_KEY,
				MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS };
		// Queries every album on external storage with no filter or sort order; rows are appended
		// to albumList without clearing it first, so each call adds them again.
		Cursor cursor = cr.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		getAlbumColumnData(cursor);

	}

	private void getAlbumColumnData(Cursor cur) {

		if (cur.moveToFirst()) {
			int _id;
			String album;
			String albumArt;
			String albumKey;
			String artist;
			int numOfSongs;

			int _idColumn = cur.getColumnIndex(MediaStore.Audio.Albums._ID);
			int albumColumn = cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
			int albumArtColumn = cur
					.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
			int albumKeyColumn = cur
					.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY);
			int artistColumn = cur.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
			int numOfSongsColumn = cur
					.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
			do {
				// Get the field values
				_id = cur.getInt(_idColumn);
				album = cur.getString(albumColumn);
				albumArt = cur.getString(albumArtColumn);
				albumKey = cur.getString(albumKeyColumn);
				artist = cur.getString(artistColumn);
				numOfSongs = cur.getInt(numOfSongsColumn);

				Log.i(TAG, _id + " album:" + album + " albumArt:" + albumArt
						+ "albumKey: " + albumKey + " artist: " + artist
						+ " numOfSongs: " + numOfSongs + "---");
				// Numeric columns are stored as decimal text, so 12 songs becomes "12" and every
				// value in the map is a String.
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("_id", _id + "");
				hash.put("album", album);
				hash.put("albumArt", albumArt);
				hash.put("albumKey", albumKey);
				hash.put("artist", artist);
				hash.put("numOfSongs", numOfSongs + "");

				albumList.add(hash);
			} while (cur.moveToNext());

		}
	}

	/**
	 * Set only at the end of a completed build; if a query throws first, the flag stays false and
	 * the next getImagesBucketList call builds again.
	 */
	boolean hasBuildImagesBucketList = false;
	boolean hasBuildVideosBucketList = false;

	/**
	 * 得到图片集
	 * 
	 * @param selectedEntity
	 */
	void buildImagesBucketList(ArrayList<UploadImageItemEntity> selectedEntity) {
		// A fresh map per build keeps buckets from an earlier build out of the new result.
		bucketList = new HashMap<String, ImageBucket>();
		// Thumbnail paths have to be loaded before the image loop reads thumbnailList.
		getThumbnail();
		// 构造缩略图索引
		Cursor cur = null;
		try {
			// 构造相册索引
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				String columns[] = new String[] { Media._ID, Media.BUCKET_ID,
						Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME,
						Media.TITLE, Media.SIZE, Media.BUCKET_DISPLAY_NAME };
				// 得到一个游标
				cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
						null);

				if (cur.moveToFirst()) {
					// 获取指定列的索引
					int photoIDIndex = cur
							.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
					int photoPathIndex = cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int bucketDisplayNameIndex = cur
							.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);

					do {
						// In this branch the thumbnail is looked up with the image id string as
						// the key.
						String _id = cur.getString(photoIDIndex);
						String path = cur.getString(photoPathIndex);
						// A continue inside do-while still runs cur.moveToNext() in the loop
						// condition, so skipped rows advance the cursor; the match is
						// case-sensitive, so files ending ".PNG" or ".GIF" are kept.
						if (path.endsWith(".gif") || path.endsWith(".png")) {
							continue;
						}
						String bucketName = cur.getString(bucketDisplayNameIndex);

						// Buckets are keyed by folder display name, so folders sharing a display
						// name fall into one bucket.
						ImageBucket bucket = bucketList.get(bucketName);
						if (bucket == null) {
							bucket = new ImageBucket();
							bucketList.put(bucketName, bucket);
							bucket.imageList = new ArrayList<UploadImageItemEntity>();
							bucket.bucketName = bucketName;
						}
						// count changes together with imageList, so it matches the list's size.
						bucket.count++;
						UploadImageItemEntity imageItem = new UploadImageItemEntity();
						imageItem.setImageId(_id);
						imageItem.setImagePath(path);
						imageItem.setThumbnailPath(thumbnailList.get(_id));
						bucket.imageList.add(imageItem);

						// 防止全部为空的情况

						ImageBucket bucket1 = bucketList.get("All");
						if (bucket1 == null) {
							bucket1 = new ImageBucket();
							bucketList.put("All", bucket1);
							bucket1.imageList = new ArrayList<UploadImageItemEntity>();
							bucket1.bucketName = "All";
						}
						bucket1.count++;
						bucket1.imageList.add(imageItem);

					} while (cur.moveToNext());
				}
			} else {
				String columns[] = new String[] { Media._ID, Media.BUCKET_ID,
						Media.DATA, Media.DISPLAY_NAME, Media.TITLE,
						Media.BUCKET_DISPLAY_NAME };
				// 得到一个游标
				cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
						null);
				if (cur.moveToFirst()) {
					// 获取指定列的索引
					int photoPathIndex = cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int bucketDisplayNameIndex = cur
							.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);

					do {
						String path = cur.getString(photoPathIndex);
						if (path.endsWith(".gif") || path.endsWith(".png")) {
							continue;
						}
						String bucketName = cur.getString(bucketDisplayNameIndex);

						ImageBucket bucket = bucketList.get(bucketName);
						if (bucket == null) {
							bucket = new ImageBucket();
							bucketList.put(bucketName, bucket);
							bucket.imageList = new ArrayList<UploadImageItemEntity>();
							bucket.bucketName = bucketName;
						}
						bucket.count++;
						UploadImageItemEntity imageItem = new UploadImageItemEntity();
						imageItem.setImagePath(path);
						// Here the thumbnail is looked up by the full image path, leaving it null
						// when no thumbnail row has that path.
						imageItem.setThumbnailPath(thumbnailList.get(path));
						bucket.imageList.add(imageItem);

						// 防止全部为空图片的情况

						ImageBucket bucket1 = bucketList.get("All");
						if (bucket1 == null) {
							bucket1 = new ImageBucket();
							bucketList.put("All", bucket1);
							bucket1.imageList = new ArrayList<UploadImageItemEntity>();
							bucket1.bucketName = "All";
						}
						bucket1.count++;
						bucket1.imageList.add(imageItem);

					} while (cur.moveToNext());
				}
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		//需要更新已经被选中的总的图片
		for (int i = 0; i < selectedEntity.size(); i++) {

			// For each selected item, every bucket item with an equal path is marked; the
			// selection list must be non-null, and when it is non-empty the "All" bucket must
			// exist, since it is read directly. The work grows with selected count times image
			// count.
			List<UploadImageItemEntity> entities = bucketList.get("All").imageList;
			for (int j = 0; j < entities.size(); j++) {
				if (entities.get(j).getImagePath()
						.equals(selectedEntity.get(i).getImagePath())) {
					bucketList.get("All").imageList.get(j).setSelected(true);
				}
			}
			// Walking every key also visits "All" again; because items are shared objects, marking
			// twice leaves the same result.
			Set<String> key = bucketList.keySet();
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				String s = it.next();
				
				if (bucketList.get(s) != null) {
					List<UploadImageItemEntity> entities1 = bucketList.get(s).imageList;
					for (int j = 0; j < entities1.size(); j++) {
						if (entities1.get(j).getImagePath()
								.equals(selectedEntity.get(i).getImagePath())) {
							bucketList.get(s).imageList.get(j).setSelected(true);
						}
					}
				}

			}
		}

		hasBuildImagesBucketList = true;
	}

	/**
	 * 是否需要更新，否
	 * 
	 * @param refresh
	 * @param selectedEntity
	 * @return
	 */
	public HashMap<String, ImageBucket> getImagesBucketList(boolean refresh,
			ArrayList<UploadImageItemEntity> selectedEntity) {
		// Builds when refresh is true or no image build has finished; otherwise it returns the
		// cached map and ignores selectedEntity, so newly selected items are not marked.
		if (refresh || (!refresh && !hasBuildImagesBucketList))
			buildImagesBucketList(selectedEntity);
		return bucketList;
	}

	/**
	 * 得到图片的分类
	 * 
	 * @param selectCategory
	 * @return
	 */
	public ArrayList<CategoryImageEntity> getImageCategory(
			String selectCategory) {
		// One entry per current bucket key, so calling this before any image build gives an empty
		// list.
		categories = new ArrayList<CategoryImageEntity>();
		Set<String> key = bucketList.keySet();
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String s = it.next();
			CategoryImageEntity entity = new CategoryImageEntity();
			entity.setName(s);
			// The three known bucket names get fixed labels (all images, photos, screenshots); any
			// other folder is labelled with its own name.
			if ("All".equals(s)) {
				entity.setCategory("全部图片");
			} else if ("Camera".equals(s)) {
				entity.setCategory("照片");
			} else if ("Screenshots".equals(s)) {
				entity.setCategory("截图");
			} else {
				entity.setCategory(s);
			}
			// selectCategory is compared with the raw bucket name, not the label, and must be
			// non-null.
			if (selectCategory.equals(entity.getName())) {
				entity.setSelected(true);
			}
			categories.add(entity);
		}
		// HashMap key order is unspecified, so the CategoryComparator sort is what orders the
		// list.
		Collections.sort(categories, new CategoryComparator());
		return categories;
	}

	String getOriginalImagePath(String image_id) {
		String path = null;

		Log.i(TAG, "---(^o^)----" + image_id);
		String[] projection = { Media._ID, Media.DATA };
		// Finds one image by id through a bound selection argument and returns its DATA path; a
		// null cursor gives null.
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection,
				Media._ID + "=?", new String[] { image_id }, null);
		if (cursor != null) {
			cursor.moveToFirst();
			path = cursor.getString(cursor.getColumnIndex(Media.DATA));

		}
		return path;
	}

	/**
	 * 得到VideoBucketList
	 * 
	 * @return
	 */
	public VideoBucket getVideosBucketList() {

		// Rebuilds on every call and decodes a frame for each video, so the cost grows with the
		// number of videos.
		buildVideosBucket();
		return videoBucket;
	}

	/**
	 * 得到视频的缩略图,根据path获取
	 */
	private void getVideoThumbnail() {
		String[] projection = { MediaStore.Video.Thumbnails._ID,// 缩略id标索引
				MediaStore.Video.Thumbnails.VIDEO_ID,// 原图id标索引
				MediaStore.Video.Thumbnails.DATA };// 视频绝对路径

		Cursor cursor = null;

		try {

			// Loads every video thumbnail row, decodes a frame for each referenced path into
			// videoThumbnailList, and closes the cursor in finally.
			cursor = cr
					.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
							projection, // Which columns to return
							null, // Return all rows
							null, null);

			getVideoThumbnailColumnData(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private void getVideoThumbnailColumnData(Cursor cur) {

		// 清之前的数据
		videoThumbnailList.clear();

		if (cur.moveToFirst()) {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			// The catch wraps the whole loop, so the first file that fails to decode ends the walk
			// and later rows are left out; the retriever is released either way.
			try {
				do {
					String video_path = cur
							.getString(cur
									.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));

					if (video_path != null) {
						mmr.setDataSource(video_path);
						Bitmap thumbnail = mmr.getFrameAtTime(0);
						videoThumbnailList.put(video_path + "", thumbnail);
					}
				} while (cur.moveToNext());
			} catch (Exception e) {
			} finally {
				release(mmr);
			}
		}

	}

	// release() 在新版 API 上声明抛出 IOException
	public static void release(MediaMetadataRetriever mmr) {
		// Swallowing the IOException lets finally blocks call this without a handler of their own.
		try {
			mmr.release();
		} catch (IOException e) {
		}
	}

	/**
	 * 根据视频路径获取该地址的图片
	 * 
	 * @param video_path
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private Bitmap getVideoThumbnail(String video_path) {

		// Uses one retriever per call, released in finally or in the null branch. The frame at
		// time 0 is cached under the path and returned; a null path or any failure returns null.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		if (video_path != null) {
			try {
				mmr.setDataSource(video_path);
				Bitmap thumbnail = mmr.getFrameAtTime(0);
				videoThumbnailList.put(video_path + "", thumbnail);
				return thumbnail;
			} catch (Exception e) {
			} finally {
				release(mmr);
			}

		} else {
			release(mmr);
			return null;
		}
		return null;

	}

	/**
	 * 得到视频的数据
	 */
	void buildVideosBucket() {
		// Clearing the list keeps the VideoBucket object the same for callers that hold it, and
		// keeps videos from an earlier build from doubling up.
		videoBucket.videoList.clear();
		Cursor cur = null;
		try {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				String columns[] = new String[] { MediaStore.Video.Media._ID,
						MediaStore.Video.Media.BUCKET_ID,
						MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.TITLE,
						MediaStore.Video.Media.SIZE,
						MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
				// 得到一个游标
				cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						columns, null, null, null);

				// The Images.Media constants name the same _id and _data columns that the video
				// query returns, so these indexes resolve on the video cursor.
				if (cur.moveToFirst()) {
					// 获取指定列的索引
					int photoIDIndex = cur
							.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
					int photoPathIndex = cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int bucketDisplayNameIndex = cur
							.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);

					do {
						String _id = cur.getString(photoIDIndex);
						String path = cur.getString(photoPathIndex);
						String bucketName = cur.getString(bucketDisplayNameIndex);
						UploadImageItemEntity imageItem = new UploadImageItemEntity();
						imageItem.setImageId(_id);
						imageItem.setImagePath(path);
						// Each row decodes its bitmap synchronously; a decode failure leaves the
						// bitmap null.
						imageItem.setVideoBitmap(getVideoThumbnail(path));
						videoBucket.videoList.add(imageItem);

						// Overwritten on every row, so the bucket ends up named after the last
						// video's folder; with no videos it keeps its earlier value.
						videoBucket.bucketName = bucketName;
					} while (cur.moveToNext());

				}
			} else {
				String columns[] = new String[] { MediaStore.Video.Media._ID,
						MediaStore.Video.Media.BUCKET_ID,
						MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.TITLE,
						MediaStore.Video.Media.BUCKET_DISPLAY_NAME };
				// 得到一个游标
				cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						columns, null, null, null);
				if (cur.moveToFirst()) {
					// 获取指定列的索引
					int photoPathIndex = cur
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int bucketDisplayNameIndex = cur
							.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);

					do {
						String path = cur.getString(photoPathIndex);
						String bucketName = cur.getString(bucketDisplayNameIndex);
						videoBucket.bucketName = bucketName;
						UploadImageItemEntity imageItem = new UploadImageItemEntity();
						imageItem.setImagePath(path);
						imageItem.setVideoBitmap(getVideoThumbnail(path));
						videoBucket.videoList.add(imageItem);
					} while (cur.moveToNext());
				}
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		hasBuildVideosBucketList = true;
	}
}
