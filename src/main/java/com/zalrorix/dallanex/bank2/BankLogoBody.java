package com.zalrorix.dallanex.bank2;

import java.io.Serializable;

public class BankLogoBody implements Serializable {

	private String bankLogoName;
	private String waterPrintLogoName;
	private String bankId;
	private byte[] bankLogo;
	private byte[] waterPrintLogo;

	public String getBankLogoName() {
		return bankLogoName;
	}

	public void setBankLogoName(String bankLogoName) {
		this.bankLogoName = bankLogoName;
	}

	public String getWaterPrintLogoName() {
		return waterPrintLogoName;
	}

	public void setWaterPrintLogoName(String waterPrintLogoName) {
		this.waterPrintLogoName = waterPrintLogoName;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBankLogo(byte[] bankLogo) {
		this.bankLogo = bankLogo;
	}

	public void setWaterPrintLogo(byte[] waterPrintLogo) {
		this.waterPrintLogo = waterPrintLogo;
	}
}
