/*
 * Run as a standalone Java program, writes OrmLite table configuration for the listed entity
 * classes to ormlite_config.txt, the file DatabaseHelper loads as R.raw.ormlite_config.
 */
package com.dalmevio.beaver.module.dao;

import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.ClientVisitLogEntity;
import com.dalmevio.beaver.entity.DelegateAgentEntity;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.RentPriceEntity;
import com.dalmevio.beaver.entity.SalePriceEntity;
import com.dalmevio.beaver.vo.FilterEntity;
import com.dalmevio.beaver.vo.HomeSpecialItem;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigCreateUtil extends OrmLiteConfigUtil{
    /**
     * DatabaseHelper.clearAllData also walks this list, so a class added here has its rows deleted
     * there too; onCreate builds the same ten tables.
     */
    public static final Class<?>[] classes = new Class[] {
            FilterEntity.class,DelegateAgentEntity.class,SalePriceEntity.class,RentPriceEntity.class,HomeSpecialItem.class,HouseEntity.class,ClientEntity.class,HouseDetail.class,ClientDetail.class,
            ClientVisitLogEntity.class
    };
    
    public static void main(String args[]) throws Exception{
        writeConfigFile("ormlite_config.txt",classes);
    }

}
