/*
 * Base for factories of ClientEntity objects; both methods return null unless a subclass overrides
 * them.
 */
package com.dalmevio.beaver.vo;

import com.dalmevio.beaver.entity.ClientEntity;

import java.util.ArrayList;

public abstract class ClientEntityCreate {

    public ClientEntity createClientEntity(){
        return null;
    }

    public ArrayList<ClientEntity> createClientEntitys(){
        return null;
    }
}
