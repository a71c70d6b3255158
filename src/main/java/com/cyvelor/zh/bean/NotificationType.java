/*
 * Notification categories with the codes 10, 20, 30 and 40 and Chinese labels; parse maps a code
 * back to its constant.
 */
package com.cyvelor.zh.bean;

public enum NotificationType {
			Notification(10, "通知"), Remind(20, "提醒"), Activity(30, "活动"), Other(40, "其他");

			private NotificationType(int value, String text) {
				this.value = value;
				this.text = text;
			}

			private int value;
			private String text;

			public int getValue() {
				return value;
			}

			public void setValue(int value) {
				this.value = value;
			}

			public String getText() {
				return text;
			}

			public void setText(String text) {
				this.text = text;
			}

			/**
			 * Never returns null: an unknown code such as 0 or 50 becomes Other, the same constant
			 * that code 40 maps to.
			 */
			public static NotificationType parse(int value) {
				NotificationType type = Other;
				switch (value) {
				case 10:
					type = Notification;
					break;

				case 20:
					type = Remind;
					break;
				case 30:
					type = Activity;
					break;
				case 40:
					type = Other;
					break;
				default:
					type = Other;
					break;
				}
				return type;
			}
		};
