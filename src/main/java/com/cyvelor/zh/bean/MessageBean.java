/*
 * Serializable record of one in-app message: who published it, summary and description text, a
 * related ID string, the time it occurred, the IDs of receiving users and two enum-typed
 * classifiers. The nested MessageReceiverType and MessageType enums each pair an integer code with
 * a constant. Their parse methods fall back to a default instead of returning null. The int
 * overloads of setMessageType and setReceiverType pass raw codes through those parse methods, so a
 * message built from numeric codes always ends up with a non-null type.
 */
package com.cyvelor.zh.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

		private static final long serialVersionUID = 7778227123250738778L;
		private String publisher;// 消息创建者
		private String notification;// 消息概述
		private long messageId;//消息编号
		private String Description;//消息描述
		private String data; //相关ID
		private long happenTime;//消息生成时间
		/**
		 * User IDs of the recipients as boxed Longs; null until set.
		 */
		private List<Long> to;//接收消息的用户ID
		private MessageType messageType;//消息类别
		private MessageReceiverType ReceiverType;//接收者的类别，买家或卖家
		/**
		 * Audience codes 0, 1 and 2, for everyone, buyers and sellers.
		 */
		public enum MessageReceiverType {
			Everyone(0),
			Buyer(1),
			Seller(2)
			;
			int value;
			private MessageReceiverType(int value) {
				this.setValue(value);
			}
			public int getValue() {
				return value;
			}
			public void setValue(int value) {
				this.value = value;
			}
			/**
			 * Defaults to Everyone, so an unknown code such as 7 is treated as addressed to all
			 * users instead of failing.
			 */
			public static MessageReceiverType parse(int value) {
				MessageReceiverType type = Everyone;
				switch (value) {
				case 0:
					type = MessageReceiverType.Everyone;
					break;
				case 1:
					type = MessageReceiverType.Buyer;
					break;
				case 2:
					type = MessageReceiverType.Seller;
					break;
				default:
					break;
				}
				return type;
			}
		}
		/**
		 * Each constant carries a code, a Chinese display text, a notification ID and a key. Codes
		 * 0 to 3 use the key purchase and codes 4 to 9 use the key quote, and all ten share
		 * notifyID 1. Undefined has code 100, an empty key and its own notifyID.
		 */
		public enum MessageType {
			BuyerAuditPassed(0, "求购审核通过", 1, "purchase"),//求购审核通过
			SellerIgnorePurchase(1, "卖家忽略了求购", 1, "purchase"),//卖家忽略了求购
			NewPurchase(2,"新求购", 1, "purchase"),//新求购
			PurchaseCancel(3, "求购已取消", 1, "purchase"),//求购取消
			NewQuote(4, "求购有新报价", 1, "quote"),//求购有新报价
			QuoteModify(5, "求购报价已修改", 1, "quote"),//求购报价已修改
			QuoteCancel(6, "求购报价已取消", 1, "quote"),//求购报价已取消
			QuoteConfirm(7, "求购已确认报价（锁货）", 1, "quote"),//求购已确认报价（锁货）
			QuoteAbandon(8, "锁货后放弃", 1, "quote"),//锁货后放弃
			QuoteDeal(9, "求购已成交", 1, "quote"),//求购已成交
			Undefined(100, "未知", 113, "");//默认
			private MessageType(int value, String text, int notifyID, String key) {
				this.setValue(value);
				this.setText(text);
				this.setNotifyID(notifyID);
				this.setKey(key);
			}
			private int notifyID;//通知ID
			private String text;
			private int value;
			private String key;
			public int getNotifyID() {
				return notifyID;
			}
			public void setNotifyID(int notifyID) {
				this.notifyID = notifyID;
			}
			public String getText() {
				return text;
			}
			public void setText(String text) {
				this.text = text;
			}
			public int getValue() {
				return value;
			}
			public void setValue(int value) {
				this.value = value;
			}
			public String getKey() {
				return key;
			}
			public void setKey(String key) {
				this.key = key;
			}
			/**
			 * Maps codes 0 to 9 to their constants; any other code, including 100, falls through
			 * to Undefined.
			 */
			public static MessageType parse(int value) {
				MessageType type = Undefined;
				switch (value) {
				case 0:
					type = BuyerAuditPassed;
					break;
				case 1:
					type = SellerIgnorePurchase;
					break;
				case 2:
					type = NewPurchase;
					break;
				case 3:
					type = PurchaseCancel;
					break;
				case 4:
					type = NewQuote;
					break;
				case 5:
					type = QuoteModify;
					break;
				case 6:
					type = QuoteCancel;
					break;
				case 7:
					type = QuoteConfirm;
					break;
				case 8:
					type = QuoteAbandon;
					break;
				case 9:
					type = QuoteDeal;
					break;
				default:
					break;
				}
				return type;
			}
		}
		public MessageType getMessageType() {
			return messageType;
		}
		public void setMessageType(MessageType messageType) {
			this.messageType = messageType;
		}
		/**
		 * Stores a raw integer code directly; for example, setMessageType(4) stores NewQuote and
		 * setMessageType(42) stores Undefined.
		 */
		public void setMessageType(int value) {
			this.messageType = MessageType.parse(value);
		}
		
		public List<Long> getTo() {
			return to;
		}
		public void setTo(List<Long> to) {
			this.to = to;
		}
		public long getHappenTime() {
			return happenTime;
		}
		public void setHappenTime(long happenTime) {
			this.happenTime = happenTime;
		}
		/**
		 * 消息描述
		 */
		public String getDescription() {
			return Description;
		}
		/**
		 * Assigns the capitalised field Description; no this prefix is needed because the
		 * parameter name differs only in case.
		 */
		public void setDescription(String description) {
			Description = description;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
		public String getNotification() {
			return notification;
		}
		public void setNotification(String notification) {
			this.notification = notification;
		}
		public String getPublisher() {
			return publisher;
		}
		public void setPublisher(String publisher) {
			this.publisher = publisher;
		}
		public long getMessageId() {
			return messageId;
		}
		public void setMessageId(long messageId) {
			this.messageId = messageId;
		}
		public MessageReceiverType getReceiverType() {
			return ReceiverType;
		}
		public void setReceiverType(MessageReceiverType receiverType) {
			ReceiverType = receiverType;
		}
		public void setReceiverType(int value) {
			this.setReceiverType(MessageReceiverType.parse(value));
		}
}
