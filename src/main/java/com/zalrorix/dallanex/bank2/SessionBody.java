package com.zalrorix.dallanex.bank2;

import java.io.Serializable;

public class SessionBody implements Serializable {

	private String sessionId;
	private String token;
	private String cardNumber;

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
}
