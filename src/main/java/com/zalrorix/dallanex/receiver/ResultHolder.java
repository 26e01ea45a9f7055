package com.zalrorix.dallanex.receiver;

public final class ResultHolder {
    private String text = "";
    private int code = -1;
    
    public String getText() {
    	return text;
    }
    
    public void setCode(int code) {
    	this.code = code;
    }
    
    public void setText(String text) {
    	this.text = text;
    }
    
    public int getCode() {
    	return code;
    }
}
