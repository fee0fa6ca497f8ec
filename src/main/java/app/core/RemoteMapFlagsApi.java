/*
 * Reads and sets map UI switches: location, zoom controls, compass, scale, indoor, map type and
 * traffic. Every method may throw RemoteException. Traffic can only be read here, and the four
 * getters cover scale, zoom, traffic and location.
 */
package app.core;

import android.os.RemoteException;

/**
 * 地图界面开关
 */
interface RemoteMapFlagsApi {
	void setLocationEnabled(boolean locationEnabled) throws RemoteException;

	void setZoomEnabled(boolean zoomEnabled) throws RemoteException;

	void setCompassEnabled(boolean compassEnabled) throws RemoteException;

	void setScaleEnabled(boolean scaleEnabled) throws RemoteException;

	void setIndoorEnabled(boolean indoorEnabled) throws RemoteException;

	boolean isScaleEnabled() throws RemoteException;

	boolean isZoomEnabled() throws RemoteException;

	void setMapType(int mapType) throws RemoteException;

	boolean isTrafficEnabled() throws RemoteException;

	boolean isLocationEnabled() throws RemoteException;
}
