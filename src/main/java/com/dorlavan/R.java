package com.dorlavan;

public final class R {
}
