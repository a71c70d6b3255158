/*
 * Loads provinces and their cities from a SQLite file, and copies that file out of the app assets
 * into the database folder. The queries depend on copyCityDB having run first, and isCopyed
 * reports whether the file is there. getAllProvince reads the province rows, closes its
 * connection, and then calls getAllCityByProvince once per province to fill each province's items.
 * Every query opens its own database through the helper and closes it in a finally block. The
 * shared state is the static folder path and file name.
 */
package com.cyvelor.zh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelor.zh.bean.CityBean;
import com.cyvelor.zh.bean.ProvinceBean;
import com.cyvelor.zh.utils.invoke.FileInvoke;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDao {
	// 数据库文件路径
	static String DB_DIR = FileInvoke.getInstance().getDbFolder().getAbsolutePath() + File.separator;
	// 数据库名
	public static final String CITY_DB_NAME = "city_sort.db";
	/**
	 * Supplies the database for each query. Both query methods close what they receive before they
	 * return.
	 */
	private DBHelper helper;
	
	private final static String TABLE_CITY = "ERP_CITY_CODE";
	private final static String TABLE_PROVINCE = "ERP_PROVINCE_CODE";

	public CityDao(DBHelper helper) {
		super();
		this.helper = helper;
	}



	public List<ProvinceBean> getAllProvince() {
		SQLiteDatabase db = helper.getReadableDataBase(DB_DIR, CITY_DB_NAME);
		List<ProvinceBean> list = new ArrayList<ProvinceBean>();
		Cursor cursor = null;
		try {
			// If the database is not open, no query runs, and the method returns an empty list
			// after closing.
			if (db.isOpen()) {
				String sql = "SELECT PROVINCE_ID, PROVINCE_NAME FROM " + TABLE_PROVINCE + " Order by SORT DESC ";
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					ProvinceBean pro = new ProvinceBean();
					pro.setId(cursor.getInt(0));// ID
					pro.setName(cursor.getString(1));// NAME
					list.add(pro);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The database is closed before the city loop below runs, so each getAllCityByProvince
			// call opens and closes its own connection. Ten provinces mean eleven opens in total.
			db.close();
		}
		for (ProvinceBean provinceBean : list) {
			provinceBean.setItems(getAllCityByProvince(provinceBean.getId()));
		}
		return list;
	}
	
	public List<CityBean> getAllCityByProvince(int provinceId) {
		SQLiteDatabase db = helper.getReadableDataBase(DB_DIR, CITY_DB_NAME);
		List<CityBean> list = new ArrayList<CityBean>();
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				// The int id goes straight into the text. For example, 5 yields "WHERE PROVINCE_ID
				// = 5". The rows come back with the highest SORT first, as the province rows do.
				String sql = "SELECT CITY_ID,CITY_NAME FROM " + TABLE_CITY + " WHERE PROVINCE_ID = " + provinceId + " Order by SORT DESC ";
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					CityBean city = new CityBean();
					city.setId(cursor.getInt(0));// id
					city.setName(cursor.getString(1));// name
					list.add(city);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 拷贝数据库到数据库目录里面
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static boolean copyCityDB(Context context, String fileName) {
		boolean flag = false;
		File desDir = new File(DB_DIR);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		// Any existing copy is deleted first, so every successful call fully replaces the file. If
		// the asset then fails to open, no file is left and isCopyed returns false.
		File file = new File(DB_DIR, CITY_DB_NAME);
		if (file.exists()) {
			file.delete();
		}
		try {
			InputStream is = context.getAssets().open(fileName);

			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			// Reads up to 1024 bytes per pass and stops when read returns -1. A 2500-byte asset is
			// written as 1024, 1024 and 452 bytes.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			// Set only after the whole stream is written. Any exception on the way leaves the
			// result false.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 是否已经拷贝
	 * 
	 * @return
	 */
	public static boolean isCopyed() {
		// Checks only that the file exists, not its size or content.
		File file = new File(DB_DIR, CITY_DB_NAME);
		return file.exists();
	}
}
