package com.dravilio.hotel.common;

/**
 * Base of the screens that host support fragments; same title bar and store as BaseActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
