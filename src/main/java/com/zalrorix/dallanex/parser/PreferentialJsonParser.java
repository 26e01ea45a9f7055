package com.zalrorix.dallanex.parser;

import com.zalrorix.dallanex.entity.StatusInfo;

import org.json.JSONObject;
import org.zalrorix.framework.result.ResultBase;

/**
 * Reads a pushed message: {"type": state (2 is a forum message), "bank_id": bank,
 * "id": message id, "ref": bank reference, "content": text}. Anything that is not such an object
 * gives null.
 */
public final class PreferentialJsonParser {

	public ResultBase parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			StatusInfo info = new StatusInfo();
			info.setState(object.getInt("type"));
			info.setLevel(object.optInt("bank_id", 0));
			info.setCount(object.getInt("id"));
			info.setLimit(object.optInt("ref", 0));
			info.setText(object.optString("content", ""));
			return info;
		} catch (Exception e) {
			return null;
		}
	}
}
