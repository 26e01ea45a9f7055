package com.zalrorix.dallanex;

public final class R {
}
