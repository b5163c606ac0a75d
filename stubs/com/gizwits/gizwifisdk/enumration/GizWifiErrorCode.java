/* Stand-in for the Gizwits SDK (not the real SDK): the result code of a call. */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
	/**
	 * Only success exists in this stub; the SDK's enum also holds many error codes.
	 */
	GIZ_SDK_SUCCESS
}
