package com.mibetro.sport.common.base.ui;

/**
 * The screen host on a translucent window (declared with a translucent theme in the manifest),
 * for fragments that show over the screen below.
 */
public class CommonTranslucentActivity extends CommonBaseActivity {
}
