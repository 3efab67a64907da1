/*
 * Maps each entry under data.clients onto a ClientEntity and stamps it with the two flags given at
 * construction, so one parser instance marks every item alike.
 */
package com.dalmevio.beaver.module.parser;

import com.alibaba.fastjson.JSON;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.module.exception.DalmevioJSONException;

import org.json.JSONException;

public class ClientEntityParser extends AbstractJSONParser<ClientEntity> {
    /**
     * Both flags stay false when the no-argument constructor is used.
     */
    private boolean recent;
    private boolean visitlog;

    public ClientEntityParser() {

    }

    public ClientEntityParser(boolean recent, boolean visitlog) {
        this.recent = recent;
        this.visitlog = visitlog;
    }

    @Override
    protected ClientEntity parseInner(String jsonString) throws JSONException,
            DalmevioJSONException {

        ClientEntity clientEntity = JSON.parseObject(jsonString, ClientEntity.class);
        clientEntity.setRecent(recent);
        clientEntity.setVisitlog(visitlog);
        return clientEntity;

    }

    @Override
    protected String getTitle() {
        return "clients";
    }
}
