/*
 * Turns the string a request returns into a list of items of type T.
 */
package com.cyvelor.zh.PullListHelper;

import java.util.List;

public interface DataParser<T> {

    List<T>  parse(String json);

}
