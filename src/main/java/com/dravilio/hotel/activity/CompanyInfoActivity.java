package com.dravilio.hotel.activity;

import com.dravilio.hotel.common.BaseActivity;

// SKELETON: to be written by its issue's owner
public class CompanyInfoActivity extends BaseActivity {
}
