package com.zallenex.ss.androidprotector.controls;

public class controls {
}
