/*
 * Copies contact entries from the IM library's SideBarEntity type into the app's own SideBarEntity
 * type of the same name.
 */
package com.dalmevio.beaver.util;

import com.dalmevio.im.ui.entity.SideBarEntity;

import java.util.ArrayList;
import java.util.List;

public class ConvertLibToMain {

    public static List<com.dalmevio.beaver.entity.SideBarEntity> convertTo(List<SideBarEntity> entities) {

        List<com.dalmevio.beaver.entity.SideBarEntity> temp = new ArrayList<com.dalmevio.beaver.entity.SideBarEntity>();
        // Each field is copied one by one into a new object, so the result has the same size and
        // order as the input, and an empty input gives an empty list.
        for (int i = 0; i < entities.size(); i++) {
            com.dalmevio.beaver.entity.SideBarEntity entity = new com.dalmevio.beaver.entity.SideBarEntity();
            entity.setAsk(entities.get(i).getAsk());
            entity.setAvatar(entities.get(i).getAvatar());
            entity.setChecked(entities.get(i).isChecked());
            entity.setDep_tel(entities.get(i).getDep_tel());
            entity.setDepartment(entities.get(i).getDepartment());
            entity.setLetter(entities.get(i).getLetter());
            entity.setName(entities.get(i).getName());
            entity.setPyname(entities.get(i).getPyname());
            entity.setRelation(entities.get(i).getRelation());
            entity.setStatus(entities.get(i).getStatus());
            entity.setTelephone(entities.get(i).getTelephone());
            entity.setUser_id(entities.get(i).getUser_id());
            temp.add(entity);
        }
        return temp;
    }
}
