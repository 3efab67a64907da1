/*
 * Loads paged lists (grab buy, grab sale, grab appointments, points log, customer evaluations) and
 * two single summaries from api, stores each result in mModel and tells the view through
 * sendMessage strings. Each list has a first-load method that resets page to 1 and a More method
 * that continues from the counter. One page field is shared by every list, so a More call
 * continues whichever list was loaded last. First pages go under model key 1, later pages under
 * key 2 and summaries under key 0. The result size, compared against pageSize, picks the message:
 * full, partial or empty.
 */
package com.dalmevio.beaver.control;

import com.dalmevio.beaver.entity.EvaluationEntity;
import com.dalmevio.beaver.entity.GrabAppointmentEntity;
import com.dalmevio.beaver.entity.ScoreEntity;
import com.dalmevio.beaver.entity.ScoreInfoEntity;
import com.dalmevio.beaver.entity.TotalEvaluationEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;

import java.util.List;

public class PageControl extends BaseControl {
	public PageControl(MessageProxy mMethodCallBack) {
		super(mMethodCallBack);
	}

	/**
	 * Next page to request, starting at 1. The grab lists compare result sizes against pageSize.
	 */
	private int page = 1, pageSize = 20;

	@AsynMethod
	public void getGrabBuyList() {
		try {
			// Resetting here makes a fresh load always ask for page 1; page++ passes 1 and leaves
			// page at 2 for the first More call.
			page = 1;
			List<BuyHouseCustomerEntity> list = api.getGrabBuyList(pageSize, page++);
			mModel.put(1, list);
			// With pageSize 20, a page of 20 sends getDateAdequate, an empty page sends getDateNo,
			// and a shorter page such as 7 sends getDateInadequate.
			if (list.size() == pageSize) {
				sendMessage("getDateAdequate");
			} else if (list.size() == 0) {
				sendMessage("getDateNo");
			} else
				sendMessage("getDateInadequate");
		} catch (Exception e) {
			// page++ already ran when the argument was evaluated, so this rolls the counter back
			// to where it stood before the request.
			page--;
			dealWithException(e);
			sendMessage("getDateFail");
		}finally{
			// Sent on every outcome, after the result message or after getDateFail.
			sendMessage("getDateComplete");
		}
	}

	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void getGrabBuyListMore() {
		try {
			// Continues from the shared counter; after getGrabBuyList page is 2, so this asks for
			// page 2 and leaves 3.
			List<BuyHouseCustomerEntity> list = api.getGrabBuyList(pageSize, page++);
			// An empty page only sends getMoeDateNo and leaves key 2 untouched.
			if (list.size() == 0)
				sendMessage("getMoeDateNo");
			else if (list.size() == pageSize) {
				mModel.put(2, list);
				sendMessage("getMoreDateAdequate");
			}

			else {
				mModel.put(2, list);
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			// A failure reports getMoeDateNo, the same message as an empty page.
			sendMessage("getMoeDateNo");
		}
	}

	@AsynMethod
	public void getGrabSaleList() {
		try {
			page = 1;
			// Same flow as getGrabBuyList, using the sale list call and the same shared counter.
			List<BuyHouseCustomerEntity> list = api.getGrabSaleList(pageSize, page++);
			mModel.put(1, list);
			if (list.size() == pageSize) {
				sendMessage("getDateAdequate");
			} else if (list.size() == 0) {
				sendMessage("getDateNo");
			} else
				sendMessage("getDateInadequate");
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getDateFail");
		}finally{
			sendMessage("getDateComplete");
		}
	}

	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void getGrabSaleListMore() {
		try {
			List<BuyHouseCustomerEntity> list = api.getGrabSaleList(pageSize, page++);
			if (list.size() == 0)
				sendMessage("getMoeDateNo");
			else if (list.size() == pageSize) {
				mModel.put(2, list);
				sendMessage("getMoreDateAdequate");
			}

			else {
				mModel.put(2, list);
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getMoeDateNo");
		}
	}

	@AsynMethod
	public void getGrabAppointmentList() {
		try {
			page = 1;
			// Same flow as getGrabBuyList, with appointment entities.
			List<GrabAppointmentEntity> list = api.getGrabAppointmentList(pageSize, page++);
			mModel.put(1, list);
			if (list.size() == pageSize) {
				sendMessage("getDateAdequate");
			} else if (list.size() == 0) {
				sendMessage("getDateNo");
			} else
				sendMessage("getDateInadequate");
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getDateFail");
		}finally{
			sendMessage("getDateComplete");
		}
	}

	@AsynMethod(methodType = AsynMethod.ArgeType.atom)
	public void getGrabAppointmentListMore() {
		try {
			List<GrabAppointmentEntity> list = api.getGrabAppointmentList(pageSize, page++);
			if (list.size() == 0)
				sendMessage("getMoeDateNo");
			else if (list.size() == pageSize) {
				mModel.put(2, list);
				sendMessage("getMoreDateAdequate");
			}

			else {
				mModel.put(2, list);
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getMoeDateNo");
		}
	}

	@AsynMethod
	public void getPointsInfo() {
		try {
			ScoreInfoEntity entity = api.getPointsInfo();
			// On failure only dealWithException runs and no callback message is sent.
			mModel.put(0, entity);
			sendMessage("getPointsInfoCallBack");

		} catch (Exception e) {
			dealWithException(e);
		}
	}

	@AsynMethod
	public void getPointsLogList() {
		try {
			page = 1;
			// Argument order here is page then pageSize, the reverse of the grab list calls.
			List<ScoreEntity> listEntity = api.getPointsLogList(page++, pageSize);
			mModel.put(1, listEntity);
			if (listEntity.size() == pageSize) {
				sendMessage("getDateAdequate");
			} else if (listEntity.size() == 0) {
				sendMessage("getDateNo");
			} else {
				sendMessage("getDateInadequate");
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
	public void getPointsLogListMore() {
		try {
			List<ScoreEntity> listEntity = api.getPointsLogList(page++, pageSize);
			// Unlike the grab lists, an empty result is stored too.
			mModel.put(2, listEntity);
			if (listEntity.size() == 0) {
				sendMessage("getMoeDateNo");
			} else if (listEntity.size() == pageSize) {
				sendMessage("getMoreDateAdequate");
			} else {
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getMoeDateNo");
		}
	}

	@AsynMethod
	public void getEvaluationInfo() {
		try {
			TotalEvaluationEntity entity = api.getEvaluationInfo();
			// Like getPointsInfo, a failure sends no callback message.
			mModel.put(0, entity);
			sendMessage("getEvaluationInfoCallBack");
		} catch (Exception e) {
			dealWithException(e);
		}
	}

	@AsynMethod
	public void getCustomerEvaluationList() {
		try {
			page = 1;
			// Same flow as getPointsLogList; the counter is reset to 1 and left at 2.
			List<EvaluationEntity> listEntity = api.getCustomerEvaluationList(page++, pageSize);
			mModel.put(1, listEntity);
			if (listEntity.size() == pageSize) {
				sendMessage("getDateAdequate");
			} else if (listEntity.size() == 0) {
				sendMessage("getDateNo");
			} else {
				sendMessage("getDateInadequate");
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
	public void getCustomerEvaluationListMore() {
		try {
			List<EvaluationEntity> listEntity = api.getCustomerEvaluationList(page++, pageSize);
			mModel.put(2, listEntity);
			if (listEntity.size() == 0) {
				sendMessage("getMoeDateNo");
			} else if (listEntity.size() == pageSize) {
				sendMessage("getMoreDateAdequate");
			} else {
				sendMessage("getMoreDateInadequate");
			}
		} catch (Exception e) {
			page--;
			dealWithException(e);
			sendMessage("getMoeDateNo");
		}
	}

}
