/*
 * Collects media for upload and sends it. Image items get an upload URL and are queued into a
 * shared progress manager. Album helpers supply image and video lists for the pickers, and a video
 * file is sent in chunks, each under its own signature. Results go back by putting values into
 * mModel under string keys and then calling sendMessage with a callback name, so a caller reads
 * the model only after that callback. The three upload methods route their exceptions to
 * dealWithException.
 */
package com.dalmevio.beaver.control;

import android.util.Log;

import com.dalmevio.beaver.entity.AlbumHelper;
import com.dalmevio.beaver.entity.CategoryImageEntity;
import com.dalmevio.beaver.entity.ImageBucket;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.entity.VideoBucket;
import com.dalmevio.beaver.entity.VideoSignatureEntity;
import com.dalmevio.beaver.module.ProgressCollectionManager;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.SHA1;
import com.dalmevio.beaver.widget.ImageUpItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadControl extends BaseControl {

    public UploadControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);
    }

    @AsynMethod
    public void uploadImages(String house_id, String type, ArrayList<UploadImageItemEntity> itemList) {
        ProgressCollectionManager<UploadImageItemEntity, ImageUpItem> pcManager = ProgressCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class);
        try {
            // Each entity gets a fresh URL from the api before it is added, so the manager never
            // sees it without one. An exception on any item stops the loop: earlier items stay
            // queued and later ones are not added.
            for (UploadImageItemEntity entity : itemList) {
                String url = api.getUploadHouseImageURL();
                entity.setUploadedURL(url);
                pcManager.addElement(entity);
            }
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void announceUploadFinished(String hid, String name, ArrayList<UploadImageItemEntity> entityList) {
        try {
            // The api takes the name before the house id, the reverse of this method's parameter
            // order.
            api.announceUploadImageFinished(name, hid, entityList);
        } catch (Exception e) {
            dealWithException(e);
        }
    }

    @AsynMethod
    public void getInitData(ArrayList<UploadImageItemEntity> selectedEntities, String cate_name,
            int cate) {
        AlbumHelper helper = AlbumHelper.getHelper();
        // Buckets are keyed by category name, and the selected entities are passed in when they
        // are built. A missing map and a missing bucket both publish null, so the callback always
        // finds datalist set.
        HashMap<String, ImageBucket> hash = helper.getImagesBucketList(true, selectedEntities);
        if (hash == null) {
            mModel.put(new ModelMap.GString("datalist"), null);
        } else {
            ImageBucket backet = hash.get(cate_name);
            if (backet != null) {
                // Raw cast: the bucket's imageList is passed on as a list of UploadImageItemEntity
                // without a checked conversion.
                ArrayList<UploadImageItemEntity> dataList = (ArrayList) backet.imageList;
                mModel.put(new ModelMap.GString("datalist"), dataList);
            }else{
                mModel.put(new ModelMap.GString("datalist"), null);
            }
        }
        // cate is echoed back unchanged beside the category list for cate_name, and
        // getInitDataCallBack is sent only after all three keys are in place.
        mModel.put(new ModelMap.GString("cate"), cate);
        ArrayList<CategoryImageEntity> cat = helper.getImageCategory(cate_name);
        mModel.put(new ModelMap.GString("category"), cat);
        sendMessage("getInitDataCallBack");
    }

    @AsynMethod
    public void getInitVideoData(){
        AlbumHelper helper = AlbumHelper.getHelper();
        // Videos come as a single bucket, so datalist is either its whole videoList or null.
        VideoBucket bucket = helper.getVideosBucketList();
        if (bucket != null) {
            ArrayList<UploadImageItemEntity> dataList = (ArrayList) bucket.videoList;
            Log.d("videoList-size", ""+dataList.size());
            mModel.put(new ModelMap.GString("datalist"), dataList);
        }else{
            mModel.put(new ModelMap.GString("datalist"), null);
        }
        sendMessage("getInitVideoDataCallBack");
    }

    @AsynMethod
    public void uploadVideo(String filename){
        try {
            if (filename != null) {
                try{
                    System.out.println("starting...");
                    String filePath = filename;
                    // fileType is the text after the last dot of the whole path, and noType is the
                    // file name up to its first dot: /x/clip.final.mp4 gives mp4 and clip.
                    String[] videoInfo = filePath.split("\\.");

                    //文件类型
                    String fileType = videoInfo[videoInfo.length - 1];
                    File file = new File(filePath);
                    long fileSize = file.length();

                    String fileSHA1 = SHA1.fileNameToSHA(filePath);

                    String fileName = file.getName() ;
                    String noType = fileName.split("\\.")[0];

                    //50mb
                    final long eachDataSize = 1024L * 1024 * 50;
                    //500k
                    final long firstDataSize = 1024L * 512;

                    // The first chunk is capped at 512 KiB (524288 bytes). A 300000-byte file
                    // announces all 300000 bytes, while a 120 MiB file announces 524288.
                    long dataSize; 			//此条数据大小
                    if (fileSize > firstDataSize) {
                        dataSize = firstDataSize;
                    }else{
                        dataSize = fileSize;
                    }
                    // bytes still to be sent; fileSize itself stays the total size
                    long remainderSize = fileSize;
                    // Each signature carries the total size, the chunk size, the time in Unix
                    // seconds and a random nonce in [0, Integer.MAX_VALUE). Every later chunk gets
                    // a new signature with a fresh time and nonce.
                    VideoSignatureEntity videoSignatureEntity = this.api.getSignature(noType,fileSHA1,""+fileSize,""+dataSize,
                            fileType,fileName,"0",(System.currentTimeMillis()/1000)+"",new Random().nextInt(Integer.MAX_VALUE)+"");
                    // The loop ends on flag 1, on a non-zero code other than -3002, or when
                    // remainderSize reaches zero. The next offset comes from the server, not from
                    // a local count.
                    while (remainderSize > 0) {
                        BasicNameValuePair[] params = new BasicNameValuePair[17];
                        params[0] = new BasicNameValuePair("Action", videoSignatureEntity.getAction());
                        params[1] = new BasicNameValuePair("fileSha", videoSignatureEntity.getFileSha());
                        params[2] = new BasicNameValuePair("fileType", videoSignatureEntity.getFileType());
                        params[3] = new BasicNameValuePair("fileSize", videoSignatureEntity.getFileSize());
                        params[4] = new BasicNameValuePair("dataSize", videoSignatureEntity.getDataSize());
                        params[5] = new BasicNameValuePair("offset", videoSignatureEntity.getOffset());
                        params[6] = new BasicNameValuePair("Region", videoSignatureEntity.getRegion());
                        params[7] = new BasicNameValuePair("Timestamp", videoSignatureEntity.getTimestamp());
                        params[8] = new BasicNameValuePair("Nonce", videoSignatureEntity.getNonce());
                        params[9] = new BasicNameValuePair("SecretId", videoSignatureEntity.getSecretId());
                        params[10] = new BasicNameValuePair("Signature", videoSignatureEntity.getSignature());
                        params[11] = new BasicNameValuePair("fileName", videoSignatureEntity.getFileName());
                        params[12] = new BasicNameValuePair("name", videoSignatureEntity.getName());
                        params[13] = new BasicNameValuePair("isScreenshot", videoSignatureEntity.getIsScreenshot()+ "");
                        params[14] = new BasicNameValuePair("isTranscode", videoSignatureEntity.getIsTranscode()+"");
                        params[15] = new BasicNameValuePair("isWatermark", videoSignatureEntity.getIsWatermark()+"");
                        params[16] = new BasicNameValuePair("RequestClient", videoSignatureEntity.getRequestClient());

                        // Every parameter is read from the current signature, so each request
                        // matches the chunk size that was signed.
                        String result = this.api.uploadVideoFile(params,filename,videoSignatureEntity);
                        Log.d("result", result);

                        JSONObject json_result = new JSONObject(result);

                        int code = json_result.getInt("code");

                        if (code == -3002) {
                            // retry with the same signature
                            continue;
                        }else if(code != 0){
                            // Any other non-zero code leaves the method here, so neither the
                            // success nor the failure callback is sent.
                            return;
                        }else{
                            // Flag 1 breaks the loop and leads to the success callback below;
                            // fileId is only printed.
                            int flag = json_result.getInt("flag");
                            if (flag == 1) {
                                String fileId = json_result.getString("fileId");
                                System.out.println(fileId);
                                break;
                            }
                            // Example: with 125829120 bytes in total and a server offset of
                            // 524288, remainderSize becomes 125304832. That is more than 50 MiB
                            // (52428800), so the next signature asks for 52428800 bytes; the last
                            // chunk asks for exactly what remains.
                            long offset = Integer.parseInt(json_result.getString("offset"));

                            remainderSize = fileSize - offset;
                            long refsignsize;
                            if (eachDataSize <  remainderSize) {
                                refsignsize = eachDataSize;
                            }else{
                                refsignsize = (int)remainderSize;
                            }
                            videoSignatureEntity = this.api.getSignature(noType,fileSHA1,""+fileSize,""+refsignsize,
                                    fileType,fileName,"0",(System.currentTimeMillis()/1000)+"",new Random().nextInt(Integer.MAX_VALUE)+"");

                        }
                    }
                } catch (Exception e) {
                    dealWithException(e);
                    System.out.println("error...");
                    sendMessage("uploadVideoFailedCallback");
                }
            }
            System.out.println("end...");
            sendMessage("uploadVideoSuccessCallback");
        } catch (Exception e) {
            // Handles exceptions thrown outside the inner handler and reports them with the
            // failure callback.
            dealWithException(e);
            sendMessage("uploadVideoFailedCallback");
        }
    }
}
