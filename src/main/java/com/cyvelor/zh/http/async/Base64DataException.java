package com.cyvelor.zh.http.async;

import java.io.IOException;

/**
 * Extends IOException, so callers that catch IOException also catch this.
 */
public class Base64DataException extends IOException{
	 public Base64DataException(String detailMessage) {
	        super(detailMessage);
	    }
}
