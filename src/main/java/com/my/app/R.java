package com.my.app;

public final class R {
}
