package com.fendetro.zs119.chongqing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's side of an install: grants the manifest's permissions before the app's own onCreate runs, and points
 * UrlUtil (and the Weibo API classes) at the backend stand-in, started once per sandbox on a free port.
 */
public class TestFendetroApplication extends FendetroApplication {
	/**
	 * Static so every test in one sandbox shares one server; a sandbox has its own classes, so
	 * each gets its own.
	 */
	public static BackendServer backend;

	/**
	 * Runs before the app's onCreate, so permissions are granted before any code of the app checks
	 * them.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		try {
			PackageInfo info = base.getPackageManager().getPackageInfo(base.getPackageName(), PackageManager.GET_PERMISSIONS);
			Shadows.shadowOf(this).grantPermissions(info.requestedPermissions);
			if (backend == null) {
				// Port 0 lets the system pick a free port.
				backend = BackendServer.start(0);
			}
			// set for each test: a sandbox of another graphics mode has a backend of its own
			System.setProperty("backend.root", backend.root());
			// The Weibo classes take the same root without the "index.php/" segment.
			System.setProperty("weibo.root", backend.root().replace("index.php/", ""));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (a loopj reply has arrived and been handled), 30 s at most. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling before the check lets a reply already posted be handled first.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition met on the last pass still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 30 s");
			}
			try {
				// Gives the loopj worker thread time to finish the request and post its reply.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
