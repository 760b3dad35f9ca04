// Stand-in for the Baidu search SDK's SearchResult (base of every search answer, with its error);
// see README "Stand-ins".
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
