// Stand-in for the OAID reader's callback interface (see DeviceID).
package com.lorbetra.device_info.oaid;

public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
