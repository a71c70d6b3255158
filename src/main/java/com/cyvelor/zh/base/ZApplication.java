/*
 * Process-wide setup and shared location state. onCreate installs the crash handler, configures
 * the image loader, initializes FileInvoke and empties its temp folder, starts the push client,
 * subscribes a saved user to their member topic and TOPIC_ALL, then initializes sound. The static
 * province list, filled from the copied city database by initProvinceList, backs the name lookups
 * that BaseActivity uses to set the current province and city. Those lookups also record the
 * matched positions in provinceIndex and cityIndex.
 */
package com.cyvelor.zh.base;

import android.app.Application;
import android.content.Context;

import com.cyvelor.zh.bean.CityBean;
import com.cyvelor.zh.bean.ConditionBean;
import com.cyvelor.zh.bean.ProvinceBean;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.bean.VarietyBean;
import com.cyvelor.zh.db.CityDao;
import com.cyvelor.zh.db.DBHelper;
import com.cyvelor.zh.utils.FileUtil;
import com.cyvelor.zh.utils.SoundUtil;
import com.cyvelor.zh.utils.UserUtil;
import com.cyvelor.zh.utils.YunBaUtil;
import com.cyvelor.zh.utils.invoke.FileInvoke;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class ZApplication extends Application {

	/**
	 * Null until initProvinceList runs; while null, province lookups return null.
	 */
	public static List<ProvinceBean> provinceList;
	public static CityBean currentCityBean;
	public static ProvinceBean currentProvinceBean;
	/**
	 * Positions of the last matched province in provinceList and city in that province's items;
	 * left unchanged when a lookup finds nothing.
	 */
	public static int provinceIndex;
	public static int cityIndex;

	public static HashMap<String, List<VarietyBean>> categoryList = new HashMap<String, List<VarietyBean>>();
	public static HashMap<String, List<ConditionBean>> priceSearchList = new HashMap<String, List<ConditionBean>>();
	public static List<VarietyBean> listCategory;

	public static final String TOPIC_ALL = "all";

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		initImageLoader(getApplicationContext());
		FileInvoke.getInstance().init(getApplicationContext());
		// Placed after init so the temp folder is asked of an initialized FileInvoke; leftover
		// temp files are deleted at every start.
		FileUtil.deleteFiles(FileInvoke.getInstance().getTempFolder());
		YunBaUtil.start(this);
		UserBean userBean = UserUtil.getUser(getApplicationContext());
		// Only a saved user is subscribed, to the member ID as text plus TOPIC_ALL; both success
		// and failure are ignored.
		if (userBean != null) {
			YunBaUtil.subScribe(getApplicationContext(), new String[] { String.valueOf(userBean.getMemberID()), TOPIC_ALL }, new IMqttActionListener() {

				@Override
				public void onSuccess(IMqttToken arg0) {

				}

				@Override
				public void onFailure(IMqttToken arg0, Throwable arg1) {

				}
			});
		}
		SoundUtil.Intence(this).init();
	}

	public static void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 2 (3), memory keeps one size per image, the disk
		// cache is capped at 50 MB with MD5 file names, and LIFO order loads the most recently
		// requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * 初始化省的列表
	 * 
	 * @param context
	 */
	public static void initProvinceList(Context context) {
		// The copy is skipped once CityDao reports it done.
		if (!CityDao.isCopyed()) {
			// 未创建数据库，先要执行复制
			CityDao.copyCityDB(context, "city.db");
		}
		// A non-empty list is kept, so repeat calls do not query the database again.
		if (provinceList == null || provinceList.size() == 0) {
			CityDao cityDao = new CityDao(new DBHelper());
			provinceList = cityDao.getAllProvince();
		}
	}

	public static ProvinceBean getProvinceBeanByName(String provinceName) {
		if (provinceList != null) {
			int i = 0;
			for (ProvinceBean bean : provinceList) {
				// Exact, case-sensitive match and the first match wins; with provinces A, B, C and
				// the name B, provinceIndex becomes 1.
				if (bean.getName().equals(provinceName)) {
					provinceIndex = i;
					return bean;
				}
				i++;
			}
			return null;
		} else {
			return null;
		}
	}

	public static CityBean getCityBeanByName(ProvinceBean provinceBean, String cityName) {
		// A null province, a null item list or no matching name all give null.
		if (provinceBean == null) {
			return null;
		} else {
			List<CityBean> list = provinceBean.getItems();
			if (list != null) {
				int i = 0;
				for (CityBean bean : list) {
					if (bean.getName().equals(cityName)) {
						cityIndex = i;
						return bean;
					}
					i++;
				}
				return null;
			}
			return null;
		}
	}


}
