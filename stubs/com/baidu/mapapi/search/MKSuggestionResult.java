// Stand-in for the Baidu search SDK's MKSuggestionResult; the app reads none of its members.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
