/*
 * Holds a device identifier value together with the DeviceIdType naming its kind, both fixed at
 * construction.
 */
package app.device;

public class DeviceId {
    private DeviceIdType idType;
    private String value;

    public DeviceId(DeviceIdType idType, String value) {
        this.idType = idType;
        this.value = value;
    }

    public DeviceIdType getIdType() {
        return idType;
    }

    public String getValue() {
        return value;
    }
}
