// Stands in for com.baidu.mapapi.search.core.SearchResult (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.search.core;

/**
 * The outcome of a map search; {@link #error} says whether it found anything.
 */
public class SearchResult {

    /** Search outcomes. */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
}
