package com.zalrorix.dallanex.ui.setting;

/** The settings panel of the older home screens: they keep a field of this type but never open one. */
public class SettingsPanel {
}
