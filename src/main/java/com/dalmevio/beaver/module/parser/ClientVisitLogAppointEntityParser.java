/*
 * Builds a ClientVisitLogEntity from each entry under data.appointments. The visit fields are
 * copied by hand and the nested client object is mapped with fastjson. Each visit field is set
 * only when its key is present, so absent keys leave the entity's defaults. A returned item always
 * has a client that is marked as coming from a visit log.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientVisitLogAppointEntityParser extends AbstractJSONParser<ClientVisitLogEntity> {

    @Override
    protected ClientVisitLogEntity parseInner(String jsonString) throws JSONException,
            DalmevioJSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        ClientVisitLogEntity clientVisitLogEntity = new ClientVisitLogEntity();
        if (jsonObject.has("visit_content")) {
            clientVisitLogEntity.setVisit_content(jsonObject.optString("visit_content"));
        }
        if (jsonObject.has("visit_date")) {
            // visit_date is multiplied by 1000 before it is stored, so 1700000000 becomes
            // 1700000000000. A non-numeric value gives 0 through optLong.
            clientVisitLogEntity.setVisit_date(jsonObject.optLong("visit_date") * 1000);
        }
        if (jsonObject.has("visit_user")) {
            clientVisitLogEntity.setVisit_user(jsonObject.optString("visit_user"));
        }
        if (jsonObject.has("visit_address")) {
            clientVisitLogEntity.setVisit_address(jsonObject.optString("visit_address"));
        }
        ClientEntity clientEntity = JSON.parseObject(jsonObject.optString("client"), ClientEntity.class);

        // If the client value yields null, the item fails with JSONException, which the base class
        // turns into DalmevioJSONException.
        if (clientEntity == null) {
            throw new JSONException("has not clientEntity");
        }
        clientEntity.setVisitlog(true);
        clientVisitLogEntity.setClient(clientEntity);
        return clientVisitLogEntity;

    }

    @Override
    protected String getTitle() {
        return "appointments";
    }

}
