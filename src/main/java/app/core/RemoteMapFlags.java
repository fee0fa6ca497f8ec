/*
 * Holds map UI flags and passes some of their changes on to the MapController. Setting location,
 * compass or indoor stores the value and posts a message. The handler then reads the field when it
 * handles the message and applies it on the thread of the Looper it is bound to. Zoom and scale
 * are only stored and read back, and setMapType calls the controller straight away.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

class RemoteMapFlags implements RemoteMapFlagsApi{
	private MapController controller;
	private boolean scaleEnabled = true;
	private boolean trafficEnabled = false;
	private boolean zoomEnabled = true;
	private boolean indoorEnabled = true;
	private boolean compassEnabled = true;
	private boolean locationEnabled = false;
	//地图样式
	private int mapType = 0;
	private int counter = 0;
	/**
	 * Must run on a thread that has a Looper, because the handler field is created with the
	 * no-argument Handler constructor while this object is built and binds to that thread's
	 * Looper.
	 */
	RemoteMapFlags(MapController controller) {
		this.controller = controller;
	}
	@Override
	public void setLocationEnabled(boolean locationEnabled) throws RemoteException {
		this.locationEnabled = locationEnabled;
		// The message carries no value. If the flag changes twice before the first message is
		// handled, both messages apply the latest value.
		this.handler.obtainMessage(LOCATION_KEY).sendToTarget();
	}
	@Override
	public void setZoomEnabled(boolean zoomEnabled) throws RemoteException {
		this.zoomEnabled = zoomEnabled;
	}
	@Override
	public void setCompassEnabled(boolean compassEnabled) throws RemoteException {
		this.compassEnabled = compassEnabled;
		this.handler.obtainMessage(COMPASS_KEY).sendToTarget();
	}
	@Override
	public void setScaleEnabled(boolean scaleEnabled) throws RemoteException {
		this.scaleEnabled = scaleEnabled;
	}
	@Override
	public void setIndoorEnabled(boolean indoorEnabled) throws RemoteException {
		this.indoorEnabled = indoorEnabled;
		this.handler.obtainMessage(INDOOR_KEY).sendToTarget();
	}
	@Override
	public boolean isScaleEnabled() throws RemoteException {
		return this.scaleEnabled;
	}
	@Override
	public boolean isZoomEnabled() throws RemoteException {
		return this.zoomEnabled;
	}
	@Override
	public void setMapType(int mapType) throws RemoteException {
		this.mapType = mapType;
		// Runs on the caller's thread, not through the handler.
		this.controller.setMapType(mapType);
	}
	@Override
	public boolean isTrafficEnabled() throws RemoteException {
		return this.trafficEnabled;
	}
	@Override
	public boolean isLocationEnabled() throws RemoteException {
		return this.locationEnabled;
	}
	
	/**
	 * Message codes for handleMessage, each selecting which stored flag is pushed to the
	 * controller.
	 */
	private static final int INDOOR_KEY = 0;
	private static final int LOCATION_KEY = 1;
	private static final int COMPASS_KEY = 2;
	private static final int TRAFFIC_KEY = 3;
	
	// Applies the flag changes to the controller on the handler's thread
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg == null) {
				return;
			}
			switch (msg.what) {
			case INDOOR_KEY:
				controller.setIndoorEnabled(indoorEnabled);
				break;
			case LOCATION_KEY:
				controller.setLocationEnabled(locationEnabled);
				break;
			case COMPASS_KEY:
				controller.setCompassEnabled(compassEnabled);
				break;
			case TRAFFIC_KEY:
				controller.setTrafficEnabled(trafficEnabled);
				break;
			}
		}
	};
}
