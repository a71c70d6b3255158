/*
 * Filters incoming YunBa push messages, lights in-app badges and batches messages that carry
 * notification text into system notifications. addMessage drops repeated message ids, asks
 * needToDeal whether any open quotation fragment consumed the message, and queues messages that
 * were not consumed. The private constructor starts a background thread that wakes every ten
 * seconds. When hasNewMessage is set, that thread drains the queue under the shared lock, groups
 * the messages by type and posts one notification per type. Static helpers wrap the YunBaManager
 * start and subscribe calls and parse message payloads into beans.
 */
package com.cyvelor.zh.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.MainActivity;
import com.cyvelor.zh.activity.StartActivity;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.UserBean;
import com.cyvelor.zh.fragment.FragmentQiugouquotDetail;
import com.cyvelor.zh.fragment.QiuGouQuotationFragment;
import com.cyvelor.zh.fragment.QiugouFragment;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.viewHelper.PushTipHelper;

import io.yunba.android.manager.YunBaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.json.JSONArray;

public class YunBaUtil {
	public static final String KEY_Status = "status";
	public static final String KEY_StatusText = "statusText";
	public static final String KEY_PurchaseID = "purchaseID";
	public static final String KEY_QuoteID = "quoteID";
	public static final String KEY_OrderID = "orderID";
	public static final String KEY_PurchaseIDSet = "purchaseIDSet";
	public static final String KEY_DELETE = "delete";
	public static final String KEY_ADD = "add";
	public static final String KEY_UPDATE = "update";
	private static YunBaUtil yunbaUtil;

	/**
	 * Creates the singleton on the first call, which also starts the flush thread; every call
	 * replaces mContext, so later checks use the most recent caller's context.
	 */
	public static YunBaUtil getInstance(Context context) {
		if (null == yunbaUtil) {
			yunbaUtil = new YunBaUtil();
		}
		yunbaUtil.mContext = context;
		return yunbaUtil;
	}

	private YunBaUtil() {
		thread.start();
	}

	// //////接收推送到达数据时几种情况///////
	// 1//界面正常显示，并正常接收到数据。通知bar显示 。//是否需要新信息
	// 2//在当前类型的列表中。（收到的是询价求购界面时/收到的是报价界面时/收到的是订单界面时）（刷新该列表）
	// 3//当前页面是跳转的详情页（不会收到相关信息）//是否需要新信息
	// 4//界面已经退到后台。。不会有反馈。消息存入队列，等待时机处理
	// 5//四种情况的一种。。界面关闭（不处理）。

	Context mContext;
	// 缓存队列
	Lock lock = new ReentrantLock();
	/**
	 * Messages waiting for the flush thread; guarded by lock, appended only by addMessage and
	 * emptied only by handleMessage.
	 */
	List<MessageBean> messageList = new ArrayList<MessageBean>();
	/**
	 * Lets the worker skip taking the lock on idle wakeups; set when a message is queued and
	 * cleared at the start of handleMessage.
	 */
	AtomicBoolean hasNewMessage = new AtomicBoolean(false);
	/**
	 * Every message id ever passed to addMessage; entries are never removed, so a redelivered id
	 * is ignored for the life of the process.
	 */
	private HashSet<Long> pushIds = new HashSet<Long>();

	private Runnable FlushCacheWorker = new Runnable() {
		// 定时把缓存的消息显示为通知
		@Override
		public void run() {

			// Loops forever; an interrupt only cuts the current sleep short and the flag is
			// checked as usual.
			while (true) {
				try {
					Thread.sleep(DURATION);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (hasNewMessage.get()) {
					lock.lock();
					handleMessage();
					lock.unlock();
				}
			}
		}
	};
	Thread thread = new Thread(FlushCacheWorker);

	/**
	 * Flush interval in milliseconds, so a queued message waits up to ten seconds before its
	 * notification is posted.
	 */
	private static final int DURATION = 10000;

	/**
	 * 1.判断app是否后台运行 2.判断是否需要处理
	 * （当前activity是否存在。不存在不需要处理）（存在的情况下。判断当前activity是否需要处理（判断列表或者报价）
	 * 3.如果需要处理则处理.并判断透传消息是否存在通知消息 4.都需要。则需要显示通知消息.
	 * > 界面显示信息。 >如果活动在后台。显示通知bar。
	 * > 界面已经退到。显示通知bar 》等待状况判断
	 * 
	 * @param pushBean
	 * @return 消息已缓存等待显示通知时返回true，否则返回false
	 */
	public boolean addMessage(MessageBean pushBean) {
		boolean needToCache;
		// The lock is held across the duplicate check and the queueing so that neither interleaves
		// with a flush.
		lock.lock();
		// A repeated id returns false before the badge or queue is touched; the lock has to be
		// released on this early return as well.
		if (pushIds.contains(pushBean.getMessageId())) {
			lock.unlock();
			return false;
		} else {
			pushIds.add(pushBean.getMessageId());
		}
		needToCache = false;
		// The badge decision is made independently of needToDeal, so a message can light the badge
		// even when a fragment consumes it.
		if (isNeedShowPopTip(pushBean)) {// 显示小红点
			PushTipHelper.getInstance().newPush(pushBean);
		}
		// Only messages that needToDeal reports as unconsumed and whose notification text is
		// non-empty are queued; an unconsumed message with empty notification text is dropped
		// here.
		if (needToDeal(pushBean)) {

			if (needShowNotification(pushBean)) {
				needToCache = true;
			}

			if (needToCache) {
				messageList.add(pushBean);
				hasNewMessage.set(true);
			}
		}
		lock.unlock();
		return needToCache;
	}

	/**
	 * 是否有处理与不处理
	 * 
	 * @param pushBean
	 * @return true 需要显示
	 */
	public boolean needToDeal(MessageBean pushBean) {
		// While the app is not showing, every message is kept so it can become a notification.
		if (!Invoke.isApplicationShowing(mContext)) {
			return true;
		} else {
			Activity activity = AppManager.getAppManager().currentActivity();
			Fragment fragment = AppManager.getAppManager().currentFragment();
			// With no tracked activity or fragment, nothing on screen can consume the message, so
			// it counts as unhandled.
			if (activity == null || fragment == null)
				return true;
			else {
				UserBean userBean = UserUtil.getUser(mContext);
				// Without a stored user the message is treated as consumed and is never queued.
				if (null == userBean)
					return false;
				long memberId = userBean.getMemberID();
				String token = userBean.getSessionID();

				String publisher = pushBean.getPublisher();
				MessageBean.MessageReceiverType messageReceiverType = pushBean
						.getReceiverType();
				// Messages with no receiver type, or addressed to Seller, skip all the checks
				// below and fall through to false.
				if (null != messageReceiverType
						&& messageReceiverType != MessageBean.MessageReceiverType.Seller) {
					List<Long> to = pushBean.getTo();
					// Messages published by the current session, or carrying a non-empty recipient
					// list that lacks this member, are treated as consumed.
					if (TextUtils.isEmpty(token)) {
						return false;
					}
					if (!TextUtils.isEmpty(publisher)
							&& token.equals(publisher)) {
						return false;
					}
					if (to != null) {
						if (to.size() > 0 && !to.contains(memberId)) {
							return false;
						}
					}
					{
						QiuGouQuotationFragment quotationFragment = null;
						Fragment frag = AppManager.getAppManager()
								.getFragment(QiuGouQuotationFragment.class);
						if (frag != null) {
							quotationFragment = (QiuGouQuotationFragment) frag;
						}
						FragmentQiugouquotDetail fragmentQiugouquotDetail = null;
						frag = AppManager.getAppManager().getFragment(
								FragmentQiugouquotDetail.class);
						if (frag != null) {
							fragmentQiugouquotDetail = (FragmentQiugouquotDetail) frag;
						}
						// Refreshes the purchase list's summary counts whichever detail fragments
						// are open.
						requestNumbers();
						if (quotationFragment == null
								&& fragmentQiugouquotDetail == null) {
							return true;
						}
						// Both fragments receive the message even if the first one handled it;
						// true comes back only when neither did.
						boolean quotationHandled = (quotationFragment == null ? false
								: quotationFragment.dealWithPushBean(pushBean));
						boolean detailHandled = (fragmentQiugouquotDetail == null ? false
								: fragmentQiugouquotDetail
										.dealWithPushBean(pushBean));
						if (!quotationHandled && !detailHandled) {
							return true; // 没有处理那将需要亮红点。-----全部都没有处理
						}
					}

				}
			}
			return false;
		}
	}

	private void requestNumbers() {
		Fragment frag = AppManager.getAppManager().getFragment(
				QiugouFragment.class);
		if (frag != null) {
			QiugouFragment qiugouFragment = (QiugouFragment) frag;
			qiugouFragment.requestSummaryInfo();
		}
	}

	private boolean needShowNotification(MessageBean pushBean) {
		if (TextUtils.isEmpty(pushBean.getNotification())) {
			return false;
		}
		return true;
	}

	/**
	 * Copies the queue and clears it under the lock; the worker already holds the lock, and
	 * ReentrantLock allows this second acquire.
	 */
	private void handleMessage() {
		lock.lock();
		hasNewMessage.set(false);
		List<MessageBean> cacheList = new ArrayList<MessageBean>();
		cacheList.addAll(messageList);
		messageList.clear();
		HashMap<MessageBean.MessageType, List<MessageBean>> group = groupMessage(cacheList);
		Iterator<Map.Entry<MessageBean.MessageType, List<MessageBean>>> iter = group
				.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<MessageBean.MessageType, List<MessageBean>> entry = iter
					.next();
			MessageBean.MessageType key = entry.getKey();
			List<MessageBean> val = entry.getValue();
			showNotification(key, val);
		}
		lock.unlock();
	}

	/**
	 * 按消息类型分组
	 */
	private HashMap<MessageBean.MessageType, List<MessageBean>> groupMessage(
			List<MessageBean> list) {
		// Messages keep their arrival order within each type; for example NewQuote, NewPurchase,
		// NewQuote gives NewQuote two messages and NewPurchase one. The order in which the types
		// are visited is left to HashMap.
		HashMap<MessageBean.MessageType, List<MessageBean>> map = new HashMap<MessageBean.MessageType, List<MessageBean>>();
		for (MessageBean messageBean : list) {
			if (map.containsKey(messageBean.getMessageType())) {
				List<MessageBean> lis = map.get(messageBean.getMessageType());
				lis.add(messageBean);
				continue;
			}
			List<MessageBean> lisList = new ArrayList<MessageBean>();
			lisList.add(messageBean);
			map.put(messageBean.getMessageType(), lisList);
		}

		return map;
	}

	/**
	 * @param messageType
	 *            消息类型
	 * @param list
	 *            消息分组的集合
	 */
	private void showNotification(MessageBean.MessageType messageType,
			List<MessageBean> list) {
		// The main badge is set even when the app is visible; the system notification is posted
		// only while the app is not showing.
		showRedPoint();
		if (Invoke.isApplicationShowing(mContext)) {
			return;
		}
		Intent intent = new Intent(mContext, StartActivity.class);
		intent.putExtra(Constants.IntentKeys.MessageType, messageType.getValue());
		// An empty group posts nothing.
		if (null == list || list.size() == 0)
			return;
		else if (list.size() == 1) {
			showNotifation(mContext, "新消息", String.format("您有%d条%s",
					list.size(), messageType.getText()), intent);
		} else {
			showNotifation(mContext, "新消息", String.format("您有%d条%s",
					list.size(), messageType.getText()), intent);
		}
	}

	/**
	 * 是否需要亮小红点
	 */
	private boolean isNeedShowPopTip(MessageBean messageBean) {
		// The badge is shown only while the app is visible, for non-Seller messages of the seven
		// purchase and quote types. It also requires a session, a publisher other than the current
		// session, and a recipient list that is empty or contains this member; unlike needToDeal,
		// a null receiver type passes.
		boolean isShowing = Invoke.isApplicationShowing(mContext);
		if (isShowing
				&& messageBean.getReceiverType() != MessageBean.MessageReceiverType.Seller) {
			switch (messageBean.getMessageType()) {
			case NewPurchase:
			case NewQuote:
			case QuoteModify:
			case QuoteCancel:
			case QuoteConfirm:
			case QuoteAbandon:
			case QuoteDeal:
				UserBean userBean = UserUtil.getUser(mContext);
				if (userBean != null) {
					long userId = userBean.getMemberID();
					String token = userBean.getSessionID();

					String publisher = messageBean.getPublisher();
					List<Long> to = messageBean.getTo();
					if (!TextUtils.isEmpty(token)
							&& (TextUtils.isEmpty(publisher) || !token
									.equals(publisher))
							&& (to == null || to.size() <= 0 || to
									.contains(userId))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 显示获取消息
	 */
	private void showRedPoint() {
		// Sets point state 1 on MainActivity only if that activity is still tracked.
		Activity activity = AppManager.getAppManager().getActivity(
				MainActivity.class);
		if (null != activity) {
			MainActivity mainActivity = (MainActivity) activity;
			mainActivity.setPointState(1, true);
		}

	}

	/**
	 * 启动云巴推送服务
	 */
	public static void start(Context context) {
		// Resumes a stopped service instead of starting it again.
		if (YunBaManager.isStopped(context)) {
			YunBaManager.resume(context);
		} else {
			YunBaManager.start(context);
		}

	}

	/**
	 * 订阅服务
	 */
	public static void subScribe(Context context, String[] topics,
			IMqttActionListener listener) {
		// Null or empty topic arrays are ignored without calling the listener.
		if (topics != null && topics.length != 0)
			YunBaManager.subscribe(context, topics, listener);
	}

	/**
	 * 取消订阅
	 */
	public static void unSubscribe(Context context, String[] topics,
			IMqttActionListener listener) {
		if (topics != null && topics.length != 0)
			YunBaManager.unsubscribe(context, topics, listener);
	}

	/**
	 * 显示通知
	 */
	public static boolean showNotifation(Context context, String topic,
			String msg, Intent resultIntent) {
		try {
			// Builds a resource URI for the bundled raw sound file.
			Uri alarmSound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/"
					+ R.raw.yunba_notification_sound);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(R.drawable.logo_yh)
					.setContentTitle(topic)
					.setContentText(msg)
					.setSound(alarmSound)
					.setVibrate(new long[] { 500, 500, 500 }).setAutoCancel(true);// 震动模式：等待、震动、停止交替的时长（毫秒）
			// A request code of its own keeps this intent's extras apart from a notification still
			// pending.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, new Random().nextInt(), resultIntent, 0);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A random id keeps each notification separate rather than replacing the previous one;
			// any exception while building or posting makes the method return false.
			Random r = new Random();
			mNotificationManager.notify(r.nextInt(), mBuilder.build());

			return true;
		} catch (Exception ex) {
			return false;
		}

	}

	/**
	 * Whitespace-only text counts as empty, unlike TextUtils.isEmpty.
	 */
	public static boolean isEmpty(String content) {
		return content == null || content.length() == 0
				|| content.trim().length() == 0;
	}

	/**
	 * Parses the JSON string stored under the message type's key, falling back to an empty string
	 * when the key is absent, and flags the bean as new.
	 */
	public static QiuGouBean getQiuGouBean(MessageBean messageBean) {
		String data = messageBean.getData();
		MessageBean.MessageType messageType = messageBean.getMessageType();
		QiuGouBean bean = Parser.parseQiuGouDetailBeans(JSONUtils.getString(
				data, messageType.getKey(), ""));
		bean.setNew(true);
		return bean;
	}

	public static QuotePriceBean getQiutePriceBean(MessageBean messageBean) {
		String data = messageBean.getData();
		MessageBean.MessageType messageType = messageBean.getMessageType();
		return Parser.parseQuotePriceBean(JSONUtils.getString(
				data, messageType.getKey(), ""));
	}

	/**
	 * Only non-empty add, update and delete arrays become map entries, so a missing key means
	 * there are no changes of that kind.
	 */
	public static HashMap<String, List<QuotePriceBean>> getAllQuotePriceBean(
			MessageBean messageBean) {
		HashMap<String, List<QuotePriceBean>> quoteMap = new HashMap<String, List<QuotePriceBean>>();
		String data = messageBean.getData();
		List<QuotePriceBean> list = Parser.parseQuotePriceBean(JSONUtils
				.getJSONArray(data, KEY_ADD, new JSONArray()));
		if (null != list && list.size() > 0) {
			quoteMap.put(KEY_ADD, list);
		}
		list = Parser.parseQuotePriceBean(JSONUtils.getJSONArray(data,
				KEY_UPDATE, new JSONArray()));
		if (null != list && list.size() > 0) {
			quoteMap.put(KEY_UPDATE, list);
		}
		list = Parser.parseQuotePriceBean(JSONUtils.getJSONArray(data,
				KEY_DELETE, new JSONArray()));
		if (null != list && list.size() > 0) {
			quoteMap.put(KEY_DELETE, list);
		}
		return quoteMap;
	}

	/**
	 * A missing purchaseIDSet yields an empty list; optString converts each element to text.
	 */
	public static List<String> getPurchaseIdList(MessageBean messageBean) {
		List<String> purchaseIdList = new ArrayList<String>();
		String data = messageBean.getData();
		JSONArray jsonArray = JSONUtils.getJSONArray(data, KEY_PurchaseIDSet,
				new JSONArray());
		int length = jsonArray.length();
		for (int index = 0; index < length; index++) {
			purchaseIdList.add(jsonArray.optString(index));
		}
		return purchaseIdList;
	}

}
