/*
 * Turns an incoming chat message body, in the JSON layout EALLMessageMaker writes, back into
 * content entities. The constructor parses the whole string once into json. Callers then read
 * getMessageType and pass that value to MessageAllocator, which takes the content object and hands
 * it to the parser for that type. Each *MessageParser copies named keys into a new entity and can
 * also be called directly with any JSONObject. An instance holds one message, so each message
 * needs a new parser.
 */
package com.dalmevio.im.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.entity.PushEntity;
import com.dalmevio.im.ui.entity.AppointmentEntity;
import com.dalmevio.im.ui.entity.AudioEntity;
import com.dalmevio.im.ui.entity.ClientEntity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.ui.entity.FilingEntity;
import com.dalmevio.im.ui.entity.HouseEntity;
import com.dalmevio.im.ui.entity.ImageEntity;
import com.dalmevio.im.ui.entity.ReportLocationEntity;
import com.dalmevio.im.ui.entity.ShareLocationEntity;
import com.dalmevio.im.ui.entity.TextEntity;

public class EALLMessageParser {
	/**
	 * Holds the raw body and its parsed form; json stays null if parsing in the constructor
	 * throws.
	 */
	private String msg;
	private JSONObject json;

	
	public EALLMessageParser(String msg) {
		this.msg = msg;
		// A JSONException is only logged, so the object is still created for malformed input, with
		// json null.
		try {
			json = JSONObject.parseObject(this.msg);
		} catch (JSONException e) {
			Log.d("tag", e.getMessage());
		}
	}
	public int getMessageType(){
		// type goes through toString before parseInt, so a number and a numeric string both work;
		// any other text throws NumberFormatException.
		return Integer.parseInt(json.get("type").toString());
	}
	
	//仅解析消息体
	public Object MessageAllocator(int type){
		// The type comes from the caller, not from json, so the content is read in whatever layout
		// the caller names. An unknown type is logged and gives null, and a known type gives an
		// Object that callers cast to that case's entity.
		JSONObject contentObj=json.getJSONObject("content");
		Object obj;
		switch (type) {
		case EALLMessageType.EMessageContentTypeText:
			obj = TextMessageParser(contentObj);
			break;
		case EALLMessageType.EMessageContentTypeHouse:
			obj = HouseMessageParser(contentObj);
			break;
		case EALLMessageType.EMessageContentTypeClient:
			obj = ClientMessageParser(contentObj);
			break;
		case EALLMessageType.EMessageContentTypeImage:
			obj = ImageMessageParser(contentObj);
			break;
		case EALLMessageType.EMessageContentTypeAudio:
			obj = AudioMessageParser(contentObj);
			break;
		case EALLMessageType.EMessageContentTypeShareLocation:
			obj = ShareLocationMessageParser(contentObj);
			break;
		case EALLMessageType.EMessageContentTypeReportLocation:
			obj = ReportLocationMessageParser(contentObj);
			break;
		case EALLMessageType.EMessageContentTypeFiling:
			obj = FilingMessageParser(contentObj);
			break;
		// Case labels must be distinct compile-time constants, so this push constant cannot equal
		// any EALLMessageType value used here; it yields a PushEntity rather than a TextEntity.
		case EALLParameters.CHOW_IM_MESSAGE_TYPE_PUSH:
			obj = PushMessageParser(contentObj);
			break;
		// Types PushRSS, PushFailedAnnounced and Push share the text layout and so share the
		// TextEntity parser.
		case EALLMessageType.EMessageContentTypePushRSS:
		case EALLMessageType.EMessageContentTypePushFailedAnnounced:
		case EALLMessageType.EMessageContentTypePush:
			obj = TextMessageParser(contentObj);
			break;	
		// Appointment content is handled here even though EALLMessageMaker has no builder for it.
		case EALLMessageType.EMessageContentTypeAppointment:
			obj = AppointmentMessageParser(contentObj);
			break;
		default:
			obj = null;
			Log.d("EALLMESSAGE", "Invalide message type");
			break;
		}
		return obj;
	}

	//具体实现不同消息类型的解析
	public TextEntity TextMessageParser(JSONObject obj) {
		// getString gives null for a missing key; user_name and user_photo are set only when
		// present, so otherwise the entity keeps what it held after construction.
		TextEntity textEntity = new TextEntity();
		textEntity.setText(obj.getString("text"));
		textEntity.setExtra(obj.getString("extra"));
		textEntity.setExtra_uid(obj.getString("extra_uid"));
		textEntity.setExtra_hid(obj.getString("extra_hid"));
		if (obj.containsKey("user_name")) {
			textEntity.setUser_name(obj.getString("user_name"));
		}
		if (obj.containsKey("user_photo")) {
			textEntity.setUser_photo(obj.getString("user_photo"));
		}
		return textEntity;
	}
	
	public ImageEntity ImageMessageParser(JSONObject obj) {
		ImageEntity imageEntity = new ImageEntity();
		imageEntity.setUrl(obj.getString("url"));
		// getIntValue yields 0 for an absent or null width or height instead of throwing.
		imageEntity.setWidth(obj.getIntValue("width"));
		imageEntity.setHeight(obj.getIntValue("height"));
		imageEntity.setExtra(obj.getString("extra"));
		imageEntity.setExtra_uid(obj.getString("extra_uid"));
		imageEntity.setExtra_hid(obj.getString("extra_hid"));
		return imageEntity;
	}
	
	public AudioEntity AudioMessageParser(JSONObject obj) {
		AudioEntity audioEntity = new AudioEntity();
		audioEntity.setUrl(obj.getString("url"));
		audioEntity.setLength(obj.getIntValue("length"));
		audioEntity.setExtra(obj.getString("extra"));
		audioEntity.setExtra_uid(obj.getString("extra_uid"));
		audioEntity.setExtra_hid(obj.getString("extra_hid"));
		return audioEntity;
	}
	
	public HouseEntity HouseMessageParser(JSONObject obj) {
		HouseEntity houseEntity = new HouseEntity();
		// type and id are fields of the house card, unrelated to the message type used for
		// dispatch.
		houseEntity.setType(obj.getString("type"));
		houseEntity.setId(obj.getString("id"));
		houseEntity.setImg(obj.getString("img"));
		houseEntity.setDesc(obj.getString("desc"));
		houseEntity.setExtra(obj.getString("extra"));
		houseEntity.setExtra_uid(obj.getString("extra_uid"));
		houseEntity.setExtra_hid(obj.getString("extra_hid"));
		return houseEntity;
	}

	public ClientEntity ClientMessageParser(JSONObject obj) {
		ClientEntity clientEntity = new ClientEntity();
		clientEntity.setType(obj.getString("type"));
		clientEntity.setId(obj.getString("id"));
		clientEntity.setName(obj.getString("name"));
		clientEntity.setDesc(obj.getString("desc"));
		clientEntity.setExtra(obj.getString("extra"));
		clientEntity.setExtra_uid(obj.getString("extra_uid"));
		clientEntity.setExtra_hid(obj.getString("extra_hid"));
		return clientEntity;
	}
	
	public ShareLocationEntity ShareLocationMessageParser(JSONObject obj) {
		ShareLocationEntity shareLocationEntity = new ShareLocationEntity();
		// Coordinates stay strings, as EALLMessageMaker writes them.
		shareLocationEntity.setLat(obj.getString("lat"));
		shareLocationEntity.setLon(obj.getString("lon"));
		shareLocationEntity.setName(obj.getString("name"));
		shareLocationEntity.setAddress(obj.getString("address"));
		shareLocationEntity.setExtra(obj.getString("extra"));
		shareLocationEntity.setExtra_uid(obj.getString("extra_uid"));
		shareLocationEntity.setExtra_hid(obj.getString("extra_hid"));
		return shareLocationEntity;
	}
	
	public ReportLocationEntity ReportLocationMessageParser(JSONObject obj) {
		ReportLocationEntity reportLocationEntity = new ReportLocationEntity();
		reportLocationEntity.setLat(obj.getString("lat"));
		reportLocationEntity.setLon(obj.getString("lon"));
		reportLocationEntity.setAddress(obj.getString("address"));
		reportLocationEntity.setExtra(obj.getString("extra"));
		reportLocationEntity.setExtra_uid(obj.getString("extra_uid"));
		reportLocationEntity.setExtra_hid(obj.getString("extra_hid"));
		return reportLocationEntity;
	}
	
	public AppointmentEntity AppointmentMessageParser(JSONObject obj) {
		AppointmentEntity appointmentEntity = new AppointmentEntity();
		appointmentEntity.setText(obj.getString("text"));
		appointmentEntity.setTime(obj.getString("time"));
		appointmentEntity.setExtra(obj.getString("extra"));
		appointmentEntity.setExtra_uid(obj.getString("extra_uid"));
		appointmentEntity.setExtra_hid(obj.getString("extra_hid"));
		return appointmentEntity;
	}
	public FilingEntity FilingMessageParser(JSONObject obj) {
		FilingEntity filingEntity = new FilingEntity();
		// url can be empty, as in the body built by MakeUpFilingWelcomeBody.
		filingEntity.setText(obj.getString("text"));
		filingEntity.setUrl(obj.getString("url"));
		filingEntity.setExtra(obj.getString("extra"));
		filingEntity.setExtra_uid(obj.getString("extra_uid"));
		filingEntity.setExtra_hid(obj.getString("extra_hid"));
		return filingEntity;
	}
	public PushEntity PushMessageParser(JSONObject contentObj) {
		PushEntity pushEntity = new PushEntity();
		pushEntity.setText(contentObj.getString("text"));
		pushEntity.setSubtype(contentObj.getString("subtype"));
		// getLong returns a boxed Long that is null when expire_at is absent; t, subtype and
		// task_id are read as plain strings.
		pushEntity.setExpire_at(contentObj.getLong("expire_at"));
		pushEntity.setT(contentObj.getString("t"));
		pushEntity.setTask_id(contentObj.getString("task_id"));
		return pushEntity;
	}
}
