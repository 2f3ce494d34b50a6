/*
 * Read-only tracking point with latitude, longitude, speed and two timestamps; having no setters,
 * it is filled only by deserialization.
 */
package com.garsato.model;

import java.util.Date;

public class Location {
	private double latitude;
	private double longitude;
	private double velocidade;
	private Date dateLocation;
	private Date dateLocationInicio;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getVelocidade() {
		return velocidade;
	}

	public Date getDateLocation() {
		return dateLocation;
	}

	public Date getDateLocationInicio() {
		return dateLocationInicio;
	}
}
