/*
 * Loads three client lists for a screen (collected clients, recent clients and upcoming
 * appointments), first from the local ORMLite cache and otherwise from the remote api, and pages
 * further results from the api. First pages go into mModel under GInteger(1) and further pages
 * under GInteger(2), and the caller learns the outcome through named messages such as
 * "getDateAdequate", "getDateInadequate", "getDateNo" and "getDateComplete". A network first-page
 * load resets the shared page counter to 1 and rewrites the cached rows and flags, and the "More"
 * methods continue from that counter, so a first-page load must run before them. It also posts a
 * new visit and marks an appointment off.
 */
package com.dalmevio.beaver.control;

import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.AsynMethod.ArgeType;
import com.dalmevio.beaver.proxy.MessageProxy;
import com.dalmevio.beaver.proxy.ModelMap.GInteger;
import com.dalmevio.beaver.proxy.ModelMap.GString;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.utils.L;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CustomControl extends BaseControl {
    /**
     * Rows requested per api page and the full-page threshold: exactly 20 rows reports "Adequate"
     * (more may follow), fewer reports "Inadequate". The appointment methods compare against a
     * literal 20 instead.
     */
    private static int pageSize = 20;
	/**
	 * Next page number to request, shared by the recent, collect and appointment flows, so
	 * switching lists needs that list's first-page method to reset it; after a first-page load it
	 * holds 2.
	 */
	private int page = 1;
	public CustomControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}
	
	/**
	 * Reads cached clients flagged collect, highest currentTimes first, and falls back to the
	 * network method when the cache is empty.
	 */
	public void getCustomCollectDateFromDb(){
			
			// Stays true unless the network method is called, because that method sends its own
			// "getDateComplete" and the finally block would otherwise send it twice.
			boolean getDateFromNet = true;
			try {

				Dao<ClientEntity, Integer> clientDao = getHelper().getDao(ClientEntity.class);
	
				QueryBuilder<ClientEntity, Integer> qb = clientDao.queryBuilder();

				Where<ClientEntity, Integer> where = qb.where();
				where.eq("collect", true);
				qb.orderBy("currentTimes", false);
				List<ClientEntity> appoDate = clientDao.query(qb.prepare());
				if (appoDate.size()==0) {	
					getDateFromNet = false;
					getCustomCollectDate();
				} else {
					mModel.put(new GInteger(1), appoDate);
					// A result of exactly pageSize is a full page, so more may follow.
					if (appoDate.size() == pageSize){
						sendMessage("getDateAdequate");
					}else{
						sendMessage("getDateInadequate");
					}
				}
				
			} catch (SQLException e) {
				
				// A database error is only logged; the flag is still true, so "getDateComplete" is
				// still sent.
				L.e("date base error");
				
			} finally {
				if(getDateFromNet){
					
					sendMessage("getDateComplete");
				}
			}
	}
	
	/**
	 * Same cache-first flow as the collected list, but for clients flagged recent.
	 */
	@AsynMethod
	public void getCustomRecentDateFromDb(){
		System.out.println("getFromDB");
		boolean getDateFromNet = true;
		try {
			Dao<ClientEntity, Integer> clientDao = getHelper().getDao(ClientEntity.class);
			QueryBuilder<ClientEntity, Integer> qb = clientDao.queryBuilder();
			Where<ClientEntity, Integer> where = qb.where();
			where.eq("recent", true);
			qb.orderBy("currentTimes", false);
			List<ClientEntity> appoDate = clientDao.query(qb.prepare());
			if (appoDate.size() == 0) {
				getDateFromNet = false;
					getCustomRecentDate();
				} else {			
					mModel.put(new GInteger(1), appoDate);
					if (appoDate.size() == pageSize) {
						sendMessage("getDateAdequate");
					} else {
						sendMessage("getDateInadequate");
					}
				}
			
		} catch (SQLException e) {
			L.e("date base error");
		} finally {
			if(getDateFromNet){
			sendMessage("getDateComplete");
			}
		}
	}
	
	@AsynMethod
	public void getCustomRecentDate(){
		try {
			page = 1;
			ArrayList<ClientEntity> clientData = api.getRecentClient(pageSize, page++);
			if (clientData.size() == 0) {	
				sendMessage("getDateNo");
			} else {
				mModel.put(new GInteger(1), clientData);
				if (clientData.size() == pageSize){
					sendMessage("getDateAdequate");
				}else{
					sendMessage("getDateInadequate");
				}
			}
			// Cache errors are logged only and do not send "getDateFail", since the fetched data
			// has already been published.
			try {
				
				Dao<ClientEntity, String> clientDao = getHelper().getDao(ClientEntity.class);

				UpdateBuilder<ClientEntity, String> ClientUpdate = clientDao.updateBuilder();
				ClientUpdate.updateColumnValue("recent", false);
				ClientUpdate.update();
				if (clientData.size() > 0) {
					int size = clientData.size();
					for (int i = size - 1; i >= 0; i--) {
						ClientEntity appoEntity = clientData.get(i);
						ClientEntity odlEntity = clientDao.queryForId(appoEntity.getId());
						if (odlEntity == null) {
							clientDao.create(appoEntity);
						} else {				
							// Copies the cached delegation agent's generid onto the fetched
							// entity, so the stored value survives the update that follows.
							appoEntity.getDelegation_agent().setGenerid(odlEntity.getDelegation_agent().getGenerid());
							clientDao.update(appoEntity);
						}
					}
				}
			} catch (Exception e) {		
			
				L.e(e);
			}

		} catch (Exception e) {
			// The page++ in the call has already run, so this rolls the counter back; for example,
			// a failed page 1 request leaves page at 1 again instead of 2.
			page--;
			dealWithException(e);
			sendMessage("getDateFail");
		} finally{
			// Sent on both success and failure, so the caller can always end its loading state.
			sendMessage("getDateComplete");
		}
	}
	
	@AsynMethod(methodType=ArgeType.atom)
	public void getCustomMoreRecentDate() {
		try {
			ArrayList<ClientEntity> ClientData = api.getRecentClient(pageSize, page++);
			if (ClientData.size() == 0) {
				sendMessage("getMoeDateNo");
			} else if (ClientData.size() == pageSize) {
				mModel.put(new GInteger(2), ClientData);
				sendMessage("getMoreDateAdequate");
			} else {
				mModel.put(new GInteger(2), ClientData);
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getMoeDateNo");
		}
	}

	@AsynMethod
	public void getCustomCollectDate(){
			page = 1;
			try {
				ArrayList<ClientEntity> clientData = api.getClientCollection(pageSize, page++);
				if (clientData.size() == 0) {	
					sendMessage("getDateNo");
				} else {
					mModel.put(new GInteger(1), clientData);
					if (clientData.size() == pageSize){
						sendMessage("getDateAdequate");
					}else{
						sendMessage("getDateInadequate");
					}
				}
				try {
					
					Dao<ClientEntity, String> clientDao = getHelper().getDao(ClientEntity.class);

					UpdateBuilder<ClientEntity, String> ClientUpdate = clientDao.updateBuilder();
					ClientUpdate.updateColumnValue("collect", false);
					ClientUpdate.update();
					if (clientData.size() > 0) {
						int size = clientData.size();
						for (int i = size - 1; i >= 0; i--) {
							ClientEntity appoEntity = clientData.get(i);
							ClientEntity odlEntity = clientDao.queryForId(appoEntity.getId());
							if (odlEntity == null) {				
								appoEntity.setCollect(true);
								clientDao.create(appoEntity);
							} else {					
								// The cached row is updated with only its flag changed, so its
								// other stored fields are not replaced by the fetched copy, unlike
								// the recent flow.
								odlEntity.setCollect(true);
								clientDao.update(odlEntity);
							}
						}
					}
				} catch (Exception e) {
				
					L.e(e);
				}
			} catch (Exception e) {
				page--;
				dealWithException(e);
				sendMessage("getDateFail");
			}finally{
				sendMessage("getDateComplete");
			}
	}

	
	@AsynMethod(methodType=ArgeType.atom)
	public void getCustomMoreCollectDate() {
		try {
			ArrayList<ClientEntity> ClientData = api.getClientCollection(pageSize, page++);
			if (ClientData.size() == 0) {
				sendMessage("getMoeDateNo");
			} else if (ClientData.size() == pageSize) {
				mModel.put(new GInteger(2), ClientData);
				sendMessage("getMoreDateAdequate");
			} else {
				mModel.put(new GInteger(2), ClientData);
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getMoeDateNo");
		}
	}
	

	
	
	@AsynMethod
	public void getCustomAppointmentDateFromDb(){
		
		boolean getDateFromNet = true;
		try {

			Dao<ClientVisitLogEntity, Integer> appoDefaultDao = getHelper().getDao(ClientVisitLogEntity.class);

			QueryBuilder<ClientVisitLogEntity, Integer> qb = appoDefaultDao.queryBuilder();

			Where<ClientVisitLogEntity, Integer> where = qb.where();
			where.gt("visit_date", System.currentTimeMillis());
			qb.orderBy("visit_date", true);
			List<ClientVisitLogEntity> appoDate = qb.query();
			if (appoDate.size()==0) {	
				getDateFromNet = false;
				getCustomAppointmentDate();
			} else {
				mModel.put(new GInteger(1), appoDate);
				if (appoDate.size() == 20){
					sendMessage("getDateAdequate");
				}else{
					sendMessage("getDateInadequate");
				}
			}
			
		} catch (SQLException e) {
			
			L.e("date base error");
			
		} finally {
			if(getDateFromNet){
				
				sendMessage("getDateComplete");
				
			}
		}
		
	}
	@AsynMethod
	public void getCustomAppointmentDate(){
		try {
				page = 1;

				ArrayList<ClientVisitLogEntity> appoData = api.getAppointmentClient(page++);
				
				if (appoData.size() == 0) {	
					sendMessage("getDateNo");
				} else {
					mModel.put(new GInteger(1), appoData);
					if (appoData.size() == 20){
						sendMessage("getDateAdequate");
					}else{
						sendMessage("getDateInadequate");
					}
				}

				try {
					
					Dao<ClientVisitLogEntity, Integer> appoDefaultDao = getHelper().getDao(ClientVisitLogEntity.class);

					// Every cached visit log is deleted, past ones included, before the fetched
					// logs are stored.
					appoDefaultDao.deleteBuilder().delete();
					
					Dao<ClientEntity, String> clientDao = getHelper().getDao(ClientEntity.class);

					UpdateBuilder<ClientEntity, String> ClientUpdate = clientDao.updateBuilder();

					// Clears the visitlog flag on all cached clients so that only clients of the
					// fetched logs end up flagged.
					ClientUpdate.updateColumnValue("visitlog", false);
					ClientUpdate.update();
					
					if (appoData.size() > 0) {
						int size = appoData.size();
						for (int i = 0; i < size; i++) {
							ClientVisitLogEntity appoEntity = appoData.get(i);
							ClientEntity odlEntity = clientDao.queryForId(appoEntity.getClient().getId());						
							if (odlEntity == null) {					
								
								appoEntity.getClient().setVisitlog(true);
								clientDao.create(appoEntity.getClient());
							} else {						
								
								odlEntity.setVisitlog(true);
								clientDao.update(odlEntity);
							}						
						// The log row is created after its client row has been created or updated.
						appoDefaultDao.create(appoEntity);
						}
					}
				} catch (Exception e) {		
					L.e(e);
				}
			} catch (Exception e) {
				page--;
				dealWithException(e);
				sendMessage("getDateFail");
			}finally{
				sendMessage("getDateComplete");
			}
	}
	@AsynMethod
	public void getCustomMoreAppointmentDate(){
		try {
			ArrayList<ClientVisitLogEntity> ClientData = api.getAppointmentClient(page++);
			if (ClientData.size() == 0) {
				sendMessage("getMoeDateNo");
			} else if (ClientData.size() == 20) {
				mModel.put(new GInteger(2), ClientData);
				sendMessage("getMoreDateAdequate");
			} else {
				mModel.put(new GInteger(2), ClientData);
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getMoeDateNo");
		}
	}

	@AsynMethod
	public void submitNewVisit(String client_id, String type, ArrayList<HouseEntity> entities, String content, String coordinate){
		StringBuffer sb = new StringBuffer();
		for (HouseEntity hes : entities) {
			sb.append(hes.getId() + ";");
		}
		try {
			
			api.postAddNewVisit(client_id, type, sb.toString(), content, coordinate);
			mModel.put(new GString("result"), "0");
			sendMessage("addSuccessCallBack");
		} catch (Exception e) {
			
			dealWithException(e);
		}finally {
			sendMessage("dismissAnimation");
		}
	}
	
	
	@AsynMethod
	public void setAppointmentOff(String appointment_id , String room_id){
		
		try {
		
			api.setAppointmentOff(appointment_id , room_id);
			sendMessage("addFinalSuccessCallBack");
		} catch (Exception e) {
			
			dealWithException(e);
		}finally {
			// Sent whether or not the api call succeeded, so the caller can always stop its
			// animation.
			sendMessage("dismissAnimation");
		}
	}
}
