/*
 * Mutable coordinate pair whose constructor takes longitude first, then latitude.
 */
package com.caltario.baselibrary.component.map;

/**
 * 经纬度点
 */

public class NavLatLng {
	public double longitude;
	public double latitude;

	public NavLatLng(double longitude, double latitude) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
