/*
 * Holds a list of map points with a fixed zoom of 16 and a center taken from the last point, which
 * for a single point is that point. The corner fields stay at 0,0. The list must hold at least one
 * point, since the constructor reads an element from it.
 */
package com.garsato;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MapFeatures {

	public LatLng pNE, pSW, center;

	List<LatLng> pontos;

	boolean isAdministrador;

	public MapFeatures(List<LatLng> pontos,
			boolean isAdministrador) {

		this.pNE = new LatLng(0, 0);
		this.pSW = new LatLng(0, 0);
		this.center = new LatLng(0, 0);
		this.pontos = pontos;
		this.isAdministrador = isAdministrador;
		
		if (pontos.size() == 1){
			 this.center = new LatLng(pontos.get(0).latitude, pontos.get(0).longitude);
		}
		else{
			this.center = new LatLng(pontos.get(pontos.size()-1).latitude, pontos.get(pontos.size()-1).longitude);
		}
	}

	public int getBestZoom() {
		return 16;
	}

	public List<LatLng> getPontos() {
		return pontos;
	}

	public void setPontos(List<LatLng> pontos) {
		this.pontos = pontos;
	}
}
