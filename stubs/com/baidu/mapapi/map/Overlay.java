// Stand-in for the Baidu map SDK's Overlay: something the map view holds in its overlay list.
package com.baidu.mapapi.map;

public class Overlay {
}
