/*
 * Runs the network and cache work behind the house and client detail screens. Each annotated
 * method calls the remote api and stores any result in the shared mModel map or a Bundle. It then
 * tells the UI what happened by sending a named message through sendMessage, and failures go to
 * dealWithException. Detail, phone and collection calls also update the local ORMLite cache:
 * fetched details replace cached rows, fresh phone numbers are written into cached details, and
 * list entities get their recent or collect flags set. The UI reads model values under the same
 * keys the message handlers expect, so a key and its message name must change together.
 */
package com.dalmevio.beaver.control;

import android.os.Bundle;

import com.dalmevio.beaver.entity.AnonymousStatusEntity;
import com.dalmevio.beaver.entity.CallbackEntity;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientViewLogHistoryEntity;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.PhoneEntity;
import com.dalmevio.beaver.entity.PhoneNumberResult;
import com.dalmevio.beaver.entity.ServeyInfoEntity;
import com.dalmevio.beaver.module.api.EallApi;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap.GString;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 房客源详情control。请传入fromNet，否则不知道该加载缓存还是网络数据
 */
public class DetailControl extends BaseControl {
	public DetailControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	/**
	 * 获取房源可选的状态
	 * 
	 * @param contractCode
	 * @param server_code
	 */

	@AsynMethod
	public ArrayList<String> getHouseAvailableStatus(String contractCode, String server_code) {
		// Starts as an empty list, so if the api call throws the caller gets an empty list, not
		// null; getAvaliableStatusCallBack is only sent on success.
		ArrayList<String> status = new ArrayList<String>();
		try {
			status = api.getHouseStatus(contractCode, server_code);
			// The "status" key is also written by getCustomAvailableStatus and, with an
			// AnonymousStatusEntity, by getAnonymousStatus, so the handler has to read it right
			// after its own message.
			mModel.put(new GString("status"), status);
			sendMessage("getAvaliableStatusCallBack");

		} catch (Exception e) {
			dealWithException(e);
		}
		return status;

	}

	/**
	 * 获取客源可选的状态
	 * 
	 * @param contractCode
	 * @param server_code
	 */

	@AsynMethod
	public ArrayList<String> getCustomAvailableStatus(String contractCode, String server_code) {
		// Same pattern as the house version: an empty list is returned on failure and the message
		// is only sent on success.
		ArrayList<String> status = new ArrayList<String>();
		try {
			status = api.getCustomStatus(contractCode, server_code);
			mModel.put(new GString("status"), status);
			sendMessage("getAvaliableStatusCallBack");

		} catch (Exception e) {
			dealWithException(e);

		}
		return status;
	}

	/**
	 * 发送修改好的状态
	 * 
	 * @param from
	 * @param contractCode
	 * @param server_code
	 * @param status
	 * @param reason
	 * @param privateHouse
	 * @param date
	 */
	@AsynMethod
	public void sendChangedStatus(EallApi.Transfer_From from, String contractCode, String server_code, String status, String reason,
			String privateHouse, long date) {
		// Whether the update succeeds or fails, hideDialog is sent from finally, so the dialog
		// closes in both cases.
		try {
			api.modifyHouseStatus(from, contractCode, server_code, status, reason, privateHouse, date);
			sendMessage("submitSuccessCallBack");

		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}

	}

	/**
	 * 增加房源特色标签
	 * 
	 * @param contractCode
	 * @param server_code
	 * @param houseTag
	 */
	@AsynMethod
	public void sendHouseRecommendTag(String contractCode, String server_code, String houseTag) {
		// Unlike most methods here, this one closes the dialog with hideProgressDialog rather than
		// hideDialog.
		try {
			api.modifyHouseRecommendTag(contractCode, server_code, houseTag);
			sendMessage("sendHouseRecommendTagCallBack");
		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideProgressDialog");
		}

	}

	/**
	 * 提交房源的举报内容
	 * 
	 * @param id
	 * @param server_code
	 * @param house_phone
	 * @param reason
	 */
	@AsynMethod
	public void sendHouseReport(String id, String server_code, String house_phone, String reason) {
		try {
			api.reportHouse(id, server_code, house_phone, reason);
			sendMessage("sendHouseReportCallBack");
		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}

	}

	/**
	 * 获取房客源的详情信息，并且更新到最近查看中去
	 * 
	 * @param server_code
	 * @param contractCode
	 * @param lastTime
	 * @param fromNet
	 */
	@AsynMethod
	public void getHouseDetail(String server_code, String contractCode, String lastTime, boolean fromNet) {
		// Stays true unless a cached detail was shown as a fallback after the network call failed.
		boolean showError = true;
		HouseDetail housedetail = null;
		Dao<HouseEntity, String> housedao = null;
		try {
			Dao<HouseDetail, String> dao;
			try {
				dao = getHelper().getDao(
						HouseDetail.class);
				// With no lastTime the callback stays an empty string; the client version passes
				// null in the same case.
				String callback = "";
				if (!IsNullOrEmpty.isEmpty(lastTime)) {
					callback = new CallbackEntity("housedetail", server_code, contractCode, lastTime).getCallback();
				}
				// The network is always tried first; fromNet only matters after a failure, where
				// it decides whether the cache may be shown.
				housedetail = api.getHouseDetailWithCallback(server_code, contractCode, lastTime, callback);
				sendHouseDetailMessage(housedetail);
			} catch (Exception e) {
				dealWithException(e);
				// On failure, the cached HouseDetail is looked up by server_code, and any
				// SQLException just leaves it null.
				try {
					Dao<HouseDetail, String> dao2 = getHelper().getDao(HouseDetail.class);
					housedetail = dao2.queryForId(server_code);
				} catch (SQLException e1) {
				}
				// Example: fromNet false with a cached row sends getHouseCallBack with that row
				// and no errorCallBack; fromNet true, or no cached row, sends errorCallBack.
				if (housedetail != null && !fromNet) {
					sendHouseDetailMessage(housedetail);
					showError = false;
				}
				if (showError) {
					sendMessage("errorCallBack");
				}
				// Returning still runs finally, so a cached detail found here is marked recent
				// even when fromNet is true and an error was reported.
				return;
			}
			try {
				// Deleting and then recreating replaces the cached row; errors are swallowed
				// because the UI already has the result.
				dao.deleteById(housedetail.getId());
				dao.create(housedetail);
			} catch (Exception e) {
			}
		} finally {
			sendMessage("hideDialog");
			// Upserts the list entity: a missing row is created from the detail, while an existing
			// row only has its recent flag set and keeps its other fields.
			if (housedetail != null) {
				try {
					housedao = getHelper().getDao(
							HouseEntity.class);
					HouseEntity house = housedao.queryForId(housedetail.getId());
					HouseEntity update_house = housedetail.transforHouseEntity();
					if (house == null) {
						update_house.setRecent(true);
						housedao.create(update_house);
					} else {
						house.setRecent(true);
						housedao.update(house);
					}
				} catch (Exception e) {
					L.e(e);
				}
			}
		}
	}

	/**
	 * Used for both fresh and cached details, so the handler gets the same "detail" key either
	 * way.
	 */
	private void sendHouseDetailMessage(HouseDetail detail) {
		Bundle data = new Bundle(1);
		data.putSerializable("detail", detail);
		sendMessage("getHouseCallBack", data);
	}

	/**
	 * 获取房源号码，并更新以前的缓存项的号码
	 * 
	 * @param contractCode
	 * @param server_code
	 */
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void getHousePhone(String contractCode, String server_code) {
		// The phone message is sent before the cache is touched, so a cache failure is only logged
		// and never reaches the UI.
		try {
			PhoneEntity entity = api.getHousePhone(contractCode, server_code);
			Bundle data = new Bundle(1);
			data.putSerializable("phone", entity);
			sendMessage("getPhoneCallBack", data);
			try {
				Dao<HouseDetail, String> housedao = getHelper().getDao(HouseDetail.class);
				HouseDetail house = housedao.queryForId(contractCode);
				if (house != null) {
					// Both the numbers and the name are copied into the cached house detail; the
					// client version copies only the numbers.
					house.setPhone_numbers(entity.getPhone_numbers());
					house.setName(entity.getName());
					housedao.update(house);
				}
			} catch (Exception e) {
				L.e(e);
			}
		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}
	}

	/**
	 * 获取客源号码，并更新本地缓存项
	 * 
	 * @param contractCode
	 * @param server_code
	 */
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void getClientPhone(String contractCode, String server_code) {
		try {
			PhoneEntity phoneEntity = api.getClientPhone(contractCode, server_code);
			Bundle data = new Bundle(1);
			data.putSerializable("phone", phoneEntity);
			sendMessage("getPhoneCallBack", data);
			try {
				Dao<ClientDetail, String> entityDao = getHelper()
						.getDao(ClientDetail.class);
				ClientDetail clientDetail = entityDao.queryForId(contractCode);
				if (clientDetail != null) {
					clientDetail.setPhone_numbers(phoneEntity.getPhone_numbers());
					entityDao.update(clientDetail);
				}
			} catch (Exception e) {
				L.e(e);
			}

		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}
	}

	/**
	 * 获取客源的详情页面的内容
	 * 
	 * @param server_code
	 * @param contractCode
	 * @param lastTime
	 * @param fromNet
	 */
	@AsynMethod
	public void getClientDetail(String server_code, String contractCode, String lastTime, boolean fromNet) {
		// Same network-then-cache flow as getHouseDetail, with the outcome reported through
		// getClientCallBack.
		boolean showError = true;
		ClientDetail clientDetail = null;
		Dao<ClientEntity, String> entityDao = null;
		try {
			Dao<ClientDetail, String> clentDao;
			try {
				clentDao = getHelper().getDao(ClientDetail.class);
				// Here the callback is null, not an empty string, when lastTime is empty.
				String callback = null;
				if (!IsNullOrEmpty.isEmpty(lastTime)) {
					callback = new CallbackEntity("clientdetail", server_code, contractCode, lastTime).getCallback();
				}
				clientDetail = api.getClientDetail(server_code, contractCode, lastTime, callback);
				showClientMessage(clientDetail);
			} catch (Exception e) {
				dealWithException(e);
				try {
					Dao<ClientDetail, String> clentDao1 = getHelper().getDao(ClientDetail.class);
					clientDetail = clentDao1.queryForId(server_code);
				} catch (SQLException e1) {
				}
				// The cached client is shown only when fromNet is false; otherwise errorCallBack
				// is sent, although finally still marks any cached row recent.
				if (clientDetail != null && !fromNet) {
					showError = false;
					showClientMessage(clientDetail);
				}
				if (showError) {
					sendMessage("errorCallBack");
				}
				return;
			}
			try {
				clentDao.deleteById(clientDetail.getId());
				clentDao.create(clientDetail);
			} catch (Exception e) {
			}
		} finally {
			sendMessage("hideDialog");
			if (clientDetail != null) {
				try {
					entityDao = getHelper().getDao(
							ClientEntity.class);
					// Unlike the house flow, an existing row is deleted and recreated from the
					// detail, so all its fields are overwritten; only SQLException is caught here.
					ClientEntity qclient = entityDao.queryForId(clientDetail.getId());
					ClientEntity update_client = clientDetail.transforClientEntity();
					if (qclient == null) {
						update_client.setRecent(true);
						entityDao.create(update_client);
					} else {
						entityDao.delete(qclient);
						update_client.setRecent(true);
						entityDao.create(update_client);
					}
				} catch (SQLException e) {
					L.e(e);
				}
			}

		}
	}

	/**
	 * Wraps the client detail under "detail" for getClientCallBack, and is used for both network
	 * and cached results.
	 */
	private void showClientMessage(ClientDetail clientDetail) {
		Bundle data = new Bundle(1);
		data.putSerializable("detail", clientDetail);
		sendMessage("getClientCallBack", data);
	}

	/**
	 * 向服务器提交分享信息
	 * 
	 * @param id
	 * @param code
	 * @param type
	 */
	@AsynMethod
	public void shareBack(String id, String code, String type) {
		// The api receives code before id, the reverse of this method's parameter order, and the
		// last two arguments are empty; no success message is sent.
		try {
			api.share(code, id, type, "", "");
		} catch (Exception e) {
			dealWithException(e);
		}
	}

	/**
	 * 房源的收藏
	 * 
	 * @param server_code
	 * @param add
	 */
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void houseCollection(String server_code, boolean add) {
		// The server call and success message come first, and the local collect column on the row
		// with id equal to server_code is set afterwards. If that local update throws, the
		// matching error message is sent too. checkEnable is sent in every case.
		try {
			if (add) {
				api.addHouseCollection(server_code);
				sendMessage("addCallback");
			} else {
				api.deleteHouseCollection(server_code);
				sendMessage("deleteCallBack");
			}
			Dao<HouseEntity, String> dao = getHelper().getDao(HouseEntity.class);
			UpdateBuilder<HouseEntity, String> update = dao.updateBuilder();
			update.updateColumnValue("collect", add);
			update.where().eq("id", server_code);
			update.update();
		} catch (Exception e) {
			dealWithException(e);
			if (add) {
				sendMessage("addCollectError");
			} else {
				sendMessage("deleteCollectError");
			}

		} finally {
			sendMessage("checkEnable");
		}
	}

	/**
	 * 客源的收藏
	 * 
	 * @param server_code
	 * @param add
	 */
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void clientCollection(String server_code, boolean add) {
		// Mirrors houseCollection against ClientEntity rows, with the same message names and the
		// same order of steps.
		try {
			if (add) {
				api.addClientCollection(server_code);
				sendMessage("addCallback");
			} else {
				api.deleteClientCollection(server_code);
				sendMessage("deleteCallBack");
			}
			Dao<ClientEntity, String> dao = getHelper().getDao(ClientEntity.class);
			UpdateBuilder<ClientEntity, String> update = dao.updateBuilder();
			update.updateColumnValue("collect", add);
			update.where().eq("id", server_code);
			update.update();
		} catch (Exception e) {
			dealWithException(e);
			if (add) {
				sendMessage("addCollectError");
			} else {
				sendMessage("deleteCollectError");
			}

		} finally {
			sendMessage("checkEnable");
		}
	}

	/**
	 * 房源的匿名拨号
	 * 
	 * @param type
	 * @param contractCode
	 * @param id
	 * @param number_index
	 * @param number
	 */
	@AsynMethod
	public void houseAnonmouseCall(String type, String contractCode, String id, String number_index,
			String number) {
		try {
			// The api receives number before number_index, the reverse of the parameter order.
			PhoneNumberResult phoneResult = api.houseAnonmouse(type, contractCode, id, number, number_index);
			// When the call was already placed, only callPhoneBack is sent; otherwise the numbers
			// go under "phoneResult" so the user can pick one through callPhoneBackMutil.
			if (phoneResult.isHas_called()) {
				sendMessage("callPhoneBack");
			} else {
				mModel.put(new GString("phoneResult"), phoneResult.getNumbers());
				sendMessage("callPhoneBackMutil");
			}

		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}

	}

	/**
	 * 客源的匿名拨号
	 * 
	 * @param type
	 * @param contractCode
	 * @param id
	 * @param number_index
	 * @param number
	 */
	@AsynMethod
	public void clientAnonmouseCall(String type, String contractCode, String id, String number_index,
			String number) {
		try {
			// Same argument order and branching as houseAnonmouseCall, but through the client
			// endpoint.
			PhoneNumberResult phoneResult = api.clientAnonmouse(type, contractCode, id, number,
					number_index);
			if (phoneResult.isHas_called()) {
				sendMessage("callPhoneBack");
			} else {
				mModel.put(new GString("phoneResult"), phoneResult.getNumbers());
				sendMessage("callPhoneBackMutil");
			}

		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}

	}

	/**
	 * 获取客源的带看记录
	 * 
	 * @param contractCode
	 */
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void getVisitLogHistoryCount(String contractCode) {
		// A null list counts as zero records; on failure "count" is not written by this call, but
		// the count callback is still sent after getDateFail.
		int count = 0;
		try {
			ArrayList<ClientViewLogHistoryEntity> follows = api.getClientVisitLogHistory(contractCode);
			if (follows != null) {
				count = follows.size();
			}
			mModel.put(new GString("count"), count);
		} catch (Exception e) {
			dealWithException(e);
			sendMessage("getDateFail");
		} finally {
			sendMessage("getVisitLogHistoryCountCallBack");
		}
	}

	/**
	 * 提交匿名号码
	 * 
	 * @param phone
	 */
	@AsynMethod
	public void saveAnonymousPhone(String phone) {
		// The phone is stored in preferences and the model only after the server accepts it.
		try {
			api.saveAnonymouseNumber(phone);
			sharePreference.putString("anonymouse_phone", phone);
			mModel.put(new GString("number"), phone);
			sendMessage("savePhoneBack");
		} catch (Exception e) {
			dealWithException(e);
		}
	}

	/**
	 * 获取匿名号码
	 */
	@AsynMethod
	public void getAnonymousPhone() {
		try {
			// The number from the server goes into the model under "myphone"; on failure no
			// message is sent.
			String myphone = api.getAnonymouseNumber();
			mModel.put(new GString("myphone"), myphone);
			sendMessage("getPhoneBack");
		} catch (Exception e) {
			dealWithException(e);
		}
	}

	/**
	 * 获取匿名号码状态
	 */
	@AsynMethod
	public void getAnonymousStatus() {
		try {
			AnonymousStatusEntity status = api.getAnonymousStatus();
			mModel.put(new GString("status"), status);
			sendMessage("getAnonymousStatusCallBack");
		} catch (Exception e) {
			dealWithException(e);
		}
	}

	/**
	 * @param phone
	 */
	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void invokeAnonymousVerify(String phone) {
		try {
			// The second argument is empty, and the phone is saved under the same preference key
			// that saveAnonymousPhone uses.
			String type = api.getAnonymousVerify(phone, "");
			mModel.put(new GString("type"), type);
			sharePreference.putString("anonymouse_phone", phone);
			sendMessage("invokeVerifyCallBack");
		} catch (Exception e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}
	}

	/**
	 * Scans the stream line by line for an exact match with post_code. Example: with lines "A" and
	 * "B" and post_code "B", result "1" is stored and checkPostCallBack is sent before hideDialog.
	 * If no line matches, or an IOException occurs, hideDialog comes first and then result "0" is
	 * sent.
	 */
	@AsynMethod
	public void checkPostCode(InputStream is, String post_code) {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String result = null;
		try {
			result = br.readLine();
			while (result != null) {
				if (post_code.equals(result)) {
					mModel.put(new GString("result"), "1");
					sendMessage("checkPostCallBack");
					return;
				}
				result = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			dealWithException(e);
		} finally {
			sendMessage("hideDialog");
		}
		mModel.put(new GString("result"), "0");
		sendMessage("checkPostCallBack");
		return;
	}

	/**
	 * Public so the UI can read the survey result; unlike the other keys it is a plain String
	 * rather than a GString.
	 */
	public static final String SURVEY_FLAG = "survey";
	/**
	 * 获取实勘信息
	 * @param house_id
	 */
	@AsynMethod
	public void getServeyInfoData(String house_id) {
		try {
			ServeyInfoEntity result = api.getHouseServeyinfo(house_id);
			mModel.put(SURVEY_FLAG, result);
			sendMessage("getSurveyInfoCallBack");
		} catch (Exception e) {
			e.printStackTrace();
			dealWithException(e);
		}
}
	
	/**
	 * 删除实勘信息
	 * @param house_id
	 */
	@AsynMethod
	public void deleteRealServeyInfo(String house_id) {
		// Only the success message is sent here; no dialog message follows.
		try {
			api.deleteHouseServeyinfo(house_id);
			sendMessage("deleteSurveyInfoCallBack");
		} catch (Exception e) {
			dealWithException(e);
		} 
		
	}

}
