/*
 * Uploads images and videos in the background and reports progress to the view through mModel keys
 * and sendMessage. startWork drains the image queue from ProgressCollectionManager one item at a
 * time, while uploadVideo sends one video in chunks signed by the server and tracks it in
 * ProgressVideoCollectionManager. Both publish "fail", "finish", "progress" and "total" with
 * "start" before uploading, "error" on failure, and "finished" and "error" with "finish" at the
 * end. startHideWork uploads and notifies the server without progress messages. removeCount,
 * removeVideoCount and onDestroy clear the queues.
 */
package com.dalmevio.beaver.control;

import android.util.Log;

import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.entity.VideoSignatureEntity;
import com.dalmevio.beaver.module.ProgressCollectionManager;
import com.dalmevio.beaver.module.ProgressesBuilder;
import com.dalmevio.beaver.module.video.ProgressVideoCollectionManager;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.SHA1;
import com.dalmevio.beaver.widget.ImageUpItem;
import com.nostra13.universalimageloader.utils.L;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpDownControl extends BaseControl {

	/** 图片上传队列 */
	private ProgressCollectionManager<UploadImageItemEntity, ImageUpItem> mCollection;
	/**
	 * Obtained on the first uploadVideo call; cleared by removeVideoCount and onDestroy.
	 */
	private ProgressVideoCollectionManager<UploadImageItemEntity, ImageUpItem> videoCollection;

	public UpDownControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	/**
	 * 后台上传并通知服务器
	 * @param infos 上传图片列表
	 * @param category 上传业务
	 */
	@AsynMethod
	public void startHideWork(ArrayList<UploadImageItemEntity> infos, String category) {
		try {
			// The loop sits inside the try, so the first failing image ends it and later images
			// are not sent.
			for (UploadImageItemEntity uploadImageItemEntity : infos) {
				// The returned string goes unchanged to uploadPublishFinish together with the
				// item's house id.
				String resultString = api.getUploadImageStaticURL("temp", category, uploadImageItemEntity.getImagePath());
				api.uploadPublishFinish(uploadImageItemEntity.getHouse_id(), resultString);
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**图片上传开始*/
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void startWork() {
		// Obtained lazily from getInstance with the entity and view classes.
		if (mCollection == null) {
			mCollection = ProgressCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class);
		}
		// Runs until the collection reports empty, taking the next builder on each pass.
		while (!mCollection.isEmpty()) {
			ProgressesBuilder<UploadImageItemEntity, ImageUpItem> elementBuilder = mCollection.getNextProgressesBuilder();
			try {
				// Counts are published and "start" sent before each item's upload.
				mModel.put(new ModelMap.GString("fail"), mCollection.getErrorSize());
				mModel.put(new ModelMap.GString("finish"), mCollection.getFinishSize());
				mModel.put(new ModelMap.GString("progress"), mCollection.getProgressSize());
				mModel.put(new ModelMap.GString("total"), mCollection.getTotalSize());
				sendMessage("start");
				// Order matters: the upload needs the URL from getUploadUrl, and uploadImageFinish
				// needs the string returned by uploadImage, which is also stored on the entity.
				String url = api.getUploadUrl("house", mCollection.getHttpRequestMap(), elementBuilder);
				String resultString = api.uploadImage(url, mCollection.getHttpRequestMap(), elementBuilder);
				elementBuilder.finishUp();
				elementBuilder.getEntity().setUploadedURL(resultString);
				api.uploadImageFinish(resultString, mCollection.getHttpRequestMap(), elementBuilder);
				elementBuilder.finish();
				mCollection.addFinish(elementBuilder);
				Logger.i("上传 " + resultString);
			} catch (Exception e) {
				L.e(e);
				// If the collection no longer counts this builder as in progress, it is cancelled
				// and the error count is left unchanged.
				if (mCollection.isInProgress(elementBuilder)) {
					elementBuilder.error();
					mCollection.addError(elementBuilder);
					mModel.put(new ModelMap.GString("error"), mCollection.getErrorSize());
					sendMessage("error");
				} else {
					elementBuilder.cancel();
				}

			}
		}
		Logger.i("上传完毕");
		// Final totals go out once the queue is empty.
		mModel.put(new ModelMap.GString("finished"), mCollection.getFinishSize());
		mModel.put(new ModelMap.GString("error"), mCollection.getErrorSize());
		sendMessage("finish");
	}

	@AsynMethod
	public void removeCount() {
		if (mCollection != null) {
			mCollection.clearAll();
		}
	}

	@Override
	public void onDestroy() {
		if (mCollection != null) {
			mCollection.clearAll();
		}

		if (videoCollection != null){
			videoCollection.clearAll();
		}

		// Both queues are cleared before super.onDestroy runs.
		super.onDestroy();
	}

	@AsynMethod
	public void removeVideoCount() {
		if (videoCollection != null) {
			videoCollection.clearAll();
		}
	}

	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void uploadVideo(UploadImageItemEntity uploadImageItemEntity) {
		// A null entity does nothing: no start, error or finish message is sent.
		if (uploadImageItemEntity != null) {
			if (videoCollection == null) {
				videoCollection = ProgressVideoCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class);
			}
			ProgressesBuilder<UploadImageItemEntity, ImageUpItem> elementBuilder = videoCollection.getNextProgressesBuilder();
			try {
				mModel.put(new ModelMap.GString("fail"), videoCollection.getErrorSize());
				mModel.put(new ModelMap.GString("finish"), videoCollection.getFinishSize());
				mModel.put(new ModelMap.GString("progress"), videoCollection.getProgressSize());
				mModel.put(new ModelMap.GString("total"), videoCollection.getTotalSize());
				sendMessage("start");

				try{
					// 5 × 1024 × 1024 = 5,242,880 bytes is the chunk size once the server reports
					// progress; duo, 512 × 1024 × 1024 = 536,870,912 bytes, caps the first chunk
					// and the chunk after a restart.
					long dataSize =5 * 1024 * 1024;
					long duo = 512 * 1024 * 1024;
					String tmpFileName = uploadImageItemEntity.getVideoPath();
					String[] temp_array = tmpFileName.split("\\.");
					// Takes the text after the last dot, so "clip.mp4" gives "mp4"; a path without
					// a dot yields the whole path.
					String tmpType = temp_array[temp_array.length - 1];
					File file = new File(uploadImageItemEntity.getVideoPath());
					// File.length returns 0 for a missing or empty file, so remainderSize starts
					// at 0, the loop body is skipped and only the final counts are sent.
					long fileSize = file.length();
					String sha1 = SHA1.fileNameToSHA(uploadImageItemEntity.getVideoPath());
					String realFileName = file.getName();

					long tmpDataSize;
					// The first chunk covers the whole file when it is at most 512 MiB; a 12 MiB
					// file goes in one request.
					if (fileSize > duo)
						tmpDataSize = duo;
					else
						tmpDataSize = fileSize;
					long remainderSize = fileSize;
					long tmpOffset = 0;
					while (remainderSize > 0){
						Log.d("status", "THIS TIME:" + tmpDataSize + "/" + fileSize);
						// Each request gets a fresh signature carrying the current offset and
						// chunk size, a timestamp in seconds and a new random nonce.
						VideoSignatureEntity videoSignatureEntity = api.getSignature(uploadImageItemEntity.getHouse_id(),
								sha1, fileSize+"", tmpDataSize+"", tmpType, realFileName, tmpOffset+"",
								System.currentTimeMillis() / 1000 + "", new Random().nextInt(Integer.MAX_VALUE)+"");
						if (videoSignatureEntity != null){
							BasicNameValuePair[] basicNameValuePairs = {
									new BasicNameValuePair("Action", videoSignatureEntity.getAction()),
									new BasicNameValuePair("fileSha", videoSignatureEntity.getFileSha()),
									new BasicNameValuePair("fileType", videoSignatureEntity.getFileType()),
									new BasicNameValuePair("fileSize", videoSignatureEntity.getFileSize()),
									new BasicNameValuePair("dataSize", videoSignatureEntity.getDataSize()),
									new BasicNameValuePair("offset", videoSignatureEntity.getOffset()),
									new BasicNameValuePair("Region", videoSignatureEntity.getRegion()),
									new BasicNameValuePair("Timestamp", videoSignatureEntity.getTimestamp()),
									new BasicNameValuePair("Nonce", videoSignatureEntity.getNonce()),
									new BasicNameValuePair("SecretId", videoSignatureEntity.getSecretId()),
									new BasicNameValuePair("Signature", videoSignatureEntity.getSignature()),
									new BasicNameValuePair("fileName", videoSignatureEntity.getFileName()),
									new BasicNameValuePair("name", videoSignatureEntity.getName()),
									new BasicNameValuePair("isScreenshot", videoSignatureEntity.getIsScreenshot() + ""),
									new BasicNameValuePair("isTranscode", videoSignatureEntity.getIsTranscode() + ""),
									new BasicNameValuePair("isWatermark", videoSignatureEntity.getIsWatermark() + ""),
									new BasicNameValuePair("RequestClient", videoSignatureEntity.getRequestClient()),
									new BasicNameValuePair("classId", videoSignatureEntity.getClassId()),
							};
							// The signature fields go out as form pairs with the file path, and
							// the JSON reply's code decides the next step.
							String result = api.uploadVideoFile(basicNameValuePairs, tmpFileName,videoSignatureEntity);
							Log.d("result", result);
							JSONObject json_result = new JSONObject(result);
							int code = json_result.getInt("code");
							// Code -3002 restarts from offset 0 and code 0 continues. Any other
							// code is handled as an upload error.
							if (code == -3002){
								tmpOffset = 0;
								// remainderSize is kept, so the loop goes round again and asks for
								// a new signature from offset 0.
								tmpDataSize = duo;
								continue;
							} else if (code == 0){
								// flag 1 ends the upload; any other flag uses the reply's offset
								// to size the next chunk.
								int complate_or_go = json_result.getInt("flag");
								if (complate_or_go == 1){
									Log.d("status", "success");
									String fileId = json_result.getString("fileId");
									elementBuilder.finishUp();
									// 当前用户号码 通知服务器视频上传成功
									SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
									// The server is given the fileId from the reply, the house id
									// and the stored "init_number" value.
									api.uploadVideoFinish(fileId,uploadImageItemEntity.getHouse_id(),sharePreferenceWrap.getString("init_number", ""));
									elementBuilder.finish();
									videoCollection.addFinish(elementBuilder);

									break;
								} else {
									// For a 12 MiB file, offset 5,242,880 leaves 7,340,032, so the
									// next chunk is 5,242,880; offset 10,485,760 leaves 2,097,152,
									// which becomes the chunk. Offset equal to fileSize makes the
									// remainder 0 and ends the loop.
									long processedSize = Integer.parseInt(json_result.getString("offset"));
									tmpOffset = processedSize;
									remainderSize = fileSize - processedSize;
									Log.d("status", "remainderSize：" + remainderSize);
									if (dataSize < remainderSize)
										tmpDataSize = dataSize;
									else
										tmpDataSize = (int) remainderSize;
									Log.d("status", "goon");
								}
							} else {
								//http post fail
								throw new Exception("video upload returned code " + code);
							}
						} else {
							throw new Exception("video signature unavailable");
						}
					}
				}catch (Exception e){
						L.e(e);
						// Same rule as startWork: a builder still in progress raises the error
						// count and sends "error"; otherwise it is cancelled.
						if (videoCollection.isInProgress(elementBuilder)) {
							elementBuilder.error();
							videoCollection.addError(elementBuilder);
							mModel.put(new ModelMap.GString("error"), videoCollection.getErrorSize());
							sendMessage("error");
						} else {
							elementBuilder.cancel();
						}

				}
			} catch (Exception e) {
				// The outer catch covers failures while publishing the start counts, before the
				// chunk loop begins.
				L.e(e);
				if (videoCollection.isInProgress(elementBuilder)) {
					elementBuilder.error();
					videoCollection.addError(elementBuilder);
					mModel.put(new ModelMap.GString("error"), videoCollection.getErrorSize());
					sendMessage("error");
				} else {
					elementBuilder.cancel();
				}
			}
			// Final counts are reported after a completed upload or a caught failure.
			Log.d("status", "before-finish");
			// Also reached when the chunk loop ends because the remainder hit 0 without flag 1.
			mModel.put(new ModelMap.GString("finished"), videoCollection.getFinishSize());
			mModel.put(new ModelMap.GString("error"), videoCollection.getErrorSize());
			sendMessage("finish");
		}
	}
}
