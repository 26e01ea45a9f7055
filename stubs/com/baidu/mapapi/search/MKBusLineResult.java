// Stand-in for the Baidu search SDK's MKBusLineResult; the app reads none of its members.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
