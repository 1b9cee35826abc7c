/*
 * Stand-in for com.binmobile.network.util.HttpParamsList, from an outside network library that no
 * registry serves. It keeps the names and values given to put() in order, for RequestServer to
 * send as headers or as the query.
 */
package com.binmobile.network.util;

import java.util.LinkedHashMap;

public class HttpParamsList extends LinkedHashMap<String, String> {
}
