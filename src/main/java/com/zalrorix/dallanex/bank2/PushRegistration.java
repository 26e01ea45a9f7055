package com.zalrorix.dallanex.bank2;

import java.io.Serializable;

public class PushRegistration implements Serializable {

	private String deviceToken;
	private String pushChannel;

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setPushChannel(String pushChannel) {
		this.pushChannel = pushChannel;
	}
}
