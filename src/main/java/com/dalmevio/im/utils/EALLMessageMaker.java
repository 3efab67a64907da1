/*
 * Builds outgoing chat message bodies as JSON text. Each MakeUp*Body method fills a content entity
 * for one kind of message, then wraps it in the matching JSON* wrapper together with its
 * EALLMessageType constant. It then hands the wrapper to the matching MakeUp*JSON method, which
 * serializes it with fastjson. The result is the layout EALLMessageParser reads back: a type field
 * that selects the parser and a content object that holds the fields. All methods are static and
 * keep no state.
 */
package com.dalmevio.im.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dalmevio.im.ui.entity.AudioEntity;
import com.dalmevio.im.ui.entity.ClientEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.ui.entity.FilingEntity;
import com.dalmevio.im.ui.entity.HouseEntity;
import com.dalmevio.im.ui.entity.ImageEntity;
import com.dalmevio.im.ui.entity.JSONAudioEntity;
import com.dalmevio.im.ui.entity.JSONClientEntity;
import com.dalmevio.im.ui.entity.JSONFilingEntity;
import com.dalmevio.im.ui.entity.JSONHouseEntity;
import com.dalmevio.im.ui.entity.JSONImageEntity;
import com.dalmevio.im.ui.entity.JSONReportLocationEntity;
import com.dalmevio.im.ui.entity.JSONShareLocationEntity;
import com.dalmevio.im.ui.entity.JSONTextEntity;
import com.dalmevio.im.ui.entity.ReportLocationEntity;
import com.dalmevio.im.ui.entity.ShareLocationEntity;
import com.dalmevio.im.ui.entity.TextEntity;

public class EALLMessageMaker {
	
	/**
	 * Greeting used as the text of the filing welcome message.
	 */
	public static final String filing_welcome="您好，关于新房客户跟进的提醒可以在这里看到。";
	//type Filing
	public static String MakeUpFilingWelcomeBody(){
		// Delegates with an empty url, so the welcome is an ordinary filing body that carries
		// filing_welcome.
		return MakeUpFilingBody(filing_welcome, "");
	}
	public static String MakeUpFilingBody(String text,String url){
		JSONFilingEntity json= new JSONFilingEntity();
		FilingEntity filingEntity=new FilingEntity();
		filingEntity.setText(text);
		filingEntity.setUrl(url);
		json.setContent(filingEntity);
		// This is the filing case the parser dispatches on.
		json.setType(EALLMessageType.EMessageContentTypeFiling);
		return MakeUpFilingJSON(json);
	}
	//type Text
	public static String MakeUpTextBody(String text,String extra,String extra_uid,String extra_hid){
		// extra, extra_uid and extra_hid are copied unchanged; the parser reads them back under
		// the same keys.
		JSONTextEntity json= new JSONTextEntity();
		TextEntity textEntity=new TextEntity();
		textEntity.setText(text);
		textEntity.setExtra(extra);
		textEntity.setExtra_uid(extra_uid);
		textEntity.setExtra_hid(extra_hid);
		json.setContent(textEntity);
		json.setType(EALLMessageType.EMessageContentTypeText);
		return MakeUpTextJSON(json);
	}
	//type Image
	public static String MakeUpImageBody(String url,int width,int height,String extra,String extra_uid,String extra_hid){
		// width and height are written as ints; on the receiving side, getIntValue turns absent
		// values into 0.
		JSONImageEntity json= new JSONImageEntity();
		ImageEntity imageEntity=new ImageEntity();
		imageEntity.setHeight(height);
		imageEntity.setUrl(url);
		imageEntity.setWidth(width);
		imageEntity.setExtra(extra);
		imageEntity.setExtra_uid(extra_uid);
		imageEntity.setExtra_hid(extra_hid);
		json.setContent(imageEntity);
		json.setType(EALLMessageType.EMessageContentTypeImage);
		return MakeUpImageJSON(json);
	}
	//type Audio
	public static String MakeUpAudioBody(String url,int length,String extra,String extra_uid,String extra_hid){
		JSONAudioEntity json= new JSONAudioEntity();
		AudioEntity audioEntity=new AudioEntity();
		audioEntity.setLength(length);
		audioEntity.setUrl(url);
		audioEntity.setExtra(extra);
		audioEntity.setExtra_uid(extra_uid);
		audioEntity.setExtra_hid(extra_hid);
		json.setContent(audioEntity);
		json.setType(EALLMessageType.EMessageContentTypeAudio);
		return MakeUpAudioJSON(json);
	}
	//type House
	public static String MakeUpHouseBody(String type,String id,String img,String desc){
		// House bodies set only type, id, img and desc. The parser also reads extra, extra_uid and
		// extra_hid, which this method leaves unset.
		JSONHouseEntity json= new JSONHouseEntity();
		HouseEntity houseEntity=new HouseEntity();
		houseEntity.setDesc(desc);
		houseEntity.setId(id);
		houseEntity.setImg(img);
		houseEntity.setType(type);
		json.setContent(houseEntity);
		json.setType(EALLMessageType.EMessageContentTypeHouse);
		return MakeUpHouseJSON(json);
	}
	
	//type Client
	public static String MakeUpClientBody(String type,String id,String name,String desc){
		// Same shape as the house body; this type is a string inside content, separate from the
		// message type set on the wrapper.
		JSONClientEntity json= new JSONClientEntity();
		ClientEntity clientEntity=new ClientEntity();
		clientEntity.setType(type);
		clientEntity.setId(id);
		clientEntity.setName(name);
		clientEntity.setDesc(desc);
		json.setContent(clientEntity);
		json.setType(EALLMessageType.EMessageContentTypeClient);
		return MakeUpClientJSON(json);
	}
	
	//type ShareLocation
	public static String MakeUpShareLocationBody(String name,String address,String lat,String lon,String extra,String extra_uid,String extra_hid){
		// lat and lon stay strings on both sides, so no number formatting happens here.
		JSONShareLocationEntity json= new JSONShareLocationEntity();
		ShareLocationEntity shareLocationEntity=new ShareLocationEntity();
		shareLocationEntity.setAddress(address);
		shareLocationEntity.setName(name);
		shareLocationEntity.setLat(lat);
		shareLocationEntity.setLon(lon);
		shareLocationEntity.setExtra(extra);
		shareLocationEntity.setExtra_uid(extra_uid);
		shareLocationEntity.setExtra_hid(extra_hid);
		json.setContent(shareLocationEntity);
		json.setType(EALLMessageType.EMessageContentTypeShareLocation);
		return MakeUpShareLocationJSON(json);
	}
	
	//type ReportLocation
		public static String MakeUpReportLocationBody(String address,String lat, String lon){
			// Report bodies carry only address and coordinates; unlike share-location bodies, they
			// set no name and no extra fields.
			JSONReportLocationEntity json= new JSONReportLocationEntity();
			ReportLocationEntity reportLocationEntity=new ReportLocationEntity();
			reportLocationEntity.setAddress(address);
			reportLocationEntity.setLat(lat);
			reportLocationEntity.setLon(lon);
			json.setContent(reportLocationEntity);
			json.setType(EALLMessageType.EMessageContentTypeReportLocation);
			return MakeUpReportLocationJSON(json);
		}
	
	/**
	 * Produces an HTML snippet, not JSON: url is placed as is between single quotes in an img tag.
	 */
	public static String MakeUpImageHTML(String url){
		return "<img src='"+url+"'/>";
	}
	
	public static String MakeUpClientJSON(JSONClientEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
	
	public static String MakeUpHouseJSON(JSONHouseEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
	
	public static String MakeUpImageJSON(JSONImageEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
	
	public static String MakeUpTextJSON(JSONTextEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
	
	public static String MakeUpAudioJSON(JSONAudioEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
	public static String MakeUpShareLocationJSON(JSONShareLocationEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
	public static String MakeUpReportLocationJSON(JSONReportLocationEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
	/**
	 * The eight serializers differ only in parameter type, so a new message kind needs its own
	 * Body and JSON pair plus a case in EALLMessageParser.MessageAllocator.
	 */
	public static String MakeUpFilingJSON(JSONFilingEntity entity){
		return JSON.toJSONString(entity, SerializerFeature.BrowserCompatible);
	}
}
