// Stand-in: an unchecked exception that ManageDeviceInfoModule catches; the served React Native
// build does not hold it.
package com.facebook.react.uimanager;

public class h extends RuntimeException {
}
