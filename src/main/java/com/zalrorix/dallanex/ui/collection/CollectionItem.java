/*
 * Plain data holder for one shortcut tile. ShortcutAdapter and the click listeners read its type
 * and id to find the backing record, and the icon, when set, becomes the tile's logo.
 */
package com.zalrorix.dallanex.ui.collection;

import android.graphics.Bitmap;

public final class CollectionItem {
	private String name;
	private ItemType type;
	private String id;
	private String code;
	private Bitmap icon = null;

	public final String getId() {
		return id;
	}

	public final void setIcon(final Bitmap icon) {
		this.icon = icon;
	}

	public final void setType(final ItemType type) {
		this.type = type;
	}

	public final void setId(final String id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final ItemType getType() {
		return type;
	}

	public final void setCode(final String code) {
		this.code = code;
	}

	public final Bitmap getIcon() {
		return icon;
	}
}
