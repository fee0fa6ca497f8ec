/*
 * Kinds of device identifier a DeviceId can carry, including EMPTY.
 */
package app.device;

public enum DeviceIdType {
    IMEI,
    UDID,
    SN,
    EMPTY
}
