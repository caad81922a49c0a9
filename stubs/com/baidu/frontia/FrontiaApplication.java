// Stand-in for the Baidu Frontia SDK (not served): the Application base class the app extends; it adds nothing to android.app.Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
