/*
 * Keeps a local SQLite database of flight cities, train stations, domestic and international hotel
 * cities, and hotel-city history, using ORMLite for the schema and raw SQLiteDatabase inserts for
 * bulk loads. On first creation or on a version upgrade, the private no-argument loaders read
 * bundled XML resources or JSON assets and hand them to public overloads. Those overloads clear
 * one table, insert every record in one transaction, and then store the data version under a
 * Preference key. The same public overloads also accept lists, JSON text or parsers from other
 * callers to replace a table's contents. The static context must be set through init() before
 * instance() is called or any seeding runs, because the helper lookup and every resource or asset
 * read go through it.
 */
package com.jalvetix.smeclient.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.flight.domain.City;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetInternationalHotelCityListResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds the ORMLite helper for the local travel-data database, its table setup and upgrade steps,
 * and the bulk loaders and queries used for cities, stations and hotel history.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "sme.db";

    /**
     * Raising this number makes the framework call onUpgrade with the stored old version, and the
     * threshold blocks there decide which tables are rebuilt or reseeded.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Filled on the first call to getRecentTravelDao() and reset to null by close(), so the DAO is
     * fetched again after the helper is closed.
     */
    private Dao<RecentTravel, Integer> recentTravelDao = null;
    private Dao<FlightCity, Integer> flightCityDao = null;

    /**
     * Created on the first call to instance(); every later call returns this same object.
     */
    private static DatabaseHelper instance = null;
    /**
     * Set only by init() and read by instance() and by every resource or asset loader, so init()
     * has to run before any of them.
     */
    protected static Context context = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Stores the context for later use; nothing is opened here, so the database is created or
     * upgraded only when it is first accessed through the helper.
     */
    public static void init(Context context) {
        DatabaseHelper.context = context;
    }

    /**
     * The first call gets the helper from OpenHelperManager with the stored context, and later
     * calls skip that lookup.
     */
    public static DatabaseHelper instance() {
        if (instance == null) {
            instance = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return instance;
    }

    /**
     * Creates all seven tables first, then seeds four of them; the seeding has to come second
     * because each loader begins by clearing its table through ORMLite, which needs the table to
     * exist. An SQLException is rethrown as a RuntimeException so a half-built schema is not used
     * silently.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Logger.i();

            TableUtils.createTable(connectionSource, RecentTravel.class);
            TableUtils.createTable(connectionSource, FlightCity.class);
            TableUtils.createTable(connectionSource, TrainStation.class);
            TableUtils.createTable(connectionSource, HotelCity.class);
            TableUtils.createTable(connectionSource, HistoryHotelCity.class);
            TableUtils.createTable(connectionSource, InternationalHotelCity.class);
            TableUtils.createTable(connectionSource, HistoryInternationalHotelCity.class);

            initCityTable(db);
            initTrainStationTable(db);
            initHotelCityTable(db);
            initInternationalHotelCityTable(db);
        } catch (SQLException e) {
            Logger.e("Can't create database");
            throw new RuntimeException(e);
        }
    }

    /**
     * The version checks are independent ifs, not else-ifs, so the steps add up. For example,
     * oldVersion 4 runs the <5, <7 and <8 blocks in that order, and oldVersion 6 runs only <7 and
     * <8.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // Databases below version 2 get their flight-city table reloaded from the bundled XML.
            initCityTable(db);
        }
        if (oldVersion < 3) {
            try {
                // The hotel tables appear from version 3 on, so older databases get them created
                // and seeded here.
                TableUtils.createTable(connectionSource, HotelCity.class);
                TableUtils.createTable(connectionSource, HistoryHotelCity.class);
                initHotelCityTable(db);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        if (oldVersion < 5) {
            try {
                // The stored versions are zeroed before the tables are rebuilt, so if the import
                // below fails and writes no version, no old version number stays recorded for data
                // that is gone.
                Preference.putInt("FLIGHT_CITY_VERSION", 0);
                Preference.putInt("TRAIN_STATION_VERSION", 0);
                // dropTable is called with ignoreErrors true, so a missing table does not abort
                // the upgrade; each table is recreated from the current entity class before it is
                // seeded again.
                TableUtils.dropTable(connectionSource, TrainStation.class, true);
                TableUtils.createTable(connectionSource, TrainStation.class);
                initTrainStationTable(db);
                TableUtils.dropTable(connectionSource, FlightCity.class, true);
                TableUtils.createTable(connectionSource, FlightCity.class);
                initCityTable(db);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        if (oldVersion < 7) {
            // The tables are not dropped here; each loader clears its own table before inserting,
            // so this step is a full reload of both data sets.
            Preference.putInt("FLIGHT_CITY_VERSION", 0);
            Preference.putInt("TRAIN_STATION_VERSION", 0);
            initCityTable(db);
            initTrainStationTable(db);
        }
        // Unlike the earlier blocks, an SQLException here is only printed, so a failure leaves the
        // upgrade finished with whatever tables were built before it.
        if (oldVersion < 8) {
            Preference.putInt("HOTEL_CITY_VERSION", 0);
            try {
                TableUtils.dropTable(connectionSource, HotelCity.class, true);
                TableUtils.dropTable(connectionSource, HistoryHotelCity.class, true);
                TableUtils.createTable(connectionSource, HotelCity.class);
                initHotelCityTable(db);
                // HistoryHotelCity is recreated empty after the hotel cities are seeded, so
                // earlier hotel history is discarded by this step.
                TableUtils.createTable(connectionSource, HistoryHotelCity.class);
                // IfNotExists keeps these calls from failing when the international tables already
                // exist.
                TableUtils.createTableIfNotExists(connectionSource, InternationalHotelCity.class);
                TableUtils.createTableIfNotExists(connectionSource, HistoryInternationalHotelCity.class);
                initInternationalHotelCityTable(db);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the whole flight-city table with the given list in one transaction. Any exception
     * is printed and the transaction ends without success, so the inserts are rolled back. The
     * version is stored only when it is above 0, so a caller passing 0 imports the data without
     * changing the stored version.
     */
    public void initCityTable(SQLiteDatabase db, List<City> cities, int newVersionInt) {
        long current = System.currentTimeMillis();

        db.beginTransaction();
        try {
            // init city
            TableUtils.clearTable(connectionSource, FlightCity.class);

            // One ContentValues is reused for every city; this is safe because all five columns
            // are set again on each pass, so no value carries over from the previous city.
            ContentValues row = new ContentValues();
            for (City city : cities) {
                row.put("name", StringUtils.trimToEmpty(city.getName()));
                row.put("pinyin", StringUtils.trimToEmpty(city.getNameSpell()));
                row.put("uid", StringUtils.trimToEmpty(city.getId()));
                row.put("code", StringUtils.trimToEmpty(city.getCode()));
                row.put("hot_index", city.getHotIndex());
                // The table name passed to insert is the entity's simple class name, so this raw
                // insert depends on the ORMLite table being named exactly that.
                db.insert(FlightCity.class.getSimpleName(), null, row);
            }

            // The Preference write is not part of the SQL transaction; it happens after the
            // transaction is marked successful but before endTransaction commits it.
            db.setTransactionSuccessful();

            if (newVersionInt > 0) {
                Preference.putInt("FLIGHT_CITY_VERSION", newVersionInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        Logger.d("Import city info cost " + (System.currentTimeMillis() - current) + "ms");
    }

    /**
     * Walks the pull-parser events until END_DOCUMENT. The text of a version element is kept for
     * the end, a flightCity start tag clears the row, the known child tags fill columns, and the
     * closing entry tag inserts the row as it stands. A tag missing from an entry leaves its
     * column out of that insert.
     */
    public void initCityTable(SQLiteDatabase db, XmlPullParser parser) {
        long current = System.currentTimeMillis();

        db.beginTransaction();
        try {
            // init city
            TableUtils.clearTable(connectionSource, FlightCity.class);

            String newVersion = null;

            ContentValues row = new ContentValues();
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("version")) {
                        // nextText() leaves the parser on the matching end tag, so the
                        // parser.next() at the bottom of the loop moves past it correctly.
                        newVersion = parser.nextText();
                    } else if (tagName.equals("flightCity")) {
                        row.clear();
                    } else if (tagName.equals("name")) {
                        row.put("name", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (tagName.equals("namePinyin")) {
                        row.put("pinyin", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (tagName.equals("id")) {
                        row.put("uid", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (tagName.equals("flightCityCode")) {
                        row.put("code", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (tagName.equals("flightCityHotIndex")) {
                        // hot_index is stored as raw text without trimming, unlike the other
                        // columns.
                        row.put("hot_index", parser.nextText());
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry")) {
                        db.insert(FlightCity.class.getSimpleName(), null, row);
                    }
                }
                parser.next();
            }

            db.setTransactionSuccessful();

            // If the document has no version element, newVersion is still null and Integer.valueOf
            // throws NumberFormatException. That exception is caught below, but the transaction
            // was already marked successful, so the rows are committed and the stored version is
            // left unchanged.
            int newVersionInt = Integer.valueOf(newVersion);
            if (newVersionInt > 0) {
                Preference.putInt("FLIGHT_CITY_VERSION", newVersionInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        Logger.d("Import city info cost " + (System.currentTimeMillis() - current) + "ms");
    }

    private void initCityTable(SQLiteDatabase db) {
        // Reads the flight_city XML bundled under res/xml, using the static context.
        initCityTable(db, context.getResources().getXml(R.xml.flight_city));
    }

    /**
     * When hotel_city.json cannot be opened, the IOException is printed and nothing is imported,
     * so the hotel table and its stored version stay as they were.
     */
    private void initHotelCityTable(SQLiteDatabase db) {
    	Logger.e("initHotelCityTable()--start");
    	
		AssetManager assets = context.getAssets();
		try {
			InputStream iStream = assets.open("hotel_city.json");
			if (iStream != null) {
				initHotelCityTable(db, iStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The delimiter "\\A" matches only at the start of the input, so next() returns the whole
     * stream as one string. An empty asset makes next() throw NoSuchElementException, and that
     * exception is not caught in this method.
     */
    private void initHotelCityTable(SQLiteDatabase db, InputStream iStream) {
    	long startTime = System.currentTimeMillis();
    	ObjectMapper objectMapper = new ObjectMapper();
    	// Unknown JSON properties are ignored, so extra fields in the asset do not make mapping
    	// fail.
    	objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		String responseStr = new Scanner(iStream, "utf-8").useDelimiter("\\A").next();

		Logger.e("initHotelCityTable() -- response is "+responseStr);
		try {
			GetHotelCityListResponse response = objectMapper.readValue(responseStr, GetHotelCityListResponse.class);
			if (response != null) {
				 initHotelCityTable(db, response.getCities(),response.getVersion());
			}
            long endTime = System.currentTimeMillis();
            Logger.e("initHotelCityTable() -- time is "+(endTime-startTime));
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The stream is closed in finally whether parsing succeeds or fails.
			try {
				iStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Replaces the domestic hotel-city table in one transaction, skipping items with an empty name
     * or pinyin. Unlike the flight and station loaders, it stores the given version even when that
     * version is 0. It is synchronized on the helper, so it cannot overlap the synchronized hotel
     * queries.
     */
    public synchronized void initHotelCityTable(SQLiteDatabase db, List<com.jalvetix.hotel.domain.HotelCity> locations,int version) {

        Logger.e("initHotelCityTable()--start");
        long current = System.currentTimeMillis();
        db.beginTransaction();
        try {
            // init city
            TableUtils.clearTable(connectionSource, HotelCity.class);

            ContentValues row = new ContentValues();
            for (com.jalvetix.hotel.domain.HotelCity locationItem : locations) {
            	row.clear();
            	// For example, an item named "X" with an empty pinyin is skipped and produces no
            	// row, and the row cleared just above keeps none of its values.
            	if (StringUtils.isEmpty(locationItem.getName())
            			|| StringUtils.isEmpty(locationItem.getNamePinyin())) {
            		continue;
            	}
            	Logger.e("initHotelCityTable() -- locationItem.getName is "+locationItem.getName());
            	Logger.e("initHotelCityTable() -- locationItem.isHotCity is "+locationItem.isHotCity());
                row.put("name", StringUtils.trimToEmpty(locationItem.getName()));
                row.put("cityId", StringUtils.trimToEmpty(locationItem.getId()));
                row.put("cityCode", StringUtils.trimToEmpty(locationItem.getCityCode()));
                row.put("fullName", StringUtils.trimToEmpty(locationItem.getFullName()));
                // The boolean flag is stored as 1 or 0; queryAllHotelCitiesRaw() reads it back
                // with getInt.
                if (locationItem.isHotCity()) {
                	 Logger.e("initHotelCityTable() -- locationItem.isHotCity");
                	row.put("hotCity", 1);
                } else {
                	row.put("hotCity", 0);
                }
                row.put("latitude",locationItem.getLatitude());
                row.put("longitude", locationItem.getLongitude());
                // namePinyin, source and sourceName are stored as they are, without the trimming
                // applied to the fields above.
                row.put("namePinyin", locationItem.getNamePinyin());
                row.put("source", locationItem.getSource());
                row.put("sourceName", locationItem.getSourceName());
                
                Logger.e("initHotelCityTable() -- row is "+row);
                db.insert(HotelCity.class.getSimpleName(), null, row);
            }

            db.setTransactionSuccessful();

            Preference.putInt("HOTEL_CITY_VERSION", version);
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Same flow as initHotelCityTable(db), but it reads international_hotel_city.json; an asset
     * that cannot be opened leaves the international table unchanged.
     */
    private void initInternationalHotelCityTable(SQLiteDatabase db) {
    	Logger.e("initInternationalHotelCityTable()--start");
    	
		AssetManager assets = context.getAssets();
		try {
			InputStream iStream = assets.open("international_hotel_city.json");
			if (iStream != null) {
				initInternationalHotelCityTable(db, iStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Reads the whole stream as one string and maps it to the international response type with
     * unknown properties ignored. An empty stream throws NoSuchElementException outside the try
     * block, and the stream is closed in finally.
     */
    private void initInternationalHotelCityTable(SQLiteDatabase db, InputStream iStream) {
    	long startTime = System.currentTimeMillis();
    	ObjectMapper objectMapper = new ObjectMapper();
    	objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		String responseStr = new Scanner(iStream, "utf-8").useDelimiter("\\A").next();

		Logger.e("initInternationalHotelCityTable() -- response is "+responseStr);
		try {
			GetInternationalHotelCityListResponse response = objectMapper.readValue(responseStr, GetInternationalHotelCityListResponse.class);
			if (response != null) {
				 initInternationalHotelCityTable(db, response.getCities(),response.getVersion());
			}
            long endTime = System.currentTimeMillis();
            Logger.e("initInternationalHotelCityTable() -- time is "+(endTime-startTime));
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				iStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Mirrors the domestic list loader but writes to the InternationalHotelCity table and takes
     * the same domestic HotelCity items as input. Entries with an empty name or pinyin are skipped
     * in the same way.
     */
    public synchronized void initInternationalHotelCityTable(SQLiteDatabase db, List<com.jalvetix.hotel.domain.HotelCity> locations,int version) {

        Logger.e("initInternationalHotelCityTable()--start");
        long current = System.currentTimeMillis();
        db.beginTransaction();
        try {
            // init city
            TableUtils.clearTable(connectionSource, InternationalHotelCity.class);

            ContentValues row = new ContentValues();
            for (com.jalvetix.hotel.domain.HotelCity locationItem : locations) {
            	row.clear();
            	if (StringUtils.isEmpty(locationItem.getName())
            			|| StringUtils.isEmpty(locationItem.getNamePinyin())) {
            		continue;
            	}
            	Logger.e("initInternationalHotelCityTable() -- locationItem.getName is "+locationItem.getName());
            	Logger.e("initInternationalHotelCityTable() -- locationItem.isHotCity is "+locationItem.isHotCity());
                row.put("name", StringUtils.trimToEmpty(locationItem.getName()));
                row.put("cityId", StringUtils.trimToEmpty(locationItem.getId()));
                row.put("cityCode", StringUtils.trimToEmpty(locationItem.getCityCode()));
                row.put("fullName", StringUtils.trimToEmpty(locationItem.getFullName()));
                if (locationItem.isHotCity()) {
                	 Logger.e("initInternationalHotelCityTable() -- locationItem.isHotCity");
                	row.put("hotCity", 1);
                } else {
                	row.put("hotCity", 0);
                }
                row.put("latitude",locationItem.getLatitude());
                row.put("longitude", locationItem.getLongitude());
                row.put("namePinyin", locationItem.getNamePinyin());
                row.put("source", locationItem.getSource());
                row.put("sourceName", locationItem.getSourceName());
                
                Logger.e("initInternationalHotelCityTable() -- row is "+row);
                db.insert(InternationalHotelCity.class.getSimpleName(), null, row);
            }

            db.setTransactionSuccessful();

            // Stored under its own key, so the international version is tracked apart from
            // HOTEL_CITY_VERSION and is written even when it is 0.
            Preference.putInt("INTERNATIONAL_HOTEL_CITY_VERSION", version);
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Returns all hotel cities sorted by pinyin and then by name, or null rather than an empty
     * list when the query throws SQLException.
     */
    public synchronized List<HotelCity> queryAllHotelCities() {
    	List<HotelCity> hotelCities = null;
    	try {
			Dao<HotelCity, Integer> hotelDao = getDao(HotelCity.class);
			hotelCities = hotelDao.queryBuilder().orderByRaw("namePinyin,name").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return hotelCities;
    }
    
    /**
     * Reads the same table through a raw cursor, looking up each column by name. Rows with an
     * empty name or pinyin are dropped after they are read, so 3 stored rows where one has an
     * empty pinyin give a list of 2. It returns null, not an empty list, when the table has no
     * rows.
     */
    public synchronized List<HotelCity> queryAllHotelCitiesRaw() {
    	SQLiteDatabase database = getReadableDatabase();
    	Cursor cursor = database.query(HotelCity.class.getSimpleName(),null,null,null,null,null, "namePinyin,name");
    	List<HotelCity> hotelCities = null;
    	// The count check ensures moveToFirst() lands on a real row before the do-while reads from
    	// it.
    	if (cursor != null && cursor.getCount() > 0) {
    		hotelCities = new ArrayList<HotelCity>();
    		int columnIndex = 0;
    		cursor.moveToFirst();
    		do {
    			HotelCity hotelCity = new HotelCity();
    			columnIndex = cursor.getColumnIndex("name");
    			hotelCity.setName(cursor.getString(columnIndex));
    			Logger.e("queryAllHotelCitiesRaw() -- hotelCity.getName is "+hotelCity.getName());
    			columnIndex = cursor.getColumnIndex("namePinyin");
    			hotelCity.setNamePinyin(cursor.getString(columnIndex));
    			columnIndex = cursor.getColumnIndex("cityCode");
    			hotelCity.setCityCode(cursor.getString(columnIndex));
    			columnIndex = cursor.getColumnIndex("cityId");
    			hotelCity.setCityId(cursor.getString(columnIndex));
    			columnIndex = cursor.getColumnIndex("fullName");
    			hotelCity.setFullName(cursor.getString(columnIndex));
    			columnIndex = cursor.getColumnIndex("id");
    			hotelCity.setId(cursor.getInt(columnIndex));
    			columnIndex = cursor.getColumnIndex("hotCity");
    			hotelCity.setHotCity(cursor.getInt(columnIndex));
    			columnIndex = cursor.getColumnIndex("latitude");
    			hotelCity.setLatitude(cursor.getDouble(columnIndex));
    			columnIndex = cursor.getColumnIndex("longitude");
    			hotelCity.setLongitude(cursor.getDouble(columnIndex));
    			columnIndex = cursor.getColumnIndex("source");
    			hotelCity.setSource(cursor.getString(columnIndex));
    			columnIndex = cursor.getColumnIndex("sourceName");
    			hotelCity.setSourceName(cursor.getString(columnIndex));
    			
    			// The cursor is moved on before the filter below, so a skipped row still advances
    			// the loop, which ends once isAfterLast() becomes true.
    			cursor.moveToNext();
    			
    			if (StringUtils.isNotEmpty(hotelCity.getName())
    		            		&& StringUtils.isNotEmpty(hotelCity.getNamePinyin())) {
    				hotelCities.add(hotelCity);
    			}
    			
    		} while (!cursor.isAfterLast());
    	}
    	Logger.e("queryAllHotelCitiesRaw() -- hotelCities is "+hotelCities);
    	cursor.close();
    	return hotelCities;
    }

    /**
     * Each array element needs the keys code, name, namePinyin and nameShortPinyin; getString
     * throws JSONException when one is missing, which ends the import with the transaction rolled
     * back. hotIndex is optional and defaults to "0", and the version is stored only when it is
     * above 0.
     */
    public void initTrainStationTable(SQLiteDatabase db, String json, int version) {
        long current = System.currentTimeMillis();

        db.beginTransaction();
        try {
            // init Train Station
            TableUtils.clearTable(connectionSource, TrainStation.class);

            ContentValues row = new ContentValues();

            JSONArray jsArray = new JSONArray(json);
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject jsObject = jsArray.getJSONObject(i);

                row.put("code", StringUtils.trimToEmpty(jsObject.getString("code")));
                String name = jsObject.getString("name");
                Logger.e("initTrainStationTable() -- name is "+name);
                row.put("name", StringUtils.trimToEmpty(name));
                String namePinyin = jsObject.getString("namePinyin");
                Logger.e("initTrainStationTable() -- namePinyin is "+namePinyin);
                row.put("pinyin", StringUtils.trimToEmpty(namePinyin));
                if (jsObject.has("hotIndex")) {
                    row.put("hot_index", StringUtils.trimToEmpty(jsObject.getString("hotIndex")));
                } else {
                    row.put("hot_index", StringUtils.trimToEmpty("0"));
                }
                row.put("shortpinyin", StringUtils.trimToEmpty(jsObject.getString("nameShortPinyin")));

                db.insert(TrainStation.class.getSimpleName(), null, row);
            }

            db.setTransactionSuccessful();

            if (version > 0) {
                Preference.putInt("TRAIN_STATION_VERSION", version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        Logger.d("Import station info cost " + (System.currentTimeMillis() - current) + "ms");
    }

    /**
     * Works like the flight XML parser, except that a station tag both clears the row at its start
     * and inserts it at its end. A missing version element likewise commits the rows but leaves
     * TRAIN_STATION_VERSION unchanged.
     */
    public void initTrainStationTable(SQLiteDatabase db, XmlPullParser parser) {
        long current = System.currentTimeMillis();

        db.beginTransaction();
        try {
            // init Train Station
            TableUtils.clearTable(connectionSource, TrainStation.class);

            String newVersion = null;

            ContentValues row = new ContentValues();
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("version")) {
                        newVersion = parser.nextText();
                    } else if ("station".equals(tagName)) {
                        row.clear();
                    } else if ("code".equals(tagName)) {
                        row.put("code", StringUtils.trimToEmpty(parser.nextText()));
                    } else if ("name".equals(tagName)) {
                    	String name = parser.nextText();
                    	Logger.e("initTrainStationTable() -- name is "+name);
                        row.put("name", StringUtils.trimToEmpty(name));
                    } else if ("namePinyin".equals(tagName)) {
                    	String namePinyin = parser.nextText();
                    	Logger.e("initTrainStationTable() -- namePinyin is "+namePinyin);
                        row.put("pinyin", StringUtils.trimToEmpty(namePinyin));
                    } else if ("hotIndex".equals(tagName)) {
                        row.put("hot_index", StringUtils.trimToEmpty(parser.nextText()));
                    } else if ("nameShortPinyin".equals(tagName)) {
                        row.put("shortpinyin", StringUtils.trimToEmpty(parser.nextText()));
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    if ("station".equals(parser.getName())) {
                        db.insert(TrainStation.class.getSimpleName(), null, row);
                    }
                }
                parser.next();
            }

            db.setTransactionSuccessful();

            int newVersionInt = Integer.valueOf(newVersion);
            if (newVersionInt > 0) {
                Preference.putInt("TRAIN_STATION_VERSION", newVersionInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        Logger.d("Import station info cost " + (System.currentTimeMillis() - current) + "ms");
    }

    /**
     * Seeds from the bundled train_station XML and logs how long the whole import took.
     */
    private void initTrainStationTable(SQLiteDatabase db) {
    	long startTime = System.currentTimeMillis();
        initTrainStationTable(db, context.getResources().getXml(R.xml.train_station));
        long endTime = System.currentTimeMillis();
        Logger.e("initTrainStationTable() -- time is "+(endTime-startTime));
    }

    @Override
    public void close() {
        super.close();
        recentTravelDao = null;
    }

    /**
     * The DAO is fetched once and then reused until close() resets the field.
     */
    public Dao<RecentTravel, Integer> getRecentTravelDao() throws SQLException {
        if (recentTravelDao == null) {
            recentTravelDao = getDao(RecentTravel.class);
        }
        return recentTravelDao;
    }

    public Dao<FlightCity, Integer> getFlightCityDao() throws SQLException {
        return getDao(FlightCity.class);
    }

    public Dao<TrainStation, Integer> getTrainStationDao() throws SQLException {
        return getDao(TrainStation.class);
    }

    /**
     * Looks up the first row in clazz's table whose name exactly equals the place's name and
     * copies that row's code into place. When there is no match or the query fails, place is left
     * unchanged. The cast requires the entities of clazz to be Place instances.
     */
    public <T> void fillPlace(Place place, Class<T> clazz) {
        try {
            Dao<T, Integer> dao = getDao(clazz);
            Place source = (Place) dao.queryBuilder().where().eq("name", place.getName()).queryForFirst();
            if (source != null) {
                place.setCode(source.getCode());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Deletes the first stored entry with the same name, then inserts the given one, so choosing a
     * city again replaces its old history row instead of adding a second row under that name.
     */
    public void updateHistoryHotelCity(HistoryHotelCity hotelCity) {
		try {
			Dao<HistoryHotelCity, Integer> historyHotelCityDao = getDao(HistoryHotelCity.class);
			HistoryHotelCity originItem = historyHotelCityDao.queryBuilder().where().eq("name", hotelCity.getName()).queryForFirst();
			if (originItem != null) {
				historyHotelCityDao.delete(originItem);
			}
			historyHotelCityDao.create(hotelCity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same delete-then-create step as updateHistoryHotelCity, applied to the international history
     * table.
     */
    public void updateHistoryInternationalHotelCity(HistoryInternationalHotelCity hotelCity) {
		try {
			Dao<HistoryInternationalHotelCity, Integer> historyHotelCityDao = getDao(HistoryInternationalHotelCity.class);
			HistoryInternationalHotelCity originItem = historyHotelCityDao.queryBuilder().where().eq("name", hotelCity.getName()).queryForFirst();
			if (originItem != null) {
				historyHotelCityDao.delete(originItem);
			}
			historyHotelCityDao.create(hotelCity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns the last element of the list queryForAll gives back, or null when the table is empty
     * or the query throws SQLException.
     */
    public HistoryHotelCity queryHistoryHotelCity() {
    	HistoryHotelCity hotelCity = null;
    	
    	try {
			Dao<HistoryHotelCity, Integer> historyHotelCityDao = getDao(HistoryHotelCity.class);
			List<HistoryHotelCity> historyHotelCityList = historyHotelCityDao.queryForAll();
			if (historyHotelCityList !=null && !historyHotelCityList.isEmpty()) {
				hotelCity = historyHotelCityList.get(historyHotelCityList.size()-1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
    	return hotelCity;
    }

    /**
     * Same as queryHistoryHotelCity, but read from the international history table.
     */
    public HistoryInternationalHotelCity queryHistoryInternationalHotelCity() {
    	HistoryInternationalHotelCity hotelCity = null;

    	try {
			Dao<HistoryInternationalHotelCity, Integer> historyHotelCityDao = getDao(HistoryInternationalHotelCity.class);
			List<HistoryInternationalHotelCity> historyHotelCityList = historyHotelCityDao.queryForAll();
			if (historyHotelCityList !=null && !historyHotelCityList.isEmpty()) {
				hotelCity = historyHotelCityList.get(historyHotelCityList.size()-1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

    	return hotelCity;
    }
}
