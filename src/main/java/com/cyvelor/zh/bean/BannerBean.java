/*
 * Holds one banner: title, image URL, link and a type. The type is set from the server's integer
 * code and read back as a BannerType.
 */
package com.cyvelor.zh.bean;

public class BannerBean {

	private String title;
	private String imageUrl;
	private BannerType type;
	private String link;

	/**
	 * TYPE codes: 10 opens link as a web page, 20 opens the shop search; others (default 1000) do nothing.
	 */
	public enum BannerType {
		Link(10), Product(20), None(1000);

		private int value;

		BannerType(int value) {
			this.value = value;
		}

		/**
		 * Unknown codes fall back to None. For example, 20 gives Product and 5 gives None.
		 */
		public static BannerType parse(int value) {
			for (BannerType type : values()) {
				if (type.value == value)
					return type;
			}
			return None;
		}
	}

	/**
	 * The setter takes the raw int, and getType returns the parsed enum.
	 */
	public void setType(int type) {
		this.type = BannerType.parse(type);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public BannerType getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
