package com.rentevex.mking;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentevex.mking.data.bean.Login;

/**
 * Holds the login state. Logging out only clears the flag; the last user stays in getLogin().
 */
public class MyApplication extends Application {

	private boolean isLogin = false;
	private Login login = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Every screen shows images through the shared loader, which must be set up once.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public Login getLogin() {
		return login;
	}

	public void setLogin(Login login) {
		this.login = login;
	}
}
