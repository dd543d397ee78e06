/*
 * Base activity that gives subclasses a pageName field, which is never set here.
 */
package com.cydero.seeklove2;

import android.app.Activity;

public class BaseActivity extends Activity {

	protected String pageName;

}
