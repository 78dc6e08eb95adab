package com.garnorio.a1b24c1.activity;

/** 详情页 for the "id" extra, as ModelWebViewActivity shows it. */
public class ModelThirteenDetailActivity extends ModelWebViewActivity {
}
