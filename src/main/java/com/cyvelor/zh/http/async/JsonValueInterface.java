package com.cyvelor.zh.http.async;

/**
 * Implementations return bytes that are already JSON-escaped and need no further escaping.
 */
public interface JsonValueInterface {
    /**
     * Returns the JSON escaped value.
     *
     * @return A byte array of the JSON escaped value.
     */
    byte[] getEscapedJsonValue();
}
