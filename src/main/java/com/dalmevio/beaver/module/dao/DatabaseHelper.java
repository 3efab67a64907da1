/*
 * Opens the app's SQLite database through OrmLite, with table configuration read from a raw
 * resource, and manages the schema of ten entity tables. onCreate builds every table. onUpgrade
 * picks its steps from the new version number, and any version it does not list drops and rebuilds
 * everything, which discards stored rows. Data access goes through getFixDao, which caches one DAO
 * per entity class in a map that close and clearAllData empty.
 */
package com.dalmevio.beaver.module.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalmevio.beaver.R;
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
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nostra13.universalimageloader.utils.L;

import java.sql.SQLException;
import java.util.HashMap;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Raising this triggers onUpgrade with newVersion equal to it; at 8 that reaches the default
	 * branch, so upgrading from any older version drops and recreates all tables.
	 */
	private static final int DATABASE_VERSION = 8;
	private static final String DATABASE_NAME = "dalmevio_agent.db";
	/**
	 * Per-class DAO cache, filled lazily by getFixDao.
	 */
	private HashMap<Class, Dao> mCollection = new HashMap<Class, Dao>();
	public DatabaseHelper(Context context) {
		// The raw ormlite_config resource holds the table configs written by
		// DatabaseConfigCreateUtil, so that output must match the entity classes.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		// All creates share one try, so after a logged failure the tables that follow are not
		// created.
		try {
			TableUtils.createTable(connectionSource, FilterEntity.class);
			TableUtils.createTable(connectionSource, HomeSpecialItem.class);
			TableUtils.createTable(connectionSource, RentPriceEntity.class);
            TableUtils.createTable(connectionSource, SalePriceEntity.class);
            TableUtils.createTable(connectionSource, DelegateAgentEntity.class);
            TableUtils.createTable(connectionSource, ClientEntity.class);
            TableUtils.createTable(connectionSource, ClientDetail.class);
            TableUtils.createTable(connectionSource, HouseEntity.class);
            TableUtils.createTable(connectionSource, HouseDetail.class);
            TableUtils.createTable(connectionSource, ClientVisitLogEntity.class);
		} catch (SQLException e) {
			L.e(e);
		}

	}

	/**
	 * ignoreErrors true makes absent tables not an error; any other failure ends the sequence
	 * without logging.
	 */
	private void onDropAllTable(SQLiteDatabase database, ConnectionSource source){
		try {
			TableUtils.dropTable(connectionSource, FilterEntity.class, true);
            TableUtils.dropTable(connectionSource, HomeSpecialItem.class, true);
            TableUtils.dropTable(connectionSource, RentPriceEntity.class, true);
            TableUtils.dropTable(connectionSource, SalePriceEntity.class, true);
            TableUtils.dropTable(connectionSource, DelegateAgentEntity.class, true);
            TableUtils.dropTable(connectionSource, ClientEntity.class, true);
            TableUtils.dropTable(connectionSource, ClientDetail.class, true);
            TableUtils.dropTable(connectionSource, HouseEntity.class, true);
            TableUtils.dropTable(connectionSource, HouseDetail.class, true);
            TableUtils.dropTable(connectionSource, ClientVisitLogEntity.class, true);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Recreates the five house and client tables; the version 4 upgrade runs it right after
	 * dropOldTable.
	 */
	private void createNewTable(ConnectionSource connectionSource) {
	    try {
            TableUtils.createTable(connectionSource, HouseEntity.class);
            TableUtils.createTable(connectionSource, ClientEntity.class);
            TableUtils.createTable(connectionSource, ClientDetail.class);
            TableUtils.createTable(connectionSource, HouseDetail.class);
            TableUtils.createTable(connectionSource, ClientVisitLogEntity.class);
        } catch (SQLException e) {
            L.e(e);
        }
    }
	/**
	 * Drops the same five tables createNewTable builds, ignoring any that are absent.
	 */
	private void dropOldTable(ConnectionSource connectionSource) {
	    try {
            TableUtils.dropTable(connectionSource, HouseEntity.class, true);
            TableUtils.dropTable(connectionSource, ClientEntity.class, true);
            TableUtils.dropTable(connectionSource, ClientDetail.class, true);
            TableUtils.dropTable(connectionSource, HouseDetail.class, true);
            TableUtils.dropTable(connectionSource, ClientVisitLogEntity.class, true);
        } catch (SQLException e) {
            L.e(e);
        }
    }
	
	/**
	 * Besides recreating three tables, uses ALTER TABLE to add the happen_date column, keeping
	 * existing delegate agent rows.
	 */
	private void createNewTableV5(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ClientDetail.class);
            TableUtils.createTable(connectionSource, HouseDetail.class);
            TableUtils.createTable(connectionSource, HouseEntity.class);
            Dao<DelegateAgentEntity, Integer> dao = getDao(DelegateAgentEntity.class);
            dao.executeRaw("ALTER TABLE `delegateagententity` ADD COLUMN happen_date VARCHAR;");
        } catch (SQLException e) {
            L.e(e);
        }
    }
    private void dropOldTableV5(ConnectionSource connectionSource) {
        try {
            TableUtils.dropTable(connectionSource, ClientDetail.class, true);
            TableUtils.dropTable(connectionSource, HouseDetail.class, true);
            TableUtils.dropTable(connectionSource, HouseEntity.class, true);
        } catch (SQLException e) {
            L.e(e);
        }
    }
    
    /**
     * Recreates the four client and house tables that dropOldTableV6 removes.
     */
    private void createNewTableV6(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ClientDetail.class);
            TableUtils.createTable(connectionSource, ClientEntity.class);
            TableUtils.createTable(connectionSource, HouseDetail.class);
            TableUtils.createTable(connectionSource, HouseEntity.class);
        } catch (SQLException e) {
            L.e(e);
        }
    }
    private void dropOldTableV6(ConnectionSource connectionSource) {
        try {
            TableUtils.dropTable(connectionSource, ClientDetail.class, true);
            TableUtils.dropTable(connectionSource, ClientEntity.class, true);
            TableUtils.dropTable(connectionSource, HouseDetail.class, true);
            TableUtils.dropTable(connectionSource, HouseEntity.class, true);
        } catch (SQLException e) {
            L.e(e);
        }
    }
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Keyed on the version being left: coming down from 3 or 4 only drops the visit log table,
		// and any other old version leaves the schema as it is.
		switch (oldVersion) {
		case 4:
		case 3:
		    try {
                TableUtils.dropTable(connectionSource, ClientVisitLogEntity.class, true);
            } catch (SQLException e) {
                L.e(e);
            }
		    break;
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Steps are chosen by newVersion, not oldVersion. Example: newVersion 4 drops and
			// recreates five tables, falls through into case 3, then the code after the switch
			// rebuilds HouseEntity; newVersion 2 reaches only that rebuild; newVersion 8 takes
			// default.
			switch (newVersion) {
			case 2:
			    break;
			case 4:
			    dropOldTable(connectionSource);
                createNewTable(connectionSource);
			case 3:
				TableUtils.createTable(connectionSource, ClientVisitLogEntity.class);
                TableUtils.dropTable(connectionSource, ClientEntity.class, true);
                TableUtils.createTable(connectionSource, ClientEntity.class);
				break;
			// Returns so the HouseEntity rebuild after the switch is not repeated on the freshly
			// created schema.
			default:
				onDropAllTable(database, connectionSource);
				onCreate(database, connectionSource);
				return;
			}
            // Reached by cases 2, 3 and 4; dropping discards existing house rows before the table
            // is recreated.
            TableUtils.dropTable(connectionSource, HouseEntity.class, true);
            TableUtils.createTable(connectionSource, HouseEntity.class);
		} catch (SQLException e) {
			L.e(e);
		}
	}
	@Override
	public void close() {
		// Cached DAOs are dropped before the connection closes, so getFixDao cannot hand out one
		// made before the close.
		mCollection.clear();
		super.close();		
	}
	
	/**
	 * Empties every listed table but keeps the schema; each class has its own try, so one failure
	 * does not stop the rest.
	 */
	public void clearAllData(){
		mCollection.clear();
		Class<?>[] classes = DatabaseConfigCreateUtil.classes;
		int size = classes.length;
		for (int i = 0; i < size; i++) {
			try {
				getDao(classes[i]).deleteBuilder().delete();
			} catch (SQLException e) {
				L.e(e);
			}
		}
	}
	@SuppressWarnings("unchecked")
	public <T> Dao<T, Integer> getFixDao(Class<T> clazz){
		// On a SQLException dao stays null and null is stored. A stored null reads back as null,
		// so the next call tries getDao again, and callers must handle a null return.
		Dao<T, Integer> dao = mCollection.get(clazz);
		if(dao==null){
			try {
				dao = getDao(clazz);
			} catch (SQLException e) {
				L.e(e);
			}
			mCollection.put(clazz, dao);
		}
		return dao;
	}
}
